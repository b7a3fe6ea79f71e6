/*
 * Switches a view's background between a recolored rounded-top shape and a plain resource.
 */
package nz.co.zenteto.util;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import nz.co.zenteto.R;

public class ViewUtil {

    public static void applyRoundedConresTopWithBackroundColor(View view, int color) {
        view.setBackgroundResource(R.drawable.rounded_corner_top);
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setColor(color);
    }

    public static void removeRoundedCorners(View view, int color) {
        // The color argument is used as a resource id, not a color value.
        view.setBackgroundResource(color);
    }

}
