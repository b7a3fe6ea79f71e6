/*
 * Switches the repeating poll alarm when a broadcast carries a STATE int: 0 selects the 30-minute
 * background period and 1 the foreground period. Any other value, or no STATE extra, leaves the
 * alarm unchanged.
 */
package nz.co.zenteto.poll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PollAppStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("STATE")) {
            int currentState = intent.getIntExtra("STATE", 0);

            if (currentState == 0) {
                PollService.setAlarmFreq(PollService.BACKGROUND_USAGE_POLL_PERIOD);
            } else if (currentState == 1) {
                PollService.setAlarmFreq(PollService.FOREGROUND_USAGE_POLL_PERIOD);
            }
        }
    }
}
