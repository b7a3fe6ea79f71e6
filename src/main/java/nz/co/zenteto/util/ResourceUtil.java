package nz.co.zenteto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import nz.co.zenteto.R;

public class ResourceUtil {

    public static final int CATEGORY_ICON_TYPE_POINTER = 0;
    public static final int CATEGORY_ICON_TYPE_SLIDER = 1;

    private static final String RESOURCE_PREFIX_POINTER = "poi_icon_";
    private static final String RESOURCE_PREFIX_SLIDER = "menu_icon_";

    private static final int DEFAULT_POINTER_IMAGE = R.drawable.poi_icon_2;
    private static final int DEFAULT_MENU_IMAGE = R.drawable.menu_icon_2;

    /**
     * Get resource id of pin icon by category id.
     * Returns id of default resource in case resource for the requested category was not found
     *
     * @param categoryId category id
     * @return pin image resource id
     */
    public static int getPointerIconResourceId(int categoryId) {
        int id;
        try
        {
            // For example category 7 looks for the drawable field "poi_icon_7"; any failure falls
            // back to the default pin.
            id = getDrawableResourceId(RESOURCE_PREFIX_POINTER + categoryId);
        } catch (Exception e) {
            id = DEFAULT_POINTER_IMAGE;
        }
        return id;
    }

    /**
     * Get resource id of icon by category id.
     * Returns id of default resource in case resource for the requested category was not found
     *
     * @param categoryId category id
     * @return icon image resource id
     */
    public static int getSliderIconResourceId(int categoryId) {
        int id;
        try
        {
            // Category 0 returns id 0 instead of the default icon, so callers must treat 0 as "no
            // image".
            if(categoryId == 0) {
                // There's no image resource for this category
                id = 0;
            } else {
                id = getDrawableResourceId(RESOURCE_PREFIX_SLIDER + categoryId);
            }
        } catch (Exception e) {
            id = DEFAULT_MENU_IMAGE;
        }
        return id;
    }

    /**
     * Get resource id of placeholder by category id
     * Returns id of default placeholder image in case image resource for the requested category was not found
     *
     * @param categoryId category id
     * @return icon placeholder resource id
     */
    public static int getPlaceholderImageId(int categoryId) {
        int id;
        try
        {
            // Falls back to the category 109 placeholder when no "default_cat_" drawable exists
            // for this id.
            id = getDrawableResourceId("default_cat_" + categoryId);
        } catch (Exception e) {
            id = R.drawable.default_cat_109;
        }
        return id;
    }

    private static int getDrawableResourceId(String name) throws NoSuchFieldException, IllegalAccessException {
        // Looks up the generated constant by field name through reflection; an unknown name throws
        // NoSuchFieldException, which callers turn into a default id.
        return R.drawable.class.getField(name).getInt(null);
    }

    public static int getLayoutResourceId(String name) throws NoSuchFieldException, IllegalAccessException {
        return R.layout.class.getField(name).getInt(null);
    }

    public static int getStringResourceId(String name) throws NoSuchFieldException, IllegalAccessException {
        return R.string.class.getField(name).getInt(null);
    }

    public static Class<?> getClassFromString(String className) throws ClassNotFoundException {
        Class<?> c = null;
        // A null name returns null rather than throwing; a non-null unknown name still throws
        // ClassNotFoundException.
        if(className != null) {
            c = Class.forName(className);
        }
        return c;
    }

    public static Bitmap getPointerIconByIconId(Context context, int iconID) {
        Bitmap bitmap;
        // getIdentifier returns 0 when no drawable has that name, which selects the default pin
        // bitmap.
        int id = context.getResources().getIdentifier(RESOURCE_PREFIX_POINTER + iconID, "drawable", context.getPackageName());
        if (id == 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), DEFAULT_POINTER_IMAGE);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        return bitmap;
    }
}
