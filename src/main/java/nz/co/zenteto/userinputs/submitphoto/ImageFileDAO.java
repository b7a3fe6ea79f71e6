package nz.co.zenteto.userinputs.submitphoto;

import java.io.File;

/**
 * Used for loading images from storage
 */

public class ImageFileDAO {

    public static File loadFileFromStorage(String imageName) {
        // The name is used as a full path as given; nothing is prefixed.
        return new File(imageName);
    }
}
