package nz.co.zenteto.explore;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import nz.co.zenteto.location.model.LocationModel;
import nz.co.zenteto.permission.LocationPermissionHelper;
import nz.co.zenteto.permission.PermissionState;

/**
 * The explore tab's state: the user's location, which the page is loaded for, and where the
 * location permission stands, which decides whether the tab asks the user to share it.
 */
public class ExploreViewModel extends AndroidViewModel {

    private final MutableLiveData<LocationModel> location = new MutableLiveData<>();
    private final MutableLiveData<PermissionState> permissionState = new MutableLiveData<>();

    public ExploreViewModel(Application application) {
        super(application);
    }

    public LiveData<LocationModel> getLocation() {
        return location;
    }

    public LiveData<PermissionState> getPermissionState() {
        return permissionState;
    }

    public void setLocation(LocationModel model) {
        // The state is set before the location, so an observer reacting to the location already
        // sees GRANTED.
        permissionState.setValue(PermissionState.GRANTED);
        location.setValue(model);
    }

    /** No location to load the page for: the tab asks the user to share it. */
    public void onLocationUnavailable() {
        permissionState.setValue(PermissionState.RATIONALE);
    }

    /** The user answered the permission request: the prompt stays only while it is not granted. */
    public void onPermissionResult() {
        // Checks fine location only. A grant of coarse location alone counts as not granted here
        // and leaves the prompt up.
        boolean granted = LocationPermissionHelper.isGranted(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION);
        permissionState.setValue(granted ? PermissionState.GRANTED : PermissionState.RATIONALE);
    }
}
