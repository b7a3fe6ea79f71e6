package nz.co.zenteto.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * A dialog with the title and message given in its arguments and an OK button.
 */
public class SimpleMessageDialogFragment extends DialogFragment {
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set before the dialog is shown, or getArguments() is null. OK only
        // dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE_KEY))
                .setMessage(getArguments().getString(MESSAGE_KEY))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
