package nz.co.zenteto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.data_and_sync.database.update.DatabaseUpdater;

import settings.LocationPrefs;

/**
 * Starts a database update when this broadcast is received and the preferences allow it.
 */
public class StartUpUpgradeReceiver extends android.content.BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Enqueuing is always safe. The worker checks needsUpdate itself and still broadcasts a
        // successful result when nothing is replaced.
        if( LocationPrefs.isDatabaseUpdateAllowed(context) ) {
            /* the update only replaces the database if the stored database version is outdated */
            new DatabaseUpdater(context).enqueueUpdate();
        }
    }
}
