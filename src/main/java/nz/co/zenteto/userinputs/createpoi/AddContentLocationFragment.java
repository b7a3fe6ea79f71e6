/*
 * Supplies the map-based location step with its map handling: the point chosen is the centre of
 * the visible region, the camera can jump to the device location, and a switch flips between
 * satellite and normal views. The GoogleMap arrives asynchronously in initMap and is kept in a
 * field that the other methods read. onCenterOnMap and onCheckedChanged do nothing until it is
 * set.
 */
package nz.co.zenteto.userinputs.createpoi;

import android.location.Location;
import android.widget.CompoundButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import nz.co.zenteto.R;
import nz.co.zenteto.map.LiteMapFragment;

public class AddContentLocationFragment extends SuperAddContentLocationFragment{

    private GoogleMap map;

    @Override
    protected Location calculateMapCenter() {
        // Latitude is the mean of the top and bottom edges of the visible region.
        double selectedLat = (map.getProjection().getVisibleRegion().farLeft.latitude + map.getProjection().getVisibleRegion().nearRight.latitude) / 2;
        // Crossing 180th Longitude

        double maxLon = map.getProjection().getVisibleRegion().nearRight.longitude;
        double minLon = map.getProjection().getVisibleRegion().farLeft.longitude;

        // When the view crosses the 180th meridian the right edge is smaller than the left, for
        // example left 170 and right -170; adding 360 makes it 190, giving a centre of 180.
        if (maxLon < minLon) {
            maxLon = maxLon + 360;
        }

        double selectedLong = (minLon + maxLon) / 2;

        Location location = new Location("provider");
        location.setLatitude(selectedLat);
        location.setLongitude(selectedLong);

        return location;
    }



    @Override
    protected void onCenterOnMap()
    {

        if(map != null)
        {
            // An IllegalStateException from the location call is ignored and the camera stays
            // where it is.
            try {
                Location loc = map.getMyLocation();

                if(loc != null)
                {
                    // Zoom 12 with no bearing or tilt.
                    CameraPosition myLocation = new CameraPosition(new LatLng(loc.getLatitude(), loc.getLongitude()), 12.0f, 0.0f, 0.0f);

                    map.animateCamera(CameraUpdateFactory.newCameraPosition(myLocation));
                }
            }
            catch (IllegalStateException e)
            {
            }
        }
    }

    @Override
    protected void initMap()
    {
        LiteMapFragment googleMapFragment = (LiteMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
        googleMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                map = googleMap;
                // Turns on the my-location layer that getMyLocation in onCenterOnMap reads from.
                map.setMyLocationEnabled(true);
            }
        });
    }

    @Override
    protected int getContentView()
    {
        return R.layout.add_poi_location;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles made before the map is ready are ignored.
        if (map == null) {
            return;
        }
        if (isChecked) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }



}
