// Stand-in for Google Maps' GoogleMap (no Play services on this host): records the camera, map
// type, padding, markers, circles and tile overlays the app sets; the camera idle listener is told
// (on the main thread) after each camera move; a shown marker's info window is the view the
// InfoWindowAdapter builds, put on the map view, and a tap on it goes to the info window listener;
// getMyLocation is the newest last-known platform fix while the my-location layer is on, and the
// my-location button (a view on the map while the layer and the button are on) centres on it unless
// its listener returns true. What it records (markers, circles, tile overlays) can be read back.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final FrameLayout mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private final Marker.Host markerHost = new MarkerHost();

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean myLocationEnabled;
    private int nextMarkerId;

    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    private Marker infoWindowMarker;
    private View infoWindowView;
    private View myLocationButton;

    GoogleMap(Context context, FrameLayout mapView) {
        this.context = context;
        this.mapView = mapView;
        this.uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                updateMyLocationButton();
            }
        });
    }

    private void updateMyLocationButton() {
        boolean show = myLocationEnabled && uiSettings.isMyLocationButtonEnabled();
        if (show && myLocationButton == null) {
            TextView button = new TextView(context);
            button.setText("\u25CE");
            button.setContentDescription("My location");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMyLocationButtonClickListener != null
                            && onMyLocationButtonClickListener.onMyLocationButtonClick()) {
                        return;
                    }
                    Location location = getMyLocation();
                    if (location != null) {
                        animateCamera(CameraUpdateFactory.newLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                }
            });
            mapView.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            myLocationButton = button;
        } else if (!show && myLocationButton != null) {
            mapView.removeView(myLocationButton);
            myLocationButton = null;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The layer is switched here with no permission check, while the real map throws
        // SecurityException unless a location permission has been granted.
        myLocationEnabled = enabled;
        updateMyLocationButton();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The newest last-known fix of the platform's providers, or null if the layer is off or there is none. */
    @Deprecated
    public Location getMyLocation() {
        // With the layer off, this stub returns null, while the real map throws
        // IllegalStateException.
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is only stored here and narrows only the visible region that getProjection
        // reports; on the real map it also moves the map's controls and the point the camera
        // centres on.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera);
        camera = new CameraPosition(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
                next.tilt, next.bearing);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    /** Moves at once: there is no drawn map to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The visible region of the map view, less the padding; a view not yet laid out counts as the screen. */
    public Projection getProjection() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : metrics.widthPixels;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : metrics.heightPixels;
        float widthDp = Math.max(1, width - paddingLeft - paddingRight) / metrics.density;
        float heightDp = Math.max(1, height - paddingTop - paddingBottom) / metrics.density;
        return new Projection(camera.target.latitude, camera.target.longitude, camera.zoom, widthDp, heightDp);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, markerHost);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        final Circle[] circle = new Circle[1];
        circle[0] = new Circle(options, new Runnable() {
            @Override
            public void run() {
                circles.remove(circle[0]);
            }
        });
        circles.add(circle[0]);
        return circle[0];
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        final TileOverlay[] overlay = new TileOverlay[1];
        overlay[0] = new TileOverlay(options, new Runnable() {
            @Override
            public void run() {
                tileOverlays.remove(overlay[0]);
            }
        });
        tileOverlays.add(overlay[0]);
        return overlay[0];
    }

    /** Removes every marker, circle and tile overlay, as the real map does. */
    public void clear() {
        markerHost.hideInfoWindow(infoWindowMarker);
        markers.clear();
        circles.clear();
        tileOverlays.clear();
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The circles on the map. */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** The tile overlays on the map. */
    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(tileOverlays);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Only stored: nothing in this stub calls it, while the real map calls it when the user
        // taps a marker.
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    @Override
    public String toString() {
        return "GoogleMap{type=" + mapType + ", " + camera + ", markers=" + markers.size()
                + ", circles=" + circles.size() + ", tileOverlays=" + tileOverlays.size()
                + (infoWindowMarker != null ? ", infoWindow=" + infoWindowMarker.getTitle() : "") + "}";
    }

    private final class MarkerHost implements Marker.Host {

        @Override
        public void removeMarker(Marker marker) {
            if (marker.equals(infoWindowMarker)) {
                hideInfoWindow(marker);
            }
            markers.remove(marker);
        }

        @Override
        public void showInfoWindow(final Marker marker) {
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = infoWindowAdapter.getInfoContents(marker);
                }
            }
            // Only the title is shown here, while the real default info window also shows the
            // marker's snippet.
            if (view == null) {
                TextView title = new TextView(context);
                title.setText(marker.getTitle());
                view = title;
            }
            if (infoWindowView != null) {
                mapView.removeView(infoWindowView);
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onInfoWindowClickListener != null) {
                        onInfoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            // The view is added live at the centre of the map view, while the real map draws a
            // snapshot of it above the marker, so later changes to the view show here but not
            // there.
            mapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            infoWindowView = view;
            infoWindowMarker = marker;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (marker != null && marker.equals(infoWindowMarker)) {
                mapView.removeView(infoWindowView);
                infoWindowView = null;
                infoWindowMarker = null;
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker.equals(infoWindowMarker);
        }
    }
}
