package nz.co.zenteto.data_and_sync.database.update;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;

import androidx.core.app.JobIntentService;

import nz.co.zenteto.db.SelviFenDBConnectionHelper;

import nz.co.zenteto.db.StatusDAO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

import nz.co.zenteto.data_and_sync.sync.SyncService;
import nz.co.zenteto.location.FusedLocationProvider;
import nz.co.zenteto.location.geofence.GeofenceRegisterIntentService;

import nz.co.zenteto.preferences.PreferencesName;

import nz.co.zenteto.db.update.DatabaseUpdateResult;

import nz.co.zenteto.settings.LocationPrefs;

/**
 * Databases are updated using a new copy of the bundled geozonepois.db file in the Android Assets
 * folder. This works by first removing existing geofences and stopping location updates and syncs.
 * After these actions, the previous database is replaced by the new copy and the connection is established.
 * The integrity of the database is checked and the result is sent to subscribers via a broadcast intent.
 */
public class DatabaseUpdater extends JobIntentService {
    /**
     * Exception wrapper for database integrity errors
     */
    public static class DatabaseIntegrityException extends Exception {
        public DatabaseIntegrityException() {
            super("Database integrity is compromised. Please make sure you have enough disc space (recommended min.200MB)");
        }
    }

    /**
     * This is a fair lock with a single permit. It is static, so only one performUpdate in the
     * process replaces the file at a time, and waiting callers proceed in arrival order.
     */
    private static Semaphore updateLock = new Semaphore(1, true);

    /* broadcast action performed when an update is complete */
    public static String ACTION_DATABASE_UPDATE_COMPLETE = "nz.co.zenteto.database_update_complete";

    private Context context;

    /**
     * The system creates the service through this constructor, which leaves context null. The
     * service then acts as its own Context.
     */
    public DatabaseUpdater() {
        super();
    }

    /**
     * enqueueUpdate and isUpdateInProgress use the context field, so they only work on instances
     * built with this constructor.
     */
    public DatabaseUpdater(Context context) {
        this.context = context;
    }

    /**
     * Checks the database integrity to see if everything is in order
     *
     * @throws DatabaseIntegrityException Thrown if the integrity check of the database returns false
     */
    private void verifyIntegrity() throws DatabaseIntegrityException {
        // After the helper is made anew, this connection opens the freshly copied file.
        if (!SelviFenDBConnectionHelper.getInstance(this).getDB().isDatabaseIntegrityOk()) {
            throw new DatabaseIntegrityException();
        }
        /* close the connection again once finished */
        SelviFenDBConnectionHelper.getInstance(this).getDB().close();
    }

    /**
     * Copies the local bundled database over the existing database.
     *
     * @param databaseFile The SQLite database file.
     * @throws IOException if the bundled database cannot be copied
     */
    private void copyBundledDatabase(File databaseFile) throws IOException {
        // The asset name must match the file name used in performUpdate.
        InputStream in = getAssets().open("geozonepois.db");
        OutputStream out = new FileOutputStream(databaseFile);
        // The file is copied in 4096-byte chunks; for example, a 1 MB file takes 256 full reads.
        byte[] buff = new byte[4096];
        int read;
        // read returns -1 only at the end of the stream. Short reads write only the bytes actually
        // read.
        while ((read = in.read(buff)) != -1) {
            out.write(buff, 0, read);
        }
        out.flush();
        out.close();
        in.close();
    }

    /**
     * Begin a synchronous database update, this operation blocks the thread until completed.
     * <p>
     * The connection is closed before the existing database file is replaced by the bundled copy,
     * which is then reopened and checked.
     *
     * @throws IOException                 if file handling operations fail
     * @throws InterruptedException        if waiting for the update lock is interrupted
     * @throws DatabaseIntegrityException  if the integrity check of the new database fails
     *
     * @return The result of the database update
     */
    private DatabaseUpdateResult performUpdate() throws IOException, InterruptedException,
            DatabaseIntegrityException {

        try {
            // The flag is set before waiting on the lock, so AppStateReceiver already ignores
            // visibility changes while this update queues.
            setUpdateInProgress(true);
            updateLock.acquire();

            // The connection is closed before the file is deleted, so no open handle points at the
            // file being replaced.
            SelviFenDBConnectionHelper.getInstance(this).getDB().close();

            File databaseFile = getDatabasePath("geozonepois.db");
            if (databaseFile.exists()) {
                // Context.deleteDatabase also removes the database's journal files, so none of
                // them are applied to the new copy.
                this.deleteDatabase("geozonepois.db");
            }

            /* replace the old database */
            copyBundledDatabase(databaseFile);

            /* recreate the database instance */
            SelviFenDBConnectionHelper.reinstatiateInstance(this);

            /* perform the integrity test */
            verifyIntegrity();

            // Success is only reported when copy, reset and integrity check all complete. Any
            // exception propagates after the finally block.
            return new DatabaseUpdateResult(true, null);
        } finally {
            updateLock.release();
            // The flag is cleared on both success and failure.
            setUpdateInProgress(false);
        }
    }

