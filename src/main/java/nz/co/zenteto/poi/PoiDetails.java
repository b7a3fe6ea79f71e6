package nz.co.zenteto.poi;

import nz.co.zenteto.poi.category.Category;

/**
 * A POI with its main category and that category's parent, as the notification analytics read
 * them: ids as text, and "" for a category or parent the POI does not have.
 */
public class PoiDetails {

    private final PointOfInterest poi;
    private final Category category;
    private final Category parent;

    public PoiDetails(PointOfInterest poi, Category category, Category parent) {
        this.poi = poi;
        this.category = category;
        this.parent = parent;
    }

    public String getName() {
        return poi.getName();
    }

    public Poi getPoi() {
        return new Poi();
    }

    public PoiCategory getPoiCategory() {
        return new PoiCategory();
    }

    /**
     * These inner classes read the enclosing POI and categories each time they are called, so
     * every getter call builds only a small wrapper.
     */
    public class Poi {
        public String getId() {
            // The long id as text, e.g. 42 becomes "42".
            return String.valueOf(poi.getId());
        }

        public String getName() {
            return poi.getName();
        }
    }

    public class PoiCategory {
        public CategoryNames getCategory() {
            return new CategoryNames();
        }
    }

    public class CategoryNames {
        public String getName() {
            // Empty text rather than null, so the analytics always get a string.
            return category == null ? "" : category.getName();
        }

        public String getParentName() {
            return parent == null ? "" : parent.getName();
        }
    }
}
