/*
 * IntentService that decides whether a poll is due and then runs PollJob until it stops asking to
 * repeat. Requests arrive through PollWakefulReceiver, and each path through onHandleIntent ends
 * in cleanUp, which releases that receiver's wake lock. Push-notification and manual reasons poll
 * at once; other reasons first pass throttles on terms acceptance, app state, hour of day,
 * distance moved, and time since the last poll or last app activity. A successful poll records the
 * time, location and status date that later calls compare against. The static methods set or
 * cancel the repeating alarm that sends ACTION_POLL broadcasts.
 */
package nz.co.zenteto.poll;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import androidx.annotation.Nullable;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.alarm.GeozoneAlarmManager;
import nz.co.zenteto.db.Status;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.DistanceUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.SharedConstants;
import nz.co.zenteto.util.SharedPreferencesHelper;
import nz.co.zenteto.util.TimeUtil;

public class PollService extends IntentService {

    public static final String TAG = "PollService";

    public static final String EXTRA_CURRENT_LOCATION = "CURRENT_LOCATION";
    public static final String ACTION_POLL = "ACTION_POLL";
    public static final String REASON_LOCATION_CHANGE = "LOCATION_CHANGE";
    public static final String REASON_NETWORK_AVAILABLE = "NETWORK_AVAILABLE";
    public static final String REASON_ALARM = "ALARM";
    public static final String REASON_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String REASON_MANUAL = "MANUAL";
    public static final String EXTRA_POLL_REASON = "POLL_REASON";

    public static final int DAY_WINDOW_START_HOUR = 7;
    public static final int DAY_WINDOW_END_HOUR = 22;
    /**
     * 20 kilometres expressed in meters, compared with Location.distanceTo, which also returns
     * meters.
     */
    public static final int MAX_DISTANCE_THRESHOLD = DistanceUtil.meters(20, DistanceUtil.DistanceUnit.KILOMETERS);

    public static final long LOW_USAGE_THRESHOLD = TimeUtil.milliseconds(2, TimeUtil.TimeUnit.DAYS);
    public static final long LOW_USAGE_POLL_PERIOD = TimeUtil.milliseconds(4, TimeUtil.TimeUnit.HOURS);
    public static final long BACKGROUND_USAGE_POLL_PERIOD = TimeUtil.milliseconds(30, TimeUtil.TimeUnit.MINUTES);
    /**
     * Fixed when the class is initialised: 1 minute in dev mode and 5 minutes otherwise.
     */
    public static final long FOREGROUND_USAGE_POLL_PERIOD = AppSettings.isDevMode() ? TimeUtil.milliseconds(1, TimeUtil.TimeUnit.MINUTES) : TimeUtil.milliseconds(5, TimeUtil.TimeUnit.MINUTES);

    /**
     * Shared by setAlarmFreq and cancelAlarm so both build a matching PendingIntent and cancel
     * reaches the alarm that was set.
     */
    public static final int POLL_REQUEST_CODE = 999;

    /**
     * Kept as fields so cleanUp can complete the wakeful intent, and so handleResult can store the
     * same currentTime and currentLocation that the throttles used.
     */
    private Intent intent;
    @Nullable
    private Location currentLocation;
    private long currentTime;

    public PollService() {
        super("PollService");
    }

    @Override
    protected void onHandleIntent(Intent inComingIntent) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>> Poll Intent Received");

