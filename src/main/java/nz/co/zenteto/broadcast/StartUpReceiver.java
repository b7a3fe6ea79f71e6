package nz.co.zenteto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.poll.PollService;

/**
 * StartUpReceiver runs the application's start-up tasks, using the background {@link PollService} poll period.
 */
public class StartUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Always uses the background poll period, since no UI is running at this point.
        GeoZoneApplication.runStartUpTasks(context, PollService.BACKGROUND_USAGE_POLL_PERIOD);
    }
}
