package nz.co.zenteto.repository;

import android.content.Context;

import nz.co.zenteto.poi.PoiDetails;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;

/**
 * Looks up POIs with their categories in the POI database.
 */
public class PoiRepository {

    private final Context context;

    public PoiRepository(Context context) {
        this.context = context;
    }

    /**
     * @return the POI with its main category and that category's parent, or null when there is no such POI
     */
    public PoiDetails findPoi(long poiId) {
        // A new DAO on each call, built with the stored context.
        PointOfInterest poi = new PointOfInterestDAO(context).getPointOfInterestById(poiId);
        if (poi == null) {
            return null;
        }
        Category category = poi.getMainCategory();
        // A parent id of 0 means there is no parent, so there is no lookup. A POI with no main
        // category also gets a null parent.
        Category parent = category == null || category.getParentCategoryId() == 0 ? null
                : new CategoryDAO(context).getCategoryById(category.getParentCategoryId());
        return new PoiDetails(poi, category, parent);
    }
}
