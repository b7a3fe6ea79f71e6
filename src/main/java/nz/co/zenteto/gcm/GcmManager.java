package nz.co.zenteto.gcm;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app.AppRegistrationTask;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;

public class GcmManager {

	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	
	private String SENDER_ID = "";
	
	private final static String TAG = "GcmManager";
	private Context context;
	private GoogleCloudMessaging gcm;
	private String regid;
	
	public GcmManager(Context context){
		this.context = context;
		// The sender id is read from the application context, not the context passed in.
		this.SENDER_ID = GeoZoneApplication.getAppContext().getString(R.string.gcm_sender_id);
	}
	public int checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
			Log.w(TAG, "No valid Google Play Services APK found.");
		} 
		return resultCode;
	}

	/**
	 * A missing own package should be impossible, so this is turned into an unchecked exception
	 * rather than returned as a code.
	 */
	private static int getAppVersion(Context context)  {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Gets the current registration ID for application on GCM service.
	 * <p>
	 * If result is empty, the app needs to register.
	 *
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	public String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.equals("")) {
			Log.i(TAG, "GCM Registration not found.");
			return "";
		}
		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * @return Application's {@code SharedPreferences}.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(GcmManager.class.getSimpleName(), Context.MODE_PRIVATE);
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and the app versionCode in the application's
	 * shared preferences.
	 */
	private void registerInBackground() {
		
		class UserRegistrationTask extends AsyncTask<Void, Boolean, Boolean> {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void executeConcurrent() {
				// Up to API 12 execute() already runs tasks in parallel; later versions serialise
				// it, so the thread pool is used explicitly.
				if (Build.VERSION.SDK_INT <= 12) {
					execute();
				}else{
					executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}

			
			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean success = false;
				String msg = "";
				try {
					// gcm is normally set by doRegistration, but this guards against it being null
					// when the task runs.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register(SENDER_ID);
					msg = "Device registered";

					Log.d(TAG, msg);

					// Send the registration ID to the backend; it is persisted once that succeeds.
					sendRegistrationIdToBackend();

					// Success here means GCM registration succeeded; the backend upload runs in
					// its own task and its outcome is not reflected.
					success = true;
				} catch (IOException ex) {
					ex.printStackTrace();
					msg = "Error: " + ex.getMessage();
					Log.d(TAG, msg);
				}
				return success;
			}
			
			private void sendRegistrationIdToBackend() {
				
				AppRegistrationTask appTask = new AppRegistrationTask(new TaskCallback(){

					@Override
					public <E> void taskComplete(TaskResult<E> result) {
						if(result.isSuccess()){
							storeRegistrationId(context, regid);
						}
					}
				});
				
				appTask.execute(new AppRegistration[]{new AppRegistration(regid)});
			}
		}
		
		new UserRegistrationTask().executeConcurrent();
	}

	/*
	 * Persist the regID
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		// The current versionCode is stored with the id so getRegistrationId can discard it after
		// an app update.
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId and app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.apply();
	}

	/**
	 * Registers only when no usable id is stored, including after a version change; a stored id
	 * for the current version is kept as is.
	 */
	public void doRegistration() {
		gcm = GoogleCloudMessaging.getInstance(context);
		regid = getRegistrationId(context);

		if (regid == null || regid.equals("")) {
			registerInBackground();
		}
	}

}
