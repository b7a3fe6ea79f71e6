/*
 * Binds the toolbar_webview layout, a Toolbar holding a title text view;
 * GenericWebviewLayoutBinding also calls bind on its toolbar view. inflate creates the layout and
 * passes its root to bind.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout toolbar_webview: the layout's views with ids, found once when the layout is bound.
 */
public final class ToolbarWebviewBinding implements ViewBinding {
    /**
     * The root is the Toolbar itself, and getRoot returns that type, so callers skip a cast.
     */
    private final Toolbar rootView;
    public final TextView toolbarTitle;

    private ToolbarWebviewBinding(Toolbar rootView, TextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.toolbar_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws IllegalArgumentException when the view is not a Toolbar, and NullPointerException
     * when neither it nor a descendant has the toolbarTitle id. Both exceptions propagate out of
     * GenericWebviewLayoutBinding.bind.
     */
    public static ToolbarWebviewBinding bind(View view) {
        if (!(view instanceof Toolbar)) {
            throw new IllegalArgumentException("Root view of toolbar_webview is not a Toolbar");
        }
        Toolbar rootView = (Toolbar) view;
        TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
        if (toolbarTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbarTitle));
        }
        return new ToolbarWebviewBinding(rootView, toolbarTitle);
    }
}
