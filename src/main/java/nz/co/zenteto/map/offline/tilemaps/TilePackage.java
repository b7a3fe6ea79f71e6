/*
 * Describes one region's downloadable map package and whether the locally saved copy is older than
 * the server's. Server fields come from the JSON constructor, OfflineMapSource sets the country
 * and zoom fields, and OfflineMapDAO copies lastUpdated from the database. It can pass between
 * Android components as a Parcelable, and writeToParcel and the Parcel constructor depend on one
 * shared field order.
 */
package nz.co.zenteto.map.offline.tilemaps;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

import nz.co.zenteto.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TilePackage implements Parcelable {

	private String region;
	private double fileSize;
	private String url;
	/**
	 * Time this region was last saved locally; it stays null until copied from the database.
	 */
	private Date lastUpdated;
	private int countryId;
	private String countryName;
	private int regionId;
	private int recommendedMaxZoom;
	private int fullCoverageZoom;

	public TilePackage() {

	}

	public TilePackage(Parcel in) {
		// Reads must follow writeToParcel's order exactly: string, double, string, int, string,
		// int, int, int. Swapping two reads would shift every later value. Neither date is part of
		// the parcel, so both are null after unparcelling.
		this.region = in.readString();
		this.fileSize = in.readDouble();
		this.url = in.readString();
		this.countryId = in.readInt();
		this.countryName = in.readString();
		this.regionId = in.readInt();
		this.recommendedMaxZoom = in.readInt();
		this.fullCoverageZoom = in.readInt();
		
	}

	/**
	 * The server's updated_at for the package, set only by the JSON constructor.
	 */
	private Date packageLastUpdated;

	public TilePackage(JSONObject packageJson) throws JSONException {
		region = JSONHelper.getStringSafe(packageJson, "name");
		fileSize = JSONHelper.getDoubleSafe(packageJson, "size");
		url = JSONHelper.getStringSafe(packageJson, "url");
		packageLastUpdated = JSONHelper.getDateTimeWithTimeZoneSafe(
				packageJson, "updated_at");
		// The JSON id becomes regionId, the value OfflineMapDAO matches against its region_id
		// column.
		regionId = JSONHelper.getIntSafe(packageJson, "id");
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(double fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the fileSize
	 */
	public double getFileSize() {
		return fileSize;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param region
	 *            the region to set
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * @return the lastUpdated
	 */
	public Date getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * @param countryId
	 *            the countryId to set
	 */
	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	/**
	 * @return the countryId
	 */
	public int getCountryId() {
		return countryId;
	}

	/**
	 * @param countryName
	 *            the countryName to set
	 */
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return countryName;
	}

	/**
	 * @param regionId
	 *            the regionId to set
	 */
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	/**
	 * @return the regionId
	 */
	public int getRegionId() {
		return regionId;
	}

	public String getLastUpdatedFormatted() {
		String formatted = "";
		// A null date gives an empty string; otherwise the pattern yields two-digit day, two-digit
		// month and four-digit year joined by hyphens.
		if (lastUpdated == null) {
			formatted = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			formatted = sdf.format(lastUpdated);
		}
		return formatted;
	}

	public boolean isUpdateAvailable() {
		// If either date is missing the answer is false, so a region never saved, or a package
		// without updated_at, never reports an update. Otherwise the answer is true only when the
		// local save time is strictly earlier than the server time; equal times give false.
		if (lastUpdated == null || packageLastUpdated == null) {
			return false;
		} else {
			return lastUpdated.before(packageLastUpdated);
		}
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(region);
		dest.writeDouble(fileSize);
		dest.writeString(url);
		dest.writeInt(countryId);
		dest.writeString(countryName);
		dest.writeInt(regionId);
		dest.writeInt(recommendedMaxZoom);
		dest.writeInt(fullCoverageZoom);
		
	}

	/**
	 * Android uses this static creator to rebuild instances; it delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<TilePackage> CREATOR = new Parcelable.Creator<TilePackage>() {
		public TilePackage createFromParcel(Parcel in) {
			return new TilePackage(in);
		}

		public TilePackage[] newArray(int size) {
			return new TilePackage[size];
		}
	};

	public static Parcelable.Creator<TilePackage> getCreator() {
		return CREATOR;
	}

	public int getRecommendedMaxZoom() {
		return recommendedMaxZoom;
	}

	public void setRecommendedMaxZoom(int recommendedMaxZoom) {
		this.recommendedMaxZoom = recommendedMaxZoom;
	}

	public int getFullCoverageZoom() {
		return fullCoverageZoom;
	}

	public void setFullCoverageZoom(int fullCoverageZoom) {
		this.fullCoverageZoom = fullCoverageZoom;
	}



}
