/*
 * Forwards a broadcast's location and poll-reason extras to PollService through
 * startWakefulService, which holds a wake lock until PollService.cleanUp completes the intent. A
 * missing extra is forwarded as a null value, which is why PollService checks both hasExtra and
 * the value.
 */
package nz.co.zenteto.poll;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import androidx.legacy.content.WakefulBroadcastReceiver;

public class PollWakefulReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent newIntent = new Intent(context, PollService.class);
        newIntent.putExtra(PollService.EXTRA_CURRENT_LOCATION, (Parcelable) intent.getParcelableExtra(PollService.EXTRA_CURRENT_LOCATION));
        newIntent.putExtra(PollService.EXTRA_POLL_REASON, intent.getStringExtra(PollService.EXTRA_POLL_REASON));
        startWakefulService(context, newIntent);
    }
}