    /**
     * Checks whether the stored database version differs from the one set after an update.
     *
     * @param context The application Context
     * @return true if an upgrade should be performed
     */
    public static boolean needsUpdate(Context context) {
        // The default is true, so a database that throws SQLiteException on open or schema check
        // is always replaced.
        boolean result = true;
        try {
            StatusDAO db = new StatusDAO(context);
            db.getStatus();
            /* compare the stored database version */
            if (LocationPrefs.getDatabaseVersion(context) == 134) {
                result = false;
            }
            /* a database that cannot be queried needs to be replaced */
        } catch (SQLiteException e) {
        }
        return result;
    }

    /**
     * Dispatches the result of the update attempt to other services
     *
     * @param result The result wrapper object, containing status information
     */
    private void broadcastResult(DatabaseUpdateResult result) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DATABASE_UPDATE_COMPLETE);
        // Subscribers read the result under the "data" key.
        intent.putExtra("data", result);
        sendBroadcast(intent);
    }

    /**
     * Marks the update process as being complete/incomplete in the preferences
     *
     * @param inProgress Whether the update is in progress
     */
    private void setUpdateInProgress(boolean inProgress) {
        PreferencesName.putBoolean(this, "database_update_in_progress", inProgress);
    }

    /**
     * Calls for the resumption of background services once the update is complete.
     */
    private void resumeServices() {
        // Services resume only when tracking is enabled, the same condition AppStateReceiver
        // checks.
        if (LocationPrefs.isTrackingEnabled(this)) {
            /* schedule a background sync */
            SyncService.schedule(SyncService.SYNC_BACKGROUND);
            /* restart the location provider */
            Intent newIntent = new Intent(this, FusedLocationProvider.class);
            FusedLocationProvider.start(this, newIntent);
        }
    }

    /**
     * Starts the update process if an update is needed, after stopping the background services,
     * and reports the outcome.
     */
    private void runUpdate() {
        // The default is success, so a run where no update is needed still broadcasts success,
        // stores the version and resumes services.
        DatabaseUpdateResult result = new DatabaseUpdateResult(true, null);
        if (needsUpdate(this)) {
            // Services are stopped only when an update will run. They stay stopped after a
            // failure, because finishUpdate resumes them only on success.
            stopServices();
            try {
                result = performUpdate();
            } catch (Exception e) {
                e.printStackTrace();
                result = new DatabaseUpdateResult(false, e);
            }
        }
        finishUpdate(result);
    }

    /**
     * Sends a request to the {@link GeofenceRegisterIntentService} to remove any previously
     * registered geofences.
     */
    private void removeGeofences() {
        Intent geofenceIntentService = new Intent();
        geofenceIntentService.putExtra("action", "remove");
        GeofenceRegisterIntentService.enqueueRegistration(this, geofenceIntentService);
    }

    /**
     * Stops any background services/execution of geofence management until the update is finished
     */
    private void stopServices() {
        // Geofences, location updates and sync are all stopped before performUpdate closes and
        // replaces the database.
        removeGeofences();
        FusedLocationProvider.stopLocationUpdates(this);
        SyncService.stopSync(this);
    }

    /**
     * Broadcast the status and, on success, store the database version and resume the services.
     *
     * @param result The outcome result
     */
    private void finishUpdate(DatabaseUpdateResult result) {
        broadcastResult(result);
        if (result.isSuccess()) {
            /* set the database version to prevent further update tasks */
            LocationPrefs.setDatabaseVersion(this, 134);

            resumeServices();
        }
    }

    /**
     * Handles the enqueued work by running the update.
     *
     * @param intent An Intent describing the work to be done
     */
    @Override
    protected void onHandleWork(Intent intent) {
        this.runUpdate();
    }

    /**
     * Enqueues the update work for this service.
     */
    public void enqueueUpdate() {
        Intent intent = new Intent(context, DatabaseUpdater.class);
        // 8800 is the job ID, and every enqueueWork call for this class must pass the same value.
        JobIntentService.enqueueWork(context, DatabaseUpdater.class, 8800, intent);
    }

    /**
     * Checks if there is an update in progress
     *
     * @return True if a preference is stored denoting an update is taking place
     */
    public boolean isUpdateInProgress() {
        return PreferencesName.getBoolean(context, "database_update_in_progress");
    }

    /**
     * Ensure that the 'update in progress' flag is reset should the process be terminated
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A flag left as true would make AppStateReceiver ignore every visibility change.
        setUpdateInProgress(false);
    }
}
