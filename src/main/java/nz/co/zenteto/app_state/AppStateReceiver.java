package nz.co.zenteto.app_state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.data_and_sync.sync.SyncService;
import nz.co.zenteto.db.update.DatabaseUpdater;
import nz.co.zenteto.location.FusedLocationProvider;

import nz.co.zenteto.settings.LocationPrefs;

/**
 * Responds to app visibility changes by scheduling a sync and passing the new state on to the
 * FusedLocationProvider, unless a database update is pending or in progress.
 */
public class AppStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing happens if the extra is missing or tracking is disabled.
        if( intent.hasExtra("STATE") && LocationPrefs.isTrackingEnabled(context) ) {

            // While a database update is pending or running, services are left alone; the next
            // change of state after the update starts them.
            if(DatabaseUpdater.getInstance().isDatabaseUpdateInProgress() || DatabaseUpdater.needsUpgrade()) return;

            int state = intent.getIntExtra("STATE", 0);

            // Any state other than 0 or 1 schedules no sync but is still passed on to the location
            // provider.
            if(state == 0 ) {
                SyncService.schedule( SyncService.SYNC_BACKGROUND );
            }
            else if( state == 1 ) {
                SyncService.schedule( SyncService.SYNC_FOREGROUND );
            }

            /* pass the state on to the location provider */
            Intent fusedLocationServiceIntent = new Intent(context, FusedLocationProvider.class );
            fusedLocationServiceIntent.putExtra("STATE", state);
            FusedLocationProvider.start(context, fusedLocationServiceIntent );
        }
    }
}
