/*
 * Binds the registration_splash layout under a ConstraintLayout root: a classic and a new header
 * and logo, a loading panel with status text, an error panel with text plus retry and contact
 * buttons, and a welcome text with a get-started button. inflate creates the layout and passes its
 * root to bind. bind checks the root type, looks up each of the twelve child ids in a fixed order
 * and then builds the binding. The binding only holds references and changes no view's visibility
 * or content.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import nz.co.zenteto.R;

/**
 * View binding for layout registration_splash, the later registration screen's splash (the old
 * launcher's layout splash has other views): its views with ids, found once when the layout is bound.
 */
public final class SplashBinding implements ViewBinding {
    /**
     * Same object as splashRoot; both are set from the one root view in bind.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout splashRoot;
    /**
     * Typed as a plain View, so only View methods such as visibility are available without a cast.
     */
    public final View classicHeader;
    public final View newHeader;
    public final ImageView classicLogo;
    public final ImageView newLogo;
    public final LinearLayout loadingLayout;
    public final TextView statusText;
    public final LinearLayout errorLayout;
    public final TextView errorText;
    public final Button retryButton;
    public final Button contactButton;
    public final TextView welcomeText;
    public final Button getStartedButton;

    private SplashBinding(ConstraintLayout rootView, ConstraintLayout splashRoot, View classicHeader, View newHeader, ImageView classicLogo, ImageView newLogo, LinearLayout loadingLayout, TextView statusText, LinearLayout errorLayout, TextView errorText, Button retryButton, Button contactButton, TextView welcomeText, Button getStartedButton) {
        this.rootView = rootView;
        this.splashRoot = splashRoot;
        this.classicHeader = classicHeader;
        this.newHeader = newHeader;
        this.classicLogo = classicLogo;
        this.newLogo = newLogo;
        this.loadingLayout = loadingLayout;
        this.statusText = statusText;
        this.errorLayout = errorLayout;
        this.errorText = errorText;
        this.retryButton = retryButton;
        this.contactButton = contactButton;
        this.welcomeText = welcomeText;
        this.getStartedButton = getStartedButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and no attachment, so the caller decides where the root goes, and the top
     * view gets no LayoutParams from a parent.
     */
    public static SplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root by hand, so the returned view is the
     * layout's root, as bind requires; LayoutInflater would otherwise return the parent. With
     * attachToParent true, a null parent throws NullPointerException at addView.
     */
    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.registration_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws IllegalArgumentException if the root is not a ConstraintLayout. Otherwise each id is
     * looked up in field order, and the first missing one throws NullPointerException with its
     * resource name. For example, a layout without errorText fails after errorLayout is found, and
     * no binding is returned.
     */
    public static SplashBinding bind(View view) {
        if (!(view instanceof ConstraintLayout)) {
            throw new IllegalArgumentException("Root view of registration_splash is not a ConstraintLayout");
        }
        ConstraintLayout rootView = (ConstraintLayout) view;
        // Both headers and both logos are required; a layout with only one of each fails here.
        View classicHeader = rootView.findViewById(R.id.classicHeader);
        if (classicHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.classicHeader));
        }
        View newHeader = rootView.findViewById(R.id.newHeader);
        if (newHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.newHeader));
        }
        ImageView classicLogo = rootView.findViewById(R.id.classicLogo);
        if (classicLogo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.classicLogo));
        }
        ImageView newLogo = rootView.findViewById(R.id.newLogo);
        if (newLogo == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.newLogo));
        }
        LinearLayout loadingLayout = rootView.findViewById(R.id.loadingLayout);
        if (loadingLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingLayout));
        }
        TextView statusText = rootView.findViewById(R.id.statusText);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.statusText));
        }
        LinearLayout errorLayout = rootView.findViewById(R.id.errorLayout);
        if (errorLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorLayout));
        }
        TextView errorText = rootView.findViewById(R.id.errorText);
        if (errorText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorText));
        }
        Button retryButton = rootView.findViewById(R.id.retryButton);
        if (retryButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.retryButton));
        }
        Button contactButton = rootView.findViewById(R.id.contactButton);
        if (contactButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contactButton));
        }
        TextView welcomeText = rootView.findViewById(R.id.welcomeText);
        if (welcomeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.welcomeText));
        }
        Button getStartedButton = rootView.findViewById(R.id.getStartedButton);
        if (getStartedButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.getStartedButton));
        }
        // rootView is passed twice, filling both rootView and splashRoot. The call runs only after
        // all twelve lookups succeed, so no field is null.
        return new SplashBinding(rootView, rootView, classicHeader, newHeader, classicLogo, newLogo, loadingLayout, statusText, errorLayout, errorText, retryButton, contactButton, welcomeText, getStartedButton);
    }
}
