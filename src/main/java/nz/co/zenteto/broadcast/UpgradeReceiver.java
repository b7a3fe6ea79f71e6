/*
 * Runs the shared database update when a broadcast arrives, but only for a user who has already
 * registered. The updater reports back through a callback, and the app's startup tasks run only
 * after a successful result, using the background poll period.
 */
package nz.co.zenteto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.db.update.DatabaseUpdateResult;
import nz.co.zenteto.db.update.DatabaseUpdater;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.util.AppSettings;

public class UpgradeReceiver extends BroadcastReceiver {


    /**
     * The start hook does nothing, and a failed result ends the work without further calls.
     */
    protected DatabaseUpdater.DatabaseUpdaterCallback databaseUpdateTask =  new DatabaseUpdater.DatabaseUpdaterCallback() {
        @Override
        public void updateStarted() {

        }

        @Override
        public void updateComplete(DatabaseUpdateResult result) {
            if(result.isSuccess()){
                GeoZoneApplication.runStartUpTasks(GeoZoneApplication.getAppContext(), PollService.BACKGROUND_USAGE_POLL_PERIOD);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {

        if(AppSettings.isUserAlreadyRegistered()) {
            DatabaseUpdater.getInstance().executeUpdate(databaseUpdateTask);
        }
    }
}
