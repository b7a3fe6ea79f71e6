/*
 * Handles OK in the move-destination dialog. It reads the storage the user picked from a
 * one-element array shared with MoveMapClickListener, and starts a background file task that moves
 * the map there. It then shows the activity's move progress dialog, which MoveCompleteCallback
 * later dismisses.
 */
package nz.co.zenteto.app_component.map.offline;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.FileNotFoundException;

import nz.co.zenteto.app_component.map.offline.storage.StorageOption;

class MoveDestinationConfirmListener implements DialogInterface.OnClickListener {
    final MoveMapClickListener clickListener;
    /**
     * One-element array, filled by the single-choice listener in MoveMapClickListener. It is still
     * null if the user pressed OK without tapping an option.
     */
    final StorageOption[] storages;

    MoveDestinationConfirmListener(MoveMapClickListener listener, StorageOption[] storageOptions) {
        clickListener = listener;
        storages = storageOptions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null entry means no option was tapped, so OK does nothing, even if an option was
        // preselected.
        if (storages[0] != null) {
            // only move when the chosen storage differs from the current one
            if (!clickListener.localMap.getStorage(
                    clickListener.adapter.activity).getPath().startsWith(storages[0].getPath())) {
                MapFileOperations.MapFileTask moveTask = new MapFileOperations.MapFileTask(
                        new MoveCompleteCallback(this));
                try {
                    // Example: a map stored under /a/b/maps, with /c chosen, is moved to /c. If
                    // /a/b is chosen, the prefix test above fails and no task runs.
                    moveTask.setFileToMove(clickListener.localMap.getFile(), storages[0].getPath());
                    moveTask.execute();
                    // The progress dialog is shown after the task starts, and the callback
                    // dismisses it only if it is showing.
                    clickListener.adapter.activity.getMoveProgressDialog(
                            clickListener.adapter.activity.getString(
                                    nz.co.zenteto.R.string.map_move_progress)).show();
                } catch (FileNotFoundException notFound) {
                    // A missing map file stops the move before any task runs, so no progress
                    // dialog appears.
                    Toast.makeText(clickListener.adapter.activity, "Can't find map file",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
