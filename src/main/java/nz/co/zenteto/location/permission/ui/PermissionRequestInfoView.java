/*
 * Card that asks the user to share their location, filled from styleable title, subtitle, content,
 * icon and image attributes. Its share button opens a confirmation dialog: confirming calls the
 * positive listener with this view, and cancelling only dismisses. The negative listener is bound
 * to the negative button only once it is set. The positive listener is read at confirm time, so
 * setting it later still takes effect.
 */
package nz.co.zenteto.location.permission.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nz.co.zenteto.R;

import nz.co.zenteto.databinding.PermissionRequestInfoBinding;

public final class PermissionRequestInfoView extends CardView {
    private PermissionRequestInfoBinding binding;
    private Function1<? super View, Unit> positiveClickListener;
    private Function1<? super View, Unit> negativeClickListener;

    public PermissionRequestInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionRequestInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = PermissionRequestInfoBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The defaults stay in place until callers replace them; the negative button gets no click
        // handler until setOnNegativeClickListener runs.
        negativeClickListener = NegativeDefaultClick.INSTANCE;
        positiveClickListener = PositiveDefaultClick.INSTANCE;
        TypedArray typedArrayAttr = context.obtainStyledAttributes(
                attrs, R.styleable.PermissionRequestInfoView);
        try {
            binding.title.setText(typedArrayAttr.getString(R.styleable.PermissionRequestInfoView_privTitle));
            binding.subtitle.setText(typedArrayAttr.getString(R.styleable.PermissionRequestInfoView_privSubtitle));
            binding.content.setText(typedArrayAttr.getString(R.styleable.PermissionRequestInfoView_privContent));

            Drawable iconDrawable = typedArrayAttr
                    .getDrawable(R.styleable.PermissionRequestInfoView_privIcon);
            // The icon is replaced only when the attribute is given; otherwise the layout's own
            // icon remains.
            if (iconDrawable != null) {
                binding.icon.setImageDrawable(iconDrawable);
            }
            Glide.with(context).
                    load(typedArrayAttr.getDrawable(R.styleable.PermissionRequestInfoView_privImage))
                    .into(binding.image);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading the attributes
            // throws.
            typedArrayAttr.recycle();
        }
        binding.shareButton.setOnClickListener(v -> showShareDialog(context,this, v));
    }

    private static final void showShareDialog(Context context, PermissionRequestInfoView infoView, final View clickedView) {
        // Title and message come from string resources; the share button of the dialog hands off
        // to onShareConfirmed with this card.
        new MaterialAlertDialogBuilder(context).setTitle(R.string.location_permission_any_title).setMessage(R.string.location_permission_discription).setNegativeButton(R.string.cancel, PermissionRequestInfoView::dismissDialog).setPositiveButton(R.string.share_location, (dialog, which)->onShareConfirmed(infoView, dialog, which)).show();
    }
    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void onShareConfirmed(PermissionRequestInfoView infoView, DialogInterface dialog, int which) {
        // Reads the field when the dialog is confirmed, and passes the card itself rather than the
        // clicked button.
        infoView.positiveClickListener.invoke(infoView);
    }
    private static final void notifyNegativeClick(Function1 listener, View view) {
        listener.invoke(view);
    }
    public final Function1<View, Unit> getOnNegativeClickListener() {
        return (Function1<View, Unit>) negativeClickListener;
    }

    public final Function1<View, Unit> getOnPositiveClickListener() {
        return (Function1<View, Unit>) positiveClickListener;
    }

    public final void setOnNegativeClickListener(final Function1<? super View, Unit> value) {
        negativeClickListener = value;
        binding.negativeButton.setOnClickListener(v -> notifyNegativeClick(value, v));

    }

    public final void setOnPositiveClickListener(Function1<? super View, Unit> listener) {
        // Only stored, with no button rebinding needed, because the dialog reads the field on
        // confirmation.
        positiveClickListener = listener;
    }
}
