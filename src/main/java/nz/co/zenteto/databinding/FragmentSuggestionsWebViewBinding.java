/*
 * Binds fragment_suggestions_web_view, whose FrameLayout root holds a WebView and an error
 * LinearLayout, plus a title, message and retry button. inflate builds the tree, optionally
 * attaches it, and passes it to bind. bind checks the root type, resolves the five views, and
 * constructs the binding only once all are found. The binding shows and hides nothing itself;
 * switching between errorLayout and webView is left to its caller.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_suggestions_web_view: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentSuggestionsWebViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * errorLayout is looked up alongside errorTitle, errorMessage and retryButton, each by its own
     * id. The binding does not check which view contains which.
     */
    public final LinearLayout errorLayout;
    public final TextView errorTitle;
    public final TextView errorMessage;
    public final Button retryButton;
    public final WebView webView;

    private FragmentSuggestionsWebViewBinding(FrameLayout rootView, LinearLayout errorLayout, TextView errorTitle, TextView errorMessage, Button retryButton, WebView webView) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
        this.retryButton = retryButton;
        this.webView = webView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attaching forced off, so the parent supplies LayoutParams, then adds the root
     * only when asked. A true flag with a null parent fails in addView.
     */
    public static FragmentSuggestionsWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_suggestions_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSuggestionsWebViewBinding bind(View view) {
        if (!(view instanceof FrameLayout)) {
            throw new IllegalArgumentException("Root view of fragment_suggestions_web_view is not a FrameLayout");
        }
        FrameLayout rootView = (FrameLayout) view;
        LinearLayout errorLayout = rootView.findViewById(R.id.errorLayout);
        if (errorLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorLayout));
        }
        // The ids errorTitle, errorMessage, retryButton and webView are also used by
        // FragmentExploreBinding. Each bind searches only its own root, so the two layouts' views
        // never mix.
        TextView errorTitle = rootView.findViewById(R.id.errorTitle);
        if (errorTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorTitle));
        }
        TextView errorMessage = rootView.findViewById(R.id.errorMessage);
        if (errorMessage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorMessage));
        }
        Button retryButton = rootView.findViewById(R.id.retryButton);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.retryButton));
        }
        WebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webView));
        }
        return new FragmentSuggestionsWebViewBinding(rootView, errorLayout, errorTitle, errorMessage, retryButton, webView);
    }
}
