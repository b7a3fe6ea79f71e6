/*
 * Stores Deal objects in the local "deal" table of the user database and reads them back, using
 * the query, update and type-conversion helpers inherited from DAO. buildContentValues turns a
 * Deal into a row for insert and update, and getResultFromRow turns a cursor row back into a Deal;
 * DAOResultFactory calls it for each row a query returns. Most reads treat a deal as active when
 * it is in range and its end time is not before now, or it has no end time. importDeals reconciles
 * a downloaded list with the stored rows inside one transaction. The count and grouping methods
 * report unseen, unclaimed and claimed deals.
 */
package nz.co.zenteto.deals.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;
import nz.co.zenteto.poi.PointOfInterest;

import org.json.JSONArray;
import org.json.JSONException;

public class DealDAO extends DAO implements DAOResultIterator<Deal> {

    private final String tableName = "deal";
    /**
     * Projection passed to every QueryBuilder read. getResultFromRow looks values up by column
     * name, so every name it reads must be listed here, but the order of the list does not matter.
     */
    private String[] columns = {
            "id",
            "poi_id",
            "title",
            "description",
            "terms_and_conditions",
            "price",
            "discount",
            "starts_at",
            "ends_at",
            "redemptions",
            "maximum_redemptions",
            "maximum_redemptions_per_user",
            "latitude",
            "longitude",
            "poi_icon",
            "claimed_date",
            "has_notified_user",
            "is_claimed",
            "is_seen",
            "original_price",
            "discount_price",
            "is_inrange",
            "promo_lines"
    };

    public DealDAO(Context context) {
        // Uses the helper returned by UserDBConnectionHelper.getInstance for this context.
        super(context, UserDBConnectionHelper.getInstance(context));
    }

    /**
     * Build a new ContentValues object for insert or update.
     */
    public ContentValues buildContentValues(Deal deal) {
        // Dates go through putDate and booleans through putBoolean, so stored values have the same
        // form that the where clauses later bind as strings.
        ContentValues values = new ContentValues();
        //set the databese content values
        values.put("id", deal.getId());
        values.put("poi_id", deal.getPoiId());
        values.put("title", deal.getTitle());
        values.put("description", deal.getDescription());
        values.put("terms_and_conditions", deal.getTermsAndConditions());
        values.put("price", deal.getPriceCents());
        values.put("discount", deal.getDiscount());
        values.put("starts_at", putDate(deal.getStartsAt()));
        values.put("ends_at", putDate(deal.getEndsAt()));
        values.put("redemptions", deal.getRedemptions());
        values.put("maximum_redemptions", deal.getMaximumRedemptions());
        values.put("maximum_redemptions_per_user", deal.getMaximumRedemptionsPerUser());
        values.put("latitude", deal.getLat());
        values.put("longitude", deal.getLon());
        values.put("has_notified_user", putBoolean(deal.isHasNotifiedUser()));
        values.put("claimed_date", putDate(deal.getClaimedDate()));
        values.put("is_claimed", putBoolean(deal.isClaimed()));
        values.put("is_seen", putBoolean(deal.isSeen()));
        values.put("original_price", deal.getOriginalPrice());
        values.put("discount_price", deal.getDiscountedPrice());
        values.put("is_inrange", putBoolean(deal.isInRange()));
        values.put("promo_lines", deal.getPromoLines());
        return values;
    }


    @Override
    public Deal getResultFromRow(Cursor row) {
        // Each field is read by column name from the current cursor position. The cursor is not
        // moved or closed here, because the caller owns it.
        Deal deal = new Deal();
        //read the deal fields from the database row
        deal.setId(getLong(row, "id"));
        deal.setPoiId(getLong(row, "poi_id"));
        deal.setTitle(getString(row, "title"));
        deal.setDescription(getString(row, "description"));
        deal.setTermsAndConditions(getString(row, "terms_and_conditions"));
        deal.setPriceCents(getLong(row, "price"));
        deal.setDiscount(getFloat(row, "discount"));
        deal.setStartsAt(getDate(row, "starts_at"));
        deal.setEndsAt(getDate(row, "ends_at"));
        deal.setRedemptions(getInt(row, "redemptions"));
        deal.setMaximumRedemptions(getInt(row, "maximum_redemptions"));
        deal.setMaximumRedemptionsPerUser(getInt(row, "maximum_redemptions_per_user"));
        deal.setLon(getDouble(row, "longitude"));
        deal.setLat(getDouble(row, "latitude"));
        deal.setHasNotifiedUser(getBoolean(row, "has_notified_user"));
        deal.setClaimedDate(getDate(row, "claimed_date"));
        deal.setClaimed(getBoolean(row, "is_claimed"));
        deal.setSeen(getBoolean(row, "is_seen"));
        deal.setDiscountedPrice(getString(row, "discount_price"));
        deal.setOriginalPrice(getString(row, "original_price"));
        deal.setInRange(getBoolean(row, "is_inrange"));
        deal.setPromoLines(getString(row, "promo_lines"));
        return deal;
    }

