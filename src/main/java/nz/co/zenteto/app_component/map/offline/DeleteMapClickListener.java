/*
 * Opens a Yes/No confirmation dialog when the delete icon on a downloaded-map row is tapped. The
 * row's map and adapter are kept in fields so that DeleteConfirmListener can reach both the
 * activity and the map when Yes is pressed. No only closes the dialog, and nothing is deleted.
 */
package nz.co.zenteto.app_component.map.offline;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import dialogs.DialogBuilder;

class DeleteMapClickListener implements View.OnClickListener {
    final InstalledMapAdapter adapter;
    final OfflineMapStore.LocalMap localMap;

    DeleteMapClickListener(InstalledMapAdapter listMapsAdapter, OfflineMapStore.LocalMap store) {
        adapter = listMapsAdapter;
        localMap = store;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder builder = new DialogBuilder(adapter.activity);
        builder.setTitle(adapter.activity.getString(nz.co.zenteto.R.string.delete) + " "
                + adapter.activity.getString(nz.co.zenteto.R.string.map));
        // The confirmation text is a format string from resources, and the map's display name is
        // substituted into its placeholder.
        builder.setMessage(String.format(adapter.activity.getResources().getString(
                nz.co.zenteto.R.string.offline_map_delete_confirmation), localMap.getName()));
        // The listener gets this whole object rather than only the map, because it reads both the
        // adapter (and through it the activity) and the map from these fields.
        builder.setPositiveButton(adapter.activity.getResources().getString(nz.co.zenteto.R.string.yes), new DeleteConfirmListener(this));
        builder.setNegativeButton(adapter.activity.getResources().getString(nz.co.zenteto.R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog deleteDialog = builder.create();
        deleteDialog.show();
    }
}
