/*
 * Watches explore page loads for failures and keeps navigation to the explore site inside the
 * WebView. Failure callbacks call the fragment's showErrorState, which sets its errorShown flag.
 * onPageFinished then hides or shows the WebView according to that flag and resets it. Main-frame
 * links to any other host or scheme open in GenericWebViewActivity instead.
 */
package nz.co.zenteto.app_component.navigation.tabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

import nz.co.zenteto.ui.webview.GenericWebViewActivity;
import nz.co.zenteto.ui.webview.WebViewContent;
import nz.co.zenteto.urls.UrlBuilder;

public final class ExploreWebViewClient extends WebViewClient {

    final WebView webView;
    final ExploreFragment fragment;

    ExploreWebViewClient(WebView webView, ExploreFragment exploreFragment) {
        this.webView = webView;
        this.fragment = exploreFragment;

    }

    /**
     * When an error was flagged during this load, hides the web view, otherwise shows it, so a
     * clean reload after an error brings the page back; then clears the flag for the next load.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(url, "url");
        super.onPageFinished(webView, url);
        if (ExploreFragment.getErrorShownOf(this.fragment)) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
        ExploreFragment.setErrorShownOf(this.fragment, false);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ExploreFragment.showErrorStateOf(this.fragment);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceResponse, "errorResponse");
        // Only a response for the page's current URL counts, so a failing image or script request
        // does not replace the page with the error state.
        if (Intrinsics.areEqual(webView.getUrl(), webResourceRequest.getUrl().toString())) {
            // Any status of 400 or more counts as a failure, for example 404 or 503; a 3xx
            // response does not.
            if (webResourceResponse.getStatusCode() >= 400) {
                ExploreFragment.showErrorStateOf(this.fragment);
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceError, "error");
        // Subresource failures are ignored, and only main-frame errors show the error state.
        if (webResourceRequest.isForMainFrame()) {
            ExploreFragment.showErrorStateOf(this.fragment);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Subframe navigations always load in place.
        if (!webResourceRequest.isForMainFrame()) {
            return false;
        }
        return openOutsideExplore(webView, webResourceRequest.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return openOutsideExplore(webView, Uri.parse(url));
    }

    /**
     * Compares host and scheme, ignoring case, with those of the explore URL; ports and paths are
     * not compared. A match returns false so the WebView loads the URL itself; anything else opens
     * in GenericWebViewActivity and returns true. For example, the explore host over http when
     * explore uses https goes outside, and so does a hostless URI such as a mailto link.
     */
    private boolean openOutsideExplore(WebView view, Uri uri) {
        Context context = view.getContext();
        Uri exploreUri = Uri.parse(UrlBuilder.exploreUrl(context, null, null));
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (host != null && host.equalsIgnoreCase(exploreUri.getHost())
                && scheme != null && scheme.equalsIgnoreCase(exploreUri.getScheme())) {
            return false;
        }
        Intent intent = new Intent(context, GenericWebViewActivity.class);
        intent.putExtra(GenericWebViewActivity.EXTRA_CONTENT, new WebViewContent(uri.toString()));
        context.startActivity(intent);
        return true;
    }
}
