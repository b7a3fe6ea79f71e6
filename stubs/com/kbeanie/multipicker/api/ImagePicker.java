// Stand-in for kbeanie multipicker's ImagePicker (the library is served by no registry): opens the
// system picker (ACTION_GET_CONTENT, image/*) and copies each image it returns into the picker's
// folder, handing the copies to the callback.
package com.kbeanie.multipicker.api;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies each picked image and calls the callback right away on the calling thread, unlike the
 * library, which processes picked files on a background thread and reports back on the main
 * thread.
 */
public class ImagePicker extends Picker {
    private boolean allowMultiple;

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void allowMultiple() {
        allowMultiple = true;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (allowMultiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        fragment.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    /** Takes the picker's result: one Uri in getData, or several in getClipData. */
    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            deliverError("No image was picked");
            return;
        }
        List<ChosenImage> images = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size(); i++) {
                images.add(toChosenImage(copy(uris.get(i), i)));
            }
        } catch (IOException | SecurityException e) {
            deliverError("Could not read the picked image: " + e.getMessage());
            return;
        }
        deliver(images);
    }

    private File copy(Uri uri, int index) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File file = newImageFile(index, extension != null ? extension : "jpg");
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
