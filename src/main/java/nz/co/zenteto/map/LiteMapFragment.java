/*
 * Shows a Google map in a fragment, sets up its controls once the map is ready, and keeps the
 * camera position when the fragment is recreated. onCreateView reads any camera saved in the
 * bundle and then asks for the map asynchronously. onMapReady applies either that saved camera or
 * a default centre and then stores the map. onSaveInstanceState writes the current camera back
 * under the same key, but only after the map has been stored.
 */
package nz.co.zenteto.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class LiteMapFragment extends MapFragment implements OnMapReadyCallback
{
    /**
     * Null until onMapReady runs, so onSaveInstanceState checks it before reading the camera.
     */
    private GoogleMap googleMap;
    // Default location is New Zealand
    private LatLng INITIAL_MAP_CENTER = new LatLng(-42, 174);
    /**
     * Stays null on a first creation, which makes onMapReady choose the default camera.
     */
    private CameraPosition savedStateCameraPostion;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup parent, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflator, parent, savedInstanceState);
        if (savedInstanceState != null)
        {
            // Read before getMapAsync so the value is already set when onMapReady later chooses
            // the camera.
            savedStateCameraPostion = savedInstanceState.getParcelable("cameraPosition");
        }
        // Registers this fragment as the callback; the map arrives later in onMapReady, not during
        // this call.
        getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        UiSettings settings = googleMap.getUiSettings();
        // Pinch zoom and the my-location button stay available; zoom buttons, compass and rotation
        // gestures are turned off, so the user cannot rotate the map.
        settings.setZoomGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(true);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        // The Maps API throws a SecurityException here unless location permission has been
        // granted.
        googleMap.setMyLocationEnabled(true);
        // Without a camera position saved by onSaveInstanceState, the map starts on the initial
        // centre at zoom 6.
        if (savedStateCameraPostion == null)
        {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(INITIAL_MAP_CENTER, 6));
        }
        else
        {
            // Restores the saved target, zoom, tilt and bearing together.
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(savedStateCameraPostion));
        }
        // Stored only after the camera is set; from here on onSaveInstanceState can save the
        // camera.
        this.googleMap = googleMap;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The map may not be ready yet when the state is saved
        if (googleMap != null)
        {
            // Saved under "cameraPosition", the key onCreateView reads it back with.
            outState.putParcelable("cameraPosition", googleMap.getCameraPosition());
        }
    }
}
