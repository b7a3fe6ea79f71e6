/*
 * Holds one gallery image of a point of interest, parsed from a JSON object and passed between
 * Android components as a Parcelable. Identity is the numeric id alone: equals and hashCode ignore
 * title, url and the other fields, so two objects with the same id match in sets and list lookups.
 * The stored url is a template whose "WxH" placeholder getUrl fills in.
 */
package nz.co.zenteto.profile.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryImage implements Parcelable {

    private long poiId;
    private long id;
    private String title;
    private float order;
    private Date createdOn;

    private String url;


    public GalleryImage(JSONObject o) throws JSONException {
        this.setTitle(JSONHelper.getStringSafe(o, "title"));

        this.setId(JSONHelper.getLongSafe(o, "id"));
        this.setPoiId(JSONHelper.getLongSafe(o, "poi_id"));

        // Dates
        this.setCreatedOn(JSONHelper.getDateTimeSafe(o, "created_at"));

        // The JSON key is "position"; it is stored as order.
        this.setOrder(JSONHelper.getFloatSafe(o, "position"));

        this.setUrl(JSONHelper.getStringSafe(o, "url"));
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getOrder() {
        return order;
    }

    public void setOrder(float order) {
        this.order = order;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getUrl() {
        // Replaces every "WxH" in the template with the fixed size, so ".../WxH/a.jpg" becomes
        // ".../800x600/a.jpg"; a null url makes this throw.
        return url.replace("WxH", "800x600");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a GalleryImage with the same
        // id.
        if (o == null || getClass() != o.getClass()) return false;

        GalleryImage that = (GalleryImage) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, the same mix as Long.hashCode, so equal ids
        // give equal hashes as equals requires.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.poiId);
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeFloat(this.order);
        // A null creation date is written as -1, which the parcel constructor maps back to null.
        dest.writeLong(this.createdOn != null ? this.createdOn.getTime() : -1);
        dest.writeString(this.url);
    }

    /**
     * Reads in the same order writeToParcel writes: poiId, id, title, order, creation time, url.
     */
    protected GalleryImage(Parcel in) {
        this.poiId = in.readLong();
        this.id = in.readLong();
        this.title = in.readString();
        this.order = in.readFloat();
        long tmpCreatedOn = in.readLong();
        this.createdOn = tmpCreatedOn == -1 ? null : new Date(tmpCreatedOn);
        this.url = in.readString();
    }

    public static final Parcelable.Creator<GalleryImage> CREATOR = new Parcelable.Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel source) {
            return new GalleryImage(source);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
