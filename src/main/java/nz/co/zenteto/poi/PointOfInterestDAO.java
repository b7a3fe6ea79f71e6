/*
 * Reads, writes and searches point-of-interest rows in the "poi" table, and the "poicat" table
 * that links each row to one major category and any number of other categories. Many text columns
 * and both coordinates are stored in encoded form, so every row mapper calls cypher.setId with the
 * row's _id before it calls decipher or geo_decipher. Writers call cypher.setId before they
 * cipher. Searches build SQL by joining poi to poicat, collapsing duplicate rows with GROUP BY or
 * subqueries, and filtering coordinate ranges by bounds passed through geo_cipher. Several results
 * are then ordered in memory by sortLocations, which ranks by distance scaled down by priority.
 */
package nz.co.zenteto.poi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import nz.co.zenteto.db.SelviFenDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.favourite.FavouriteItem;
import nz.co.zenteto.favourite.FavouriteItemDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.poi.category.CategoryFilterDAO;
import nz.co.zenteto.search.Search;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.CountryUtil;
import nz.co.zenteto.util.CypherException;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.LocationHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as its own full-row mapper through getResultFromRow. Each lighter query passes an
 * anonymous mapper that fills only the columns that query selects, and leaves the other fields at
 * their PointOfInterest defaults.
 */
public class PointOfInterestDAO extends DAO implements DAOResultIterator<PointOfInterest> {

    /**
     * Main table holding one row per point of interest, keyed by _id.
     */
    private final String tableName = "poi";
    /**
     * Link table with cat__id, poi__id and a major flag. One POI can have several rows here, which
     * is why the joins below need GROUP BY p._id or an IN subquery.
     */
    private final String bridgingTableName = "poicat";
    /**
     * Kept so the methods can build the other DAOs (categories, deals, favourites, filters) on
     * demand.
     */
    private Context context;
    /**
     * Used by INCategoryQueryPart to expand a category into its sub-category ids.
     */
    private CategoryDAO categoryDAO;

    /**
     * Projection used only by getPointOfInterestById; the custom queries name their own columns.
     */
    private String[] columns = new String[]{
            "_id",
            "longitude",
            "latitude",
            "priority",
            "name",
            "contact",
            "address",
            "hours",
            "fees",
            "details_en",
            "directions",
            "comment",
            "website",
            "image",
            "rating",
            "begins",
            "ends",
            "expires",
            "disabled",
            "show_booking_link",
            "details_de",
            "details_fr",
            "details_zh",
            "contact_phone_number",
            "contact_email_address",
            "contact_mobile_number",
            "show_contact_details",
            "country_id",
            "poi_icon_id",
            "country_id",
            "show_social_media_links",
            "instagram_url",
            "twitter_url",
            "facebook_url",
            "nzmca_directory_id",
            "profile_video_url",
            "show_profile_video",
            "show_trip_advisor",
            "featured",
            "recommended",
            "maximum_stay",
            "promotional_text"
    };

    /**
     * Construct a new PointOfInterestDAO.
     *
     * @param context The context.
     */
    public PointOfInterestDAO(Context context) {
        // Every instance shares the connection helper that getInstance returns for this context.
        super(context, SelviFenDBConnectionHelper.getInstance(context));

        this.context = context;
        categoryDAO = new CategoryDAO(context);
    }

