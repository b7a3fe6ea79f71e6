package nz.co.zenteto.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.util.EventTracker;

/**
 * This receiever listens for alarms that have been initiated in {@link GeozoneAlarmManager}, it is triggered by the alarm
 * manager. It's primary use is for tracking user events at night time.
 */
public class UserEventAlarmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

       // Only records an analytics event; the intent content is not read.
       EventTracker.trackSimpeleEvent("midnight_location");

    }
}
