/*
 * Holds one day of a driveway's availability as a date, a count of free spots and a rate, filled
 * from one JSON object with the keys "date", "available" and "rate", and carried between Android
 * components as a Parcelable. The getMonth and getDayDate helpers turn the date into the labels
 * the availability view shows.
 */
package nz.co.zenteto.profile.driveway;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a daily availability of a driveway.
 * It is parsed from a JSON object received via {@link DrivewayAvailabilityTask}
 */
public class DrivewayAvailability implements Parcelable {

    private Date date; // represents the day
    private int spotsAvailable; // spots available for it
    private DriveWayAvailabilityRate rate; // rate for the day


    public DrivewayAvailability(JSONObject o) throws JSONException {
        setDate(JSONHelper.getDateTimeUgly(o, "date"));
        setSpotsAvailable(JSONHelper.getIntSafe(o, "available"));
        // The nested "rate" object is handed to DriveWayAvailabilityRate to parse, so every
        // instance built from JSON has a rate set.
        setRate(new DriveWayAvailabilityRate(JSONHelper.getJsonObjectSafe(o, "rate")));
    }

    public int getSpotsAvailable() {
        return spotsAvailable;
    }

    public void setSpotsAvailable(int spotsAvailable) {
        this.spotsAvailable = spotsAvailable;
    }

    public DriveWayAvailabilityRate getRate() {
        return rate;
    }

    public void setRate(DriveWayAvailabilityRate rate) {
        this.rate = rate;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMonth() {
        // Formats in the default locale, so a date in March gives "March"; a null date, which the
        // no-arg and parcel constructors allow, makes format throw.
        SimpleDateFormat outFormat = new SimpleDateFormat("MMMM");
        return outFormat.format(getDate());
    }

    public String getDayDate() {
        // Pattern "EE dd" gives the abbreviated weekday and the two-digit day, for example "Tue
        // 05".
        SimpleDateFormat outFormat = new SimpleDateFormat("EE dd");
        return outFormat.format(getDate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1, which the parcel constructor turns back into null.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeInt(this.spotsAvailable);
        dest.writeParcelable(this.rate, flags);
    }

    public DrivewayAvailability() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (date, spots, rate); changing
     * the order on one side alone corrupts the data read back.
     */
    protected DrivewayAvailability(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.spotsAvailable = in.readInt();
        this.rate = in.readParcelable(DriveWayAvailabilityRate.class.getClassLoader());
    }

    public static final Parcelable.Creator<DrivewayAvailability> CREATOR = new Parcelable.Creator<DrivewayAvailability>() {
        @Override
        public DrivewayAvailability createFromParcel(Parcel source) {
            return new DrivewayAvailability(source);
        }

        @Override
        public DrivewayAvailability[] newArray(int size) {
            return new DrivewayAvailability[size];
        }
    };
}
