package nz.co.zenteto.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader, which the screens use to show remote images.
 */
public class ImageLoaderConfig {

    private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * @return the display options the screens load images with: cached in memory and on disk
     */
    public static DisplayImageOptions getOptions() {
        return options;
    }

    public static void config(Context context) {
        // Must run once before any screen displays images through ImageLoader; the shared options
        // become the default for calls that pass none.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build());
    }
}
