/*
 * Replaces the on-device database with the copy bundled in the app's assets when its recorded
 * version differs, running in the background and reporting the result to a callback on the main
 * thread. doInBackground runs doDBUpdate, which holds a static semaphore and sets the
 * DatabaseUpdater in-progress flag for the whole step, clearing both in finally. When an upgrade
 * is needed, it closes the open connection, deletes the file, copies the asset over, reopens the
 * helper and checks integrity before recording the version. Any exception becomes a failed
 * DatabaseUpdateResult instead of escaping the task.
 */
package nz.co.zenteto.db.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

import nz.co.zenteto.db.SelviFenDBConnectionHelper;
import nz.co.zenteto.db.DBConstants;
import nz.co.zenteto.util.AppSettings;

public class DatabaseUpdateTask extends AsyncTask<Integer, Integer, DatabaseUpdateResult> {

    private Context context;
    private DatabaseUpdateTaskCallback callback;

    /**
     * Static with one permit, so update steps run one at a time across every task instance;
     * fairness hands the permit to waiters in the order they arrived.
     */
    private static Semaphore lock = new Semaphore(1, true);


    public DatabaseUpdateTask(Context context, DatabaseUpdateTaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCallback(DatabaseUpdateTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected DatabaseUpdateResult doInBackground(Integer... params) {
        DatabaseUpdateResult result = null;
        try {
            result = doDBUpdate();

        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception is kept in the result so the callback receives the cause of the
            // failure.
            result = new DatabaseUpdateResult(false, ex);
        }
        return result;
    }



    public DatabaseUpdateResult doDBUpdate() throws Exception {
        try {
            lock.acquire();
            DatabaseUpdater.getInstance().setDatabaseUpdateInProgress(true);
            if (DatabaseUpdater.needsUpgrade()) {
                // The open connection is closed before the file is deleted and overwritten beneath
                // it.
                SelviFenDBConnectionHelper.getInstance(context).getDB().close();

                File dbFile =  context.getDatabasePath("geozonepois.db");
                if(dbFile.exists()) {
                    // remove DB
                    context.deleteDatabase("geozonepois.db");
                }

                Log.v(getClass().toString(), "Copying database...");
                copyDatabase(context, dbFile);
                Log.v(getClass().toString(), "Copying database complete");

                // Makes the helper open the freshly copied file instead of keeping the old
                // instance.
                SelviFenDBConnectionHelper.reinstatiateInstance(context);

                checkDatabaseIntegrity();
                // The version is recorded only after the copy and its integrity check succeed; if
                // either throws, needsUpgrade still reports true next time.
                AppSettings.setCurrentDBVersion(DBConstants.poi_db_verion);



            }

            return new DatabaseUpdateResult(true, null);
        } finally {
            DatabaseUpdater.getInstance().setDatabaseUpdateInProgress(false);
            lock.release();
        }
    }

    /**
     * Throws when SQLite's integrity check fails, which can happen when a copy is truncated for
     * lack of space.
     */
    private void checkDatabaseIntegrity() throws Exception {
        if (!SelviFenDBConnectionHelper.getInstance(context).getDB().isDatabaseIntegrityOk()) {
            throw new DatabaseIntegrityException();
        }
        // The connection is closed only once the check has passed.
        SelviFenDBConnectionHelper.getInstance(context).getDB().close();
    }

    @Override
    protected void onPostExecute(DatabaseUpdateResult result) {
        super.onPostExecute(result);
        if(callback!=null){
            callback.taskComplete(result);
        }
    }

    private static void copyDatabase(Context context, File databasePath) throws IOException {
        InputStream in = context.getAssets().open("geozonepois.db");
        OutputStream out = new FileOutputStream(databasePath);

        byte[] buf = new byte[4096];
        int len;
        // read returns -1 at the end of the stream, and only len bytes are written because the
        // last read may be short; e.g. a 10000-byte asset copies as 4096, 4096 and 1808 bytes.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        // Flush the stream
        out.flush();

        // Close the streams
        out.close();
        in.close();
    }



    /**
     * Carries a fixed message, so every integrity failure reports the same text through the update
     * result.
     */
    public static class DatabaseIntegrityException extends Exception {
        public DatabaseIntegrityException() {
            super("Database integrity is compromised. Please make sure you have enough disc space (recommended min.200MB)");
        }
    }

}
