/*
 * Finds Mapsforge .map files in the map folder of every storage location that StorageUtil lists.
 * Each file is wrapped in a MapFile, which looks up the name and id recorded for that file name in
 * the offline map database. getMapFiles caches the resulting array in the instance and rescans
 * only when asked to or when the cache is empty. getStoragePathToMapsFolder is separate: it
 * resolves the folder under the storage location chosen in settings and creates it if needed.
 */
package nz.co.zenteto.map.offline;

import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.storage.StorageInfo;
import nz.co.zenteto.util.storage.StorageUtil;

/**
 * A helper class to retrieve and manage the location of Mapsforge Map files.
 */
public class MapFilesProvider
{
    /**
     * Appended to a storage root both when building the current maps path and when scanning every
     * root.
     */
    public static String MAP_FOLDER = "/map";
    private MapFile[] mapFiles;

    public static String getStoragePathToMapsFolder()
    {
        String currentStoragePath = AppSettings.getCurrentMapsStorageLocation();
        String path = currentStoragePath + MAP_FOLDER;
        File f = new File(path);

        if (!f.exists())
        {
            // The path string is returned whether the folder already existed, was created, or
            // could not be created.
            f.mkdirs();
        }

        return path;
    }

    public boolean hasMapFiles()
    {
        // Uses the cached array while it holds entries, so a file removed after the last scan
        // still counts until a refresh.
        return getMapFiles(false).length > 0;
    }

    public MapFile[] getMapFiles(boolean refreshed)
    {
        // An empty cache is treated like a missing one, so when no map files exist every call
        // rescans storage.
        if (refreshed || mapFiles == null || mapFiles.length == 0)
        {
            Set<File> mapfiles = findMapFilesInAllAvailableStorageLocations();
            // The set size fixes the array length; the array order is the set's iteration order,
            // which a HashSet does not define.
            MapFile maps[] = new MapFile[mapfiles.size()];
            int i = 0;
            for (File file : mapfiles)
            {
                maps[i] = new MapFile(file);
                i++;
            }

            if (maps.length == 0)
            {
                Log.d("Mapsforgetileprovider", "No Mapsforge files found");
            } else
            {
                Log.d("Mapsforgetieprovider", "Loaded " + maps.length + " map files");
            }

            mapFiles = maps;
        }

        return mapFiles;
    }

    /**
     * Look for map files in all locations and grow the maps Set
     */
    private static Set<File> findMapFilesInAllAvailableStorageLocations()
    {
        // A HashSet keeps the same path only once, even when two storage entries lead to it.
        Set<File> maps = new HashSet<>();
        List<StorageInfo> storageList = StorageUtil.getStorageList();
        for (int i = 0; i < storageList.size(); i++)
        {
            // For a root such as /storage/sd this gives /storage/sd/map/.
            File f = new File(storageList.get(i).getPath() + MAP_FOLDER + File.separator);
            if (f.exists())
            {
                maps.addAll(scan(f));
            }
        }
        return maps;
    }

    private static Collection<? extends File> scan(File f)
    {
        List<File> ret = new ArrayList<>();
        File[] files = f.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname)
            {
                // Lower-casing the name first makes the match case-insensitive, so NZ.MAP and
                // nz.map both qualify.
                String name = pathname.getName().toLowerCase();
                return name.endsWith(".map");
            }
        });
        // listFiles returns null when the folder cannot be listed, and then the result is an empty
        // list.
        if (files != null)
        {
            Collections.addAll(ret, files);
        }

        return ret;
    }

    /**
     * A POJO class to store map file details.
     */
    public static class MapFile
    {
        /**
         * Taken from the database row for the file name, or "NA" with id 0 when no row matches.
         */
        protected String mapName;

        private File file;
        private int mapId;

        public MapFile(File file)
        {
            this.file = file;
            // Each MapFile opens its own DAO and runs one query by file name, so a scan costs one
            // query per file found.
            MapsforgeMapSource map = new MapsforgeOfflineMapDAO(GeoZoneApplication.getAppContext()).getMapByFileName(file.getName());
            if (map == null)
            {
                mapName = "NA";
                mapId = 0;
            } else
            {
                mapName = map.getMapName();
                mapId = map.getMapId();
            }
        }

        /**
         * Leaves file, name and id unset.
         */
        public MapFile()
        {

        }

        public Date getLastModified()
        {
            return new Date(file.lastModified());
        }

        public String getFileName()
        {
            return file.getName();
        }

        /**
         * Existence is checked at call time, so a file deleted after the scan shows up here as a
         * FileNotFoundException.
         */
        public File getFile() throws FileNotFoundException
        {
            if (!file.exists())
            {
                throw new FileNotFoundException();
            }
            return file;
        }

        public String getMapName()
        {
            return mapName;
        }

        public StorageInfo getStorageInfo()
        {
            return StorageUtil.getStorageInfo(file);
        }
    }
}