        try {

            intent = inComingIntent;
            Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>> REASON: " + intent.getStringExtra(EXTRA_POLL_REASON));

            currentTime = System.currentTimeMillis();

            // The receiver always puts the location extra, possibly null, so hasExtra alone is not
            // enough; the null check falls back to the last fetched location, and the location can
            // still end up null.
            if (intent.hasExtra(EXTRA_CURRENT_LOCATION) && intent.getParcelableExtra(EXTRA_CURRENT_LOCATION) != null) {
                currentLocation = intent.getParcelableExtra(EXTRA_CURRENT_LOCATION);
            } else {
                try {
                    currentLocation = AppSettings.getLastFetchedLocation();
                } catch (LocationException e) {
                    // No fetched location available
                }
            }

            if (currentLocation == null) {
                Log.w(TAG, "Current Location is NULL. Poll will take place with a NULL location");
            }

            if (intent.hasExtra(EXTRA_POLL_REASON) && (intent.getStringExtra(EXTRA_POLL_REASON).equals(REASON_PUSH_NOTIFICATION) || intent.getStringExtra(EXTRA_POLL_REASON).equals(REASON_MANUAL))) {
                executePoll();
            } else {
                long lastPollTime = AppSettings.getLastPollTime();

                Location lastPollLocation;
                try {
                    // With no stored poll location, distance is measured from
                    // SharedConstants.DEFAULT_LOCATION instead.
                    lastPollLocation = AppSettings.getLastPollLocation();
                } catch (LocationException e) {
                    lastPollLocation = SharedConstants.DEFAULT_LOCATION;
                }

                long appLastActiveTime = SharedPreferencesHelper.getSettingLong("APP_ACTIVE_TIME");
                int appState = SharedPreferencesHelper.getSettingInt("APP_STATE");

                // Quit if t's & C's not accepted.
                if (AppSettings.isTermsAgreedTo()) {
                    // Polling only takes place if the last poll time is over the foreground poll period
                    // when the app is in the active state.
                    if (appState == 1 && currentTime - lastPollTime > FOREGROUND_USAGE_POLL_PERIOD) {
                        executePoll();
                        return;
                    } else if (isDayTime()) { // Polling is limited to day hours
                        if (currentLocation != null && currentLocation.distanceTo(lastPollLocation) > MAX_DISTANCE_THRESHOLD) {
                            executePoll();
                            return;
                        } else if (currentTime - appLastActiveTime > LOW_USAGE_THRESHOLD) {
                            if (currentTime - lastPollTime > LOW_USAGE_POLL_PERIOD) {
                                executePoll();
                                return;
                            }
                        } else if (currentTime - lastPollTime >= BACKGROUND_USAGE_POLL_PERIOD - TimeUtil.milliseconds(5, TimeUtil.TimeUnit.MINUTES)) {
                            // Poll should be performed if the poll time has exceeded the poll period
                            // subtracting an allowance time frame of 5 mins to account for delay in
                            // alarm receiver being called.
                            executePoll();
                            return;
                        }
                    }

                    // Reached only when no poll ran in this call, because every poll returns
                    // early; after 10 days without app activity the repeating alarm is cancelled
                    // until something sets it again.
                    if (currentTime - appLastActiveTime >= TimeUtil.milliseconds(10, TimeUtil.TimeUnit.DAYS)) {
                        cancelAlarm();
                    }
                }
                cleanUp();
            }

        } catch (Exception e) {
            e.printStackTrace();
            cleanUp();
        }
    }

    /**
     * Returns false when no poll time has ever been stored (0). Otherwise it returns true when the
     * status row was last updated more than 14 days ago, for example 15 days since the last
     * successful poll.
     */
    public static boolean isPollOutOfDate() {
        boolean outOfDate = false;
        if (AppSettings.getLastPollTime() != 0) {
            StatusDAO statusDAO = new StatusDAO(GeoZoneApplication.getAppContext());
            Status status = statusDAO.getStatus();
            if (System.currentTimeMillis() - status.getLastUpdated().getTime() > TimeUtil.milliseconds(14, TimeUtil.TimeUnit.DAYS)) {
                outOfDate = true;
            }
        }
        return outOfDate;
    }

    /**
     * result starts as RESULT_REPEAT so at least one job runs. A fresh PollJob is built each
     * round, and the loop continues for as long as the server reports a full buffer.
     */
    private void executePoll() {
        pollLocationEvent();
        int result = PollJob.RESULT_REPEAT;
        PollJob pollJob;
        while (result == PollJob.RESULT_REPEAT) {
            pollJob = new PollJob(this);
            result = pollJob.execute();
        }

        handleResult(result);
    }

    /**
     * Uses the last fetched location through a local variable that shadows the field, not the
     * location from the intent; if either stored location is missing, the LocationException skips
     * tracking.
     */
    private void pollLocationEvent() {
        try {
            // Only track a location event when the fix moved more than 20 meters from the last tracked one.
            Location currentLocation = AppSettings.getLastFetchedLocation();
            float distance = currentLocation.distanceTo(AppSettings.getLastTrackedLocation());

            if (distance > DistanceUtil.meters(20, DistanceUtil.DistanceUnit.METERS)) {
                EventTracker.trackLocationEvent("location_change", currentLocation);
            }
        } catch (LocationException e) {
            // Do nothing. No location to track
        }
    }

    private void cleanUp() {
        PollWakefulReceiver.completeWakefulIntent(intent);
    }

    private boolean isDayTime() {
        final Calendar cal = Calendar.getInstance();
        // The hour must be strictly between 7 and 22, so the window is 08:00 to 21:59; at 07:30
        // the hour is 7 and the check fails.
        return cal.get(Calendar.HOUR_OF_DAY) > DAY_WINDOW_START_HOUR && cal.get(Calendar.HOUR_OF_DAY) < DAY_WINDOW_END_HOUR;
    }

    public static void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) GeoZoneApplication.getAppContext().getSystemService(ALARM_SERVICE);
        alarmManager.cancel(createAlarmPendingIntent());
    }

    /**
     * Same action, extra and request code each time, so FLAG_UPDATE_CURRENT reuses one
     * PendingIntent and the system treats a new alarm as replacing the old one.
     */
    private static PendingIntent createAlarmPendingIntent() {
        Intent intent = new Intent(ACTION_POLL);
        intent.putExtra(EXTRA_POLL_REASON, REASON_ALARM);
        return PendingIntent.getBroadcast(GeoZoneApplication.getAppContext(), POLL_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void setAlarmFreq(long interval) {
        Log.d(TAG, "Poll alarm frequency set to: " + (interval / 1000 / 60) + "mins");
        AlarmManager alarmManager = (AlarmManager) GeoZoneApplication.getAppContext().getSystemService(ALARM_SERVICE);
        // The first trigger is half an interval away, for example about 15 minutes for the
        // 30-minute background period; RTC_WAKEUP wakes the device, and inexact repeating lets the
        // system shift delivery, which the 5-minute allowance in onHandleIntent accounts for.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (interval / 2), interval, createAlarmPendingIntent());
    }

    /**
     * Only success updates the stored poll time and location, so after a failure the next alarm
     * still sees the old time and passes the throttles again; a null currentLocation keeps the
     * previous stored location.
     */
    private void handleResult(int result) {
        switch (result) {
            case PollJob.RESULT_SUCCESS:
                updateDBStatus();
                AppSettings.setLastPollTime(currentTime);
                if (currentLocation != null) {
                    AppSettings.setLastPollLocation(currentLocation);
                }
                break;
            default:
                Log.w(TAG, "Poll failed for some reason but that is probably ok");
                break;
        }

        cleanUp();
    }

    private void updateDBStatus() {
        // The lastUpdated date written here is what isPollOutOfDate compares against the 14-day
        // limit.
        final StatusDAO statusDAO = new StatusDAO(GeoZoneApplication.getAppContext());
        Status status = statusDAO.getStatus();
        status.setLastUpdated(new Date());
        statusDAO.update(status);
    }
}
