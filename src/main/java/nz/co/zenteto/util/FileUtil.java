package nz.co.zenteto.util;

import android.os.AsyncTask;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Deletes the file at the path, if there is one.
     */
    public static boolean deleteFromPath(String path) {
        // false for a null path, a missing file, a non-empty folder, or a failed delete.
        return path != null && new File(path).delete();
    }

    /**
     * Deletes or moves one file or folder off the UI thread, then tells the callback on the UI
     * thread whether it worked (result: the file or folder as it is afterwards). Set the action
     * with actionDelete or actionMove, then execute().
     */
    public static class FileActionAsyncTask extends AsyncTask<Void, Void, TaskResult<File>> {

        private final TaskCallback callback;
        private File file;
        private File moveDestination;

        public FileActionAsyncTask(TaskCallback callback) {
            this.callback = callback;
        }

        /**
         * Deletes the file, or the folder with everything in it. One that is already gone counts
         * as deleted.
         */
        public void actionDelete(File file) {
            this.file = file;
            // Clearing the destination lets a later actionDelete override an earlier actionMove;
            // the last call decides.
            this.moveDestination = null;
        }

        /**
         * Moves the file to another storage root, into the folder of the same name it is in now:
         * "/a/map/x.map" moved to "/b" becomes "/b/map/x.map". Works across volumes (copy, then
         * delete).
         */
        public void actionMove(File file, String destinationRoot) {
            this.file = file;
            // A file with no parent folder goes straight into the root.
            File folder = file.getParentFile() == null ? new File(destinationRoot)
                    : new File(destinationRoot, file.getParentFile().getName());
            this.moveDestination = new File(folder, file.getName());
        }

        @Override
        protected TaskResult<File> doInBackground(Void... params) {
            TaskResult<File> result = new TaskResult<>();
            try {
                if (file == null) {
                    // execute() with no action set reports a failure instead of throwing.
                    throw new IOException("No file action set");
                }
                if (moveDestination == null) {
                    if (file.exists()) {
                        FileUtils.forceDelete(file);
                    }
                    result.setResult(file);
                } else if (moveDestination.getCanonicalPath().equals(file.getCanonicalPath())) {
                    result.setResult(file);
                } else {
                    if (moveDestination.exists()) {
                        // An existing file at the destination is deleted first, since moveFile
                        // refuses to overwrite.
                        FileUtils.forceDelete(moveDestination);
                    }
                    FileUtils.moveFile(file, moveDestination);
                    result.setResult(moveDestination);
                }
                result.setSuccess(true);
            } catch (IOException e) {
                // Failures come back as success false with the exception's message; the callback
                // never sees an exception.
                e.printStackTrace();
                result.setSuccess(false);
                result.setErrorMessage(e.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(TaskResult<File> result) {
            // Runs on the UI thread; with a null callback the result is dropped.
            if (callback != null) {
                callback.taskComplete(result);
            }
        }
    }
}
