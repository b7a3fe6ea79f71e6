// Stand-in for kbeanie multipicker's CacheLocation (the library is served by no registry): the
// folders a picker can keep its picked images in.
package com.kbeanie.multipicker.api;

public class CacheLocation {
    /** The app's own folder on external storage (Pictures); the app's internal files when absent. */
    public static final int EXTERNAL_STORAGE_APP_DIR = 100;
    /** The app's internal files folder. */
    public static final int INTERNAL_APP_DIR = 300;
}
