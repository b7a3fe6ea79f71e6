/*
 * Opens a single-choice dialog listing the device's storage options when a row's move icon is
 * tapped. The option holding the map's current location is preselected. The option the user taps
 * is stored in a one-element array that is handed to MoveDestinationConfirmListener, which
 * performs the move when OK is pressed. Cancel only closes the dialog.
 */
package nz.co.zenteto.app_component.map.offline;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import dialogs.DialogBuilder;
import nz.co.zenteto.app_component.map.offline.storage.StorageOption;
import storageutil.StorageUtils;

class MoveMapClickListener implements View.OnClickListener {
    final InstalledMapAdapter adapter;
    final OfflineMapStore.LocalMap localMap;

    MoveMapClickListener(InstalledMapAdapter listMapsAdapter,
                         OfflineMapStore.LocalMap store) {
        adapter = listMapsAdapter;
        localMap = store;
    }

    @Override
    public void onClick(View v) {
        DialogBuilder builder = new DialogBuilder(adapter.activity);
        builder.setTitle(String.format(
                adapter.activity.getString(nz.co.zenteto.R.string.map_move),
                localMap.getName()));
        // The storages list is final so the anonymous choice listener can index into it by the
        // tapped position.
        final List<StorageOption> storages = StorageUtils.getStorageOptions(adapter.activity);

        String[] storageStrings = new String[storages.size()];
        int locationIndex = -1; // 'sentinel'
        // Each option's display name fills the dialog list at the same index as its entry in
        // storages, so a tapped position maps straight back to the option.
        for (int i = 0; i < storages.size(); i++) {
            storageStrings[i] = storages.get(i).getDisplayName(adapter.activity);
            // An option counts as the current location when the map's storage path starts with
            // that option's path. If several match, the last one wins. Example: a map under
            // /a/b/maps with options /a and /a/b selects index 1.
            if (localMap.getStorage(adapter.activity).getPath().startsWith(storages.get(i).getPath())) {
                locationIndex = i;
            }
        }
        // holds the destination chosen in the dialog
        final StorageOption[] moveDestination = new StorageOption[] {null};

        // A locationIndex of -1 shows no preselected item. Preselection does not write
        // moveDestination, so only a tap fills it.
        builder.setSingleChoiceItems(storageStrings, locationIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                moveDestination[0] = storages.get(which);
            }
        });
        // The same array object is passed, so a later tap is visible to the confirm listener when
        // OK is pressed.
        builder.setPositiveButton(nz.co.zenteto.R.string.ok, new MoveDestinationConfirmListener(this, moveDestination));
        builder.setNegativeButton(nz.co.zenteto.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog settingsDialog = builder.create();
        settingsDialog.show();
    }
}
