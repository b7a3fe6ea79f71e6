package nz.co.zenteto.app_component.recommendation;

import nz.co.zenteto.poi.PointOfInterest;

/**
 * Told when the user picks a place from a list.
 */
public interface PoiSelectionHandler {
    /**
     * This is the only abstract method, so a lambda or method reference can be the handler.
     */
    void onPoiSelected(PointOfInterest pointOfInterest);
}
