/*
 * Pairs a point of interest with the date it was favourited; equality and hashing use the point of
 * interest only.
 */
package nz.co.zenteto.favourite;

import java.util.Date;

import nz.co.zenteto.poi.PointOfInterest;

/**
 * A POI that is a user's favourite.
 */
public class FavouriteItem {

    private PointOfInterest poi;
    private Date dateCreated;

    public FavouriteItem(PointOfInterest poi, Date dateCreated) {
        this.poi = poi;
        this.dateCreated = dateCreated;
    }

    public PointOfInterest getPoi() {
        return poi;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavouriteItem that = (FavouriteItem) o;

        // Dates are ignored, so items for the same place are equal whatever their creation time;
        // poi must be non-null.
        return poi.equals(that.poi);

    }

    @Override
    public int hashCode() {
        return poi.hashCode();
    }
}
