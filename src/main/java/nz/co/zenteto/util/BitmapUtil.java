/*
 * Loads an image from a file path through the content resolver and returns it at about 1.2
 * megapixels at most. It makes two passes over the stream: the first reads only the dimensions,
 * and the second decodes with a sample size and then rescales to the exact target area. Null comes
 * back on an IOException or a failed decode.
 */
package nz.co.zenteto.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import nz.co.zenteto.GeoZoneApplication;

public class BitmapUtil {

    public static Bitmap getBitmap(String imagePath) {
        Bitmap bitmap = null;
        ContentResolver mContentResolver = GeoZoneApplication.getAppContext().getContentResolver();
        Uri uri = UriUtil.getImageContentUri(imagePath);
        try {
            InputStream in = mContentResolver.openInputStream(uri);

            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the dimensions are decoded into o.outWidth and o.outHeight, so no pixel memory
            // is used on this pass.
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(in, null, o);
            // The bounds pass uses up the stream, so a fresh stream is opened for the real decode.
            in.close();

            int scale = 1;
            double res = 1.2 * 1000 * 1000;  //max resolution of 1.2 megapixels
            double c_scale = (1 / Math.pow(scale, 2));

            // Finds the smallest integer scale where width*height/scale² is at most 1.2M. For
            // 4000×3000 (12M), scale 3 still gives 1.33M, so the loop stops at 4 (0.75M).
            while ((o.outWidth * o.outHeight * c_scale > res)) {
                scale++;
                c_scale = (1 / Math.pow(scale, 2));
            }

            in = mContentResolver.openInputStream(uri);
            if (scale > 1) {
                // Stepping back one scale, from 4 to 3 in the example, keeps the sampled image
                // above the target so the later resize shrinks it rather than enlarges it.
                scale--;

                // Decode with inSampleSize
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale;
                bitmap = BitmapFactory.decodeStream(in, null, o2);
                if (bitmap == null) {
                    in.close();
                    return null;
                }
                int h = bitmap.getHeight();
                int w = bitmap.getWidth();
                double aspect_ratio = ((double) w / (double) h);

                // new_h = sqrt(res/aspect) and new_w = new_h*aspect, so new_w*new_h is about 1.2M
                // with the aspect ratio kept. For 4:3 that gives about 1265×949.
                double new_h = Math.sqrt(res / aspect_ratio);
                double new_w = new_h * w / (double) h;

                Bitmap bm = Bitmap.createScaledBitmap(bitmap, (int) new_w, (int) new_h, true);
                // The sampled intermediate is freed once the resized copy exists.
                bitmap.recycle();
                bitmap = bm;
            } else {
                // A scale of 1 means the image is already within the limit, so it is decoded at
                // full size.
                bitmap = BitmapFactory.decodeStream(in);
            }
            in.close();

        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }
}
