/*
 * Loads featured points of interest off the UI thread and returns them to a callback.
 * doInBackground asks a PointOfInterestDAO for featured points using the last fetched location
 * from AppSettings and wraps the list in a TaskResult. onPostExecute then passes that result to
 * the callback given at construction.
 */
package nz.co.zenteto.recommendation;

import android.os.AsyncTask;

import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.CypherException;
import nz.co.zenteto.util.LocationException;

public class GetRecommendationsAsyncTask extends
        AsyncTask<Void, Void, TaskResult<List<PointOfInterest>>> {

    private TaskCallback callback;

    public GetRecommendationsAsyncTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected TaskResult<List<PointOfInterest>> doInBackground(Void... voids) {

        TaskResult<List<PointOfInterest>> taskResult = new TaskResult<>();
        try {
            taskResult.setResult(
                    new PointOfInterestDAO(GeoZoneApplication.getAppContext()).
                            getFeaturedPointOfInterests(AppSettings.getLastFetchedLocation()));
            taskResult.setSuccess(true);
        } catch (CypherException | LocationException e) {
            taskResult.setSuccess(false);
        }

        return taskResult;
    }

    @Override
    protected void onPostExecute(TaskResult<List<PointOfInterest>> result) {
        super.onPostExecute(result);
        callback.taskComplete(result);
    }
}
