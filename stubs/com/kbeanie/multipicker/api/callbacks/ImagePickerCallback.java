// Stand-in for kbeanie multipicker's ImagePickerCallback (the library is served by no registry):
// receives the images a picker copied into its folder, or why it could not.
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
