/*
 * Posts one AppRegistration to the user-registration API on a background thread and stores the
 * user id and session key that the server returns. It then reports success or failure to a
 * TaskCallback on the main thread. Optional fields are left out of the form when they are empty or
 * zero.
 */
package nz.co.zenteto.app;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.net.BasicNameValuePair;
import nz.co.zenteto.data_and_sync.net.HTTPException;
import nz.co.zenteto.net.HttpURLRequest;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRegistrationTask extends AsyncTask<AppRegistration, Boolean, Boolean> {

	private final TaskCallback callback;

	public AppRegistrationTask(TaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(AppRegistration... appRegs) {
		// Only the first argument is read, so calling execute with no arguments throws here.
		AppRegistration appRegistrationParam = appRegs[0];
		HttpURLRequest httpRequest = new HttpURLRequest(AppSettings.getUserAgent());

        httpRequest.setHost(AppSettings.getAPIPathUserRegistration());

		List<BasicNameValuePair> pairs = new ArrayList<>();

        if (!appRegistrationParam.getSessionKey().isEmpty())
        {
            pairs.add(new BasicNameValuePair("session_key", appRegistrationParam.getSessionKey()));
        }

        if (!appRegistrationParam.getDeviceToken().isEmpty())
        {
            pairs.add(new BasicNameValuePair("notification_address", appRegistrationParam.getDeviceToken() + "@android"));
        }

        // A user id of 0 is treated as absent and is not sent; the reply handled below supplies
        // the id that is stored afterwards.
        if (appRegistrationParam.getUserId() != 0)
        {
            pairs.add(new BasicNameValuePair("user_id", String.valueOf(appRegistrationParam.getUserId())));
        }
		// Wouldn't do to pass in "null" or "" to the api, so the rental id is only sent once it has been populated
		if(AppSettings.getTHLBookingId() != null && !AppSettings.getTHLBookingId().isEmpty()) {
			pairs.add(new BasicNameValuePair("thl_rental_id", appRegistrationParam.getThlBookingId()));
		}

        pairs.add(new BasicNameValuePair("secure_key", AppSettings.getAPIKey()));

		pairs.add(new BasicNameValuePair("language", LanguageUtil.getLanguageLocale()));

		try {

			// A failed request, a body that is not JSON, or a reply without user_id or session_key
			// ends in the catch and yields false. Because setUserId runs before getString, a reply
			// that lacks only session_key still leaves the new user id stored.
			String response = HttpURLRequest.parseHttpResponse(httpRequest.doPost(pairs));
			JSONObject json = new JSONObject(response);

			Log.d("AppRegistrationTask", json.toString());

			AppSettings.setUserId(json.getLong("user_id"));
			AppSettings.setSessionKey( json.getString("session_key"));

			return true;
		} catch (URISyntaxException | IOException | JSONException | HTTPException e) {
			e.printStackTrace();
		}
        return false;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		super.onPostExecute(success);
		// onPostExecute runs on the main thread, so the callback may touch the UI; the success
		// flag also serves as the result value.
		final TaskResult<Boolean> result = new TaskResult<>(success.booleanValue(), success);
		callback.taskComplete(result);
	}
}
