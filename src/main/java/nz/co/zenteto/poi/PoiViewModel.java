package nz.co.zenteto.poi;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nz.co.zenteto.event.Event;
import nz.co.zenteto.location.model.LocationModel;
import nz.co.zenteto.model.RecommendationState;
import nz.co.zenteto.permission.LocationPermissionHelper;
import nz.co.zenteto.permission.PermissionState;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.recommendation.GetRecommendationsAsyncTask;
import nz.co.zenteto.search.PoiListAdapter;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;

/**
 * The recommendations tab: the places recommended near the user's last location
 * (GetRecommendationsAsyncTask), where the foreground and background location permissions stand,
 * and the screens to open (a place's profile, the app's settings).
 */
public class PoiViewModel extends ViewModel {
    private final Context context;
    private final MutableLiveData<RecommendationState> recommendations = new MutableLiveData<>();
    private final MutableLiveData<Event<Intent>> navigationEvents = new MutableLiveData<>();
    private final MutableLiveData<PermissionState> permissionInfo = new MutableLiveData<>();
    private final MutableLiveData<PermissionState> swipePermissionInfo = new MutableLiveData<>();
    /**
     * Replaced rather than changed on each load; empty until the first result arrives.
     */
    private List<PointOfInterest> pois = new ArrayList<>();

    public PoiViewModel(Context context) {
        this.context = context;
    }

    public LiveData<RecommendationState> recommendations() {
        return recommendations;
    }

    public LiveData<Event<Intent>> navigationEvents() {
        return navigationEvents;
    }

    /** RATIONALE: ask for the foreground permission; DENIED: it was refused. */
    public LiveData<PermissionState> permissionInfo() {
        return permissionInfo;
    }

    /** RATIONALE: ask for the background permission. */
    public LiveData<PermissionState> swipePermissionInfo() {
        return swipePermissionInfo;
    }

    /** The places shown now. */
    public List<PointOfInterest> recommendedPois() {
        return pois;
    }

    public void load() {
        loadRecommendations();
    }

    /** The user's location is known: the places near it. */
    public void updateLocation(LocationModel location) {
        // No permission check here: a location arriving is taken to mean the permission is
        // granted, so the card is hidden.
        permissionInfo.setValue(PermissionState.GRANTED);
        loadRecommendations();
    }

    /** No location to go by: the permission card where it is not granted, and the places again. */
    public void refresh() {
        // Unlike onPermissionGranted, a missing permission gives RATIONALE, not DENIED, so the
        // card asks again.
        permissionInfo.setValue(isGranted() ? PermissionState.GRANTED : PermissionState.RATIONALE);
        loadRecommendations();
    }

    /** The user answered the foreground permission request. */
    public void onPermissionGranted() {
        // The permission is checked again rather than taken from the answer: a refusal ends at
        // DENIED.
        permissionInfo.setValue(isGranted() ? PermissionState.GRANTED : PermissionState.DENIED);
    }

    /** The background permission is missing with a reason to show for it. */
    public void onPrimaryPermissionAction() {
        swipePermissionInfo.setValue(PermissionState.RATIONALE);
    }

    /** The background permission is missing and not to be asked about. */
    public void onSecondaryPermissionAction() {
        swipePermissionInfo.setValue(PermissionState.DENIED);
    }

    public void openAppSettings() {
        // Opens this app's page in the system settings, where a refused permission can be turned
        // on by hand.
        navigationEvents.setValue(new Event<>(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null))));
    }

    public void select(PointOfInterest poi) {
        // The extras' keys are SuperProfileActivity's EXTRA_POI_ID and EXTRA_ORIGIN; the id goes
        // in as a long, which is the type getLongExtra reads back.
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("poiId", poi.getId());
        intent.putExtra("origin", PoiListAdapter.ORIGIN_RECOMMENDATION);
        navigationEvents.setValue(new Event<>(intent));
    }

    private boolean isGranted() {
        return LocationPermissionHelper.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void loadRecommendations() {
        // setValue must run on the main thread, so this callback has to be delivered there.
        new GetRecommendationsAsyncTask(new TaskCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> void taskComplete(TaskResult<E> result) {
                // Without a location (or with a database error) there is nothing to recommend.
                pois = result.isSuccess() ? (List<PointOfInterest>) result.getResult() : Collections.emptyList();
                // pois is set first, so recommendedPois() already holds the list that observers
                // are about to receive.
                recommendations.setValue(new RecommendationState(pois));
            }
        }).execute();
    }
}
