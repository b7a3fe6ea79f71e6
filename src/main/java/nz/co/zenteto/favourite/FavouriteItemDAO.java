/*
 * Persists favourites in the favourite_item table of the user database, one row per point of
 * interest id plus a creation date. Writes flatten an item to the poi_id and date_created columns.
 * Reads go through retrieve and DAOResultFactory, which call back into getResultFromRow to rebuild
 * each item. Rebuilding looks the point of interest up again through its own PointOfInterestDAO,
 * so a favourite row yields a full POI object rather than just its id.
 */
package nz.co.zenteto.favourite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;

/**
 * Stores and retrieve favourited items for a user.
 * Keeps track of when an item is stored.
 */
public class FavouriteItemDAO extends DAO implements DAOResultIterator<FavouriteItem> {

    private final String tableName = "favourite_item";
    private String[] columns = {"id", "poi_id", "date_created"};
    private final PointOfInterestDAO poiDao;

    public FavouriteItemDAO(Context context) {
        super(context, UserDBConnectionHelper.getInstance(context));
        poiDao = new PointOfInterestDAO(context);
    }

    @Override
    public FavouriteItem getResultFromRow(Cursor row) {
        return new FavouriteItem(
                poiDao.getPointOfInterestById(getLong(row, "poi_id")),
                getDate(row, "date_created")
        );
    }

    private ContentValues buildContentValues(FavouriteItem item) {
        ContentValues values = new ContentValues();
        values.put("poi_id", item.getPoi().getId());
        values.put("date_created", putDate(item.getDateCreated()));
        return values;
    }

    /**
     * Update and delete match on poi_id, not the row id, so every row for that point of interest
     * is affected.
     */
    public void deleteFavouriteItem(FavouriteItem item) {
        delete(tableName, "poi_id=?", String.valueOf(item.getPoi().getId()));
    }

    public void updateFavouriteItem(FavouriteItem item) {
        update(tableName, buildContentValues(item), "poi_id=?", String.valueOf(item.getPoi().getId()));
    }

    public void insertFavouriteItem(FavouriteItem item) {
        insert(tableName, buildContentValues(item));
    }

    public FavouriteItem getFavouriteItem(long poiId) {
        QueryBuilder query = new QueryBuilder().table(tableName).columns(columns)
                .where("poi_id=?").whereArgs(String.valueOf(poiId));
        return new DAOResultFactory<>(retrieve(query), this).getSingleResult();
    }

    /**
     * A null from getFavouriteItem is read as not favourited.
     */
    public boolean isFavourited(PointOfInterest poi) {
        return getFavouriteItem(poi.getId()) != null;
    }

    public DAOResultFactory<FavouriteItem> getFavouriteItems() {
        QueryBuilder query = new QueryBuilder().table(tableName).columns(columns);
        return new DAOResultFactory<>(retrieve(query), this);
    }

    public void deleteAllFavourites() {
        delete(tableName, null);
    }
}
