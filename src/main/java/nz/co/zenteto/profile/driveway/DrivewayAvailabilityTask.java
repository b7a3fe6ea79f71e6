/*
 * Fetches a driveway's daily availability on a background thread and hands the result to a
 * callback on the UI thread. doInBackground builds the URL from the point-of-interest id, does a
 * GET, parses the body as a JSON array of DrivewayAvailability objects and wraps them in a
 * TaskResult with a success flag and, on failure, a localized message. onPostExecute then forwards
 * that TaskResult to the callback.
 */
package nz.co.zenteto.profile.driveway;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.data_and_sync.net.HTTPException;
import nz.co.zenteto.net.HttpURLRequest;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This {@link android.os.AsyncTask} is used to fetch a driveway's daily availability from the API
 */
public class DrivewayAvailabilityTask extends AsyncTask<Long, Void, TaskResult<List<DrivewayAvailability>>> {

    private DrivewayAvailabilityTaskCallback callback;

    public DrivewayAvailabilityTask(DrivewayAvailabilityTaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected TaskResult doInBackground(Long... longs) {
        // Only the first argument is used; executing the task with no arguments throws
        // ArrayIndexOutOfBoundsException.
        long poiId = longs[0];

        HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
        // The settings value is a format pattern into which String.format substitutes the id.
        String apiUrl = String.format(AppSettings.getAPIDrivewayAvailability(), poiId);

        List<DrivewayAvailability> l = new ArrayList<>();

        httpClient.setHost(apiUrl);
        TaskResult<List<DrivewayAvailability>> taskResult = new TaskResult<>();
        try {
            String src = HttpURLRequest.parseHttpResponse(httpClient.doGet());
            JSONArray json = new JSONArray(src);
            for (int i = 0; i < json.length(); i++)
                l.add(new DrivewayAvailability(json.getJSONObject(i)));
            taskResult.setSuccess(true);
        } catch (IOException | URISyntaxException | JSONException | HTTPException e) {
            e.printStackTrace();
            // Every caught failure first gets the generic message; only a 400 response replaces it
            // below.
            taskResult.setErrorMessage(GeoZoneApplication.getAppContext().getString(R.string.chat_not_availalbe));
            // a 400 response means there is no availability for this driveway
            if (e instanceof HTTPException && ((HTTPException) e).getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                taskResult.setErrorMessage(GeoZoneApplication.getAppContext().getString(R.string.no_availabiliyt));
            }
            taskResult.setSuccess(false);
        }

        // The list is attached even on failure, so callers get an empty or partly filled list
        // rather than null; a JSON error midway leaves the items parsed before it.
        taskResult.setResult(l);
        return taskResult;
    }

    @Override
    protected void onPostExecute(TaskResult<List<DrivewayAvailability>> listTaskResult) {
        super.onPostExecute(listTaskResult);
        // With no callback the result is simply dropped.
        if (callback != null)
            callback.drivewayAvailabilityTaskCompleete(listTaskResult);
    }

    public interface DrivewayAvailabilityTaskCallback {
        void drivewayAvailabilityTaskCompleete(TaskResult<List<DrivewayAvailability>> result);
    }
}
