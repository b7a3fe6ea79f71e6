/*
 * Reacts to the visibility broadcasts from AppStateObserver by pausing or resuming SyncService and
 * passing the state on to FusedLocationProvider. It acts only when sync is allowed and no database
 * update is running or pending.
 */
package nz.co.zenteto.app_registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.data_and_sync.database.update.DatabaseUpdater;
import nz.co.zenteto.data_and_sync.sync.SyncService;
import nz.co.zenteto.location.FusedLocationProvider;
import nz.co.zenteto.util.AppUtils;

public class AppStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("STATE")) {
            if (AppUtils.isSyncAllowed(context) && !DatabaseUpdater.isUpdating(context) && !DatabaseUpdater.isUpdatePending(context)) {
                int state = intent.getIntExtra("STATE", 0);
                // State 0 pauses and state 1 resumes; any other value changes neither, but it is
                // still forwarded to the location provider.
                if (state == 0)
                    SyncService.handleAction(SyncService.PAUSE_ACTION);
                else if (state == 1)
                    SyncService.handleAction(SyncService.RESUME_ACTION);

                Intent locationIntent = new Intent(context, FusedLocationProvider.class);
                locationIntent.putExtra("STATE", state);
                FusedLocationProvider.handleIntent(context, locationIntent);
            }
        }
    }
}
