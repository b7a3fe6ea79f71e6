/*
 * Creates three built-in categories in code rather than from data: everything, deals and
 * favourites. Each getter returns a new Category with a fixed id, one localized label copied into
 * the en, de, fr and zh names, empty de, fr and en subtitles, parent CATEGORY_ID_EVERYTHING and a
 * fixed icon id. Resources are fetched once when the class initializes, so the application context
 * must already be available.
 */
package nz.co.zenteto.util;

import android.content.res.Resources;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.util.LanguageUtil.LanguageCode;

public class StaticDataProvider {

    private static Resources resources = GeoZoneApplication.getAppContext().getResources();

    /**
     * These ids serve as the categories' own ids, and 0 also as the parent of all three.
     */
    public static final int CATEGORY_ID_EVERYTHING = 0;
    public static final int CATEGORY_ID_DEALS = -1;
    public static final int CATEGORY_ID_FAVOURITES = -2;

    public static Category getEverythingCategory() {

        Category everything = new Category();
        // The literal 0 equals CATEGORY_ID_EVERYTHING, so this category lists itself as its own
        // parent.
        everything.setId(0);
        everything.setName(LanguageCode.en, resources.getString(R.string.everything));
        everything.setName(LanguageCode.de, resources.getString(R.string.everything));
        everything.setName(LanguageCode.fr, resources.getString(R.string.everything));
        // zh receives a name, but no subtitle is set for it, here or in the other two getters.
        everything.setName(LanguageCode.zh, resources.getString(R.string.everything));
        everything.setSubtitle(LanguageCode.de, "");
        everything.setSubtitle(LanguageCode.fr, "");
        everything.setSubtitle(LanguageCode.en, "");
        everything.setParentCategoryId(CATEGORY_ID_EVERYTHING);
        everything.setIconId(9999);
        return everything;
    }

    public static Category getDealsCategory() {

        Category deals = new Category();
        deals.setId(CATEGORY_ID_DEALS);
        // All four languages get the same string, resolved in the locale of these Resources, not
        // one per language.
        deals.setName(LanguageCode.en, resources.getString(R.string.nearby_deals));
        deals.setName(LanguageCode.de, resources.getString(R.string.nearby_deals));
        deals.setName(LanguageCode.fr, resources.getString(R.string.nearby_deals));
        deals.setName(LanguageCode.zh, resources.getString(R.string.nearby_deals));
        deals.setSubtitle(LanguageCode.de, "");
        deals.setSubtitle(LanguageCode.fr, "");
        deals.setSubtitle(LanguageCode.en, "");
        deals.setParentCategoryId(CATEGORY_ID_EVERYTHING);
        deals.setIconId(30001);
        return deals;
    }

    public static Category getFavouritesCategory() {

        Category favs = new Category();
        favs.setId(CATEGORY_ID_FAVOURITES);
        favs.setName(LanguageCode.en, resources.getString(R.string.my_favourites));
        favs.setName(LanguageCode.de, resources.getString(R.string.my_favourites));
        favs.setName(LanguageCode.fr, resources.getString(R.string.my_favourites));
        favs.setName(LanguageCode.zh, resources.getString(R.string.my_favourites));
        favs.setSubtitle(LanguageCode.de, "");
        favs.setSubtitle(LanguageCode.fr, "");
        favs.setSubtitle(LanguageCode.en, "");
        favs.setParentCategoryId(CATEGORY_ID_EVERYTHING);
        favs.setIconId(21001);
        return favs;
    }

}
