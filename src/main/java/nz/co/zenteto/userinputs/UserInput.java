/*
 * Holds one piece of user input as a JSON payload with a type tag, an optional database id, a sent
 * flag and the id of the point of interest it belongs to. A UserInputable raw object can be
 * attached and later turned into the JSON content by convertRawInput, so setRawUserInput has to be
 * called before that. UserInputDAO stores and reads these fields, and instances travel between
 * Android components as Parcelables.
 */
package nz.co.zenteto.userinputs;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInput implements Parcelable {

	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_COMMENT = "comment";
	public static final String TYPE_POI = "poi";
	public static final String TYPE_POI_WITH_PHOTO = "poi_photo";
	public static final String TYPE_SHOUTOUT = "shout_out";
	public static final String TYPE_PROBLEM = "problem";
	public static final String TYPE_EVENT_TRACKING = "event_tracking";
	
	/**
	 * Named values for the sent flag, so callers can pass SENT or NOT_SENT instead of a bare
	 * boolean.
	 */
	public static final boolean SENT = true;
	public static final boolean NOT_SENT = false;
	

	/**
	 * Stays null until the input is read back from the database; UserInputDAO writes the _id
	 * column only when this is set.
	 */
	private Long id;
	
	private boolean isSent=false;
	private JSONObject content;

	private String type;
	/**
	 * Defaults to 0 when a constructor is not given a point of interest.
	 */
	private Long poiId=0L;
	
	private UserInputable rawUserInput;
	
	
    public UserInput(){}

	public UserInput(long poiId, String type) {
		this.poiId = poiId;
		this.type = type;
	}
	
    public UserInput(Long id, boolean isSent, JSONObject content, String type, long poiId) {
		super();
		this.id = id;
		this.isSent = isSent;
		this.content = content;
		this.type = type;
		this.poiId = poiId;
	}

	public UserInput(UserInput uip){
		id=uip.getId();
		isSent=uip.isSent();
		// Reparses the JSON text so the copy can be edited without changing the source; if parsing
		// fails, both objects share the same content. rawUserInput is not copied and stays null in
		// the copy.
		try {
			content=new JSONObject(uip.getContent().toString());
		} catch (JSONException e) {
			content=uip.getContent();
		}
		type=uip.getType();
		poiId=uip.getPoiId();
	}

	public UserInput(JSONObject content, String type) {
		this.content = content;
		this.type = type;
	}
	
	public UserInput(JSONObject content, String type, long poiId) {
		super();
		this.content = content;
		this.type = type;
		this.poiId = poiId;
	}

	public Long getId() {
		return id;
	}
	
	public boolean isSent(){
		return isSent;
	}
	
	public void isSent(boolean isSent){
		this.isSent=isSent;
	}
	
	public JSONObject getContent(){
		return content;
	}
	
	public String getType(){
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}

	public Long getPoiId() {
		return poiId;
	}

	public void setPoiId(Long poiId) {
		this.poiId = poiId;
	}
	
	public UserInputable getRawUserInput(){
		return rawUserInput;
	}
	
	public void setRawUserInput(UserInputable rawUserInput){
		// Pushes this input's poiId into the raw object before keeping it, so both refer to the
		// same point of interest; a null argument fails here.
		rawUserInput.setPoiId(poiId);
		this.rawUserInput=rawUserInput;
	}
	
	public void convertRawInput() throws JSONException{
		content = rawUserInput.toJSON();
	}
	
	public boolean isTypePhoto(){
		// Any content with a file_path key counts as a photo, whatever the type string says.
		return getContent().has("file_path");
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields must be written in the same order the Parcel constructor reads them; writeValue
		// is used for the Long fields so a null id survives the round trip.
		dest.writeValue(this.id);
        dest.writeByte(this.isSent ? (byte) 1 : (byte) 0);
        dest.writeString(this.content != null ? this.content.toString() : null);
        dest.writeString(this.type);
        dest.writeValue(this.poiId);
        dest.writeParcelable(this.rawUserInput, flags);
	}
	
	 protected UserInput(Parcel in) {
		this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.isSent = in.readByte() != 0;
        // A parse failure, or a null string written for null content, leaves content null instead
        // of aborting the read.
        try{
        this.content = new JSONObject(in.readString());
        } catch (JSONException e1){ //Do Nothing - a bad JSONObject isn't worth crashing over
        } catch (NullPointerException e){}
        this.type = in.readString();
        this.poiId = (Long) in.readValue(Long.class.getClassLoader());
        this.rawUserInput = in.readParcelable(UserInputable.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<UserInput> CREATOR = new Parcelable.Creator<UserInput>() {
		public UserInput createFromParcel(Parcel source) {
            return new UserInput(source);
        }

        public UserInput[] newArray(int size) {
            return new UserInput[size];
        }
	};

}
