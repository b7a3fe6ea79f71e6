/*
 * Custom ConstraintLayout showing an info card from the inflated MarkerInfoSheet binding. The card
 * has a title, optional promo text, a category icon with a tinted background, a bookable badge,
 * and a profile image taken from a resource id or a URL. Each property setter stores its value and
 * updates the matching view at once. The optional views start hidden, and changing the title hides
 * them again and removes the click listener. A caller showing new data should therefore set the
 * title first and the other properties after it.
 */
package nz.co.zenteto.app_component.map.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;


import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nz.co.zenteto.R;
import nz.co.zenteto.databinding.MarkerInfoSheetBinding;
import nz.co.zenteto.util.ResourceUtil;

public final class MarkerInfoSheet extends ConstraintLayout {

    private MarkerInfoSheetBinding binding;

    private String iconColor;
    private int iconResource;
    private int imageResId;
    private String imageUrl;
    private String promoText;
    /**
     * Starts empty, so the first setTitle with non-empty text counts as a change and resets the
     * optional views.
     */
    private String title = "";
    private Function1<? super View, Unit> onMarkerInfoSheetClickListener = view -> Unit.INSTANCE;

    public MarkerInfoSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkerInfoSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing true attaches the inflated layout as a child of this view.
        binding = MarkerInfoSheetBinding.inflate(LayoutInflater.from(getContext()), this, true);

        hideOptionalViews();
    }

    /**
     * Lets a plain Android click listener forward the clicked view to the Kotlin function.
     */
    private static final void notifyClick(Function1 listener, View view) {
        Intrinsics.checkNotNullParameter(listener, "$tmp0");
        listener.invoke(view);
    }

    /**
     * Returns the sheet to its base state: the icon, bookable badge and profile image are hidden
     * and the root's click listener is removed. Promo text and title are left as they are.
     */
    private final void hideOptionalViews() {
        View ivCategroyIcon = binding.ivCategroyIcon;
        Intrinsics.checkNotNullExpressionValue(ivCategroyIcon, "binding.ivCategroyIcon");
        ivCategroyIcon.setVisibility(View.GONE);

        View ivBookable = binding.ivBookable;
        Intrinsics.checkNotNullExpressionValue(ivBookable, "binding.ivBookable");
        ivBookable.setVisibility(View.GONE);

        ShapeableImageView ivProfileImage = binding.ivProfileImage;
        Intrinsics.checkNotNullExpressionValue(ivProfileImage, "binding.ivProfileImage");
        ivProfileImage.setVisibility(View.GONE);

        binding.getRoot().setOnClickListener(null);
    }

    public final String getIconColor() {
        return iconColor;
    }

    public final int getIconResource() {
        return iconResource;
    }

    public final int getImageResId() {
        return imageResId;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final Function1<View, Unit> getOnMarkerInfoSheetClickListener() {
        return (Function1<View, Unit>) onMarkerInfoSheetClickListener;
    }

    public final String getPromoText() {
        return promoText;
    }

    public final String getTitle() {
        return title;
    }

    public final void setBookable(boolean value) {
        View ivBookable = binding.ivBookable;
        Intrinsics.checkNotNullExpressionValue(ivBookable, "binding.ivBookable");
        ivBookable.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * The icon background, or its current state for a state list, must be a GradientDrawable, or
     * the cast fails. The value must be a color string Color.parseColor accepts, such as #FF8800,
     * or it throws IllegalArgumentException. The icon's visibility is not changed here.
     */
    public final void setIconColor(String value) {
        iconColor = value;

        Drawable backgroundDrawable = binding.ivCategroyIcon.getBackground().getCurrent();
        ((GradientDrawable)backgroundDrawable).setColor(Color.parseColor(value));
    }

    public final void setIconResource(int value) {
        iconResource = value;
        // ResourceUtil maps the stored value to the drawable that is actually shown, and a value
        // of 0 hides the icon.
        binding.ivCategroyIcon.setImageResource(ResourceUtil.getSliderIconResourceId(value));
        View ivCategroyIcon = binding.ivCategroyIcon;
        Intrinsics.checkNotNullExpressionValue(ivCategroyIcon, "binding.ivCategroyIcon");
        ivCategroyIcon.setVisibility(value == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A value of 0 or less leaves the image and its visibility unchanged, unlike
     * setImageUrl(null), which hides the image.
     */
    public final void setImageResId(int value) {
        imageResId = value;
        if (value > 0) {
            ShapeableImageView ivProfileImage = binding.ivProfileImage;
            ivProfileImage.setImageResource(value);
            Intrinsics.checkNotNullExpressionValue(ivProfileImage, "");
            ivProfileImage.setVisibility(View.VISIBLE);
            ivProfileImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivProfileImage.setAdjustViewBounds(true);
        }
    }

    /**
     * A non-null URL loads through Glide with a placeholder and shows the image center-cropped,
     * replacing any image set by setImageResId; null hides the image.
     */
    public final void setImageUrl(String value) {
        imageUrl = value;
        Unit setVisible;
        if (value == null) {
            setVisible = null;
        } else {
            Glide.with(getContext()).load(value).placeholder(R.drawable.image_background_repeat).into(binding.ivProfileImage);
            ShapeableImageView ivProfileImage = binding.ivProfileImage;
            Intrinsics.checkNotNullExpressionValue(ivProfileImage, "binding.ivProfileImage");
            ivProfileImage.setVisibility(View.VISIBLE);
            binding.ivProfileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setVisible = Unit.INSTANCE;
        }
        if (setVisible == null) {
            ShapeableImageView ivProfileImage = binding.ivProfileImage;
            Intrinsics.checkNotNullExpressionValue(ivProfileImage, "binding.ivProfileImage");
            ivProfileImage.setVisibility(View.GONE);
        }
    }

    public final void setOnMarkerInfoSheetClickListener(Function1<? super View, Unit> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // The listener goes on the root view, and the next title change clears it, so set it after
        // setTitle.
        binding.getRoot().setOnClickListener(view -> notifyClick(value, view));
    }

    public final void setPromoText(String value) {
        promoText = value;
        TextView tvPromotion = binding.tvPromotion;
        Intrinsics.checkNotNullExpressionValue(tvPromotion, "binding.tvPromotion");
        // Blank text such as "  " hides the promo view but is still written into it.
        tvPromotion.setVisibility((value == null || StringsKt.isBlank(value)) ? View.GONE : View.VISIBLE);
        binding.tvPromotion.setText(value);
    }

    public final void setTitle(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Only a different title resets the optional views; setting the same title again keeps
        // them.
        if (!Intrinsics.areEqual(title, value)) {
            hideOptionalViews();
        }
        title = value;
        binding.tvTitle.setText(value);
    }
}
