/*
 * Groups deals under one point of interest and carries the group across Android Parcel boundaries.
 * A group is created from a deal, which supplies only the point of interest, and deals are then
 * appended with addDeal. The Parcel constructor reads in the order writeToParcel writes: the point
 * of interest first, then the typed deal list.
 */
package nz.co.zenteto.deals.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.poi.PointOfInterest;

public class PointOfInterestDeals implements Parcelable {
    private PointOfInterest pointOfInterest;
    private List<Deal> deals = new ArrayList<Deal>();

    protected PointOfInterestDeals(Parcel in) {
        this.pointOfInterest = in.readParcelable(PointOfInterest.class.getClassLoader());
        this.deals = in.createTypedArrayList(Deal.CREATOR);
    }

    /**
     * Takes only the deal's point of interest; the deal itself is not added, so callers must also
     * call addDeal.
     */
    public PointOfInterestDeals(Deal deal) {
        this.pointOfInterest = deal.getPointOfInterest();
    }

    public PointOfInterest getPointOfInterest() {
        return pointOfInterest;
    }

    public List<Deal> getDeals() {
        // Returns the live list, so changes the caller makes are visible to this group.
        return deals;
    }

    public void addDeal(Deal deal) {
        deals.add(deal);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pointOfInterest, flags);
        dest.writeTypedList(this.deals);
    }

    public static final Creator<PointOfInterestDeals> CREATOR = new Creator<PointOfInterestDeals>() {
        @Override
        public PointOfInterestDeals createFromParcel(Parcel source) {
            return new PointOfInterestDeals(source);
        }

        @Override
        public PointOfInterestDeals[] newArray(int size) {
            return new PointOfInterestDeals[size];
        }
    };

    /**
     * Two groups are equal when they are the same object, or are of the same class and hold the
     * identical PointOfInterest reference; the deal lists are not compared.
     */
    @Override
    public boolean equals(Object o) {
        boolean isSame = true;
        if (this == o) isSame = true;
        else if (o == null || getClass() != o.getClass()) isSame = false;
        else {
            PointOfInterestDeals collection = (PointOfInterestDeals) o;
            if (pointOfInterest != collection.getPointOfInterest()) {
                isSame = false;
            }
        }
        return isSame;
    }
}
