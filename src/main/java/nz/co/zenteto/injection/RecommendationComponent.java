package nz.co.zenteto.injection;

import android.content.Context;

import nz.co.zenteto.permission.LocationPermissionHelper;
import nz.co.zenteto.poi.PoiViewModel;

/**
 * Builds the recommendations tab's parts from the application context; its list and the tab share
 * one view model.
 */
public class RecommendationComponent {
    private final Context context;
    private PoiViewModel poiViewModel;

    public RecommendationComponent(Context context) {
        this.context = context;
    }

    public PoiViewModel listViewModel() {
        return poiViewModel();
    }

    public PoiViewModel poiViewModel() {
        // Created on first use and then kept, so listViewModel and poiViewModel return the same
        // instance.
        if (poiViewModel == null) {
            poiViewModel = new PoiViewModel(context);
        }
        return poiViewModel;
    }

    public LocationPermissionHelper permissionHelper() {
        // A new helper on every call, unlike the shared view model.
        return new LocationPermissionHelper();
    }
}
