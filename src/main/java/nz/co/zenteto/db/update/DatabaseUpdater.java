/*
 * Coordinates database updates so that callers share one running DatabaseUpdateTask and each
 * caller hears its result. A single instance, created on the first getInstance call, keeps the
 * pending callbacks, the current task and an in-progress flag that the task sets and clears.
 * executeUpdate queues a callback and then joins a running task, starts a new one, or reports
 * success at once when no upgrade is needed.
 */
package nz.co.zenteto.db.update;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.db.DBConstants;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.util.AppSettings;

public class DatabaseUpdater {


    public interface DatabaseUpdaterCallback {
        void updateStarted();

        void updateComplete(DatabaseUpdateResult updateResult);
    }

    private static DatabaseUpdater instance;

    /** The broadcast that tells the later registration screen an update has finished; extra "data". */
    public static final String ACTION_DATABASE_UPDATE_COMPLETE = "nz.co.zenteto.database_update_complete";


    public static DatabaseUpdater getInstance() {
        if (instance == null) {
            instance = new DatabaseUpdater();
        }
        return instance;
    }

    private List<DatabaseUpdaterCallback> callbacks;
    private boolean databaseUpdateInProgress;
    private DatabaseUpdateTask task;


    public DatabaseUpdater() {
        callbacks = new ArrayList<>();
    }

    /**
     * Starts as true, so a missing or broken database, whose status read throws SQLiteException,
     * counts as needing an upgrade; otherwise the stored version is compared with the bundled one.
     */
    public static boolean needsUpgrade() {
        boolean status = true;

        try {
            new StatusDAO(GeoZoneApplication.getAppContext()).getStatus();
            status = AppSettings.getCurrentDBVersion() != DBConstants.poi_db_verion;
        } catch (SQLiteException ex) {
            // catch this exception if database is broken or not exists
        }
        return status;
    }


    public void executeUpdate(DatabaseUpdaterCallback callback) {
        callbacks.add(callback);
        // Joining a running task only points it at the shared callback, because the new caller was
        // already queued above and is told the result on completion.
        if (databaseUpdateInProgress && task != null) {
            task.setCallback(updateTaskCallback);
        } else if (needsUpgrade()) {
            task = new DatabaseUpdateTask(GeoZoneApplication.getAppContext(), updateTaskCallback);
            task.execute();
            // The task is already queued on AsyncTask, so updateStarted reaches the caller after
            // the work has begun.
            callback.updateStarted();
        } else {
            callback.updateComplete(new DatabaseUpdateResult(true, null));
        }
    }


    /**
     * Called from the task's onPostExecute on the main thread, this tells every queued caller the
     * same result, then drops the task and empties the queue so the next executeUpdate starts
     * fresh.
     */
    DatabaseUpdateTaskCallback updateTaskCallback = new DatabaseUpdateTaskCallback() {
        @Override
        public void taskComplete(DatabaseUpdateResult result) {
            for (DatabaseUpdaterCallback cb : callbacks) {
                cb.updateComplete(result);
            }
            task = null;
            callbacks.clear();
        }
    };


    public void setDatabaseUpdateInProgress(boolean databaseUpdateInProgress) {
        this.databaseUpdateInProgress = databaseUpdateInProgress;
    }

    public boolean isDatabaseUpdateInProgress() {
        return databaseUpdateInProgress;
    }
}
