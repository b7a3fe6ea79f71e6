/*
 * Handles the Yes button of the single-map delete confirmation: it closes the dialog, then asks
 * the settings activity to delete the map held by the row listener that opened it.
 */
package nz.co.zenteto.app_component.map.offline;

import android.content.DialogInterface;

class DeleteConfirmListener implements
        DialogInterface.OnClickListener {
    final DeleteMapClickListener clickListener;

    DeleteConfirmListener(
            DeleteMapClickListener deleteListener) {
        clickListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        clickListener.adapter.activity.deleteMap(clickListener.localMap);
    }
}
