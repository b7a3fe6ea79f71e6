/*
 * Builds multi-line snackbars that stay up for one minute. The label variants add an action label
 * and listener, and the last also a colour resource. Each returns a configured Snackbar without
 * showing it, so the caller must still display it.
 */
package nz.co.zenteto.ui;

import android.app.Activity;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;

import nz.co.zenteto.util.TimeUtil;

public class SelvifenSnackbar {
    public static Snackbar snackbar(Activity activity, String text) {
        // TimeUtil converts one minute to milliseconds for the duration.
        return Snackbar.with(activity)
                .text(text)
                .type(SnackbarType.MULTI_LINE)
                .duration(TimeUtil.milliseconds(1L, TimeUtil.TimeUnit.MINUTES));
    }

    public static Snackbar snackbarWithLabel(Activity activity, String text, String actionLabel, ActionClickListener actionClickListener) {
        return snackbar(activity, text)
                .actionLabel(actionLabel)
                .actionListener(actionClickListener);
    }

    public static Snackbar snackbarWithLabelAndColor(Activity activity, String text, String actionLabel, int resId, ActionClickListener actionClickListener) {
        return snackbar(activity, text)
                .actionLabel(actionLabel)
                .actionListener(actionClickListener)
                .colorResource(resId);
    }
}
