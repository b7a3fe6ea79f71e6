/*
 * Stores which categories act as filters for a given category, as one row per category_id and
 * filter_category_id pair in the category_filter table of the user database. insert replaces a
 * category's whole filter set inside a transaction. countFilters counts that category's rows.
 * getFiltersForCategroy turns each stored filter id back into a full Category through CategoryDAO.
 */
package nz.co.zenteto.poi.category;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;

public class CategoryFilterDAO extends DAO {

    private final String tableName = "category_filter";
    private String[] columns = new String[]{"category_id", "filter_category_id"};

    public CategoryFilterDAO(Context context) {
        super(context, UserDBConnectionHelper.getInstance(context));
    }

    private ContentValues buildContentValues(Category category, Category filterCategory) {
        ContentValues values = new ContentValues();
        values.put("category_id", category.getId());
        values.put("filter_category_id", filterCategory.getId());
        return values;
    }

    private void deleteForCategory(Category category) {
        delete(tableName, "category_id = ?", String.valueOf(category.getId()));
    }

    /**
     * Existing rows for the category are deleted first, inside the same transaction, so the given
     * list replaces the stored set rather than adding to it; an empty list leaves the category
     * with no filter rows.
     */
    public void insert(Category category, List<Category> filterCategories) {
        beginTransaction();
        deleteForCategory(category);
        for (Category c : filterCategories) {
            insert(tableName, buildContentValues(category, c));
        }
        commitTransaction();
        endTransaction();
    }

    public int countFilters(Category category) {
        String sql = "SELECT COUNT(category_id) as count FROM category_filter WHERE category_id = ?";
        Cursor cursor = rawQuery(sql, String.valueOf(category.getId()));
        try {
            // A COUNT query always returns exactly one row, so moveToFirst lands on it, and the
            // count is 0 when the category has no filters.
            cursor.moveToFirst();
            return getInt(cursor, "count");
        } finally {
            cursor.close();
        }
    }

    public List<Category> getFiltersForCategroy(Category category) {
        DAO.QueryBuilder builder = new DAO.QueryBuilder();
        builder.table(tableName).columns(columns).where("category_id = ?").whereArgs(String.valueOf(category.getId()));

        DAOResultFactory<Category> daoResultFactory = new DAOResultFactory<>(retrieve(builder), new DAOResultIterator<Category>() {
            @Override
            public Category getResultFromRow(Cursor c) {
                // Each row costs a separate CategoryDAO lookup by filter_category_id, and the
                // returned list keeps the row order of the query.
                return new CategoryDAO(getContext()).getCategoryById(getInt(c, "filter_category_id"));
            }
        });
        return daoResultFactory.toArray();
    }
}
