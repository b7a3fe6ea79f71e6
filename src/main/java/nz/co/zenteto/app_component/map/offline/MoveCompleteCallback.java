/*
 * Receives the result of a map-move task started by MoveDestinationConfirmListener. It shows a
 * success or failure toast, reloads the activity's downloaded-map list from the map store so the
 * moved map shows its new storage, notifies the list adapter, and then closes the move progress
 * dialog. It reaches the activity through the chain of listener, click listener and adapter.
 */
package nz.co.zenteto.app_component.map.offline;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import tasks.TaskCallback;
import tasks.TaskResult;

class MoveCompleteCallback implements TaskCallback {
    final MoveDestinationConfirmListener listener;

    MoveCompleteCallback(MoveDestinationConfirmListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    public <E> void onResult(TaskResult<E> result) {
        if (result.isSuccess()) {
            Toast.makeText(listener.clickListener.adapter.activity,
                    listener.clickListener.adapter.activity.getString(nz.co.zenteto.R.string.map_move_success),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(listener.clickListener.adapter.activity,
                    listener.clickListener.adapter.activity.getString(nz.co.zenteto.R.string.map_move_fail),
                    Toast.LENGTH_LONG).show();
        }

        // The list is rebuilt from the store on both success and failure, so the rows always show
        // the map's actual location after the attempt.
        listener.clickListener.adapter.activity.downloadedMaps
                = new ArrayList<>(Arrays.asList(listener.clickListener.adapter.activity.mapStore
                .getDownloadedMaps(listener.clickListener.adapter.activity, true)));
        listener.clickListener.adapter.activity.listAdapter.notifyDataSetChanged();

        // The dialog is only created in getMoveProgressDialog, so it may be null here. The
        // isShowing check avoids dismissing a dialog that is not on screen.
        if (listener.clickListener.adapter.activity.moveProgressDialog != null && listener.clickListener.adapter.activity.moveProgressDialog.isShowing()) {
            listener.clickListener.adapter.activity.moveProgressDialog.dismiss();
        }
    }

}
