/*
 * Extends a point of interest with what a user adds when suggesting or correcting one: a problem
 * type, its own main and other categories, and a locally generated remote id. It serves as the raw
 * input attached to a UserInput, whose convertRawInput stores the result of toJSON. The category
 * getters fall back to the parent's values the first time they are read and keep them from then
 * on. The poi id maps onto the inherited id, and this class parcels its extra fields after the
 * parent's.
 */
package nz.co.zenteto.userinputs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.util.LanguageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInputPoi extends PointOfInterest implements Parcelable, UserInputable {

	private String problemType;
	
	private List<Category> otherCategories;
	private Category mainCategory;
	
	private long remoteID;
	
	/**
	 * PROBLEM_TYPE_EDIT is the one problem type that toJSON never sends as a problem.
	 */
	public static final String PROBLEM_TYPE_NOT_HERE = "not_here", PROBLEM_TYPE_LOCATION = "change_location", PROBLEM_TYPE_COMPLICATED = "complicated", PROBLEM_TYPE_EDIT = "edit"; 
	
	
	@Override
	public List<Category> getAllCategories() {
		// Only a null list triggers the fallback; an empty list given to setOtherCategories is
		// kept as it is.
		if (otherCategories == null)
			otherCategories = super.getAllCategories(); //Get other categories from a plain PointOfInterest
		return otherCategories;
	}
	
	public void setOtherCategories(List<Category> otherCategories){
		this.otherCategories=otherCategories;
	}

	@Override
	public Category getMainCategory() {
		if (mainCategory == null)
			mainCategory = super.getMainCategory(); //Get main category from a plain PointOfInterest
		return mainCategory;
	}
	
	@Override
	public void setMainCategory(Category majorCategory){		
		mainCategory = majorCategory;
	}
	
	public UserInputPoi(){}
	public UserInputPoi(long poiId){
		setId(poiId);
	}

	/** Copy values from a PointOfInterest to this UserInputPoi. */
	public void copyValuesFromPoi(PointOfInterest p) {
		setName(p.getName());
		setPhoneNumber(p.getPhoneNumber());
		setEmailAddress(p.getEmailAddress());
		setMobileNumber(p.getMobileNumber());
		setAddress(p.getAddress());
		setFees(p.getFees());
		setHours(p.getHours());
		setComment(p.getComment());
		setWebsite(p.getWebsite());
	}
	
	/** Convert all this classes significant information to JSON. */
	public JSONObject toJSON() throws JSONException {

		JSONObject j = new JSONObject();
		
		//ID of POI
		if (getId() > 0){
			j.put("poi_id", getId());
		} else {
			j.put("remote_id", getRemoteID());
		}
		
		//Problem Type
		if (getProblemType() != null && !getProblemType().isEmpty() && !getProblemType().equals(PROBLEM_TYPE_EDIT)){
			j.put("problem", getProblemType());
		}
		
		//Name
		if(getName() != null && !getName().isEmpty()){
			j.put("name", getName());
		}
		
		//Lat / Lng
		if (getLongitude() != 0){
			j.put("longitude", getLongitude());
		}
		if (getLatitude() != 0){
			j.put("latitude", getLatitude());
		}
		
		//Email Address
		if (getEmailAddress() != null && getEmailAddress().length() > 0)
				j.put("contact_email_address", getEmailAddress());
		
		//Phone Number
		if (getPhoneNumber() != null && getPhoneNumber().length() > 0)
			j.put("contact_phone_number", getPhoneNumber());
		
		//Details
		if(getDetails() != null && !getDetails(LanguageUtil.LanguageCode.en).isEmpty()){
			j.put("details", getDetails(LanguageUtil.LanguageCode.en)); //TODO -- this needs to take the actual language into account
		}
		
		//Comment
		if(getComment() != null && !getComment().isEmpty()){
			j.put("comment", getComment());
		}
		
		//Major (Public) category
		if (getMainCategory() != null){
			j.put("category_major", getMainCategory().getId());
		}
		
		//Business categories
		if (getAllCategories() != null && getAllCategories().size()>0){
			JSONArray json = new JSONArray();
			
			for(Category c : getAllCategories()){
				json.put(c.getId());
			}
			j.put("category_others", json);
		}
		
		//timestamp
		j.put("timestamp", new Date().getTime()/1000L);
		
		return j;
	}
	
	@Override
	public long getPoiId() {
		return getId();
	}

	@Override
	public void setPoiId(long poiId) {
		setId(poiId);
	}

	public String getProblemType(){
		return problemType;
	}
	public void setProblemType(String problemType){
		this.problemType = problemType;
	}
	
	/* Returns a business Category (if possible) */
	public Category getBusinessCategory(){

		// A business main category is returned directly; otherwise the first business category in
		// the list is returned, or null if there is none. getMainCategory must not return null
		// here.
		if(!getMainCategory().isBusinessCagetory()){
			for(Category c : getAllCategories()){
				if(c.isBusinessCagetory())
					return c;
			}
			return null; //Does not have a business category
		} else {
			return getMainCategory();
		}
	}
	
	public long getRemoteID() {
		// Reading the remote id also creates it, so the value is fixed from the first call and is
		// parcelled along with the rest of the state.
		return generateRemoteID();
	}
	
	public long generateRemoteID(){
		// 0 means not yet generated; once set, the millisecond clock value stays for the life of
		// this object.
		if(remoteID == 0){
			remoteID = System.currentTimeMillis();
		}
		return remoteID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parent fields are written first, then these four in the order the Parcel constructor
		// reads them back.
		super.writeToParcel(dest, flags);
		dest.writeString(this.problemType);
		dest.writeTypedList(otherCategories);
		dest.writeParcelable(mainCategory, flags);
		dest.writeLong(this.remoteID);
	}

	protected UserInputPoi(Parcel in) {
		super(in);
		this.problemType = in.readString();
		this.otherCategories = in.createTypedArrayList(Category.CREATOR);
	    this.mainCategory = in.readParcelable(Category.class.getClassLoader());
	    this.remoteID = in.readLong();
	}

	public static final Parcelable.Creator<UserInputPoi> CREATOR = new Parcelable.Creator<UserInputPoi>() {
		public UserInputPoi createFromParcel(Parcel source) {
			return new UserInputPoi(source);
		}

		public UserInputPoi[] newArray(int size) {
			return new UserInputPoi[size];
		}
	};

}
