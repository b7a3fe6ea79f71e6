package nz.co.zenteto.map.offline;

import com.google.android.gms.maps.model.TileProvider;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.map.offline.tilemaps.OfflineMapDAO;
import nz.co.zenteto.map.offline.tilemaps.OfflineTileProvider;

public class OfflineMapManager
{
    /**
     * Get the preferred TileProvider for offline maps. If no offline maps are found,
     * the instance returned by this method will be non-functional as it is not related to any
     * maps and hence will not be able to create tiles to be displayed on the map.
     *
     * @return TileProvider type based on the map used.
     */
    public static TileProvider getOfflineTileProvider()
    {
        // Custom tile maps take priority; Mapsforge is used only when none are downloaded, even if
        // no .map files exist.
        return OfflineMapDAO.hasDownloadedMaps(GeoZoneApplication.getAppContext()) == true ? 
                new OfflineTileProvider() : 
                new MapsForgeTileProvider();
    }

    /**
     * Check to see if we have any downloaded offline maps
     *
     * @return true if we have downloaded offline maps, false if not
     */
    public static boolean hasDownloadedOfflineMaps()
    {
        boolean hasMaps = hasDownloadedTileMaps();
        // The file scan runs only when no tile maps are downloaded.
        hasMaps = hasMaps ? true : new MapFilesProvider().hasMapFiles();
        return hasMaps;
    }

    /**
     * Check to see if we have any downloaded offline tile maps (not Mapsforge but Custom Google Maps offline tiles)
     *
     * @return true if there are offline tile maps, false if not
     */
    public static boolean hasDownloadedTileMaps()
    {
        return OfflineMapDAO.hasDownloadedMaps(GeoZoneApplication.getAppContext());
    }
}
