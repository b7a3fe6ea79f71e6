/*
 * Binds fragment_login: two Material text input layouts with their edit texts for email and
 * password, plus four buttons. inflate creates the view tree, optionally attaches it to a parent,
 * and passes the root to bind. bind verifies the root is a LinearLayout, resolves the eight views
 * with ids in the order they are declared, and passes them to the private constructor. Because
 * construction goes only through bind, every public field refers to a view inside getRoot()'s tree
 * and none is null.
 */
package nz.co.zenteto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import nz.co.zenteto.R;

/**
 * View binding for layout fragment_login: the layout's views with ids, found once when the layout is bound.
 */
public final class FragmentLoginBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * emailFieldLayout and emailEditText are looked up independently by id. The binding does not
     * check that the edit text sits inside that layout, only that both exist somewhere under the
     * root.
     */
    public final TextInputLayout emailFieldLayout;
    public final TextInputEditText emailEditText;
    public final TextInputLayout passFieldLayout;
    public final TextInputEditText passwordEditText;
    public final Button loginButton;
    public final Button forgotPasswordButton;
    public final Button userInfoButton;
    public final Button continueButton;

    private FragmentLoginBinding(LinearLayout rootView, TextInputLayout emailFieldLayout, TextInputEditText emailEditText, TextInputLayout passFieldLayout, TextInputEditText passwordEditText, Button loginButton, Button forgotPasswordButton, Button userInfoButton, Button continueButton) {
        this.rootView = rootView;
        this.emailFieldLayout = emailFieldLayout;
        this.emailEditText = emailEditText;
        this.passFieldLayout = passFieldLayout;
        this.passwordEditText = passwordEditText;
        this.loginButton = loginButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.userInfoButton = userInfoButton;
        this.continueButton = continueButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). The root is created with no parent to supply
     * LayoutParams, and the caller must add getRoot() to a container.
     */
    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach. Attaching happens afterwards through addView, and
     * only when attachToParent is true, in which case parent must be non-null.
     */
    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs only an already-inflated fragment_login root, so it also serves views that were not
     * created by inflate.
     */
    public static FragmentLoginBinding bind(View view) {
        if (!(view instanceof LinearLayout)) {
            throw new IllegalArgumentException("Root view of fragment_login is not a LinearLayout");
        }
        LinearLayout rootView = (LinearLayout) view;
        // A view with the right id but another class fails with ClassCastException here, because
        // findViewById's generic return is cast to the declared type on assignment.
        TextInputLayout emailFieldLayout = rootView.findViewById(R.id.emailFieldLayout);
        if (emailFieldLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailFieldLayout));
        }
        TextInputEditText emailEditText = rootView.findViewById(R.id.emailEditText);
        if (emailEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailEditText));
        }
        TextInputLayout passFieldLayout = rootView.findViewById(R.id.passFieldLayout);
        if (passFieldLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passFieldLayout));
        }
        TextInputEditText passwordEditText = rootView.findViewById(R.id.passwordEditText);
        if (passwordEditText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passwordEditText));
        }
        Button loginButton = rootView.findViewById(R.id.loginButton);
        if (loginButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loginButton));
        }
        Button forgotPasswordButton = rootView.findViewById(R.id.forgotPasswordButton);
        if (forgotPasswordButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.forgotPasswordButton));
        }
        Button userInfoButton = rootView.findViewById(R.id.userInfoButton);
        if (userInfoButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.userInfoButton));
        }
        Button continueButton = rootView.findViewById(R.id.continueButton);
        if (continueButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.continueButton));
        }
        // The argument order must match the constructor's parameter list. The two TextInputLayout
        // arguments share a type, as do the two TextInputEditText arguments, so swapping either
        // pair would still compile.
        return new FragmentLoginBinding(rootView, emailFieldLayout, emailEditText, passFieldLayout, passwordEditText, loginButton, forgotPasswordButton, userInfoButton, continueButton);
    }
}
