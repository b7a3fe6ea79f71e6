/*
 * Binds the generic_webview_layout to a web view, an error panel with a title and a message, a
 * content-loading progress bar and a nested toolbar binding. inflate creates the layout and hands
 * its root to bind. bind first checks that the root is a LinearLayout, then looks up each id,
 * building the included toolbar's binding through ToolbarWebviewBinding.bind before any of the
 * other views.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout generic_webview_layout: the layout's views with ids, found once when the layout is bound.
 */
public final class GenericWebviewLayoutBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Holds the binding of the included toolbar rather than a plain view, so its title is reached
     * as toolbar.toolbarTitle.
     */
    public final ToolbarWebviewBinding toolbar;
    public final WebView webView;
    public final LinearLayout errorLayout;
    public final TextView errorTitle;
    public final TextView errorMessage;
    public final ContentLoadingProgressBar loadingView;

    private GenericWebviewLayoutBinding(LinearLayout rootView, ToolbarWebviewBinding toolbar, WebView webView, LinearLayout errorLayout, TextView errorTitle, TextView errorMessage, ContentLoadingProgressBar loadingView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webView = webView;
        this.errorLayout = errorLayout;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
        this.loadingView = loadingView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists here; parent may be null when attachToParent is false.
     * Attaching is done with addView after inflating, so the inflated root, not the parent,
     * reaches bind.
     */
    public static GenericWebviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.generic_webview_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GenericWebviewLayoutBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of generic_webview_layout is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // The toolbar id is looked up as a plain View, and its type is checked by
        // ToolbarWebviewBinding.bind. That call throws IllegalArgumentException if the view is not
        // a Toolbar and NullPointerException if it lacks toolbarTitle; either one aborts this bind
        // before webView is looked up.
        View toolbarView = rootView.findViewById(R.id.toolbar);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        }
        ToolbarWebviewBinding toolbar = ToolbarWebviewBinding.bind(toolbarView);
        WebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webView));
        }
        LinearLayout errorLayout = rootView.findViewById(R.id.errorLayout);
        if (errorLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorLayout));
        }
        TextView errorTitle = rootView.findViewById(R.id.errorTitle);
        if (errorTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorTitle));
        }
        TextView errorMessage = rootView.findViewById(R.id.errorMessage);
        if (errorMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorMessage));
        }
        ContentLoadingProgressBar loadingView = rootView.findViewById(R.id.loadingView);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingView));
        }
        // Built only after all six lookups succeed, so every field is non-null.
        return new GenericWebviewLayoutBinding(rootView, toolbar, webView, errorLayout, errorTitle, errorMessage, loadingView);
    }
}
