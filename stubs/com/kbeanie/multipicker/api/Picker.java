// Stand-in for kbeanie multipicker's Picker (the library is served by no registry): the request
// codes the pickers start their activities with, and what ImagePicker and CameraImagePicker share:
// the callback, the options, and the folder each picked image is kept in as a file.
package com.kbeanie.multipicker.api;

import android.app.Fragment;
import android.content.Context;
import android.os.Environment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class Picker {
    public static final int PICK_IMAGE_DEVICE = 3111;
    public static final int PICK_IMAGE_CAMERA = 4222;

    protected final Fragment fragment;
    private ImagePickerCallback callback;
    private int cacheLocation = CacheLocation.EXTERNAL_STORAGE_APP_DIR;
    /**
     * The caller's choices are kept, but neither metadata nor thumbnails are made: ChosenImage here
     * carries only a display name and a path.
     */
    protected boolean generateMetadata;
    protected boolean generateThumbnails;

    protected Picker(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generateMetadata) {
        this.generateMetadata = generateMetadata;
    }

    public void shouldGenerateThumbnails(boolean generateThumbnails) {
        this.generateThumbnails = generateThumbnails;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    protected Context getContext() {
        return fragment.getActivity();
    }

    /** The folder picked images are written to, made if missing. */
    protected File getCacheDirectory() throws IOException {
        Context context = getContext();
        File dir = null;
        // Every other cache location falls back to the internal files folder here, unlike the
        // library, which gives each location its own folder.
        if (cacheLocation == CacheLocation.EXTERNAL_STORAGE_APP_DIR) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    /** A new, not yet existing file in the cache folder, e.g. IMG_1700000000000_0.jpg. */
    protected File newImageFile(int index, String extension) throws IOException {
        File dir = getCacheDirectory();
        long now = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + now + "_" + index + "." + extension);
        while (file.exists()) {
            file = new File(dir, "IMG_" + (++now) + "_" + index + "." + extension);
        }
        return file;
    }

    protected ChosenImage toChosenImage(File file) {
        ChosenImage image = new ChosenImage();
        image.setDisplayName(file.getName());
        image.setOriginalPath(file.getAbsolutePath());
        return image;
    }

    protected void deliver(List<ChosenImage> images) {
        if (callback != null) {
            callback.onImagesChosen(images);
        }
    }

    protected void deliverError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
