/*
 * Reads and writes categories in the cat table and derives menus and category trees from it. Rows
 * become Category objects through getResultFromRow, which DAOResultFactory calls for each cursor
 * row, and buildContentValues maps a Category back to the same column names for insertOrUpdate.
 * Ids 0, -1 and -2 never reach the database, because getCategoryById returns the Everything, Deals
 * and Favourites categories from StaticDataProvider for them. Subtrees are found by recursively
 * querying children by parent__id, and the flattened id list for each category is kept in the
 * shared CategoryCache.
 */
package nz.co.zenteto.poi.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.db.SelviFenDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;
import nz.co.zenteto.util.CategoryCache;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.StaticDataProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryDAO extends DAO implements DAOResultIterator<Category> {
    private final String tableName = "cat";
    /**
     * Column list used by every table query here; getResultFromRow reads these names from each
     * row.
     */
    private String[] columns;

    public CategoryDAO(Context context) {
        super(context, SelviFenDBConnectionHelper.getInstance(context));
        columns = new String[]{"_id", "parent__id", "menu_icon_id", "display", "display_full", "display_full_de", "display_full_fr", "display_full_zh", "subtitle", "subtitle_de", "subtitle_fr", "subtitle_zh", "cat_ad", "cat_image", "flags", "custom", "major_color", "coef"};
    }

    @Override
    public Category getResultFromRow(Cursor row) {
        Category cat = new Category();
        cat.setId(getInt(row, "_id"));
        cat.setParentCategoryId(getInt(row, "parent__id"));
        cat.setIconId(getInt(row, "menu_icon_id"));
        cat.setShortName(getString(row, "display"));
        cat.setName(LanguageUtil.LanguageCode.en, getString(row, "display_full"));
        cat.setName(LanguageUtil.LanguageCode.de, getString(row, "display_full_de"));
        cat.setName(LanguageUtil.LanguageCode.fr, getString(row, "display_full_fr"));
        cat.setName(LanguageUtil.LanguageCode.zh, getString(row, "display_full_zh"));
        cat.setSubtitle(LanguageUtil.LanguageCode.en, getString(row, "subtitle"));
        cat.setSubtitle(LanguageUtil.LanguageCode.de, getString(row, "subtitle_de"));
        cat.setSubtitle(LanguageUtil.LanguageCode.fr, getString(row, "subtitle_fr"));
        cat.setSubtitle(LanguageUtil.LanguageCode.zh, getString(row, "subtitle_zh"));
        cat.setCatAd(getString(row, "cat_ad"));
        cat.setImageName(getString(row, "cat_image"));
        cat.setFlags(getInt(row, "flags"));
        cat.setCustom(getJSONObject(row, "custom"));
        cat.setCoef(getInt(row, "coef"));
        // The major column exists only in the join from getCategoriesByPoiId, so it is read only
        // when present; rows from plain table queries leave isMajorForPoi false.
        if (exists(row, "major")) {
            cat.setIsMajorForPoi(getBoolean(row, "major"));
        }
        cat.setColorCode(getString(row, "major_color"));
        return cat;
    }

    /**
     * Keys match the column names read back in getResultFromRow. Names and subtitles go through
     * the explicit-language getters, so unset ones are stored as empty strings, not NULL; a null
     * custom is stored as an empty string too.
     */
    public ContentValues buildContentValues(Category category) {
        ContentValues values = new ContentValues();
        values.put("_id", category.getId());
        values.put("parent__id", category.getParentCategoryId());
        values.put("menu_icon_id", category.getIconId());
        values.put("display", category.getShortName());
        values.put("display_full", category.getName(LanguageUtil.LanguageCode.en));
        values.put("display_full_zh", category.getName(LanguageUtil.LanguageCode.zh));
        values.put("display_full_de", category.getName(LanguageUtil.LanguageCode.de));
        values.put("display_full_fr", category.getName(LanguageUtil.LanguageCode.fr));
        values.put("subtitle", category.getSubtitle(LanguageUtil.LanguageCode.en));
        values.put("subtitle_de", category.getSubtitle(LanguageUtil.LanguageCode.de));
        values.put("subtitle_fr", category.getSubtitle(LanguageUtil.LanguageCode.fr));
        values.put("subtitle_zh", category.getSubtitle(LanguageUtil.LanguageCode.zh));
        values.put("cat_ad", category.getCatAd());
        values.put("cat_image", category.getImageName());
        values.put("flags", category.getFlags());
        values.put("custom", category.getCustom() == null ? "" : category.getCustom().toString());
        values.put("major_color", category.getColorCode());
        values.put("coef", category.getCoef());
        return values;
    }

    /**
     * Parses each element with the JSON constructor. A JSONException stops the loop and returns
     * what was parsed so far: if element 3 is malformed, the list holds elements 0 to 2.
     */
    public List<Category> getCategoriesFromJson(JSONArray json) {
        List<Category> categories = new ArrayList<>();
        try {
            for (int i = 0; i < json.length(); i++) {
                Category category = new Category(json.getJSONObject(i));
                categories.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * A customCategoryId resource value of 0 means there is no custom category, and null is
     * returned.
     */
    public Category getCustomCategory() {
        int customCategoryId = getContext().getResources().getInteger(R.integer.customCategoryId);

        return customCategoryId == 0 ? null : getCategoryById(customCategoryId);
    }

    /**
     * Ids 0, -1 and -2 are served from StaticDataProvider without a query; any other id is looked
     * up by _id.
     */
    public Category getCategoryById(int id) {
        Category category;
        if (id == 0) {
            category = StaticDataProvider.getEverythingCategory();
        } else if (id == -1) {
            category = StaticDataProvider.getDealsCategory();
        } else if (id == -2) {
            category = StaticDataProvider.getFavouritesCategory();
        } else {
            QueryBuilder builder = new QueryBuilder();
            builder
                    .table(tableName)
                    .columns(columns)
                    .where("_id=?")
                    .whereArgs(String.valueOf(id));
            category = new DAOResultFactory<>(retrieve(builder), this).getSingleResult();
        }
        return category;
    }

    /**
     * Joins through poicat to pick this POI's categories, highest coef first, and adds pc.major so
     * getResultFromRow can set isMajorForPoi.
     */
    public List<Category> getCategoriesByPoiId(long id) {
        Cursor cursor = rawQuery("SELECT c.*, pc.major FROM cat AS c INNER JOIN poicat AS pc ON c._id = pc.cat__id  WHERE pc.poi__id = ? ORDER BY coef DESC", String.valueOf(id));
        return new DAOResultFactory<>(cursor, this).toArray();

    }

    public List<Category> getMenuCategories() {
        return getCategoriesByFlag(1024);
    }

    public List<Category> getMenuCategoriesForSearch() {
        List<Category> cats = getCategoriesByFlag(1024);
        Category cat = getCategoryById(GeoZoneApplication.getAppContext().getResources().getInteger(R.integer.defaultCategory));
        // Only prepends the configured default when it is not Everything (id 0). Equality is by
        // id, and a default id with no row is skipped.
        if (cat != null && !cat.equals(StaticDataProvider.getEverythingCategory())) {
            cats.add(0, getCategoryById(GeoZoneApplication.getAppContext().getResources().getInteger(R.integer.defaultCategory)));
        }
        return cats;
    }

    /**
     * Resulting order: the custom category when configured, then Deals, Favourites and Everything,
     * then the flag-1024 categories by coef descending. The later insert at index 0 pushes the
     * three fixed entries down by one.
     */
    public List<Category> getMenuCategoriesForMenu() {
        List<Category> categories = getMenuCategories();
        categories.add(0, StaticDataProvider.getDealsCategory());
        categories.add(1, StaticDataProvider.getFavouritesCategory());
        categories.add(2, StaticDataProvider.getEverythingCategory());
        if (getCustomCategory() != null) {
            categories.add(0, getCustomCategory());
        }
        return categories;
    }

    /**
     * Flag bit 1 selects these; getOtherCategories uses bit 2 the same way.
     */
    public List<Category> getMajorCategories() {
        return getCategoriesByFlag(1);
    }

    public List<Category> getOtherCategories() {
        return getCategoriesByFlag(2);
    }

    /**
     * Keeps facilities (flag 4096) that have no custom data. A facility with "for_cats" is removed
     * if no listed id's subtree contains mainCatId. The listed id itself counts as part of its
     * subtree, so listing mainCatId directly keeps the facility.
     */
    public List<Category> getFacilityCategoriesUnderMainCategory(int mainCatId) {
        // Loops over the original list and removes from a copy, so removal does not disturb the
        // loop; remove matches by id through Category.equals.
        List<Category> facilities = getCategoriesByFlag(4096);
        List<Category> filteredCats = new ArrayList<>(facilities);
        for (Category facility : facilities) {
            JSONObject custom = facility.getCustom();
            if (custom != null) {
                List<Integer> catIdsToDisplayFor = new ArrayList<>();
                try {
                    // for_cats may be an array of ids or a single id. The org.json get throws
                    // JSONException when the key is absent, which leaves the id list empty and so
                    // keeps the facility.
                    if (custom.get("for_cats") instanceof JSONArray) {
                        JSONArray array = JSONHelper.getArraySafe(custom, "for_cats");
                        for (int i = 0; i < array.length(); i++) {
                            catIdsToDisplayFor.add(array.getInt(i));
                        }
                    } else {
                        catIdsToDisplayFor.add(JSONHelper.getIntSafe(custom, "for_cats"));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Example: for_cats [3], where 3 has children 4 and 8; mainCatId 8 is in [4, 8,
                // 3], so the facility stays, while mainCatId 2 gets it removed.
                boolean keep = catIdsToDisplayFor.isEmpty();
                for (Integer catId : catIdsToDisplayFor) {
                    List<Integer> flattenedIds = getAllSubCategoriesOfParentFlatten(catId, new ArrayList<Integer>());
                    flattenedIds.add(catId);
                    if (flattenedIds.contains(mainCatId)) {
                        keep = true;
                    }
                }
                if (!keep) {
                    filteredCats.remove(facility);
                }
            }
        }
        return filteredCats;
    }

    /**
     * Passes the full column map for c to insertWithOnConflict on the cat table.
     */
    public void insertOrUpdate(Category c) {
        insertWithOnConflict(tableName, buildContentValues(c));
    }

    /**
     * Returns the id itself plus every descendant id, computed once per category id and then
     * served from CategoryCache. Everything (id 0) is the union over all flag-1024 menu
     * categories, so an id reachable from two of them appears twice.
     */
    public List<Integer> getSubCategoyIdsOfCategory(Category category) {
        CategoryCache cache = CategoryCache.getInstance();
        ConcurrentHashMap<Integer, List<Integer>> cachedIds = cache.getCachedMenuCategoriesIds();
        if (cachedIds.containsKey(category.getId())) {
            return cachedIds.get(category.getId());
        }
        List<Integer> subCategories = new ArrayList<>();
        if (category.getId() == 0) {
            // Everything -> for all menu categories
            for (Category c : getMenuCategories()) {
                subCategories.addAll(getAllSubCategoriesOfParentFlatten(c.getId(), new ArrayList<Integer>()));
                subCategories.add(c.getId());
            }
        } else {
            subCategories = getAllSubCategoriesOfParentFlatten(category.getId(), new ArrayList<Integer>());
            subCategories.add(category.getId());
        }
        // Stores the list under the category id and writes the map back to the cache.
        cachedIds.put(category.getId(), subCategories);
        cache.setCachedMenuCategoriesIds(cachedIds);
        return subCategories;
    }

    /**
     * Depth-first and pre-order: each child is appended to toList before its own children, and
     * toList is also returned. One query runs per visited node, and parent__id links must not form
     * a loop, since no id is checked for a repeat visit. Example: 5 has children 7 and 9, and 7
     * has child 11; the result is [7, 11, 9].
     */
    private List<Integer> getAllSubCategoriesOfParentFlatten(int categoryId, List<Integer> toList) {
        for (Category subcat : getSubCategoriesOfParent(categoryId)) {
            toList.add(subcat.getId());
            getAllSubCategoriesOfParentFlatten(subcat.getId(), toList);
        }
        return toList;
    }

    /**
     * Children are rows whose parent__id matches and whose flags lack bit 32, ordered by coef
     * descending; a category with bit 32 set also hides its whole subtree, because the recursion
     * never reaches below it.
     */
    private List<Category> getSubCategoriesOfParent(int categroyId) {
        QueryBuilder builder = new QueryBuilder();
        builder
                .table(tableName)
                .columns(columns)
                .where("parent__id = ? AND flags&? = 0")
                .whereArgs(String.valueOf(categroyId), String.valueOf(32))
                .orderBy("coef DESC");
        return new DAOResultFactory<>(retrieve(builder), this).toArray();
    }

    /**
     * Selects rows where flags & flag is non-zero, which SQLite treats as true; with a single-bit
     * argument, as every caller here passes, that means the bit is set. Results come highest coef
     * first.
     */
    private List<Category> getCategoriesByFlag(int flag) {
        QueryBuilder builder = new QueryBuilder();
        builder
                .table(tableName)
                .columns(columns)
                .where("flags&?")
                .whereArgs(String.valueOf(flag))
                .orderBy("coef DESC");
        return new DAOResultFactory<>(retrieve(builder), this).toArray();
    }
}
