/*
 * Binds fragment_explore, whose FrameLayout root holds a WebView, an error title and message, a
 * retry button and a permission swipe view. inflate builds the tree, optionally attaches it, then
 * hands it to bind. bind checks the root class, finds each required view by id, and only then
 * calls the private constructor, so a binding never exists with a null field. There is no overload
 * without a parent, so callers must pass parent and attachToParent.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import nz.co.zenteto.location.permission.ui.PermissionRequestInfoSwipeView;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_explore: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentExploreBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webView;
    public final TextView errorTitle;
    public final TextView errorMessage;
    public final Button retryButton;
    public final PermissionRequestInfoSwipeView vPermissionSwipe;

    private FragmentExploreBinding(FrameLayout rootView, WebView webView, TextView errorTitle, TextView errorMessage, Button retryButton, PermissionRequestInfoSwipeView vPermissionSwipe) {
        this.rootView = rootView;
        this.webView = webView;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
        this.retryButton = retryButton;
        this.vPermissionSwipe = vPermissionSwipe;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passing false to the inflater still lets the parent give the root its LayoutParams while the
     * attach is deferred. When attachToParent is true, parent must be non-null.
     */
    public static FragmentExploreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_explore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentExploreBinding bind(View view) {
        if (!(view instanceof FrameLayout)) {
            throw new IllegalArgumentException("Root view of fragment_explore is not a FrameLayout");
        }
        FrameLayout rootView = (FrameLayout) view;
        // findViewById searches the root and its descendants and returns the first match. If an id
        // appears twice, the earlier view in the tree is the one bound.
        WebView webView = rootView.findViewById(R.id.webView);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.webView));
        }
        // Each lookup is checked before the next one runs, so the NullPointerException names the
        // first missing id. For example, a layout lacking both errorTitle and retryButton reports
        // errorTitle only.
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
        PermissionRequestInfoSwipeView vPermissionSwipe = rootView.findViewById(R.id.vPermissionSwipe);
        if (vPermissionSwipe == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.vPermissionSwipe));
        }
        return new FragmentExploreBinding(rootView, webView, errorTitle, errorMessage, retryButton, vPermissionSwipe);
    }
}
