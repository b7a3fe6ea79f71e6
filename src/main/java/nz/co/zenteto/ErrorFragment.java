/*
 * Error screen fragment whose whole root view is a tap target for reporting a problem by email.
 * The constructor builds a view binding delegate with BindingFunction, read through the single
 * KProperty in delegatedProperties. onViewCreated must run before getAppPreferences is used: it
 * builds AppPreferences from shared preferences, tints the screen in debug mode and attaches the
 * click handler. A tap builds a mailto intent whose body lists the Android release, SDK level,
 * device name, and the version and client from LocationPrefs.
 */
package nz.co.zenteto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import preferences.AppPreferences;
import prefs.LocationPrefs;

import nz.co.zenteto.core.util.ViewBindingDelegatesKt;
import nz.co.zenteto.databinding.FragmentErrorBinding;
import nz.co.zenteto.util.SharedPreferencesHelper;
import nz.co.zenteto.util.SystemUtil;

public final class ErrorFragment extends Fragment {
    /**
     * Property metadata handed to the delegate's getValue; index 0 describes the binding property.
     */
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(ErrorFragment.class, "binding", "getBinding()Lnz/co/zenteto/databinding/FragmentErrorBinding;", 0))};
    private final ReadOnlyProperty bindingDelegate;
    public AppPreferences appPreferences;

    public ErrorFragment() {
        super(R.layout.fragment_error);
        // Pairs this fragment with BindingFunction, which the delegate uses to turn the fragment's
        // root view into a FragmentErrorBinding.
        this.bindingDelegate = ViewBindingDelegatesKt.viewBinding(this, BindingFunction.INSTANCE);
    }

    private final FragmentErrorBinding getBinding() {
        return (FragmentErrorBinding) this.bindingDelegate.getValue(this, delegatedProperties[0]);
    }

    private static final void sendErrorEmail(ErrorFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        Intent sendErrorEmail = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps, while the
        // recipient, subject and body travel as extras.
        sendErrorEmail.setData(Uri.parse("mailto:"));
        sendErrorEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback.android@support.example"});
        sendErrorEmail.putExtra(Intent.EXTRA_SUBJECT, "App Error");
        // trimIndent drops the blank first and last lines and strips the shared 21-space indent.
        // The body therefore starts with "System:", then one line each for Android, Version and
        // Client, then two empty lines.
        sendErrorEmail.putExtra(Intent.EXTRA_TEXT, StringsKt.trimIndent("\n" +
                "                     System:\n" +
                "                     Android: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ") " + SystemUtil.getDeviceName() + "\n" +
                "                     Version: " + LocationPrefs.getVersion(fragment.requireContext()) + "\n" +
                "                     Client: " + LocationPrefs.getClient(fragment.requireContext()) + "\n" +
                "                     \n" +
                "                    \n" +
                "                     "));

        // Shows a short message if no activity on the device handles mailto.
        try {
            fragment.startActivity(sendErrorEmail);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.requireContext(), "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_error, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // Preferences are read from a private file named after the SharedPreferencesHelper class, so they share
        // storage with any other code using that name.
        SharedPreferences sharedPreferences = this.requireActivity().getApplication().getSharedPreferences(SharedPreferencesHelper.class.getSimpleName(), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "requireActivity().applic\u2026me, Context.MODE_PRIVATE)");
        // Stored through the setter, which rejects null, so later getAppPreferences calls on this
        // fragment return this instance.
        setAppPreferences(new AppPreferences(sharedPreferences));

        // In debug mode the whole error screen gets a fixed highlight colour instead of the
        // layout's own background.
        if (getAppPreferences().isDebugMode()) getBinding().getRoot().setBackgroundColor(Color.parseColor("#FCE94E"));

        // The clicked view is passed along, but sendErrorEmail builds its intent from the fragment
        // alone.
        getBinding().getRoot().setOnClickListener(clickedView -> sendErrorEmail(this, clickedView));
    }

    /**
     * Throws through Intrinsics.throwUninitializedPropertyAccessException if read before onViewCreated has set the value.
     */
    public final AppPreferences getAppPreferences() {
        AppPreferences appPreferences = this.appPreferences;
        if (appPreferences != null) {
            return appPreferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appPreferences");
        return null;
    }

    /**
     * Null is rejected here, so a null field in getAppPreferences can only mean the value was
     * never set.
     */
    public final void setAppPreferences(AppPreferences appPreferences) {
        Intrinsics.checkNotNullParameter(appPreferences, "<set-?>");
        this.appPreferences = appPreferences;
    }
}
