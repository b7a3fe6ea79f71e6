package nz.co.zenteto.data_and_sync.sync;

import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.poll.PollService;

/**
 * The later name of the poll service: it hands each sync request on to PollService, which decides
 * on a poll from the request's POLL_REASON and CURRENT_LOCATION extras.
 */
public class SyncService {

    /** Poll periods of schedule: the app in the background, or in use. */
    public static final int SYNC_BACKGROUND = 0;
    /**
     * Any mode other than SYNC_FOREGROUND gives the background period.
     */
    public static final int SYNC_FOREGROUND = 1;

    /**
     * Sets the periodic poll to the background or the in-use period, as PollAppStateReceiver does.
     */
    public static void schedule(int mode) {
        PollService.setAlarmFreq(mode == SYNC_FOREGROUND ? PollService.FOREGROUND_USAGE_POLL_PERIOD
                : PollService.BACKGROUND_USAGE_POLL_PERIOD);
    }

    /**
     * Only the extras carry over; the action and data of the given intent are dropped. An intent
     * without extras starts a poll with none.
     */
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
