package nz.co.zenteto.util.storage;

import android.content.res.Resources;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;

/**
 * This class holds information about an androids storage. Created form {@link StorageUtil#getStorageInfo(File file)}
 */
public class StorageInfo {

    /**
     * Defines the type of storage, Internal or Removeable
     */
    public enum StorageType {INTERNAL, REMOVABLE}

    private final String path;
    private final boolean readonly;
    private final boolean removable;
    private final boolean emulated;
    private final StorageType type;
    /**
     * Zero until setNumber is called; getStorageList sets it to -1 for non-removable volumes and
     * counts removable ones from 1.
     */
    private int number;

    public StorageInfo(String path, boolean readonly, boolean removable, boolean emulated) {
        this.path = path;
        this.readonly = readonly;
        this.removable = removable;
        this.emulated = emulated;
        // Type is derived once from removable and cannot change afterwards.
        this.type = removable ? StorageType.REMOVABLE : StorageType.INTERNAL;
        this.number = 0;
    }

    /**
     * Set the volume number, used to distinguish between multiple extended storage volumes.
     *
     * @param number the volume number
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public StorageType getType() {
        return type;
    }

    /**
     * Get the path to this volume.
     *
     * @return Volume path.
     */
    public String getPath() {
        return path;
    }

    /**
     * @return True if this volume is emulated (not actually a removable device)
     */
    public boolean isEmulated() {
        return emulated;
    }

    /**
     * @return True if this comes off of a removable device.
     */
    public boolean isRemovable() {
        return removable;
    }

    /**
     * Get the total capacity of this volume.
     *
     * @return Formatted total capacity.
     */
    public String getTotalSpace() {
        // This text is returned in place of a size when a StorageException is thrown.
        String capacity = "Could not get storage capacity information.";
        try {
            capacity = StorageUtil.getTotalMemorySizeFormated(path);
        } catch (StorageException e) {
        }
        return capacity;
    }

    /**
     * Get the available capacity of this volume.
     *
     * @return Formatted available capacity.
     */
    public String getAvaialableSpace() {
        return StorageUtil.getAvailableMemorySizeFormated(path);
    }

    /**
     * Get a description of this volume for display to the user.
     *
     * @return Description meant for the user to distinguish between storage volumes.
     */
    public String getDisplayName() {
        final Resources res = GeoZoneApplication.getAppContext().getResources();
        StringBuilder res_s = new StringBuilder();
        if (!removable) {
            res_s.append(res.getString(R.string.storage_device));
        }
        else {
            res_s.append(res.getString(R.string.storage_sd_card));
            // The first SD card shows no number, so a single card reads without a suffix; later
            // cards get " 2", " 3" and so on.
            if (number > 1) {
                res_s.append(" ").append(number);
            }
        }
        if (readonly) {
            res_s.append(" (" + res.getString(R.string.read_only) + ")");
        }
        // Every call queries the file system again for free space.
        res_s.append(" (" + res.getString(R.string.free) + " ").append(getAvaialableSpace()).append(")");
        return res_s.toString();
    }

}
