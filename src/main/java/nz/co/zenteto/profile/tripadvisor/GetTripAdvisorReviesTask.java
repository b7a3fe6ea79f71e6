/*
 * Fetches review data for one point of interest off the UI thread and returns it to a callback.
 * doInBackground sends a GET to the configured review host with the id as its parameter, parses
 * the body into a TripAdvisorReview and records the outcome in a TaskResult. onPostExecute then
 * hands that result to the callback given at construction, whether or not the fetch succeeded.
 */
package nz.co.zenteto.profile.tripadvisor;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URISyntaxException;

import nz.co.zenteto.data_and_sync.net.HTTPException;
import nz.co.zenteto.net.HttpURLRequest;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTripAdvisorReviesTask extends AsyncTask<Long, Integer, TaskResult<TripAdvisorReview>> {

    private TaskCallback callback;

    public GetTripAdvisorReviesTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected TaskResult doInBackground(Long... params) {
        // Only the first argument is read; executing with no arguments throws before any request
        // is made.
        long poiId = params[0];
        TaskResult<TripAdvisorReview> taskResult = new TaskResult<>();
        HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
        httpClient.setHost(AppSettings.getAPITripAdvisor());
        httpClient.addParameter("id", String.valueOf(poiId));
        try {
            String src = HttpURLRequest.parseHttpResponse(httpClient.doGet());
            JSONObject json = new JSONObject(src);
            TripAdvisorReview review = new TripAdvisorReview(json);
            taskResult.setSuccess(true);
            taskResult.setResult(review);

        } catch (HTTPException | IOException | URISyntaxException | JSONException e) {
            e.printStackTrace();
            // A network, URI or parse failure leaves the result with no value, so callers must
            // check isSuccess before reading it.
            taskResult.setSuccess(false);
        }
        return taskResult;
    }



    @Override
    protected void onPostExecute(TaskResult<TripAdvisorReview> taskResult) {
        super.onPostExecute(taskResult);
        callback.taskComplete(taskResult);
    }
}
