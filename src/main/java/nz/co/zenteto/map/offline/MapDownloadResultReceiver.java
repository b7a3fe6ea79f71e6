/*
 * Handles the result of a download service. On result code 0 it records the downloaded Mapsforge
 * map in the local database and sends a tracking event. The bundle must hold DownloadDetails under
 * the key read below, and its base object must be a MapsforgeMapSource.
 */
package nz.co.zenteto.map.offline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.filedownloader.DownloadDetails;

@SuppressLint("ParcelCreator")
/**
 * Class to deal with the Download Service's callback.
 * This is used to update the local database as well as tracking when necessary
 */
public class MapDownloadResultReceiver extends ResultReceiver
{
    public MapDownloadResultReceiver(Handler handler)
    {
        // The handler given here decides which thread onReceiveResult runs on.
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        super.onReceiveResult(resultCode, resultData);
        // Any other code is ignored, with no database write and no tracking event.
        if (resultCode == 0)
        {
            DownloadDetails dd = resultData.getParcelable("downloader_result_key");
            MapsforgeMapSource tilePkg = (MapsforgeMapSource) dd.getBaseObject();
            tilePkg.setStoragePath(dd.getUnarchiveDestination());
            // The file name is what the DAO stores and what MapFilesProvider.MapFile later matches
            // against files on disk.
            tilePkg.setFileName(dd.getFileName());

            MapsforgeOfflineMapDAO mapDAO = new MapsforgeOfflineMapDAO(GeoZoneApplication.getAppContext());
            mapDAO.insertOrUpdate(tilePkg);
            EventTracker.trackMapDownloadEvent("offline_map_downloaded", dd.getDownloadName());
        }
    }
}
