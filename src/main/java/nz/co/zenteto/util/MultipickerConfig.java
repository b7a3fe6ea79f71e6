package nz.co.zenteto.util;

import com.kbeanie.multipicker.api.CacheLocation;

/**
 * Settings of the image pickers used to add photos.
 */
public class MultipickerConfig {

    /** Picked and taken photos are kept in the app's own Pictures folder until they are sent. */
    public static final int STORAGE_LOCATION = CacheLocation.EXTERNAL_STORAGE_APP_DIR;
}
