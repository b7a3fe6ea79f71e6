/*
 * A compound view that inflates its own layout and shows a bookable slot's title, currency, date
 * and price. Each setter stores its value in a field and writes it into the matching bound text
 * view. setEnabled switches between an available look and an unavailable look, and the unavailable
 * branch overwrites the price, so a price set before disabling is replaced while one set
 * afterwards stays visible.
 */
package nz.co.zenteto.app_component.profile.booking.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import databinding.AvailabilitySlotBinding;

import kotlin.jvm.internal.Intrinsics;

import nz.co.zenteto.R;

/**
 * In the view the [isEnabled] property _must_ be set last so all other properties are set first
 */
public final class AvailabilitySlot extends ConstraintLayout {

    /**
     * Created once by the constructor; every setter and setEnabled write through it to the child
     * views.
     */
    private final AvailabilitySlotBinding binding;

    private String title;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
        this.binding.title.setText(title);
    }

    private String currency;

    public final String getCurrency() {
        return this.currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
        this.binding.currency.setText(currency);
    }

    private String date;

    public final String getDate() {
        return this.date;
    }

    public final void setDate(String date) {
        this.date = date;
        this.binding.date.setText(date);
    }

    private String price;

    public final String getPrice() {
        return this.price;
    }

    public final void setPrice(String value) {
        // Unlike the other setters, a null price is rejected here before the field or the view
        // changes.
        Intrinsics.checkNotNullParameter(value, "value");
        this.price = value;
        this.binding.price.setText(value);
    }

    public AvailabilitySlot(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributes");

        // attachToRoot is true, so the inflated child views become children of this
        // ConstraintLayout itself.
        AvailabilitySlotBinding binding = AvailabilitySlotBinding.inflate(LayoutInflater.from(this.getContext()), this, true);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context), this, true)");
        this.binding = binding;

        String unavailable = this.getContext().getString(R.string.unavailable);
        Intrinsics.checkNotNullExpressionValue(unavailable, "context.getString(R.string.unavailable)");
        // Only the field starts with the unavailable text; this constructor does not write the
        // price text view itself.
        this.price = unavailable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The framework enabled flag is updated first, then the title colour, currency visibility
        // and background are switched to match it.
        super.setEnabled(enabled);
        if (enabled) {
            this.binding.title.setTextColor(ContextCompat.getColor(this.getContext(), R.color.secondaryColor));
            this.binding.currency.setVisibility(View.VISIBLE);
            this.setBackgroundColor(Color.TRANSPARENT);
        } else {
            this.binding.title.setTextColor(ContextCompat.getColor(this.getContext(), R.color.text_dark_secondary));
            // GONE rather than INVISIBLE, so the currency takes no space in the layout while the
            // slot is disabled.
            this.binding.currency.setVisibility(View.GONE);
            this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.disabled));

            // Disabling goes through setPrice, so both the price field and its text view get the
            // unavailable text and any earlier price is lost; enabling again does not restore it.
            String unavailable = this.getContext().getString(R.string.unavailable);
            Intrinsics.checkNotNullExpressionValue(unavailable, "context.getString(R.string.unavailable)");
            this.setPrice(unavailable);
        }
    }
}
