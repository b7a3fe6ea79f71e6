package nz.co.zenteto.model;

import java.util.List;

import nz.co.zenteto.poi.PointOfInterest;

/**
 * The places recommended near the user: featured ones first, then recommended ones; empty when
 * there are none or no location is known.
 */
public final class RecommendationState {
    private final List<PointOfInterest> pois;

    /**
     * The given list is kept as it is, not copied, so later changes to it show through getPois.
     */
    public RecommendationState(List<PointOfInterest> pois) {
        this.pois = pois;
    }

    public List<PointOfInterest> getPois() {
        return pois;
    }
}
