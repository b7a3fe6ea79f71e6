package nz.co.zenteto.data_and_sync.sync;

import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.poll.PollService;

/**
 * The later name of the poll service: it hands each sync request on to PollService, which decides
 * on a poll from the request's POLL_REASON and CURRENT_LOCATION extras.
 */
public class SyncService {

    public static void enqueueSync(Context context, Intent intent) {
        Intent poll = new Intent(context, PollService.class);
        if (intent.getExtras() != null) {
            poll.putExtras(intent.getExtras());
        }
        context.startService(poll);
    }

    /**
     * Stops the periodic polls.
     */
    public static void stopSync(Context context) {
        PollService.cancelAlarm();
    }
}
