/*
 * Receives geofence broadcasts from the pending intent that GeofenceRegisterIntentService
 * registers, and hands each intent to GeofenceTransitionsJobIntentService as queued work.
 */
package nz.co.zenteto.location.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GeofenceBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        GeofenceTransitionsJobIntentService.enqueueTransitionWork(context, intent);
    }
}
