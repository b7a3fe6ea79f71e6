/*
 * Holds the booking page views of one FrameLayout root. inflate inflates the layout detached, adds
 * it to a parent when asked and passes the root to bind, which casts it to FrameLayout and looks
 * up the five children by id for the private constructor.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout booking_web_view: the booking page, its loading spinner and the error
 * views with Retry underneath.
 */
public final class BookingWebViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webView;
    public final ContentLoadingProgressBar loadingView;
    public final TextView errorTitle;
    public final TextView errorMessage;
    public final Button retryButton;

    private BookingWebViewBinding(FrameLayout rootView, WebView webView, ContentLoadingProgressBar loadingView,
                                  TextView errorTitle, TextView errorMessage, Button retryButton) {
        this.rootView = rootView;
        this.webView = webView;
        this.loadingView = loadingView;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
        this.retryButton = retryButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BookingWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BookingWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the FrameLayout itself; the parent, when
        // given, only lends its layout params until the root is added below.
        View root = inflater.inflate(R.layout.booking_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BookingWebViewBinding bind(View view) {
        // A root that is not a FrameLayout ends here in ClassCastException.
        FrameLayout rootView = (FrameLayout) view;
        // Lookups follow the order of the constructor's parameters, and each view is passed on as
        // findViewById returns it.
        return new BookingWebViewBinding(rootView, rootView.findViewById(R.id.webView), rootView.findViewById(R.id.loadingView),
                rootView.findViewById(R.id.errorTitle), rootView.findViewById(R.id.errorMessage), rootView.findViewById(R.id.retryButton));
    }
}
