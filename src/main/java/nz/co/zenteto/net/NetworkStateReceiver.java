/*
 * Listens for connectivity broadcasts and, when a mobile or wifi network reaches the connected
 * state, sends an "ACTION_POLL" broadcast with reason "NETWORK_AVAILABLE".
 */
package nz.co.zenteto.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);


		// Only the connected state counts; connected networks of other types send no poll.
		if(ni.getState().equals(NetworkInfo.State.CONNECTED)){
			if(ni.getType() == 0){
				// mobile data
                broadcastPoll(context);
			}
			if(ni.getType() == 1){
				// wifi
                broadcastPoll(context);
			}
		}
    }

    /**
     * The intent names no component, so it reaches whatever receivers are registered for
     * "ACTION_POLL".
     */
    private void broadcastPoll(Context context){
        Intent i = new Intent("ACTION_POLL");
        i.putExtra("POLL_REASON", "NETWORK_AVAILABLE");
        context.sendBroadcast(i);
    }
}
