/*
 * Holds the file names and schema versions of the user and poi databases. The versions are read
 * from integer resources through the application context once, when the class is first
 * initialized.
 */
package nz.co.zenteto.db;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;

public class DBConstants {
    public static final String user_db_name = "userdata.db";
    public static final String poi_db_name =  "geozonepois.db";
    public static final int user_db_verion = GeoZoneApplication.getAppContext().getResources().getInteger(R.integer.userDBVersion);
    public static final int poi_db_verion = GeoZoneApplication.getAppContext().getResources().getInteger(R.integer.dbVersion);
}