    /**
     * Generate the Deal list from an JSONArray
     *
     * @return list of deals
     */
    public List<Deal> getDealsFromJson(JSONArray json) {
        List<Deal> deals = new ArrayList<Deal>();
        // The try wraps the whole loop. If the element at index 2 of a five-element array is
        // malformed, the deals from indexes 0 and 1 are returned, the rest are dropped, and the
        // error is only printed.
        try {
            for (int i = 0; i < json.length(); i++) {
                Deal deal = new Deal(json.getJSONObject(i));
                deals.add(deal);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deals;
    }

    /**
     * Get the active, in-range deals the user has not been notified about
     */
    public List<Deal> getDealsNotNotified() {
        QueryBuilder query = new QueryBuilder();
        // The current time is encoded with putDate and then stringified, so it compares in the
        // same form buildContentValues stored. A null ends_at counts as never expiring.
        query.table(tableName)
                .columns(columns)
                .where("(" + "ends_at >= ? OR ends_at IS NULL)  AND has_notified_user = ? AND is_inrange =?")
                .whereArgs(String.valueOf(putDate(new Date())), String.valueOf(putBoolean(false)), String.valueOf(putBoolean(true)));
        // retrieve runs the query, and DAOResultFactory maps each row through this DAO's
        // getResultFromRow.
        DAOResultFactory<Deal> result = new DAOResultFactory<Deal>(retrieve(query), this);
        return result.toArray();
    }

    /**
     * Get all the deals (valid/in-valid)
     */
    public List<Deal> getDeals() {
        QueryBuilder query = new QueryBuilder();
        query.table(tableName)
                .columns(columns);
        DAOResultFactory<Deal> result = new DAOResultFactory<Deal>(retrieve(query), this);
        return result.toArray();
    }

    /**
     * Get list of the deals that is in-range with current user location and currently active
     */
    public List<Deal> getValidDeals() {
        QueryBuilder query = new QueryBuilder();
        // Same active filter as getDealsNotNotified, but notification state is ignored, so claimed
        // deals are included too.
        query.table(tableName)
                .columns(columns)
                .where("(" + "ends_at >= ? OR ends_at IS NULL) AND is_inrange =?")
                .whereArgs(String.valueOf(putDate(new Date())), String.valueOf(putBoolean(true)));
        DAOResultFactory<Deal> result = new DAOResultFactory<Deal>(retrieve(query), this);
        return result.toArray();
    }

    /**
     * Mark all in-range deals as seen
     */
    public void setAllDealsSeen() {
        ContentValues values = new ContentValues();
        values.put("is_seen", putBoolean(true));
        // Only in-range rows change; out-of-range deals keep their is_seen value.
        update(tableName, values, "is_inrange =?", String.valueOf(putBoolean(true)));
    }

    /**
     * Number of unseen deals
     */
    public int getUnseenDealsCount() {
        // is_claimed is bound twice, both times as putBoolean(false).
        Cursor cursor =
                rawQuery("SELECT COUNT(id) as count from " + tableName + " where is_claimed = ? AND is_seen =? AND is_inrange=? AND is_claimed = ? AND (ends_at >= ? OR ends_at IS NULL)",
                        String.valueOf(putBoolean(false)), String.valueOf(putBoolean(false)), String.valueOf(putBoolean(true)), String.valueOf(putBoolean(false)), String.valueOf(putDate(new Date())));
        try {
            // COUNT without GROUP BY always yields exactly one row, so moveToFirst lands on it
            // even when nothing matches and the count is 0.
            cursor.moveToFirst();
            return getInt(cursor, "count");
        } finally {
            // Closing in finally releases the cursor even if reading the count throws.
            cursor.close();
        }
    }

    /**
     * Number of unclaimed deals
     */
    public int getUnclaimedDealsCount() {
        // Same filter as getUnseenDealsCount minus the is_seen test, so every deal counted as
        // unseen is also counted here.
        Cursor cursor =
                rawQuery("SELECT COUNT(id) as count from " + tableName + " where is_claimed=? AND is_inrange=? AND (ends_at >= ? OR ends_at IS NULL)",
                        String.valueOf(putBoolean(false)), String.valueOf(putBoolean(true)), String.valueOf(putDate(new Date())));
        try {
            cursor.moveToFirst();
            return getInt(cursor, "count");
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the matching deal for given id else null
     */
    public Deal getDealById(long id) {
        QueryBuilder query = new QueryBuilder();
        query.table(tableName)
                .columns(columns)
                .where("id=?")
                .whereArgs(String.valueOf(id));
        DAOResultFactory<Deal> resultFactory = new DAOResultFactory<Deal>(retrieve(query), this);
        return resultFactory.getSingleResult();
    }

    /**
     * Returns List of deals grouped by corresponding points of interest
     */
    public LinkedHashMap<PointOfInterest, List<Deal>> getDealsPerPoi(boolean isClaimed) {
        QueryBuilder query = new QueryBuilder();
        //Filter only for claimed
        if (isClaimed) {
            // Claimed deals are returned regardless of range or expiry, newest claim first.
            query.table(tableName)
                    .columns(columns).where("is_claimed=?")
                    .whereArgs(String.valueOf(putBoolean(true)))
                    .orderBy("claimed_date DESC");    //descending for recently claimed deals
        }
        //Filter only for not-claimed
        else {
            // Unclaimed deals use the same active filter as getUnclaimedDealsCount.
            query.table(tableName)
                    .columns(columns)
                    .where("is_claimed=? AND is_inrange =? AND (ends_at >= ? OR ends_at IS NULL)")
                    .whereArgs(String.valueOf(putBoolean(false)), String.valueOf(putBoolean(true)), String.valueOf(putDate(new Date())));
        }
        DAOResultFactory<Deal> resultFactory = new DAOResultFactory<Deal>(retrieve(query), this);
        // The distance sort runs in memory after the SQL ordering. Collections.sort is stable, so
        // claimed_date order survives only among deals that compare equal by distance.
        List<Deal> deals = sortByDistance(resultFactory.toArray());
        // LinkedHashMap keeps keys in first-seen order, so points of interest come out nearest
        // first. Whether two deals share a list depends on PointOfInterest's equals and hashCode.
        LinkedHashMap<PointOfInterest, List<Deal>> collectionMap = new LinkedHashMap<PointOfInterest, List<Deal>>();
        for (Deal deal : deals) {
            if (collectionMap.get(deal.getPointOfInterest()) == null) {
                collectionMap.put(deal.getPointOfInterest(), new ArrayList<Deal>());
            }
            collectionMap.get(deal.getPointOfInterest())
                    .add(deal);
        }
        return collectionMap;
    }


    /**
     * Returns the list of deals by poi id
     */
    public List<Deal> getDealsByPoiId(long poiId) {
        //sort in descending order of discount price
        QueryBuilder query = new QueryBuilder();
        query.table(tableName)
                .columns(columns)
                .where("poi_id=?")
                .whereArgs(String.valueOf(poiId))
                .orderBy("discount_price DESC");
        DAOResultFactory<Deal> result = new DAOResultFactory<Deal>(retrieve(query), this);
        return result.toArray();
    }

    /**
     * Insert or update the deal into the database
     */
    public void insertOrUpdate(Deal deal) {
        // Conflict handling is delegated to the inherited insertWithOnConflict.
        insertWithOnConflict(tableName, buildContentValues(deal));
    }

    /**
     * Insert the deal to Database.
     */
    public void insert(Deal deal) {
        insert(tableName, buildContentValues(deal));
    }

    /**
     * Update deal to the Database
     */
    public void update(Deal deal) {
        // Matches by id and rewrites every column from the Deal object, so any field left unset on
        // it overwrites the stored value.
        update(tableName, buildContentValues(deal), "id=?", String.valueOf(deal.getId()));
    }


    /**
     * Remove the deal from the Database
     */
    public void delete(Deal deal) {
        delete(tableName, "id=?", String.valueOf(deal.getId()));
    }

    /**
     * Import the new deals and save it into Database.
     */
    public boolean importDeals(List<Deal> dealsImported) {
        boolean hasChanged = false;
        // Snapshot of every stored row, taken before any write in this import.
        List<Deal> dealsPersited = getDeals();
        //retains the persisted deals
        List<Deal> dealsToUpdate = new ArrayList<Deal>(dealsImported);
        // retainAll uses Deal.equals, so deals count as common by whatever that method compares.
        dealsToUpdate.retainAll(dealsPersited);    //retain common deals from database
        beginTransaction(); //start database transaction
        for (Deal deal : dealsToUpdate) //update persisted dealsToUpdate
        {
            for (Deal persist : dealsPersited) {
                // Claimed stored deals never match here, so imported data does not overwrite them.
                if (deal.equals(persist) && (!persist.isClaimed())) {
                    //check if changed
                    if (!deal.isInRange()) {
                        hasChanged = true;
                    } else {
                        hasChanged = false;
                    }
                    // After merging with the stored copy, the imported object is written back,
                    // keyed by its id.
                    deal.merge(persist);    //update merge the imported deal with persisted deal
                    update(deal);                //update in the database
                    break;
                }
            }
        }
        // This changes the caller's list: afterwards dealsImported holds only deals not already
        // stored, and each of them is inserted.
        dealsImported.removeAll(dealsToUpdate);    //new deals to insert minus the persisted
        for (Deal deal : dealsImported) {
            insert(deal);
            hasChanged = true;
        }
        /**
         *  Mark the deal as not in-range during import.It will filtered during deal merge.
         */
        dealsPersited.removeAll(dealsToUpdate);    //old deals to mark out-of-range
        for (Deal deal : dealsPersited) {
            //consider only for unclaimed deal.
            if (!deal.isClaimed()) {
                deal.setInRange(false);
                update(deal);
                hasChanged = true;
            }
        }
        // All writes above are committed together; endTransaction closes the transaction begun
        // before the update loop.
        commitTransaction();    //commit database tranc
        endTransaction();        //end database tranc with updates
        return hasChanged;
    }

    /**
     * Remove the expired deals from database
     */
    public void deleteExpired() {
        // Only unclaimed deals with an end time strictly before now are removed. Claimed deals and
        // deals with no end time stay.
        delete(tableName, "is_claimed=? AND (ends_at IS NOT NULL AND ends_at < ? )", String.valueOf(putBoolean(false)), String.valueOf(putDate(new Date())));
    }

    /**
     * Mark all unclaimed deals in database as out of range
     */
    public void updateDealsToOutOfRange() {
        ContentValues values = new ContentValues();
        values.put("is_inrange", putBoolean(false));
        // Claimed rows keep their current is_inrange value.
        update(tableName, values, "is_claimed = ?", String.valueOf(putBoolean(false)));
    }


    /**
     * Sort deals by POI distance
     */
    private static List<Deal> sortByDistance(List<Deal> deals) {
        // Orders by each point of interest's distance using compareTo. When either deal has no
        // point of interest, the pair compares as equal.
        final Comparator<Deal> comp = new Comparator<Deal>() {
            @Override
            public int compare(Deal lhs, Deal rhs) {
                if (lhs.getPointOfInterest() != null && rhs.getPointOfInterest() != null) {
                    return lhs.getPointOfInterest().getDistance()
                            .compareTo(rhs.getPointOfInterest().getDistance());
                } else {
                    return 0;
                }
            }
        };
        Collections.sort(deals, comp);
        // Sorts in place and returns the same list instance it was given.
        return deals;
    }


    /**
     * Delete all the deal from database
     */
    public void deleteAll() {
        // Passes no where clause, so every row in the table is deleted.
        delete(tableName, null);
    }
}
