/*
 * Binds the fragment_user_info layout to typed fields: name, email and password inputs, each with
 * its TextInputLayout wrapper, plus a newsletter checkbox and submit, skip and login buttons. You
 * can either inflate the layout, optionally adding it to a parent, which then passes the new root
 * to bind, or call bind on a view tree that is already inflated. bind checks the root type, looks
 * up each id in turn and builds the binding only once every view is found.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_user_info: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextInputLayout nameFieldLayout;
    public final TextInputEditText nameField;
    public final TextInputLayout emailFieldLayout;
    public final TextInputEditText emailField;
    public final TextInputLayout passFieldLayout;
    public final TextInputEditText passField;
    public final CheckBox newsletterCheckbox;
    public final Button submitButton;
    public final Button skipButton;
    public final Button loginButton;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentUserInfoBinding(LinearLayout rootView, TextInputLayout nameFieldLayout, TextInputEditText nameField, TextInputLayout emailFieldLayout, TextInputEditText emailField, TextInputLayout passFieldLayout, TextInputEditText passField, CheckBox newsletterCheckbox, Button submitButton, Button skipButton, Button loginButton) {
        this.rootView = rootView;
        this.nameFieldLayout = nameFieldLayout;
        this.nameField = nameField;
        this.emailFieldLayout = emailFieldLayout;
        this.emailField = emailField;
        this.passFieldLayout = passFieldLayout;
        this.passField = passField;
        this.newsletterCheckbox = newsletterCheckbox;
        this.submitButton = submitButton;
        this.skipButton = skipButton;
        this.loginButton = loginButton;
    }

    /**
     * Returns the LinearLayout type rather than View, so callers need no cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the top view's layout_ attributes yield no LayoutParams and nothing is
     * attached; the caller decides where the root goes.
     */
    public static FragmentUserInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
     * return the parent instead of the new view. The parent is still passed so the top view gets
     * LayoutParams for it. With attachToParent true, a null parent throws NullPointerException at
     * addView.
     */
    public static FragmentUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails fast: IllegalArgumentException if the root is not a LinearLayout, otherwise
     * NullPointerException for the first id, in field order, that findViewById finds neither on
     * the root nor in its descendants. For example, a layout without emailField fails after
     * nameFieldLayout and nameField are found, and no binding is built.
     */
    public static FragmentUserInfoBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_user_info is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        TextInputLayout nameFieldLayout = rootView.findViewById(R.id.nameFieldLayout);
        if (nameFieldLayout == null) {
            // getResourceName turns the numeric id into its package:type/name form, so the message
            // names the missing view.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nameFieldLayout));
        }
        TextInputEditText nameField = rootView.findViewById(R.id.nameField);
        if (nameField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.nameField));
        }
        TextInputLayout emailFieldLayout = rootView.findViewById(R.id.emailFieldLayout);
        if (emailFieldLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailFieldLayout));
        }
        TextInputEditText emailField = rootView.findViewById(R.id.emailField);
        if (emailField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailField));
        }
        TextInputLayout passFieldLayout = rootView.findViewById(R.id.passFieldLayout);
        if (passFieldLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passFieldLayout));
        }
        TextInputEditText passField = rootView.findViewById(R.id.passField);
        if (passField == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passField));
        }
        CheckBox newsletterCheckbox = rootView.findViewById(R.id.newsletterCheckbox);
        if (newsletterCheckbox == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.newsletterCheckbox));
        }
        Button submitButton = rootView.findViewById(R.id.submitButton);
        if (submitButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.submitButton));
        }
        Button skipButton = rootView.findViewById(R.id.skipButton);
        if (skipButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.skipButton));
        }
        Button loginButton = rootView.findViewById(R.id.loginButton);
        if (loginButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loginButton));
        }
        // Reached only when all ten child views exist, so no field of the binding is null.
        return new FragmentUserInfoBinding(rootView, nameFieldLayout, nameField, emailFieldLayout, emailField, passFieldLayout, passField, newsletterCheckbox, submitButton, skipButton, loginButton);
    }
}
