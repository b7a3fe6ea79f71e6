/*
 * Lets an activity react to the local broadcasts sent by SelviFenNotificationBroadcaster.
 * Suggestions and deal or recommendation updates go to optional callbacks, and stored messages
 * show one by one as snackbars. The owner calls register and later unregister, and both use the
 * same lazily built receiver. Messages wait in a queue, and the dismissal of one message snackbar
 * shows the next.
 */
package nz.co.zenteto.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.listeners.EventListener;

import java.util.LinkedList;
import java.util.List;

import nz.co.zenteto.alert.Message;
import nz.co.zenteto.alert.MessageDAO;
import nz.co.zenteto.ui.SelvifenSnackbar;

public class SelvifenNotificationBroadcastReceiver {

    public interface SelvifenNotificationBroadcastReceiverSnackbarEventCallback {
        void onShowSnackbarEvent(Snackbar snackbar);

        void onDismissSnackbarEvent(Snackbar snackbar);
    }

    public interface SelvifenNotificationBroadcastReceiverUpdateMenuCallback {
        void onUpdateMenu(String string);
    }

    public interface SelvifenNotificationBroadcastReceiverSuggestionCallback {
        void showSuggestion();
    }

    private final Activity activity;

    private SelvifenNotificationBroadcastReceiverSnackbarEventCallback snackbarCallback;
    private SelvifenNotificationBroadcastReceiverUpdateMenuCallback menuCallback;
    private SelvifenNotificationBroadcastReceiverSuggestionCallback suggestionCallback;


    /**
     * Any of the three callbacks may be null, and the matching event is then dropped; messages
     * still show as snackbars.
     */
    public SelvifenNotificationBroadcastReceiver(Activity activity,
                                                   SelvifenNotificationBroadcastReceiverSnackbarEventCallback callback,
                                                   SelvifenNotificationBroadcastReceiverUpdateMenuCallback menuCallback,
                                                   SelvifenNotificationBroadcastReceiverSuggestionCallback suggestionCallback) {
        this.activity = activity;
        this.snackbarCallback = callback;
        this.menuCallback = menuCallback;
        this.suggestionCallback = suggestionCallback;
    }

    public void register() {
        LocalBroadcastManager.getInstance(activity).registerReceiver(getNotificatonBroadcastReceiver(), getNotificationFilter());
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(getNotificatonBroadcastReceiver());
    }

    /**
     * Deal deletions are not in the filter, so this receiver never sees them.
     */
    public IntentFilter getNotificationFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SelviFenNotificationBroadcaster.ACTION_SUGGESTION);
        filter.addAction(SelviFenNotificationBroadcaster.ACTION_DEAL);
        filter.addAction(SelviFenNotificationBroadcaster.ACTION_MESSAGE);
        filter.addAction(SelviFenNotificationBroadcaster.ACTION_RECOMMENDATION);
        return filter;
    }

    private BroadcastReceiver notificatonBroadcastReceiver;

    /**
     * Holds messages read but not yet shown; messageSnackbar is the one on screen, or null when
     * none is.
     */
    private final LinkedList<Message> pendingMessages = new LinkedList<>();
    private Snackbar messageSnackbar;

    /**
     * Shows the head of the queue. With an empty queue it does nothing, and messageSnackbar keeps
     * its value, which onDismissed has already cleared.
     */
    private void showNextMessage() {
        Message next = pendingMessages.poll();
        if (next != null) {
            messageSnackbar = SelvifenSnackbar.snackbar(activity, next.getText())
                    .eventListener(eventListener);
            SnackbarManager.show(messageSnackbar);
        }
    }

    public BroadcastReceiver getNotificatonBroadcastReceiver() {
        // Created on first call and kept, so register and unregister pass the same object.
        if (notificatonBroadcastReceiver == null) {
            notificatonBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (SelviFenNotificationBroadcaster.ACTION_SUGGESTION.equals(action)) {
                        if (suggestionCallback != null)
                            suggestionCallback.showSuggestion();
                    }
                    // Deals and recommendations share the menu callback, which receives the action
                    // string to tell them apart.
                    if (SelviFenNotificationBroadcaster.ACTION_DEAL.equals(action) || SelviFenNotificationBroadcaster.ACTION_RECOMMENDATION.equals(action)) {
                        if (menuCallback != null)
                            menuCallback.onUpdateMenu(action);
                    }
                    if (SelviFenNotificationBroadcaster.ACTION_MESSAGE.equals(action)) {
                        // Queues every pending message and then clears them all, so each appears
                        // once, one after another. Messages added between reading and clearing are lost.
                        List<Message> ml = MessageDAO.getMessages();
                        pendingMessages.addAll(ml);
                        MessageDAO.clearMessages();
                        // Starts showing only when no message snackbar is up; otherwise the
                        // current snackbar's dismissal picks up the newly queued messages.
                        if (messageSnackbar == null) {
                            showNextMessage();
                        }
                    }
                }
            };
        }
        return notificatonBroadcastReceiver;
    }

    /**
     * Shared by every message snackbar: show and dismiss are forwarded to the activity callback,
     * and final dismissal advances the queue.
     */
    public EventListener eventListener = new EventListener() {
        @Override
        public void onShow(Snackbar snackbar) {
            if(snackbarCallback != null) {
                snackbarCallback.onShowSnackbarEvent(snackbar);
            }
        }
        @Override
        public void onShowByReplace(Snackbar snackbar) {
        }

        @Override
        public void onShown(Snackbar snackbar) {
        }

        @Override
        public void onDismiss(Snackbar snackbar) {
            if(snackbarCallback != null) {
                snackbarCallback.onDismissSnackbarEvent(snackbar);
            }
        }

        @Override
        public void onDismissByReplace(Snackbar snackbar) {
        }

        @Override
        public void onDismissed(Snackbar snackbar) {
            // The identity check ignores snackbars other than the current message, so only its
            // dismissal clears the slot and shows the next. With three queued messages, they
            // appear in turn.
            if (snackbar == messageSnackbar) {
                messageSnackbar = null;
                showNextMessage();
            }
        }
    };
}