    /**
     * Maps a row that carries the full column set into a PointOfInterest. Coordinates go through
     * geo_decipher, and most free-text and contact fields go through decipher. name, priority,
     * rating, the begins/ends/expires integers, the booleans, the ids and maximum_stay are read as
     * stored.
     */
    @Override
    public PointOfInterest getResultFromRow(Cursor row) {
        PointOfInterest poi = new PointOfInterest();

        // Must run before the first decipher call below so the cypher holds this row's id while
        // its columns are decoded.
        cypher.setId(getLong(row, "_id"));

        poi.setId(getLong(row, "_id"));

        poi.setIconId(getInt(row, "poi_icon_id"));

        poi.setLongitude(geo_decipher(getString(row, "longitude")));
        poi.setLatitude(geo_decipher(getString(row, "latitude")));
        // Priority is read as a float here, while the search mappers read it with getDouble.
        poi.setPriority(getFloat(row, "priority"));
        poi.setName(getString(row, "name"));

        poi.setPhoneNumber(decipher(getString(row, "contact_phone_number")));
        poi.setEmailAddress(decipher(getString(row, "contact_email_address")));
        poi.setMobileNumber(decipher(getString(row, "contact_mobile_number")));

        poi.setAddress(decipher(getString(row, "address")));
        poi.setHours(decipher(getString(row, "hours")));
        poi.setFees(decipher(getString(row, "fees")));
        poi.setDirections(decipher(getString(row, "directions")));
        poi.setComment(decipher(getString(row, "comment")));

        poi.setWebsite(decipher(getString(row, "website")));
        poi.setImage(decipher(getString(row, "image")));

        poi.setRating(getInt(row, "rating"));

        // begins, ends and expires are copied as plain integers with no conversion.
        poi.setBegins(getInt(row, "begins"));
        poi.setEnds(getInt(row, "ends"));
        poi.setExpires(getInt(row, "expires"));

        poi.setDisabled(getBoolean(row, "disabled"));
        poi.setShowBooking(getBoolean(row, "show_booking_link"));

        poi.setDetails(LanguageUtil.LanguageCode.en, decipher(getString(row, "details_en")));
        poi.setDetails(LanguageUtil.LanguageCode.de, decipher(getString(row, "details_de")));
        poi.setDetails(LanguageUtil.LanguageCode.fr, decipher(getString(row, "details_fr")));
        poi.setDetails(LanguageUtil.LanguageCode.zh, decipher(getString(row, "details_zh")));
        poi.setShowContactDetails(getBoolean(row, "show_contact_details"));
        poi.setCountryId(getInt(row, "country_id"));
        poi.setShowSocialMediaLinks(getBoolean(row, "show_social_media_links"));
        poi.setTwitterUrl(decipher(getString(row, "twitter_url")));
        poi.setInstagramUrl(decipher(getString(row, "instagram_url")));
        poi.setFacebookUrl(decipher(getString(row, "facebook_url")));
        poi.setNzmcaDirectoryId(getInt(row, "nzmca_directory_id"));
        poi.setShowTripAdvisorReviews(getBoolean(row, "show_trip_advisor"));
        poi.setShowProfileVideo(getBoolean(row, "show_profile_video"));
        poi.setProfileVideoUrl(decipher(getString(row, "profile_video_url")));
        poi.setFeatured(getBoolean(row, "featured"));
        poi.setRecommended(getBoolean(row, "recommended"));
        // maximum_stay stays as text and is not deciphered, matching how buildContentValues writes
        // it.
        poi.setMaximumStay(getString(row, "maximum_stay"));
        return poi;
    }

    /**
     * Builds the column values for one POI row, mirroring getResultFromRow: the same fields are
     * ciphered on the way in that are deciphered on the way out. Throws CypherException if
     * encoding fails, and then no values are returned.
     */
    private ContentValues buildContentValues(PointOfInterest p) throws CypherException {
        // The id is set on the cypher before any cipher or geo_cipher call, the same order that
        // reading uses.
        cypher.setId(p.getId());

        ContentValues values = new ContentValues();
        values.put("_id", p.getId());
        values.put("address", cipher(p.getAddress()));
        values.put("poi_icon_id", p.getIconId());
        values.put("latitude", geo_cipher(p.getLatitude()));
        values.put("longitude", geo_cipher(p.getLongitude()));
        values.put("priority", p.getPriority());
        // Name, priority, rating, the flags and the ids are written unencoded. That lets the LIKE
        // and priority ordering in the search queries work directly on these columns.
        values.put("name", p.getName());
        values.put("contact_phone_number", cipher(p.getPhoneNumber()));
        values.put("contact_email_address", cipher(p.getEmailAddress()));
        values.put("contact_mobile_number", cipher(p.getMobileNumber()));
        values.put("hours", cipher(p.getHours()));
        values.put("fees", cipher(p.getFees()));
        values.put("details_en", cipher(p.getDetails(LanguageUtil.LanguageCode.en)));
        values.put("details_de", cipher(p.getDetails(LanguageUtil.LanguageCode.de)));
        values.put("details_fr", cipher(p.getDetails(LanguageUtil.LanguageCode.fr)));
        values.put("details_zh", cipher(p.getDetails(LanguageUtil.LanguageCode.zh)));
        values.put("directions", cipher(p.getDirections()));
        values.put("comment", cipher(p.getComment()));
        values.put("website", cipher(p.getWebsite()));
        values.put("image", cipher(p.getImage()));
        values.put("rating", p.getRating());
        values.put("begins", p.getBegins());
        values.put("ends", p.getEnds());
        values.put("expires", p.getExpires());
        values.put("disabled", p.isDisabled());
        values.put("show_booking_link", p.isShowBooking());
        values.put("show_contact_details", p.isShowContactDetails());
        values.put("country_id", p.getCountryId());
        values.put("show_social_media_links", p.isShowSocialMediaLinks());
        values.put("twitter_url", cipher(p.getTwitterUrl()));
        values.put("facebook_url", cipher(p.getFacebookUrl()));
        values.put("instagram_url", cipher(p.getInstagramUrl()));
        values.put("show_trip_advisor", p.isShowTripAdvisorReviews());
        values.put("nzmca_directory_id", p.getNzmcaDirectoryId());
        values.put("show_profile_video", p.isShowProfileVideo());
        values.put("profile_video_url", cipher(p.getProfileVideoUrl()));
        values.put("featured", p.isFeatured());
        values.put("recommended", p.isRecommended());
        values.put("maximum_stay", p.getMaximumStay());
        // promotional_text is written raw. The search and region mappers read it back with
        // getString and no decipher.
        values.put("promotional_text", p.getPromoText());
        return values;
    }

