package nz.co.zenteto.userinputs.addcontent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import nz.co.zenteto.R;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;

/**
 * Submits the input an add-content flow built: queues it in user_input, asks for a poll so it is
 * sent, and tells the user it awaits approval; OK closes the flow.
 */
public class UserInputDialog {

    private static final String TAG = "UserInputDialog";

    private final Activity activity;

    public UserInputDialog(Activity activity) {
        this.activity = activity;
    }

    public void submit(UserInput userInput) {
        // content is NOT NULL in user_input: an input no step filled in is not stored.
        if (userInput.getContent() == null) {
            Log.w(TAG, "Nothing to submit for input type " + userInput.getType());
            return;
        }
        // Stored before the poll is requested, so the poll finds the row to send.
        new UserInputDAO(activity).insertUserInput(userInput);

        // The poll is asked for by broadcast, marked as a manual request.
        Intent poll = new Intent(PollService.ACTION_POLL);
        poll.putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL);
        activity.sendBroadcast(poll);

        new AlertDialog.Builder(activity)
                .setMessage(R.string.contribution_approval)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes the whole flow; dismissing the dialog another way, such as
                        // with Back, leaves the activity open.
                        activity.finish();
                    }
                })
                .show();
    }
}
