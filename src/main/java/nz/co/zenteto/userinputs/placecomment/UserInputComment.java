/*
 * A Comment that also records the action to take on it, serialises itself to the JSON shape stored
 * as a user input, and can travel in a Parcel. toJSON fills in the user id, poi id, English text,
 * the current time in seconds, the rating and a null photo id. Only the delete action adds an
 * "action" key, and it also blanks the text.
 */
package nz.co.zenteto.userinputs.placecomment;

import android.os.Parcel;
import android.os.Parcelable;

import nz.co.zenteto.profile.comment.Comment;
import nz.co.zenteto.userinputs.UserInputable;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInputComment extends Comment implements Parcelable, UserInputable {

    public static String DELETE_ACTION = "delete";
    /**
     * Set by both comment screens; toJSON writes no action key for this value, only for delete.
     */
    public static String ADD_REPLACE_ACTION = "addOrReplace";
    private String action;

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            //1. user_id
            jsonObject.put("user_id", AppSettings.getUserId());
            //2. poi_id
            jsonObject.put("poi_id", getPoiId());
            //3. comment_text
            jsonObject.put("comment_text", getComment(LanguageUtil.LanguageCode.en));
            //4. timestamp
            jsonObject.put("timestamp", TimeUtil.getCurrentTimeInSeconds());
            //5. rating
            jsonObject.put("rating", getRating());
            //6. photo_id
            jsonObject.put("photo_id", JSONObject.NULL);
            // Compared ignoring case, so "Delete" also counts as delete; action must be set before
            // toJSON is called because it is dereferenced here.
            if (action.equalsIgnoreCase(DELETE_ACTION)) {
                jsonObject.put("action", DELETE_ACTION);
                // Overwrites the comment_text put above with an empty string.
                jsonObject.put("comment_text", "");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the parent fields first and then action; the Parcel constructor reads them in the
        // same order, so the two must stay in step.
        super.writeToParcel(dest, flags);
        dest.writeString(this.action);
    }

    public UserInputComment() {
    }

    protected UserInputComment(Parcel in) {
        super(in);
        this.action = in.readString();
    }

    public static final Parcelable.Creator<UserInputComment> CREATOR = new Parcelable.Creator<UserInputComment>() {
        public UserInputComment createFromParcel(Parcel source) {
            return new UserInputComment(source);
        }

        public UserInputComment[] newArray(int size) {
            return new UserInputComment[size];
        }
    };
}
