/*
 * Shows one web page inside a WebView, with a toolbar, a loading view and an error panel; the URL
 * and optional title come from navigation arguments. onViewCreated fills the toolbar, installs a
 * WebViewClient and starts the load. The client's error callbacks set the shared hasError flag
 * through showError, and onPageFinished reads that flag to show either the page or the error
 * panel. Lifecycle callbacks pause and resume the WebView, and onDestroyView blanks and clears it.
 */
package nz.co.zenteto.ui.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavArgsLazy;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import nz.co.zenteto.R;
import nz.co.zenteto.core.util.ViewBindingDelegatesKt;
import nz.co.zenteto.databinding.GenericWebviewLayoutBinding;
import nz.co.zenteto.navargs.WebViewModel;

public final class GenericWebViewFragment extends Fragment {

    /**
     * Reads WebViewModel lazily from the fragment's arguments on the first getViewModel call, and
     * the provider throws if those arguments are null.
     */
    private final NavArgsLazy viewModelDelegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(WebViewModel.class), new ArgumentsProvider(this));
    /**
     * Property descriptor passed to the binding delegate in getBinding; index 0 is its only entry.
     */
    static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(GenericWebViewFragment.class, "binding", "getBinding()Lnz/co/zenteto/databinding/GenericWebviewLayoutBinding;", 0))};

    /**
     * Set by showError during a load, then consumed and reset by onPageFinished, so one failed
     * page does not mark the next load as failed.
     */
    private boolean hasError;
    private final ReadOnlyProperty bindingDelegate = ViewBindingDelegatesKt.viewBinding(this, BindingFactory.INSTANCE);

    public GenericWebViewFragment() {
        // The layout id lets Fragment inflate the view itself, and the binding delegate then binds
        // to that view through BindingFactory.
        super(R.layout.generic_webview_layout);
    }

    /**
     * Any code other than ERROR_HOST_LOOKUP gets the generic server message; HTTP errors pass 0 to
     * land here.
     */
    private final void showError(int requestError) {
        hasError = true;
        // A host that could not be resolved is shown as offline
        if (requestError == WebViewClient.ERROR_HOST_LOOKUP) {
            getBinding().errorTitle.setText(R.string.currently_offline);
            getBinding().errorMessage.setText(R.string.explore_no_connection);
        } else {
            getBinding().errorTitle.setText(R.string.something_went_wrong);
            getBinding().errorMessage.setText(R.string.server_error);
        }
    }

    private final void setupWebView() {
        // Compatibility mode lets an HTTPS page load some insecure subresources instead of
        // blocking all of them.
        getBinding().webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        getBinding().webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Callbacks can arrive after the fragment is detached, so the binding is not
                // touched then.
                if (!isAdded()) {
                    return;
                }
                getBinding().loadingView.hide();
                if (hasError) {
                    getBinding().errorLayout.setVisibility(View.VISIBLE);
                    getBinding().webView.setVisibility(View.GONE);
                } else {
                    getBinding().errorLayout.setVisibility(View.GONE);
                    getBinding().webView.setVisibility(View.VISIBLE);
                }
                hasError = false;
                String title = getBinding().webView.getTitle();
                // Keeps the title from the navigation arguments when the page has no title or only
                // a blank one.
                if (title != null && !StringsKt.isBlank(title)) {
                    TextView toolbarTitle = getBinding().toolbar.toolbarTitle;
                    toolbarTitle.setText(getBinding().webView.getTitle());
                    toolbarTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Newer platforms report errors through the WebResourceError callback below
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showError(errorCode);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Counts only a status of 400 or more on the document the view is showing, and
                // ignores failing images or scripts at other URLs. For example, a 404 for the page
                // itself shows the server error texts.
                if (Intrinsics.areEqual(view.getUrl(), request.getUrl().toString()) && errorResponse.getStatusCode() >= 400) {
                    showError(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures in subframes and subresources are ignored, so only a failed top-level
                // document switches to the error panel.
                if (request.isForMainFrame()) {
                    showError(error.getErrorCode());
                }
            }
        });
    }

    private final void destroyWebView() {
        // onDestroyView calls this on the main thread, so the runnable runs at once while the
        // binding still exists.
        requireActivity().runOnUiThread(() -> {
            WebView webview = getBinding().webView;
            webview.clearHistory();
            webview.clearCache(true);
            // Loading about:blank replaces the current page. pauseTimers then halts JavaScript
            // timers for every WebView in the process.
            webview.loadUrl("about:blank");
            webview.pauseTimers();
        });
    }

    private final GenericWebviewLayoutBinding getBinding() {
        return (GenericWebviewLayoutBinding) this.bindingDelegate.getValue(this, propertyDelegates[0]);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, so the WebView is cleared while the view hierarchy
        // still exists.
        destroyWebView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        getBinding().webView.onPause();
        getBinding().webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBinding().webView.onResume();
        getBinding().webView.resumeTimers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getViewModel().getContent().getTitle();
        if (title != null && !StringsKt.isBlank(title)) {
            TextView toolbarTitle = getBinding().toolbar.toolbarTitle;
            toolbarTitle.setText(getViewModel().getContent().getTitle());
            toolbarTitle.setVisibility(View.VISIBLE);
        } else {
            getBinding().toolbar.toolbarTitle.setVisibility(View.GONE);
        }
        getBinding().errorLayout.setVisibility(View.GONE);
        // The client is installed before loadUrl, so every callback for this first load, errors
        // included, reaches it.
        setupWebView();
        getBinding().webView.setVisibility(View.VISIBLE);
        getBinding().webView.loadUrl(getViewModel().getContent().getUrl());
    }

    public final WebViewModel getViewModel() {
        return (WebViewModel) this.viewModelDelegate.getValue();
    }

}
