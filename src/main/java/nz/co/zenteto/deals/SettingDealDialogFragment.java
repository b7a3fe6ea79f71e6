/*
 * Shows a dialog with one checkbox for deal notifications. The checkbox starts from the saved
 * setting, and the setting is written back only when OK is tapped.
 */
package nz.co.zenteto.deals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import nz.co.zenteto.R;
import nz.co.zenteto.util.AppSettings;

/**
 * The deal settings of the drawer: whether the app notifies the user of deals nearby. The choice
 * is saved when the user taps OK.
 */
public class SettingDealDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The value lives in a one-element array so the anonymous listeners below can change it.
        // It holds the opposite of the saved flag: if notifications are disabled, the box starts
        // unticked.
        final boolean[] checked = {!AppSettings.isDealNotificatonsDisabled()};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.deal_settings_title)
                .setMultiChoiceItems(new CharSequence[]{getString(R.string.deal_settings_notify)}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // `which` is the item's index, and with one item it is always 0.
                                checked[which] = isChecked;
                            }
                        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The value is inverted back on save, so ticking the box stores disabled =
                        // false. Cancel has no listener, so cancelling leaves the setting as it
                        // was.
                        AppSettings.setDealNotificationDisabled(!checked[0]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
