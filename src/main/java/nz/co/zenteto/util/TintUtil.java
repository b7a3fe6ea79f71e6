/*
 * Darkens a category icon with a multiply color filter unless its category id is in
 * Category.noTintCategoryIcons.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.category.Category;

public class TintUtil {

    public static void tintCategoryIconView(Context context, Drawable drawable, int categroyId){
        if(!Category.noTintCategoryIcons.contains(categroyId)) {
            // mutate() keeps the filter from spreading to other drawables sharing the same
            // constant state.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        }
    }

}
