/*
 * A PointOfInterest built from an import JSON record or restored from a Parcel, adding a major
 * category id and a list of further category ids. Parcel writing and reading share a fixed field
 * order. That order covers only the id, name, position, contact details, address, hours, fees,
 * English details, comment and categories. Icon, ratings, dates, links, flags and other languages
 * are lost when the object crosses a Parcel.
 */
package nz.co.zenteto.poi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.util.JSONArrayIterator;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.SharedConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportableInputPoi extends PointOfInterest implements Parcelable {

    /**
     * Read from "category_major"; stays 0 when never set.
     */
    private int majorCategoryId;
    /**
     * Kept null until the getter or setter first touches it.
     */
    private List<Integer> categroyOthersIds;

    /**
     * Leaves every field at its default, for callers that fill it through setters.
     */
    public ImportableInputPoi(){}

    /**
     * Sets only the id; every other field stays at its default.
     */
    public ImportableInputPoi(long id){
        setId(id);
    }

    /**
     * Reads back the fields writeToParcel writes, in the same order.
     */
    public ImportableInputPoi(Parcel in){
        setId(in.readLong());
        setName(in.readString());
        setLongitude(in.readDouble());
        setLatitude(in.readDouble());
        setEmailAddress(in.readString());
        setMobileNumber(in.readString());
        setPhoneNumber(in.readString());
        setAddress(in.readString());
        setHours(in.readString());
        setFees(in.readString());
        setDetails(LanguageUtil.LanguageCode.en, in.readString());
        setComment(in.readString());
        setMajorCategoryId(in.readInt());
        // readList appends into the empty list the getter creates, so the parcelled ids fill a
        // fresh list.
        in.readList(getCategroyOthersIds(), Integer.class.getClassLoader());
    }

    /**
     * Fields are set through setters one key at a time. The import action and id are read first,
     * because a DELETE record stops there.
     */
    public ImportableInputPoi(JSONObject o) throws JSONException {
        setImportAction(JSONHelper.getStringSafe(o,"action"));
        setId(JSONHelper.getLongSafe(o, "_id"));
        // A DELETE record keeps only its action and id; every other field stays at its default.
        if(getImportAction() == SharedConstants.ImportAction.DELETE){
            // do nothing!
            return;
        }

        setIconId(JSONHelper.getIntSafe(o, "poi_icon_id"));
        setLatitude(JSONHelper.getDoubleSafe(o, "latitude"));
        setLongitude(JSONHelper.getDoubleSafe(o, "longitude"));
        setPriority(JSONHelper.getDoubleSafe(o, "priority"));
        setName(JSONHelper.getStringSafe(o, "name"));
        setEmailAddress(JSONHelper.getStringSafe(o, "contact_email_address"));
        setMobileNumber(JSONHelper.getStringSafe(o, "contact_mobile_number"));
        setPhoneNumber(JSONHelper.getStringSafe(o, "contact_phone_number"));
        setAddress(JSONHelper.getStringSafe(o, "address"));
        setHours(JSONHelper.getStringSafe(o, "hours"));
        setFees(JSONHelper.getStringSafe(o, "fees"));
        // All four language details are read here, but only English is written to a Parcel.
        setDetails(LanguageUtil.LanguageCode.en, JSONHelper.getStringSafe(o, "details_en"));
        setDetails(LanguageUtil.LanguageCode.fr, JSONHelper.getStringSafe(o, "details_fr"));
        setDetails(LanguageUtil.LanguageCode.de, JSONHelper.getStringSafe(o, "details_de"));
        setDetails(LanguageUtil.LanguageCode.zh, JSONHelper.getStringSafe(o, "details_zh"));
        setDirections(JSONHelper.getStringSafe(o, "directions"));
        setComment(JSONHelper.getStringSafe(o, "comment"));
        setWebsite(JSONHelper.getStringSafe(o, "website"));
        setImage(JSONHelper.getStringSafe(o, "image"));
        setRating(JSONHelper.getIntSafe(o, "rating"));
        setBegins(JSONHelper.getIntSafe(o, "begins"));
        setEnds(JSONHelper.getIntSafe(o, "ends"));
        setExpires(JSONHelper.getIntSafe(o, "expires"));
        setDisabled(JSONHelper.getBooleanSafe(o, "disabled"));
        setShowBooking(JSONHelper.getBooleanSafe(o, "show_booking_link"));
        setMajorCategoryId(JSONHelper.getIntSafe(o, "category_major"));
        setShowContactDetails(JSONHelper.getBooleanSafe(o, "show_contact_details"));
        setCountryId(JSONHelper.getIntSafe(o, "country_id"));
        setShowSocialMediaLinks(JSONHelper.getBooleanSafe(o,"show_social_media_links"));
        setFacebookUrl(JSONHelper.getStringSafe(o, "facebook_url"));
        setTwitterUrl(JSONHelper.getStringSafe(o, "twitter_url"));
        setInstagramUrl(JSONHelper.getStringSafe(o, "instagram_url"));
        List<Integer> catIds = new ArrayList<>();

        // Elements of "category_others" are collected into a new list that replaces any previous
        // one.
        JSONArrayIterator<Integer> iterator = new JSONArrayIterator<>(JSONHelper.getArraySafe(o, "category_others"));
        for(Integer integer: iterator){
            catIds.add(integer);
        }
        setCategroyOthersIds(catIds);
        // The directory id is only set when the key is present, so a record without it leaves the
        // field untouched.
        if(o.has("nzmca_directory_id")){
            setNzmcaDirectoryId(JSONHelper.getIntSafe(o, "nzmca_directory_id"));
        }
        setShowTripAdvisorReviews(JSONHelper.getBooleanSafe(o, "show_trip_advisor"));

        // The video flag and URL are set together, and only when both keys are present.
        if(o.has("show_profile_video") && o.has("profile_video_url")){
            setShowProfileVideo(JSONHelper.getBooleanSafe(o, "show_profile_video"));
            setProfileVideoUrl(JSONHelper.getStringSafe(o, "profile_video_url"));
        }
        setFeatured(JSONHelper.getBooleanSafe(o, "featured"));
        setRecommended(JSONHelper.getBooleanSafe(o, "recommended"));
        setMaximumStay(JSONHelper.getStringSafe(o, "maximum_stay"));
        setPromoText(JSONHelper.getStringSafe(o, "promotional_text"));
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ImportableInputPoi> CREATOR = new Parcelable.Creator<ImportableInputPoi>() {
        public ImportableInputPoi createFromParcel(Parcel in) {
            return new ImportableInputPoi(in);
        }

        public ImportableInputPoi[] newArray(int size) {
            return new ImportableInputPoi[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, read back by the Parcel constructor. Only the
        // English details are written.
        dest.writeLong(getId());
        dest.writeString(getName());
        dest.writeDouble(getLongitude());
        dest.writeDouble(getLatitude());
        dest.writeString(getEmailAddress());
        dest.writeString(getMobileNumber());
        dest.writeString(getPhoneNumber());
        dest.writeString(getAddress());
        dest.writeString(getHours());
        dest.writeString(getFees());
        dest.writeString(getDetails(LanguageUtil.LanguageCode.en));
        dest.writeString(getComment());
        dest.writeInt(getMajorCategoryId());
        // The getter guarantees a non-null list is written, so readList in the constructor always
        // has a list to read back.
        dest.writeList(getCategroyOthersIds());
    }

    public int getMajorCategoryId() {
        return majorCategoryId;
    }

    public void setMajorCategoryId(int majorCategoryId) {
        this.majorCategoryId = majorCategoryId;
    }

    /**
     * Lazily creates an empty list, so callers and readList never get null. The returned list is
     * the stored one, so changing it changes this POI.
     */
    public List<Integer> getCategroyOthersIds() {
        if(categroyOthersIds == null){
            categroyOthersIds = new ArrayList<Integer>();
        }
        return categroyOthersIds;
    }

    /**
     * Stores the given list as is, even null, which the getter later replaces with an empty list.
     */
    public void setCategroyOthersIds(List<Integer> categroyOthersIds) {
        this.categroyOthersIds = categroyOthersIds;
    }

}
