/*
 * Holds one downloadable or downloaded Mapsforge map: its id, name, sizes, download URL, update
 * and download dates, country, and where its file is stored. An instance comes from one of three
 * places: a server JSON object plus its country object, a database row through the no-argument
 * constructor and setters, or a Parcel, as when the download service returns its result. The
 * parcel writer and the Parcel constructor must keep the same field order. Dates travel as epoch
 * milliseconds, with -1 standing for null.
 */
package nz.co.zenteto.map.offline;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import nz.co.zenteto.util.CountryUtil;
import nz.co.zenteto.util.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POJO class to store map details
 */
public class MapsforgeMapSource implements Parcelable
{
    private int mapId;
    private String mapName;
    private double fileSize;
    private double downloadSize;
    private String url;
    private Date lastUpdated;
    private Date lastDownloaded;
    private String countryCode;
    private String countryName;
    private String storagePath;
    private String fileName;

    /**
     * Builds a map source from a map JSON object and the JSON object of its country
     *
     * @param mapObj
     * @param countryJSONObject
     * @throws JSONException
     */
    public MapsforgeMapSource(JSONObject mapObj, JSONObject countryJSONObject) throws JSONException
    {
        // storagePath, fileName, lastDownloaded and countryName are not set here and stay null
        // until set later.
        this.mapId = JSONHelper.getIntSafe(mapObj, "map_id");
        this.fileSize = JSONHelper.getDoubleSafe(mapObj, "file_size");
        this.downloadSize = JSONHelper.getDoubleSafe(mapObj, "download_size");
        this.url = JSONHelper.getStringSafe(mapObj, "url");
        this.lastUpdated = JSONHelper.getDateTimeWithTimeZoneSafe(mapObj, "updated_at");
        this.mapName = JSONHelper.getStringSafe(mapObj, "name");
        // Only the country code is taken from the country object; getCountryName derives the name
        // from this code.
        this.countryCode = JSONHelper.getStringSafe(countryJSONObject, "country_code");
    }

    /**
     * Returns an empty string, not null, when the map was never downloaded; otherwise it gives
     * day, month and four-digit year joined by hyphens, in the device's default time zone.
     */
    public String getLastDownloadedFormatted()
    {
        String s;
        if (lastDownloaded == null)
        {
            s = "";
        } else
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            s = sdf.format(lastDownloaded);
        }
        return s;
    }

    /**
     * True only when both dates exist and the download came strictly before the update. Equal
     * times count as up to date, and a map that was never downloaded never reports an update.
     */
    public boolean isUpdateAvailable(Date updatedDate)
    {
        if (lastDownloaded == null || updatedDate == null)
        {
            return false;
        }
        return this.lastDownloaded.before(updatedDate);
    }

    public int getMapId()
    {
        return mapId;
    }

    public void setMapId(int mapId)
    {
        this.mapId = mapId;
    }

    public double getFileSize()
    {
        return fileSize;
    }

    public void setFileSize(double fileSize)
    {
        this.fileSize = fileSize;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public Date getLastUpdated()
    {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated)
    {
        this.lastUpdated = lastUpdated;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    /**
     * Looks the name up from the code on every call and does not read the countryName field, so a
     * name carried in a parcel is not what this returns.
     */
    public String getCountryName()
    {
        return CountryUtil.getCountryNameByCode(getCountryCode());
    }

    public Date getLastDownloaded()
    {
        return lastDownloaded;
    }

    public void setLastDownloaded(Date lastDownloaded)
    {
        this.lastDownloaded = lastDownloaded;
    }

    public String getMapName()
    {
        return mapName;
    }

    public void setMapName(String mapName)
    {
        this.mapName = mapName;
    }

    public String getStoragePath()
    {
        return storagePath;
    }

    public void setStoragePath(String storagePath)
    {
        this.storagePath = storagePath;
    }

    public double getDownloadSize()
    {
        return downloadSize;
    }

    public void setDownloadSize(double downloadSize)
    {
        this.downloadSize = downloadSize;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public MapsforgeMapSource()
    {

    }

    public String getFullFilePath()
    {
        // For example, storage path /sdcard/map and file name nz.map give /sdcard/map/nz.map; a
        // null part appears as the text "null".
        return this.getStoragePath() + File.separator + this.getFileName();
    }

    public File getMapFile()
    {
        // Only builds the File object; it does not check that the file exists.
        return new File(getFullFilePath());
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order is a format shared with the Parcel constructor; adding or moving a field
        // needs the same change there.
        dest.writeInt(this.mapId);
        dest.writeString(this.mapName);
        dest.writeDouble(this.fileSize);
        dest.writeDouble(this.downloadSize);
        dest.writeString(this.url);
        // A null date is written as the marker -1, which the reader turns back into null.
        dest.writeLong(this.lastUpdated != null ? this.lastUpdated.getTime() : -1);
        dest.writeString(this.countryCode);
        dest.writeString(this.countryName);
        dest.writeLong(this.lastDownloaded != null ? this.lastDownloaded.getTime() : -1);
        dest.writeString(this.storagePath);
        dest.writeString(this.fileName);
    }

    protected MapsforgeMapSource(Parcel in)
    {
        this.mapId = in.readInt();
        this.mapName = in.readString();
        this.fileSize = in.readDouble();
        this.downloadSize = in.readDouble();
        this.url = in.readString();
        long tmpLastUpdated = in.readLong();
        this.lastUpdated = tmpLastUpdated == -1 ? null : new Date(tmpLastUpdated);
        this.countryCode = in.readString();
        this.countryName = in.readString();
        long tmpLastDownloaded = in.readLong();
        // Same -1 marker test as for lastUpdated, written with the condition inverted.
        this.lastDownloaded = tmpLastDownloaded != -1 ? new Date(tmpLastDownloaded) : null;
        this.storagePath = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances and arrays when
     * unparcelling, as in getParcelable in the download receiver.
     */
    public static final Creator<MapsforgeMapSource> CREATOR = new Creator<MapsforgeMapSource>()
    {
        @Override
        public MapsforgeMapSource createFromParcel(Parcel source)
        {
            return new MapsforgeMapSource(source);
        }

        @Override
        public MapsforgeMapSource[] newArray(int size)
        {
            return new MapsforgeMapSource[size];
        }
    };
}