    /**
     * One poicat row linking a category to a POI. isMajor marks the POI's primary category, and
     * the searches filter on that with pc.major = 1.
     */
    private ContentValues buildBridgingContentValues(int catId, long poiId, boolean isMajor) {
        ContentValues values = new ContentValues();
        values.put("cat__id", catId);
        values.put("major", isMajor);
        values.put("poi__id", poiId);
        return values;
    }

    /**
     * Get a poi by its id.
     *
     * @param id The id of the poi to get.
     * @return PointOfInterest with the given id.
     */
    public PointOfInterest getPointOfInterestById(long id) {
        // Selects the full projection for one _id, then maps it with this class's own
        // getResultFromRow.
        QueryBuilder builder = new QueryBuilder();

        builder
                .table(tableName)
                .columns(columns)
                .where("_id=?")
                .whereArgs(String.valueOf(id));

        return new DAOResultFactory<>(retrieve(builder), this).getSingleResult();
    }

    /**
     * Reads only seven columns for a quick lookup of one POI. Every other field of the result
     * keeps its default value.
     */
    public PointOfInterest getPointOfInterestLightById(long id) {
        final String query =
                "SELECT  p._id, p.name, p.image, p.longitude, p.latitude, p.show_contact_details, p.poi_icon_id " +
                        "FROM " + tableName + " AS p WHERE p._id =?";

        // The id is bound as a parameter, so no SQL text is built from it.
        Cursor c = rawQuery(query, String.valueOf(id));

        return new DAOResultFactory<>(c, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();

                // Set before decoding image and coordinates, as every mapper here does.
                cypher.setId(getLong(row, "_id"));

                poi.setName(getString(row, "name"));
                poi.setId(getLong(row, "_id"));
                poi.setImage(decipher(getString(row, "image")));
                poi.setLongitude(geo_decipher(getString(row, "longitude")));
                poi.setLatitude(geo_decipher(getString(row, "latitude")));
                poi.setShowContactDetails(getBoolean(row, "show_contact_details"));
                poi.setIconId(getInt(row, "poi_icon_id"));

                return poi;
            }
        }).getSingleResult();
    }

    /**
     * Deletes the POI row first. Its category links are removed only when that delete reported at
     * least one affected row, so a call for an unknown id touches neither table.
     */
    public void delete(PointOfInterest p) {
        if (delete(tableName, "_id = ?", String.valueOf(p.getId())) != 0) {
            delete(bridgingTableName, "poi__id = ?", String.valueOf(p.getId()));
        }
    }

    /**
     * Writes the POI row, then replaces all of its category links. The delete-then-insert order
     * keeps links from a previous import from surviving beside the new ones.
     */
    public void insertOrUpdate(ImportableInputPoi p) throws CypherException {
        // The link rows are rewritten only when insertWithOnConflict returns a positive value.
        // Otherwise the poicat table is left as it was.
        if (insertWithOnConflict(tableName, buildContentValues(p)) > 0) {
            // The transaction wraps only the link-table changes. The POI row itself was written
            // just before it began.
            beginTransaction();

            delete(bridgingTableName, "poi__id = ?", String.valueOf(p.getId()));

            // Exactly one link is written with major = true, for the major category id.
            insert(bridgingTableName, buildBridgingContentValues(p.getMajorCategoryId(), p.getId(), true));

            // Each other category id gets its own non-major link. An empty collection leaves the
            // POI with only its major link.
            for (Integer integer : p.getCategroyOthersIds()) {
                insert(bridgingTableName, buildBridgingContentValues(integer, p.getId(), false));
            }

            commitTransaction();
            endTransaction();
        }
    }

    /**
     * Runs the complex search, then reorders its hits in place by the distance-over-priority key
     * of sortLocations. This replaces the SQL priority order.
     */
    public List<PointOfInterest> searchPointOfInterestSortedByLocation(Search search) throws CypherException {
        List<PointOfInterest> tmpList = searchComplexPointOfInterests(search);
        return sortLocations(tmpList);
    }

    /**
     * Name-only search that returns id, address, name and country. The join keeps only major links
     * whose category is not 132, and GROUP BY leaves one row per POI. Matches are ordered by name
     * descending.
     */
    public List<PointOfInterest> searchSimplePointOfInterests(Search search) throws CypherException {
        final String query =
                "SELECT  p._id, p.address, p.name, p.country_id  " +
                        " FROM " + tableName + " AS p " +
                        " INNER JOIN " + bridgingTableName + " AS pc ON p._id = pc.poi__id " +
                        " WHERE p.name like ? AND pc.cat__id != ? AND pc.major = 1 GROUP BY p._id ORDER BY name DESC LIMIT ?";

        // The term is wrapped in % for a substring LIKE match. LIMIT is one more than the result
        // limit, so with a limit of 20 up to 21 rows come back.
        Cursor cursor = rawQuery(query, "%" + search.getSearchTerm() + "%", String.valueOf(132), String.valueOf(search.getResultLimit() + 1));

        DAOResultFactory<PointOfInterest> dr = new DAOResultFactory<>(cursor, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();

                cypher.setId(getLong(row, "_id"));

                poi.setId(getLong(row, "_id"));
                poi.setAddress(decipher(getString(row, "address")));
                poi.setName(getString(row, "name"));
                poi.setCountryId(getInt(row, "country_id"));
                return poi;
            }
        });

        return dr.toArray();
    }

    /**
     * Builds one query from the search term, the selected countries, the categories and the
     * facility filters of the first category. A second OR branch matches the raw term exactly
     * against an id column. Requires getCategoriesToSearch() to be non-empty, because get(0) is
     * read twice.
     */
    private List<PointOfInterest> searchComplexPointOfInterests(Search search) throws CypherException {
        String searchIdField;
        // In the NZMCA build the exact-match branch compares the term with nzmca_directory_id;
        // otherwise it compares it with the POI's own _id.
        if (AppSettings.isNZMCAApp())
            searchIdField = "p.nzmca_directory_id";
        else
            searchIdField = "p._id";

        String countryWhere = "";
        // A null or empty country selection leaves countryWhere empty, so no country filter is
        // applied.
        if (search.getCountriesSelection() != null && search.getCountriesSelection().size() > 0) {
            countryWhere = "AND p.country_id IN (";
            for (String cat : search.getCountriesSelection()) {
                countryWhere += CountryUtil.getCountryIdByName(cat) + ",";
            }
            // Drops the trailing comma. With ids 1 and 3 the text goes from "AND p.country_id IN
            // (1,3," to "AND p.country_id IN (1,3)".
            countryWhere = countryWhere.substring(0, countryWhere.length() - 1);
            countryWhere += ")";
        }
        // These defaults keep the category_icon and color columns present in the result even when
        // the cat table is not joined, so the mapper can read them in every case.
        String selectCatIcon = ", NULL as category_icon, NULL as color ";
        String selectCatJoin = "";
        // A first category with id 0 skips the cat join, and icon and color stay NULL. Any other
        // id joins cat on the link's category to fetch its menu icon and major color.
        if (search.getCategoriesToSearch().get(0).getId() != 0) {
            selectCatIcon = ", c.menu_icon_id as category_icon, c.major_color as color ";
            selectCatJoin = " INNER JOIN cat AS c on pc.cat__id = c._id ";
        }

        // The category IN list, the country list and the facility subqueries are joined into the
        // SQL text as numbers. Only the term, the exact id term, the excluded category and the
        // limit are bound. Because of the OR, an exact id match is returned even when it fails the
        // name, category and country filters.
        final String query =
                "SELECT  p._id, p.poi_icon_id, p.image, p.longitude, p.latitude, p.name, p.details_en, p.details_de, p.details_fr, p.details_zh, p.country_id, p.priority " +
                        selectCatIcon +
                        ", promotional_text FROM " + tableName + " AS p " +
                        " INNER JOIN " + bridgingTableName + " AS pc ON p._id = pc.poi__id " +
                        selectCatJoin +
                        " WHERE (p.name like ? " + INCategoryQueryPart(search.getCategoriesToSearch()) + " " + countryWhere + " " +
                        getFacilitiesFilterQuery(search.getCategoriesToSearch().get(0)) + ") OR " +
                        "(" + searchIdField + " == ? AND pc.cat__id != ?) GROUP BY p._id ORDER BY priority DESC LIMIT ?";


        // Bound in placeholder order: LIKE pattern, exact term, excluded category 132, then the
        // result limit plus one.
        Cursor cursor = rawQuery(query, "%" + search.getSearchTerm() + "%", search.getSearchTerm(), String.valueOf(132), String.valueOf(search.getResultLimit() + 1));

        DAOResultFactory<PointOfInterest> dr = new DAOResultFactory<>(cursor, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();

                cypher.setId(getLong(row, "_id"));

                poi.setId(getLong(row, "_id"));
                poi.setImage(decipher(getString(row, "image")));
                poi.setLongitude(geo_decipher(getString(row, "longitude")));
                poi.setLatitude(geo_decipher(getString(row, "latitude")));
                poi.setName(getString(row, "name"));
                poi.setCountryId(getInt(row, "country_id"));
                // The category icon and color come from the joined cat row, or from NULL when no
                // join was made.
                poi.setPriority(getDouble(row, "priority"));
                poi.setIconId(getInt(row, "poi_icon_id"));
                poi.setCategoryIcon(getInt(row, "category_icon"));
                poi.setCategoryColorCode(getString(row, "color"));
                poi.setPromoText(getString(row, "promotional_text"));
                return poi;
            }
        });

        return dr.toArray();
    }

    /**
     * Looks near the device first. Only when that finds nothing does it repeat the lookup around
     * the origin POI's location, and that second result is returned even if it is also empty.
     */
    public List<PointOfInterest> getNearestPremiumPois(Location location, PointOfInterest originPoi) throws CypherException {
        List<PointOfInterest> pois = getNearestPremiumPois(new LatLng(location.getLatitude(), location.getLongitude()));
        if (pois.size() == 0) {
            pois = getNearestPremiumPois(originPoi.getLocation());
        }
        return pois;
    }

    /**
     * Finds POIs inside a box built by LocationHelper around the point with the argument 90000.
     * Only POIs linked to category 4 or 114 with a priority of at least 2 are kept.
     */
    private List<PointOfInterest> getNearestPremiumPois(LatLng location) throws CypherException {
        HashMap<LocationHelper.LocationBounds, LatLng> bounds = LocationHelper.getLocationBounds(new LatLng(location.latitude, location.longitude), 90000);
        LatLng coordinateBR = bounds.get(LocationHelper.LocationBounds.BottomRight);
        LatLng coordinateTL = bounds.get(LocationHelper.LocationBounds.TopLeft);

        // The box comparison runs on stored encoded coordinates, so the bounds below are passed
        // through geo_cipher before binding. This query has no GROUP BY, so a POI linked to both
        // categories can produce two rows.
        final String query =
                "Select p.* " +

                        " FROM " + tableName + " as p INNER JOIN " + bridgingTableName + " AS pc ON p._id = pc.poi__id " +
                        " WHERE (p.latitude BETWEEN ? AND ?) AND (p.longitude BETWEEN ? AND ?) " +
                        " AND (pc.cat__id = ?" +
                        " OR pc.cat__id = ?) " +
                        " AND p.priority >= ?";

        // Placeholder order is bottom-right latitude to top-left latitude, then top-left longitude
        // to bottom-right longitude, then the two category ids and the minimum priority.
        Cursor cursor = rawQuery(query,
                cypher.geo_cipher(coordinateBR.latitude),
                cypher.geo_cipher(coordinateTL.latitude),
                cypher.geo_cipher(coordinateTL.longitude),
                cypher.geo_cipher(coordinateBR.longitude),
                String.valueOf(4),
                String.valueOf(114),
                String.valueOf(2));

        // Only id, image and name are mapped. The coordinates in p.* are selected but left unread.
        DAOResultFactory<PointOfInterest> dr = new DAOResultFactory<>(cursor, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();
                cypher.setId(getLong(row, "_id"));
                poi.setId(getLong(row, "_id"));
                poi.setImage(decipher(getString(row, "image")));
                poi.setName(getString(row, "name"));
                return poi;
            }
        });

        List<PointOfInterest> pois = dr.toArray();
        // Lists of two or fewer keep query order; larger ones are ranked with sortLocations.
        if (pois.size() > 2)
            pois = sortLocations(pois);

        return pois;
    }

    /**
     * Builds one ImportableInputPoi per array element, in array order. Any JSONException discards
     * everything parsed so far and returns null rather than a partial list. An empty array gives
     * an empty list.
     */
    public List<ImportableInputPoi> getPointOfInterestsFromJson(JSONArray json) {
        List<ImportableInputPoi> list;
        try {
            list = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                ImportableInputPoi c = new ImportableInputPoi(json.getJSONObject(i));
                list.add(c);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    /**
     * This method will return all pois linked to deals.
     *
     * @return List containing points of interest
     */
    private List<PointOfInterest> getPointOfInterestForDeals() {
        List<PointOfInterest> pois = new ArrayList<>();
        DealDAO dealDAO = new DealDAO(context);
        List<Deal> deals = dealDAO.getValidDeals();
        // Deals without an attached POI are skipped, so the list can be shorter than the list of
        // valid deals.
        for (Deal deal : deals) {
            PointOfInterest poi = deal.getPointOfInterest();
            if (poi != null) {
                pois.add(poi);
            }
        }
        return pois;
    }

    /**
     * Return a list of points of interest based on the favourite items
     *
     * @return list of points of interest
     */
    public List<PointOfInterest> getPointOfInterestForFavourites() {
        List<PointOfInterest> ret = new ArrayList<>();
        FavouriteItemDAO favDAO = new FavouriteItemDAO(context);
        // Favourites without a POI are skipped. The order follows what getFavouriteItems returns.
        List<FavouriteItem> favourites = favDAO.getFavouriteItems().toArray();
        for (FavouriteItem fav : favourites) {
            if (fav.getPoi() != null)
                ret.add(fav.getPoi());
        }
        return ret;
    }

    /**
     * For the two special ids the region argument is ignored and all linked POIs are returned.
     * Only other ids are filtered by the visible map area.
     */
    public List<PointOfInterest> getPointOfInterestByCategory(Category category, VisibleRegion region) throws CypherException {
        // -2 selects the favourites, -1 the deals
        if (category.getId() == -2) {
            return getPointOfInterestForFavourites();
        } else if (category.getId() == -1) {
            return getPointOfInterestForDeals();
        } else {
            return getPointOfInterestByCategoryInRegion(category, region);
        }
    }

    /**
     * Returns at most 40 POIs, ordered by priority, that are linked to the category or any of its
     * sub-categories, lie inside the visible region and pass the category's facility filters.
     */
    private List<PointOfInterest> getPointOfInterestByCategoryInRegion(Category category, VisibleRegion region) throws CypherException {
        CategoryDAO dao = new CategoryDAO(context);
        // When the view crosses the antimeridian the far-right longitude is smaller than the
        // near-left one. For example, 170 and -175 become a range from 170 to 185.
        double maxX = region.farRight.longitude;
        if (maxX < region.nearLeft.longitude) {
            maxX += 360;
        }
        String selectCatIcon = ", NULL as category_icon, NULL as color ";
        String selectCatJoin = "";
        // Category id 0 leaves out the cat join and returns NULL icon and color, as in
        // searchComplexPointOfInterests.
        if (category.getId() != 0) {
            selectCatIcon = ", c.menu_icon_id as category_icon, c.major_color as color ";
            selectCatJoin = " INNER JOIN cat AS c on pc.cat__id = c._id ";
        }

        final String query =
                "SELECT p._id, p.poi_icon_id, p.address, p.longitude, p.latitude, p.name, p.details_en, p.details_de, p.details_fr, p.details_zh, p.image, p.country_id, p.show_contact_details " +
                        selectCatIcon +
                        ", promotional_text FROM " + tableName + " AS p " +
                        " INNER JOIN " + bridgingTableName + " AS pc ON p._id = pc.poi__id " +
                        selectCatJoin +
                        " WHERE pc.cat__id IN (" + TextUtils.join(",", dao.getSubCategoyIdsOfCategory(category)) + ") " +
                        " AND p.longitude >= ? " +
                        " AND p.longitude <= ? " +
                        " AND p.latitude >= ? " +
                        " AND p.latitude <= ? " + getFacilitiesFilterQuery(category) + " GROUP BY p._id " +
                        " ORDER BY priority DESC LIMIT 40";


        // Bounds are ciphered to match the stored column form: the two longitudes first, then
        // near-left latitude as the lower bound and far-right latitude as the upper one.
        Cursor cursor = rawQuery(query,
                String.valueOf(cypher.geo_cipher(region.nearLeft.longitude)),
                String.valueOf(cypher.geo_cipher(maxX)),
                String.valueOf(cypher.geo_cipher(region.nearLeft.latitude)),
                String.valueOf(cypher.geo_cipher(region.farRight.latitude)));

        // Fills the fields a map marker and its summary need, including show_contact_details and
        // the promotional text.
        DAOResultFactory<PointOfInterest> dr = new DAOResultFactory<>(cursor, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();

                cypher.setId(getLong(row, "_id"));

                poi.setId(getLong(row, "_id"));
                poi.setIconId(getInt(row, "poi_icon_id"));
                poi.setCategoryIcon(getInt(row, "category_icon"));
                poi.setAddress(decipher(getString(row, "address")));
                poi.setLongitude(geo_decipher(getString(row, "longitude")));
                poi.setLatitude(geo_decipher(getString(row, "latitude")));
                poi.setName(getString(row, "name"));
                poi.setImage(decipher(getString(row, "image")));
                poi.setShowContactDetails(getBoolean(row, "show_contact_details"));
                poi.setCountryId(getInt(row, "country_id"));
                poi.setCategoryColorCode(getString(row, "color"));
                poi.setPromoText(getString(row, "promotional_text"));
                return poi;
            }
        });
        return dr.toArray();
    }

    /**
     * Collects POIs flagged featured and POIs flagged recommended inside a box of about 100 km
     * around the location. It then returns the two best-ranked featured ones followed by up to six
     * recommended ones, so at most 8 entries.
     */
    public List<PointOfInterest> getFeaturedPointOfInterests(Location location) throws CypherException {
        final double EARTH_RADIUS_IN_KM = 6371;
        final float FEATURED_SEARCH_RADIUS_IN_KM = 100.0F;


        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        // 100 / 6371 is about 0.0157 radians, which is about 0.90 degrees of latitude on each side
        // of the location.
        final double minLat = latitude - Math.toDegrees(FEATURED_SEARCH_RADIUS_IN_KM / EARTH_RADIUS_IN_KM);
        final double maxLat = latitude + Math.toDegrees(FEATURED_SEARCH_RADIUS_IN_KM / EARTH_RADIUS_IN_KM);
        // The longitude half-width is widened by 1 / cos(latitude). At latitude 45 that is about
        // 0.90 / 0.707, or 1.27 degrees.
        final double minLon = longitude - Math.toDegrees(FEATURED_SEARCH_RADIUS_IN_KM / EARTH_RADIUS_IN_KM / Math.cos(Math.toRadians(latitude)));
        double maxLon = longitude + Math.toDegrees(FEATURED_SEARCH_RADIUS_IN_KM / EARTH_RADIUS_IN_KM / Math.cos(Math.toRadians(latitude)));
        if (maxLon < minLon) {
            maxLon += 360;
        }

        // The IN subquery selects featured ids, and the join keeps only major links not to
        // category 132. Before any in-memory ranking, at most 100 rows are read.
        final String query =
                "SELECT p._id, p.image, p.longitude, p.latitude, p.name, p.details_en, p.details_de, p.details_fr, p.details_zh," +
                        "p.country_id, p.priority,p.featured " +
                        " FROM " + tableName + " p" +
                        " INNER JOIN " + bridgingTableName + " pc on pc.poi__id = p._id " +
                        " WHERE p._id IN (SELECT _id from " + tableName + " where featured = ? " + ") " +
                        " AND  ? <= p.longitude AND p.longitude <= ? AND ? <= p.latitude AND p.latitude <= ? " +
                        " AND pc.cat__id != ? AND pc.major = ? LIMIT 100";

        // Bound in order: featured flag 1, min and max longitude, min and max latitude (all
        // ciphered), excluded category 132, major flag 1.
        Cursor cursor = rawQuery(query, String.valueOf(1), String.valueOf(cypher.geo_cipher(minLon)), String.valueOf(cypher.geo_cipher(maxLon)),
                String.valueOf(cypher.geo_cipher(minLat)), String.valueOf(cypher.geo_cipher(maxLat)),
                String.valueOf(132), String.valueOf(1));

        DAOResultFactory<PointOfInterest> dr = new DAOResultFactory<>(cursor, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();

                cypher.setId(getLong(row, "_id"));
                poi.setId(getLong(row, "_id"));
                poi.setImage(decipher(getString(row, "image")));
                poi.setLongitude(geo_decipher(getString(row, "longitude")));
                poi.setLatitude(geo_decipher(getString(row, "latitude")));

                switch (LanguageUtil.getLanguage()) {
                    case "de":
                        poi.setDetails(LanguageUtil.LanguageCode.de, decipher(getString(row, "details_de")));
                    case "zh":
                        poi.setDetails(LanguageUtil.LanguageCode.zh, decipher(getString(row, "details_zh")));
                    case "fr":
                        poi.setDetails(LanguageUtil.LanguageCode.fr, decipher(getString(row, "details_fr")));
                }

                poi.setDetails(LanguageUtil.LanguageCode.en, decipher(getString(row, "details_en")));
                poi.setName(getString(row, "name"));
                poi.setPriority(getDouble(row, "priority"));
                poi.setCountryId(getInt(row, "country_id"));
                poi.setFeatured(getBoolean(row, "featured"));
                return poi;
            }
        });
        // Read before the second query runs, so both cursors are fully consumed before the final
        // merge.
        List<PointOfInterest> pois = dr.toArray();


        // Same box and link filters as the featured query, but selecting by the recommended flag
        // and without the featured column.
        final String query2 =
                "SELECT p._id, p.image, p.longitude, p.latitude, p.name, p.details_en, p.details_de, p.details_fr, p.details_zh," +
                        "p.country_id, p.priority" +
                        " FROM " + tableName + " AS p " +
                        " INNER JOIN " + bridgingTableName + " pc on pc.poi__id = p._id " +
                        " WHERE p._id IN (SELECT _id from " + tableName + " where recommended = ? " + ") AND" +
                        " ? <= p.longitude " +
                        "AND p.longitude <= ? " +
                        "AND ? <= p.latitude " +
                        "AND p.latitude <= ? " +
                        "AND pc.cat__id != ? " +
                        "AND pc.major = ? " +
                        "LIMIT 100";

        Cursor cursor2 = rawQuery(query2, String.valueOf(1), String.valueOf(cypher.geo_cipher(minLon)), String.valueOf(cypher.geo_cipher(maxLon)),
                String.valueOf(cypher.geo_cipher(minLat)), String.valueOf(cypher.geo_cipher(maxLat)),
                String.valueOf(132), String.valueOf(1));

        DAOResultFactory<PointOfInterest> dr2 = new DAOResultFactory<>(cursor2, new DAOResultIterator<PointOfInterest>() {
            @Override
            public PointOfInterest getResultFromRow(Cursor row) {
                PointOfInterest poi = new PointOfInterest();
                cypher.setId(getLong(row, "_id"));
                poi.setId(getLong(row, "_id"));

                poi.setImage(decipher(getString(row, "image")));
                poi.setLongitude(geo_decipher(getString(row, "longitude")));
                poi.setLatitude(geo_decipher(getString(row, "latitude")));

                poi.setName(getString(row, "name"));


                poi.setDetails(LanguageUtil.LanguageCode.en, decipher(getString(row, "details_en")));
                switch (LanguageUtil.getLanguage()) {
                    case "de":
                        poi.setDetails(LanguageUtil.LanguageCode.de, decipher(getString(row, "details_de")));
                    case "zh":
                        poi.setDetails(LanguageUtil.LanguageCode.zh, decipher(getString(row, "details_zh")));
                    case "fr":
                        poi.setDetails(LanguageUtil.LanguageCode.fr, decipher(getString(row, "details_fr")));
                }
                poi.setDetails(LanguageUtil.LanguageCode.en, decipher(getString(row, "details_en")));
                poi.setPriority(getDouble(row, "priority"));
                poi.setCountryId(getInt(row, "country_id"));
                return poi;
            }
        });
        List<PointOfInterest> recommended = dr2.toArray();


        // sortLocations reorders the list in place. Taking the first two of that order keeps the
        // two featured POIs with the lowest distance-over-priority key.
        pois = sortLocations(pois);
        if (pois.size() > 2)
            pois = pois.subList(0, 2);

        // Recommended POIs are ranked the same way, and up to six are appended after the featured
        // ones.
        if (recommended.size() > 6) {
            pois.addAll(sortLocations(recommended).subList(0, 6));
        } else {
            pois.addAll(sortLocations(recommended));
        }
        return pois;
    }

    /**
     * Returns one AND clause per filter category linked to the given category. A POI must be
     * linked to every one of those filter categories, not just any of them. No filters gives an
     * empty string, which leaves the surrounding WHERE clause as it was.
     */
    private String getFacilitiesFilterQuery(Category category) {
        StringBuilder facilitiesFilterQryBuilder = new StringBuilder("");
        CategoryFilterDAO categoryFilterDAO = new CategoryFilterDAO(context);
        List<Category> filterCategories = categoryFilterDAO.getFiltersForCategroy(category);

        if (filterCategories.size() > 0) {
            for (Category facility : filterCategories) {
                // For filter ids 10 and 12 this adds two subqueries, requiring links to both 10
                // and 12. The id is appended to the SQL text rather than bound.
                facilitiesFilterQryBuilder.append(" AND p._id IN (SELECT p._id from " + tableName + " AS p  INNER JOIN " + bridgingTableName + " AS pc ON p._id = pc.poi__id  where cat__id = ");
                facilitiesFilterQryBuilder.append(facility.getId());
                facilitiesFilterQryBuilder.append(") ");
            }
        }
        return facilitiesFilterQryBuilder.toString();
    }

    /**
     * Sorts the given list in place and returns the same list object. The key is distance /
     * (priority + 1), where a smaller key sorts first.
     */
    private static List<PointOfInterest> sortLocations(List<PointOfInterest> locations) {
        Comparator<PointOfInterest> comp = new Comparator<PointOfInterest>() {

            @Override
            public int compare(PointOfInterest lhs, PointOfInterest rhs) {
                // For example, distance 10 with priority 1 gives 5.0, and distance 6 with priority
                // 0 gives 6.0. The first POI therefore sorts ahead of the second even though it is
                // farther away.
                Double lDist = lhs.getDistance().floatValue() / (lhs.getPriority() + 1.0);
                Double rDist = rhs.getDistance().floatValue() / (rhs.getPriority() + 1.0);
                return lDist.compareTo(rDist);
            }
        };

        // Collections.sort is stable, so POIs with equal keys keep their incoming order.
        Collections.sort(locations, comp);

        return locations;
    }

    /**
     * Builds the category part of the search WHERE clause, matching POIs linked to any
     * sub-category of any listed category. An empty list returns an empty string. Otherwise the
     * clause starts with AND, so it can follow the name condition directly.
     */
    private String INCategoryQueryPart(List<Category> categories) {
        String inStatement = "";
        if (categories.size() > 0) {
            inStatement = "AND (";

            for (Category cat : categories) {
                // OR is placed before every category except the first. Categories with sub-ids 1,2
                // and 5 give "AND ( pc.cat__id IN (1,2) OR  pc.cat__id IN (5))".
                if (categories.indexOf(cat) != 0) {
                    inStatement += " OR ";
                }
                // The ids are joined into the SQL text with commas, so each category must yield at
                // least one id for the IN list to be valid.
                inStatement += " pc.cat__id IN (" + TextUtils.join(",", categoryDAO.getSubCategoyIdsOfCategory(cat)) + ")";
            }
            inStatement += ")";
        }
        return inStatement;
    }
}
