package nz.co.zenteto.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Starts and stops the midnight alarm.
 */
public class GeozoneAlarmManager {

    /**
     * Schedules the alarm for midnight every day.
     */
    public static void scheduleMidnightAlarm(){
        //start the calendar at 11.59, this will cause the first alarm to ring then it will be delayed by
        //24 hours for the next night.
        Calendar calendar = Calendar.getInstance();
        // 23:59:59 today; if that time has already passed the alarm fires at once and then every
        // 24 hours (86,400,000 ms).
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);


        PendingIntent pendingIntent = createAlarmPendingIntent();

        AlarmManager am = (AlarmManager) GeoZoneApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);


        // RTC_WAKEUP wakes the device at that wall clock time.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24*60*60*1000, pendingIntent);
    }

    public static void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager) GeoZoneApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // Cancelling works because createAlarmPendingIntent builds an equal intent with the same
        // request code 0.
        alarmManager.cancel(createAlarmPendingIntent());
    }

    /**
     * Gets the pending intent used to start the alarm for the alarm manager. This pending intent will start the receiver {@link UserEventAlarmReceiver}
     */
    private static PendingIntent createAlarmPendingIntent(){
        Intent alarmIntent = new Intent(GeoZoneApplication.getAppContext(), UserEventAlarmReceiver.class);
        return PendingIntent.getBroadcast(GeoZoneApplication.getAppContext(), 0, alarmIntent, 0);
    }
}
