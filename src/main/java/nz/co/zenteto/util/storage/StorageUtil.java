package nz.co.zenteto.util.storage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;

/**
 * A class used to query storage devices on Android. If more than one storage device is available, such as internal
 * and extended SD card it detects this. Furthermore it allowes to query the total and avaiable space on a location.
 */
public class StorageUtil {

    /**
     * Query if external storage for API 21 or later is writable.
     *
     * @param path external storage path
     * @return True if writable, otherwise False.
     */
    public static boolean isExternalStorageWritable(String path) {
        // Defaults to writable; below API 21, and for any state other than read-only, true is
        // returned.
        boolean isWriteable = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            String state = Environment.getExternalStorageState(new File(path));

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                isWriteable = true;
            }
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                isWriteable = false;
            }
        }

        return isWriteable;
    }

    /**
     * Gets the available space on a storage volume.
     *
     * @param path the path to the storage volume.
     * @return the available space.
     */
    public static String getAvailableMemorySizeFormated(String path) {
        long availBytes = getAvailableMemorySize(path);
        return getBytesFormated(availBytes);
    }

    public static long getAvailableMemorySize(String path) {
        // Stays zero if StatFs rejects the path, so a bad path reads as "0.0 B" rather than
        // failing.
        long availableSpace = 0L;
        StatFs stat = null;
        try {
            stat = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The long getters avoid int overflow on large volumes.
                availableSpace = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            } else {
                // Casting before the multiply keeps the product from overflowing int.
                availableSpace = (long) stat.getBlockSize() * stat.getAvailableBlocks();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return availableSpace;
    }

    /**
     * Gets the total space on a storage volume.
     *
     * @param path the path to the storage volume.
     * @return the total space.
     */
    public static String getTotalMemorySizeFormated(String path) throws StorageException {
        long availBytes = getTotalMemorySize(path);
        return getBytesFormated(availBytes);
    }

    public static long getTotalMemorySize(String path) throws StorageException {
        long totalSpace;
        // A path StatFs rejects is reported as StorageException, so the caller shows its
        // fallback text.
        try {
            StatFs stat = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSpace = stat.getBlockSizeLong() * stat.getBlockCountLong();
            } else {
                totalSpace = (long) stat.getBlockSize() * stat.getBlockCount();
            }
        } catch (IllegalArgumentException e) {
            throw new StorageException(e.getMessage());
        }
        return totalSpace;
    }

    public static String getBytesFormated(double bytes){
        String ret;
        int unit = 1024;
        // Values under 1024 print as a double, for example "512.0 B".
        if(bytes < unit){
            ret = bytes + " B";
        }
        else{
            // Exponent is the largest power of 1024 not above bytes; 1536 gives exp 1, printed as
            // "1.50 KB".
            int exp = (int) (Math.log(bytes) / Math.log(unit));
            // Index exp-1 maps 1 to K and 6 to E; values of 1024^7 or more would run past the
            // string.
            String pre = String.valueOf("KMGTPE".charAt(exp-1));
            ret = String.format("%.2f %sB", bytes / Math.pow(unit, exp), pre);
        }
        return ret;
    }

    /**
     * Get a list of external storage info. This info allows you to easily differentiate between emulated storage, such as the /sdcard directory
     * that is just a symlink to internal storage, and real, removable storage such as memory cards.
     *
     * @return List of storage info objects. Elements are ordered: primary storage, secondary storage, tertiary storage...
     */
    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<>();
        // Removable volumes are numbered in the order the platform returns them, starting at 1.
        int cur_removable_number = 1;
        // The primary entry is always first and is added even if getStorageInfo returned null for
        // it.
        list.add(getPrimaryStorage());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            File[] files = GeoZoneApplication.getAppContext().getExternalFilesDirs(null);
            StorageInfo info;
            for (File file : files) {
                // Entries may be null when a volume is unavailable; emulated non-removable entries
                // are skipped because they duplicate primary storage.
                if (file != null && (info = getStorageInfo(file)) != null && (info.isRemovable() || !info.isEmulated())) {
                    int tmp    = -1;
                    if (info.isRemovable()) {
                        tmp   =  cur_removable_number;
                        cur_removable_number++;
                    }
                    info.setNumber(tmp);
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * Get the primary storage info, i.e. the storage holding the app's internal files directory.
     *
     * @return Primary storage info.
     */
    public static StorageInfo getPrimaryStorage() {
        File path = GeoZoneApplication.getAppContext().getFilesDir();
        return getStorageInfo(path);
    }

    /**
     * Get StorageInfo for a specific app specific directory.
     *
     * @param path The path of the storage.
     * @return The storage info at the given path on the device. Null if the storage is not mounted.
     */
    public static StorageInfo getStorageInfo(File path) {
        String state;
        boolean isRemovable;
        boolean isEmulated;

        // Paths under the app's files directory are treated as internal, mounted and writable
        // without asking Environment.
        if (path.getPath().startsWith(GeoZoneApplication.getAppContext().getFilesDir().getPath())) {
            isRemovable = false;
            isEmulated = false;
            state = Environment.MEDIA_MOUNTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isRemovable = Environment.isExternalStorageRemovable(path);
            state = Environment.getExternalStorageState(path);
            isEmulated = Environment.isExternalStorageEmulated(path);
        } else {
            // Before API 21 only the primary external storage can be queried, so every path gets
            // the same answers.
            isRemovable = Environment.isExternalStorageRemovable();
            state = Environment.getExternalStorageState();
            isEmulated = Environment.isExternalStorageEmulated();
        }
        // Despite the name, this is true for read-only mounts as well; it only means the volume is
        // mounted.
        boolean canWrite = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

        // Passed as the readonly flag of StorageInfo.
        boolean availible = Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

        if (canWrite) {
            return new StorageInfo(path.getPath(), availible, isRemovable, isEmulated);
        }

        // Unmounted, removed or otherwise unusable volumes yield null.
        return null;
    }
}
