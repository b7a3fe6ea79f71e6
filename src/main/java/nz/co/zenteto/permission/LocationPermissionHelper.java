package nz.co.zenteto.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LocationException;

/**
 * Location permission and the user's location for a screen (a fragment): it checks and asks for
 * the foreground and, from Android 10, the background location permission, and hands the screen the
 * last location the app fetched (AppSettings) once the permission is granted.
 */
public final class LocationPermissionHelper {

    /**
     * FOREGROUND[0], fine location, is the one checked, and its grant brings the location. Both
     * entries are asked for together.
     */
    static final String[] FOREGROUND = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Given as a string; the permission exists only from Android 10 (Q).
     */
    static final String BACKGROUND = "android.permission.ACCESS_BACKGROUND_LOCATION";
    private static final String REQUEST_TAG = "location_permission_request";

    /**
     * register must run before any other method, since each one uses the fragment and the
     * callbacks.
     */
    private Fragment fragment;
    private Function1<? super Location, Unit> onLocation;
    private Function0<Unit> onRationale;
    private Function0<Unit> onDenied;
    private Function1<? super Map<String, Boolean>, Unit> onResult;

    /**
     * Registers the screen and its callbacks: the location once known; the permission not granted
     * with a reason to show (rationale); the permission not granted, or no location known yet
     * (denied); and the answers to each permission request, by permission.
     */
    public void register(Fragment fragment, Function1<? super Location, Unit> onLocation, Function0<Unit> onRationale,
                         Function0<Unit> onDenied, Function1<? super Map<String, Boolean>, Unit> onResult) {
        this.fragment = fragment;
        this.onLocation = onLocation;
        this.onRationale = onRationale;
        this.onDenied = onDenied;
        this.onResult = onResult;
    }

    public void registerCallbacks(Fragment fragment, Function1<? super Location, Unit> onLocation, Function0<Unit> onRationale,
                                  Function0<Unit> onDenied, Function1<? super Map<String, Boolean>, Unit> onResult) {
        // Same as register.
        register(fragment, onLocation, onRationale, onDenied, onResult);
    }

    /** With the permission, hands on the location; without it, reports the rationale or denial. */
    public void requestLocation() {
        // Not granted with no rationale to show covers both never asked and refused for good; both
        // report onDenied.
        if (isGranted(fragment.requireContext(), FOREGROUND[0])) {
            fetchLocation();
        } else if (fragment.shouldShowRequestPermissionRationale(FOREGROUND[0])) {
            onRationale.invoke();
        } else {
            onDenied.invoke();
        }
    }

    public void start() {
        // Same as requestLocation.
        requestLocation();
    }

    /** Asks the user for the foreground location permission. */
    public void requestPermission() {
        ask(FOREGROUND);
    }

    public void requestForegroundPermission() {
        // Same as requestPermission.
        requestPermission();
    }

    /** Asks the user for the background location permission (Android 10 and later). */
    public void requestBackgroundPermission() {
        ask(new String[]{BACKGROUND});
    }

    /**
     * Where the background permission exists and is not granted, runs onRationale when there is a
     * reason to show for it, else onDenied.
     */
    public void setActions(Function0<Unit> onRationale, Function0<Unit> onDenied) {
        // Before Android 10 there is no background permission, and when it is already granted
        // there is nothing to report, so neither callback runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isGranted(fragment.requireContext(), BACKGROUND)) {
            return;
        }
        if (fragment.shouldShowRequestPermissionRationale(BACKGROUND)) {
            onRationale.invoke();
        } else {
            onDenied.invoke();
        }
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void fetchLocation() {
        try {
            // This is the last location the app fetched, not a fresh fix. When none is known yet,
            // LocationException is reported as a denial.
            onLocation.invoke(AppSettings.getLastFetchedLocation());
        } catch (LocationException e) {
            onDenied.invoke();
        }
    }

    private void ask(String[] permissions) {
        RequestFragment request = new RequestFragment();
        request.helper = this;
        request.permissions = permissions;
        // commitNow adds the request fragment at once, so its onCreate asks straight away.
        fragment.getChildFragmentManager().beginTransaction().add(request, REQUEST_TAG).commitNow();
    }

    /** The answers by permission; a granted foreground permission then brings the location. */
    void onRequestResult(String[] permissions, int[] grantResults) {
        Map<String, Boolean> answers = new LinkedHashMap<>();
        // Pairs only up to the shorter array. An interrupted request gives empty arrays, hence an
        // empty map and no location.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            answers.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        onResult.invoke(answers);
        // Only a granted fine location brings the location; coarse alone does not.
        if (Boolean.TRUE.equals(answers.get(FOREGROUND[0]))) {
            fetchLocation();
        }
    }

    /** Asks for the permissions when added, and hands the answers to its helper. */
    public static final class RequestFragment extends Fragment {
        LocationPermissionHelper helper;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not saved, so a fragment the system recreates has neither helper nor
            // permissions.
            if (helper == null) {
                // Recreated without its helper: the screen asks again when it needs to.
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            // The request code is never checked, because this fragment makes only one request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed before the answers are handed on, so a later ask adds a fresh request
            // fragment.
            getParentFragmentManager().beginTransaction().remove(this).commit();
            helper.onRequestResult(permissions, grantResults);
        }
    }
}
