package nz.co.zenteto.profile.driveway;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The price of one driveway day, from the "rate" object of the availability answer:
 * {amount, currency, description}.
 */
public class DriveWayAvailabilityRate implements Parcelable {

    /**
     * Stays 0 when there is no "rate" object; currency and description then stay null.
     */
    private float amount;
    private String currency;
    private String description;

    /**
     * @param o the "rate" object; null (no rate) gives amount 0 and no currency
     */
    public DriveWayAvailabilityRate(JSONObject o) throws JSONException {
        if (o != null) {
            amount = JSONHelper.getFloatSafe(o, "amount");
            currency = JSONHelper.getStringSafe(o, "currency");
            description = JSONHelper.getStringSafe(o, "description");
        }
    }

    public float getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    /**
     * @return the amount in its currency for the device's locale, e.g. "NZ$25.00"; "$25.00" when
     * the currency code is missing or unknown
     */
    public String getAmountFormatted() {
        // A new format on each call, because setCurrency changes the instance and the device
        // locale may change between calls.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            format.setCurrency(Currency.getInstance(currency));
        } catch (IllegalArgumentException | NullPointerException e) {
            // A null currency code makes Currency.getInstance throw NullPointerException, and an
            // unknown code throws IllegalArgumentException. Either way, 25 reads "$25.00", with
            // the decimal separator of the device locale.
            return String.format(Locale.getDefault(), "$%.2f", amount);
        }
        return format.format(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: amount, currency, description.
        dest.writeFloat(amount);
        dest.writeString(currency);
        dest.writeString(description);
    }

    protected DriveWayAvailabilityRate(Parcel in) {
        amount = in.readFloat();
        currency = in.readString();
        description = in.readString();
    }

    public static final Parcelable.Creator<DriveWayAvailabilityRate> CREATOR = new Parcelable.Creator<DriveWayAvailabilityRate>() {
        @Override
        public DriveWayAvailabilityRate createFromParcel(Parcel source) {
            return new DriveWayAvailabilityRate(source);
        }

        @Override
        public DriveWayAvailabilityRate[] newArray(int size) {
            return new DriveWayAvailabilityRate[size];
        }
    };
}
