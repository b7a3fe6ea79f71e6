/*
 * Card shown when location permission has been denied. Its text and image come from the
 * PermissionRequestInfoView styleable attributes. By default its settings button opens this app's
 * system settings page. Setting a positive click listener replaces that button action with the
 * caller's function.
 */
package nz.co.zenteto.location.permission.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nz.co.zenteto.R;

import nz.co.zenteto.databinding.PermissionDeniedInfoBinding;

public final class PermissionDeniedInfoView extends CardView {
    private PermissionDeniedInfoBinding binding;
    private Function1<? super View, Unit> positiveClickListener;

    public PermissionDeniedInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionDeniedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PermissionDeniedInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // DeniedViewDefaultClick is stored as the initial listener value, but the button itself is
        // wired to openAppSettings below.
        positiveClickListener = DeniedViewDefaultClick.INSTANCE;
        // Uses the request view's attribute set, so both cards take the same XML attributes; the
        // array is recycled in finally even if loading throws.
        TypedArray typedArrayAttr = context.obtainStyledAttributes(
                attrs, R.styleable.PermissionRequestInfoView);
        try {
            binding.content.setText(typedArrayAttr.getString(R.styleable.PermissionRequestInfoView_privContent));

            // Glide loads the drawable from the image attribute into the card's image view.
            Glide.with(context).
                    load(typedArrayAttr.getDrawable(R.styleable.PermissionRequestInfoView_privImage))
                    .into(binding.image);
        } finally {
            typedArrayAttr.recycle();
        }


        binding.settingsButton.setOnClickListener(v -> onSettingsClick(this, v));

    }
    private static final void onSettingsClick(PermissionDeniedInfoView infoView, View clickedView) {
        infoView.openAppSettings();
    }

    private static final void notifyPositiveClick(Function1 listener, View view) {
        listener.invoke(view);
    }
    private final void openAppSettings() {
        // Opens the details page for this package; NEW_TASK lets the activity start from a view
        // context that may not be an Activity.
        Intent intent = new Intent()

                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", getContext().getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public final Function1<View, Unit> getOnPositiveClickListener() {
        return (Function1<View, Unit>) positiveClickListener;
    }

    public final void setOnPositiveClickListener(final Function1<? super View, Unit> value) {
        positiveClickListener = value;
        // Replaces the settings action: from then on, clicks invoke the given function instead of
        // opening settings.
        binding.settingsButton.setOnClickListener(v -> notifyPositiveClick(value, v));
    }

}
