// Stand-in for kbeanie multipicker's CameraImagePicker (the library is served by no registry):
// asks the camera (ACTION_IMAGE_CAPTURE) to write a photo to a new file in the picker's folder and
// hands that file to the callback.
package com.kbeanie.multipicker.api;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

public class CameraImagePicker extends Picker {
    /** Authority of the FileProvider that lets the camera write into the picker's folder. */
    public static final String PROVIDER_SUFFIX = ".multipicker.fileprovider";

    private String outputPath;

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    /** Starts the camera and returns the path the photo is written to. */
    public String pickImage() {
        File file;
        try {
            file = newImageFile(0, "jpg");
        } catch (IOException e) {
            deliverError("Cannot store a photo: " + e.getMessage());
            return null;
        }
        outputPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri(file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, PICK_IMAGE_CAMERA);
        return outputPath;
    }

    /** For a picker made anew after its fragment was recreated: the path pickImage returned. */
    public void reinitialize(String path) {
        this.outputPath = path;
    }

    /**
     * Takes the camera's result: the file it wrote, or, from a camera that ignored EXTRA_OUTPUT, the
     * small bitmap in the "data" extra, saved to that file.
     */
    public void submit(Intent data) {
        File file = outputPath != null ? new File(outputPath) : null;
        try {
            if (file == null || !file.exists() || file.length() == 0) {
                Bitmap bitmap = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
                if (bitmap == null) {
                    deliverError("The camera returned no photo");
                    return;
                }
                if (file == null) {
                    file = newImageFile(0, "jpg");
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } catch (IOException e) {
            deliverError("Cannot store the photo: " + e.getMessage());
            return;
        }
        deliver(Collections.singletonList(toChosenImage(file)));
    }

    private Uri outputUri(File file) {
        Context context = getContext();
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, file);
        } catch (IllegalArgumentException noProvider) {
            // No FileProvider declared for this folder: hand the camera the plain file Uri.
            return Uri.fromFile(file);
        }
    }
}
