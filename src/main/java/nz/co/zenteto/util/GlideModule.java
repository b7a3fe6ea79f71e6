/*
 * App-wide Glide module that turns off discovery of modules declared in the manifest and keeps
 * Glide's default options.
 */
package nz.co.zenteto.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
