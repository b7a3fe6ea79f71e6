/*
 * Carries the one navigation argument, a WebViewContent, to and from a Bundle under the key
 * "content"; toBundle and fromBundle must use the same key.
 */
package nz.co.zenteto.navargs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import nz.co.zenteto.ui.webview.WebViewContent;

/**
 * The arguments of GenericWebViewFragment: the page to show, under the key "content". NavArgsLazy
 * reads them through fromBundle.
 */
public final class WebViewModel implements NavArgs {
    private final WebViewContent content;

    public WebViewModel(WebViewContent content) {
        this.content = content;
    }

    public WebViewContent getContent() {
        return content;
    }

    public static WebViewModel fromBundle(Bundle bundle) {
        // Sets the bundle's class loader so the Parcelable content is read with the app's own
        // classes.
        bundle.setClassLoader(WebViewModel.class.getClassLoader());
        WebViewContent content = bundle.getParcelable("content");
        // A bundle without "content" fails here rather than later.
        if (content == null) {
            throw new IllegalArgumentException("Argument \"content\" is missing");
        }
        return new WebViewModel(content);
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("content", content);
        return bundle;
    }
}
