/*
 * Contract for raw user input that can be parcelled, is tied to a point of interest id, and
 * serialises itself to JSON for a UserInput.
 */
package nz.co.zenteto.userinputs;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public interface UserInputable extends Parcelable {

	public static final String UPDATE_ACTION = "update";
	
	public long getPoiId();
	public void setPoiId(long poiId);
	public JSONObject toJSON() throws JSONException;
}
