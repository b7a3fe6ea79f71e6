package nz.co.zenteto.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands the DAOs the open database of one of the app's connection helpers.
 */
public interface ConnectionHelper {
    /**
     * Returns the database the DAOs run their queries on; each implementing class decides which
     * one.
     */
    SQLiteDatabase getDB();
}
