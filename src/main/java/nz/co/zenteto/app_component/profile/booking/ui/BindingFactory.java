/*
 * Supplies the lazy binding initializer for BookingWebViewActivity: when first invoked, it
 * inflates BookingWebViewBinding with the activity's layout inflater.
 */
package nz.co.zenteto.app_component.profile.booking.ui;

import android.view.LayoutInflater;

import androidx.activity.ComponentActivity;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nz.co.zenteto.databinding.BookingWebViewBinding;

public final class BindingFactory extends Lambda implements Function0 {
    final ComponentActivity activity;

    public BindingFactory(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewBinding invoke() {
        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(layoutInflater, "layoutInflater");
        // Inflates without a parent; the activity attaches the root itself through setContentView.
        return BookingWebViewBinding.inflate(layoutInflater);
    }
}
