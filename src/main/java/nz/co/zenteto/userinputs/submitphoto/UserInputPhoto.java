/*
 * Holds one picked image with its selection flag and the point ids it belongs to, and builds the
 * JSON update that links the image file to a point. A non-zero local poiId takes precedence; when
 * it is 0 the remote id is used instead. The object is Parcelable so the photo grid can be saved
 * and restored.
 */
package nz.co.zenteto.userinputs.submitphoto;

import android.os.Parcel;
import android.os.Parcelable;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import nz.co.zenteto.userinputs.UserInputable;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.TimeUtil;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map user input photo parcel to data model
 */

public class UserInputPhoto implements Parcelable, UserInputable {

    public static String IMAGE_FILE_PREFIX = "file_";
    public static String FILE_NAME_KEY = "file_id";
    /**
     * Selection from the grid; the photo fragment persists only selected photos.
     */
    private boolean isSelected;
    private long poiId;
    private long remotePoiId;
    private long userId;
    private ChosenImage chosenImage;

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "update");
            // poiId 0 means no local point, so the remote id is sent under remote_id instead of
            // poi_id.
            if(poiId == 0) {
                jsonObject.put("remote_id", remotePoiId);
                // The file id is the id followed directly by the base name of the display name,
                // e.g. id 42 with "IMG_1.jpg" gives "42IMG_1".
                jsonObject.put(FILE_NAME_KEY, this.remotePoiId + getFileNameWithoutExtension());
            } else {
                jsonObject.put("poi_id", this.poiId);
                jsonObject.put(FILE_NAME_KEY, this.poiId + getFileNameWithoutExtension());
            }
            jsonObject.put("photo_title", "");
            jsonObject.put("timestamp", TimeUtil.getCurrentTimeInSeconds());
            jsonObject.put("file_path", this.chosenImage.getOriginalPath());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public UserInputPhoto() {
        // The user id is captured when the object is created, not when it is sent.
        userId = AppSettings.getUserId();
    }

    @Override
    public long getPoiId() {
        return poiId;
    }

    @Override
    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getUserId() {
        return userId;
    }

    public ChosenImage getChosenImage() {
        return chosenImage;
    }

    public void setChosenImage(ChosenImage chosenImage) {
        this.chosenImage = chosenImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private String getFileNameWithoutExtension() {
        // Drops the directory and the last extension, so "a/b.photo.jpg" yields "b.photo".
        return FilenameUtils.getBaseName(chosenImage.getDisplayName());
    }

    public void setRemotePoiId(long remotePoiId) {
        this.remotePoiId = remotePoiId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor below; the flag is written as one
        // byte, 1 for selected.
        dest.writeLong(this.poiId);
        dest.writeLong(this.userId);
        dest.writeParcelable(this.chosenImage, flags);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected UserInputPhoto(Parcel in) {
        this.poiId = in.readLong();
        this.userId = in.readLong();
        this.chosenImage = in.readParcelable(ChosenImage.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<UserInputPhoto> CREATOR = new Creator<UserInputPhoto>() {
        @Override
        public UserInputPhoto createFromParcel(Parcel source) {
            return new UserInputPhoto(source);
        }

        @Override
        public UserInputPhoto[] newArray(int size) {
            return new UserInputPhoto[size];
        }
    };
}
