/*
 * Holds the text of a shout out and turns it into a JSON payload with the current time and the
 * last known location. It is Parcelable, and the parcel carries only the text.
 */
package nz.co.zenteto.userinputs.shoutout;

import android.os.Parcel;
import android.os.Parcelable;

import nz.co.zenteto.userinputs.UserInputable;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps user input for shout out to model
 */

public class UserInputShoutOut implements Parcelable, UserInputable {

    private String content;

    public UserInputShoutOut() {

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Maps the attributes to a JSON object
     */
    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message", this.getContent());
        // The timestamp is taken when toJSON runs, not when the text was entered.
        jsonObject.put("timestamp", TimeUtil.getCurrentTimeInSeconds());
        // If no location is available the exception is only logged, so the payload is returned
        // with message and timestamp but without latitude and longitude.
        try {
            jsonObject.put("latitude", AppSettings.getLastFetchedLocation().getLatitude());
            jsonObject.put("longitude", AppSettings.getLastFetchedLocation().getLongitude());
        } catch (LocationException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A shout out has no point id: this reports 0 and setPoiId below discards its argument.
     */
    @Override
    public long getPoiId() {
        return 0;
    }

    @Override
    public void setPoiId(long poiId) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only content is parcelled; the Parcel constructor below reads it back as the same single
        // string.
        dest.writeString(this.content);
    }

    protected UserInputShoutOut(Parcel in) {
        this.content = in.readString();
    }

    public static final Creator<UserInputShoutOut> CREATOR = new Creator<UserInputShoutOut>() {
        @Override
        public UserInputShoutOut createFromParcel(Parcel source) {
            return new UserInputShoutOut(source);
        }

        @Override
        public UserInputShoutOut[] newArray(int size) {
            return new UserInputShoutOut[size];
        }
    };
}
