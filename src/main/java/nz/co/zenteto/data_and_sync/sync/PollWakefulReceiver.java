/*
 * Broadcast receiver that copies every extra of the incoming intent onto an intent for SyncService
 * and queues it through SyncService.enqueueWork.
 */
package nz.co.zenteto.data_and_sync.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PollWakefulReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        Intent service = new Intent(paramContext, SyncService.class);
        service.putExtras(paramIntent);
        SyncService.enqueueWork(paramContext, service);
    }
}
