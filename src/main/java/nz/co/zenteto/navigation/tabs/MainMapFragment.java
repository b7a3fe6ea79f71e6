/*
 * Shows points of interest for the selected category as markers on a Google map, along with a
 * map-type switcher, an offline tile mode, custom info windows and a dismissible suggestion
 * banner. onCreateView requests the map, and onMapReady stores it, so nothing touches the map
 * before that point. Camera-idle events and category changes start an AsyncTask that queries POIs
 * for the visible region, and search results are passed in directly. Both routes then post work to
 * the main-thread handler, which adds new markers at alpha 0 to newMarkers and puts outdated ones
 * in doomedMarkers. renderMarkers posts five fade steps and then a final step that moves new
 * markers into visibleMarkers and removes doomed ones; pendingMarkerLoads ensures that only the
 * last of several overlapping loads does this promotion.
 */
package nz.co.zenteto.navigation.tabs;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.favourite.FavouriteItemDAO;
import nz.co.zenteto.map.MapType;
import nz.co.zenteto.map.offline.OfflineMapManager;
import nz.co.zenteto.map.offline.OfflineMapSettingsActivity;
import nz.co.zenteto.navigation.SearchBaseFragment;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.ui.AnimatedFloatingActionButton;
import nz.co.zenteto.ui.gesture.FlingGestureListener;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.CountryUtil;
import nz.co.zenteto.util.CypherException;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.ImageLoaderConfig;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.LocationHelper;
import nz.co.zenteto.util.ResourceUtil;
import nz.co.zenteto.util.SharedConstants;
import nz.co.zenteto.util.SystemUtil;

public class MainMapFragment extends SearchBaseFragment implements OnMapReadyCallback {

    /**
     * Holds the root view inflated in onCreateView. It is static, so it is a single slot for the
     * whole class. setupMapTypeFab and showSuggestionBanner find their child views through it.
     */
    private static View view;
    /**
     * These three values drive currentAction and addPoiMarkers. Replace dooms every visible marker
     * missing from the new result. Retain dooms only markers outside the visible region. Search
     * stops camera and category changes from loading markers until onSearchCancled runs.
     */
    private static final int ACTION_REPLACE_EXISTING = 0;
    private static final int ACTION_RETAIN_EXISTING = 1;
    private static final int ACTION_SEARCH = 2;

    private PointOfInterestDAO poiDAO;
    private FavouriteItemDAO favouriteDAO;
    private GoogleMap googleMap;
    private MapFragment mapFragment;
    private Circle mapRadiusCircle;
    /**
     * The marker whose info window the click listener opened last. Tapping it a second time closes
     * the window and resets this field to null.
     */
    private Marker lastOpened = null;

    // Current action. It is either searching or adding markers to map
    private int currentAction;
    /**
     * Set to true in onMapReady so the first camera-idle event is ignored; the category load
     * started there already covers the first view.
     */
    private boolean isInitialMapLoading;

    /**
     * Markers that are on the map and fully faded in. The category pin is keyed by the POI id, and
     * the one deal or favourite pin drawn with it is keyed by the negated id. Example: POI 42 with
     * deals has keys 42 and -42.
     */
    private ConcurrentHashMap<Long, Marker> visibleMarkers = new ConcurrentHashMap<>();
    /**
     * The zoom seen at the previous camera-idle event. It starts at 6 to match the default camera
     * zoom set in onMapReady; a lower zoom at the next idle event triggers a full replace.
     */
    private float currentZoom = 6f;
    /**
     * Markers that are fading out. After the final fade step they are removed from the map and
     * from visibleMarkers.
     */
    private ConcurrentHashMap<Long, Marker> doomedMarkers = new ConcurrentHashMap<>();
    /**
     * Markers added at alpha 0 that are fading in. After the final step of the last pending load,
     * they move into visibleMarkers.
     */
    private ConcurrentHashMap<Long, Marker> newMarkers = new ConcurrentHashMap<>();
    /**
     * Set by showSuggestionBanner; onSaveInstanceState records whether it is visible.
     */
    private RelativeLayout bannerLayout;

    private TextView osmCopyright;
    /**
     * The camera position restored from saved state. onMapReady applies it in place of the default
     * location.
     */
    private CameraPosition savedStateCameraPostion;
    private MaterialSheetFab materialSheetFab;
    private AnimatedFloatingActionButton mapTypefab;
    /**
     * The offline tile overlay added most recently. changeGoogleMapType removes it when the map
     * leaves MAP_TYPE_NONE.
     */
    private TileOverlay tileOverlay;

    /**
     * Created in onCreateView, so its runnables run on the main thread. All queueing, fading and
     * promotion of markers is serialized through it in posting order.
     */
    private Handler handler;
    /**
     * The latest marker load. addPoiMarkers cancels it before starting a new one.
     */
    private AsyncTask addPoiMarkersTask;
    // Number of marker loads whose markers are queued but not yet promoted. Only used on the
    // handler's thread.
    private int pendingMarkerLoads;

    /**
     * Inflate the layout for this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout returned by getContentViewLayout.
        view = super.onCreateView(inflater, container, savedInstanceState);

        if (savedInstanceState != null) {
            // The camera position is only stored here. It cannot be applied until onMapReady
            // provides the map.
            savedStateCameraPostion = savedInstanceState.getParcelable("cameraPosition");
            if (savedInstanceState.getBoolean("isBannerShowing")) {
                // update banner in case it has been dismissed
                showSuggestionBanner();
            }
        }

        handler = new Handler();
        poiDAO = new PointOfInterestDAO(GeoZoneApplication.getAppContext());
        favouriteDAO = new FavouriteItemDAO(GeoZoneApplication.getAppContext());
        // Before Lollipop the map fragment is looked up in the fragment manager returned by
        // getFragmentManager; from Lollipop on, it is looked up in the child fragment manager.
        FragmentManager fm = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                getFragmentManager() : getChildFragmentManager();

        mapFragment = ((MapFragment) fm.findFragmentById(R.id.fMap));
        // The map arrives asynchronously in onMapReady. Until then googleMap is null, and the map
        // methods below do nothing.
        mapFragment.getMapAsync(this);

        // This needs view to be set above, because the button, sheet and overlay are looked up
        // through it.
        setupMapTypeFab();

        osmCopyright = ((TextView) view.findViewById(R.id.tvOSMCopyright));
        osmCopyright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.openstreetmap.org/copyright";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        view.findViewById(R.id.btFocusUserLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animates the camera to the user's location at zoom 16. Without a location fix it
                // does nothing.
                focusOnUserLocation(16f);
            }
        });

        return view;
    }

    @Override
    protected void viewSinglePoi(PointOfInterest poi) {
        // Opens the POI through the same path as a tap, using the category pin keyed by the POI's
        // positive id in visibleMarkers.
        markerClickListener.onMarkerClick(visibleMarkers.get(poi.getId()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is saved only when its object exists: there is no camera before the map is
        // ready, and no banner before showSuggestionBanner has run.
        if (googleMap != null) {
            outState.putParcelable("cameraPosition", googleMap.getCameraPosition());
        }

        if (bannerLayout != null) {
            outState.putBoolean("isBannerShowing", bannerLayout.getVisibility() == View.VISIBLE);
        }

    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.fragment_map;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the toolbar background to full opacity, since 255 is the maximum alpha.
        toolbar.getBackground().setAlpha(255);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The event is tracked only when the fragment becomes visible, not when it is hidden.
            EventTracker.trackSimpeleEvent("map_shown");
        }
    }

    private void setupMapTypeFab() {
        // Builds the floating map-type button and its sheet, with one text row for each map type.
        // Each row's click goes to mapTypeItemOnclickListener.
        mapTypefab = (AnimatedFloatingActionButton) view.findViewById(R.id.fabMapType);
        View sheetView = view.findViewById(R.id.fab_sheet);
        View overlay = view.findViewById(R.id.overlay);
        int sheetColor = ContextCompat.getColor(getActivity(), R.color.white);
        int fabColor = ContextCompat.getColor(getActivity(), R.color.white);

        // Initialize material sheet FAB
        materialSheetFab = new MaterialSheetFab<>(mapTypefab, sheetView, overlay, sheetColor, fabColor);
        // The sheet needs no extra handling when it opens or closes.
        materialSheetFab.setEventListener(new MaterialSheetFabEventListener() {
            @Override
            public void onShowSheet() {

            }

            @Override
            public void onHideSheet() {

            }
        });

        // The button starts with the icon of the stored map type, tinted by multiplying it with
        // the dark icon colour.
        MapType selectedType = MapType.getMapType(AppSettings.getMapType());
        mapTypefab.setImageDrawable(ContextCompat.getDrawable(getActivity(), selectedType.getImageResourceId()));
        mapTypefab.getDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);

        // Each row shows the type's name and icon. The padding values are raw pixels.
        for (MapType mapType : MapType.getMapTypes()) {

            LinearLayout fabSheetContent = (LinearLayout) view.findViewById(R.id.lFabSheetContent);

            TextView typeTV = new TextView(getActivity());

            typeTV.setTextAppearance(getActivity(), R.style.TextAppearance_MaterialSheetFab_Sheet_Item);
            typeTV.setText(mapType.getTypeName());
            typeTV.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.axiforma));
            typeTV.setPadding(16, 8, 16, 8);
            typeTV.setGravity(Gravity.CENTER_VERTICAL);
            typeTV.setCompoundDrawablesWithIntrinsicBounds(mapType.getImageResourceId(), 0, 0, 0);
            typeTV.getCompoundDrawables()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);

            // The tag holds the enum constant's name, which the click listener turns back into a
            // type with valueOf.
            typeTV.setTag(mapType.getType().toString());
            typeTV.setOnClickListener(mapTypeItemOnclickListener);

            fabSheetContent.addView(typeTV);
        }
    }

    /**
     * Applies the chosen type with tracking on, switches the button icon to match, and closes the
     * sheet.
     */
    View.OnClickListener mapTypeItemOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            MapType mp = MapType.getMapType(MapType.Type.valueOf((String) v.getTag()));
            changeMapType(mp, true);

            mapTypefab.setImageDrawable(ContextCompat.getDrawable(getActivity(), mp.getImageResourceId()));
            mapTypefab.getDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.icon_dark), PorterDuff.Mode.MULTIPLY);

            materialSheetFab.hideSheet();
        }
    };

    private void changeMapType(MapType mt, boolean trackEvent) {

        // The choice is saved before any checks. If offline is chosen with nothing downloaded, the
        // alert's buttons later save NORMAL again.
        AppSettings.setMapType(mt.getType());

        if (mt.getType() == MapType.Type.NORMAL) {
            changeGoogleMapType(GoogleMap.MAP_TYPE_NORMAL);
            osmCopyright.setVisibility(View.GONE);
            if (trackEvent) EventTracker.trackMapEvent("map_type_changed", "normal");
        }

        if (mt.getType() == MapType.Type.SATELLITE) {
            changeGoogleMapType(GoogleMap.MAP_TYPE_SATELLITE);
            osmCopyright.setVisibility(View.GONE);
            if (trackEvent) EventTracker.trackMapEvent("map_type_changed", "satellite");
        }

        if (mt.getType() == MapType.Type.OFFLINE) {

            // With downloaded maps the offline overlay is used; otherwise the user is asked
            // whether to download some.
            if (OfflineMapManager.hasDownloadedOfflineMaps()) {

                useOfflineMap();

                osmCopyright.setVisibility(View.VISIBLE);
                if (trackEvent)
                    EventTracker.trackMapEvent("map_type_changed", "offline");
            } else {
                showOfflineMapDownloadAlert();
            }
        }
    }

    /**
     * Switches the Google base map. When the previous type was MAP_TYPE_NONE (offline mode), the
     * offline tiles are removed: by removing the overlay if one is recorded, or by clearing the
     * whole map, markers included, if not.
     */
    private void changeGoogleMapType(int type) {
        if (googleMap != null) {
            int oldType = googleMap.getMapType();
            googleMap.setMapType(type);

            if (oldType == GoogleMap.MAP_TYPE_NONE) {
                if (tileOverlay == null) {
                    googleMap.clear();
                } else {
                    tileOverlay.remove();
                }
            }
        }
    }

    /**
     * Both buttons fall back to the normal map without tracking, so the saved type does not stay
     * on offline. Yes also opens the offline map settings screen.
     */
    private void showOfflineMapDownloadAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.offline_map_alert)
                .setTitle(R.string.offline_map);

        AlertDialog dialog = builder.create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                changeMapType(MapType.getMapType(MapType.Type.NORMAL), false);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(GeoZoneApplication.getAppContext(), OfflineMapSettingsActivity.class);
                startActivity(i);
                dialog.dismiss();
                changeMapType(MapType.getMapType(MapType.Type.NORMAL), false);
            }
        });

        dialog.show();
    }

    public void moveMapLogo(MoveMapLogo move) {
        if (googleMap != null) {
            if (move == MoveMapLogo.DOWN) {
                // Bottom padding in raw pixels: 40 for down, 120 for up.
                googleMap.setPadding(0, 0, 0, 40);
            }
            if (move == MoveMapLogo.UP) {
                googleMap.setPadding(0, 0, 0, 120);
            }
        }

        if (osmCopyright != null) {
            // The notice's bottom margin stays 8 px above the map padding in both positions: 48
            // against 40, and 128 against 120.
            if (move == MoveMapLogo.DOWN) {
                ((ViewGroup.MarginLayoutParams) osmCopyright.getLayoutParams()).setMargins(0, 0, 0, 48);
            }
            if (move == MoveMapLogo.UP) {
                ((ViewGroup.MarginLayoutParams) osmCopyright.getLayoutParams()).setMargins(0, 0, 0, 128);
            }
        }
    }

    /**
     * Once map is loaded this method will be called. We can obtain map instance and set up all functionality
     * here.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The camera move below causes an idle event that must not start a second load.
        isInitialMapLoading = true;

        final UiSettings settings = googleMap.getUiSettings();
        // Zoom gestures are kept, while rotation, tilt, compass and the built-in controls are
        // turned off. The location button is replaced by the custom focus button from
        // onCreateView.
        settings.setZoomGesturesEnabled(true);
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setCompassEnabled(false);
        settings.setTiltGesturesEnabled(false);
        // Shows the blue location dot. addCircleToUserLocation and focusOnUserLocation read their
        // position from this layer.
        googleMap.setMyLocationEnabled(true);
        googleMap.setPadding(0, 0, 0, 8);

        // The custom adapter builds the entire window, including the loaded image and deal text.
        googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(GeoZoneApplication.getAppContext()));
        googleMap.setOnCameraIdleListener(cameraIdleListener);
        googleMap.setOnMarkerClickListener(markerClickListener);
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                try {
                    long poiId = getMarkerPoiId(marker);
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    intent.putExtra("poiId", poiId);
                    intent.putExtra("origin", "map");
                    startActivity(intent);
                } catch (MainMapException ex) {
                    ex.printStackTrace();
                }
            }
        });

        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // This only warns; returning false lets the map carry out its default handling.
                if (!LocationHelper.isLocationServiceEnabled()) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.location_settings_dialog_message);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                return false;
            }
        });

        Location loc;

        try {
            // If no location was ever fetched, the fallback depends on the supported countries:
            // the AU default is used only when AU is the only country, and the general default
            // otherwise.
            loc = AppSettings.getLastFetchedLocation();
        } catch (LocationException ex) {
            ex.printStackTrace();
            List<String> counties = AppSettings.getSupportedCountries();
            if (counties.size() == 1 && counties.get(0).equals(CountryUtil.AU)) {
                loc = SharedConstants.DEFAULT_LOCATION_AU;
            } else {
                loc = SharedConstants.DEFAULT_LOCATION;
            }
        }

        // A restored camera position takes priority; otherwise the camera starts at zoom 6, which
        // matches the initial currentZoom.
        if (savedStateCameraPostion != null) {
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(savedStateCameraPostion));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LocationHelper.toLatLng(loc), 6f));
        }

        // The map is stored only after the camera is placed. From here on, the map-dependent
        // methods take effect.
        this.googleMap = googleMap;

        // Loads the first markers. readdTileOverlay inside this call does nothing yet, because the
        // map type is not NONE at this point.
        onMenuCategorySelected((Category) getSelectedCategory());

        // The stored type is applied last. For offline mode, this sets MAP_TYPE_NONE and adds the
        // tile overlay after the category step has cleared the map.
        changeMapType(MapType.getMapType(AppSettings.getMapType()), false);
    }

    public enum MoveMapLogo {UP, DOWN}

    /**
     * Replace the normal tile provider with offline tile provider
     */
    private void useOfflineMap() {

        // The MAP_TYPE_NONE check stops repeated calls from stacking overlays. Setting NONE hides
        // the Google tiles so that only the offline tiles show.
        if (googleMap != null && googleMap.getMapType() != GoogleMap.MAP_TYPE_NONE) {

            osmCopyright.setVisibility(View.VISIBLE);
            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(OfflineMapManager.getOfflineTileProvider()));

            // Offline tiles only go up to the configured maximum zoom, so a closer camera is
            // pulled back to it.
            if (googleMap.getCameraPosition().zoom > AppSettings.getMapMaxZoomLevel()) {
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(AppSettings.getMapMaxZoomLevel()));
            }
        }
    }

    /**
     * googleMap.clear() removes tile overlays too, so after a clear this puts the offline overlay
     * back, but only while in offline mode.
     */
    private void readdTileOverlay() {

        if (googleMap != null && googleMap.getMapType() == GoogleMap.MAP_TYPE_NONE) {

            tileOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                    .tileProvider(OfflineMapManager.getOfflineTileProvider()));
        }

    }

    GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            // Only one info window is open at a time. Returning true consumes the tap, so the map
            // does not move the camera or open the window by itself; it is opened explicitly
            // below.
            if (lastOpened != null) {
                // close the info window for previous marker
                lastOpened.hideInfoWindow();

                // if tapped on the same marker twice just close it
                if (lastOpened.equals(marker)) {
                    lastOpened = null;
                    return true;
                }
            }
            marker.showInfoWindow();

            try {
                PointOfInterest poi = poiDAO.getPointOfInterestById(getMarkerPoiId(marker));
                int iconId = poi.getCategoryIcon();
                // The icon id is chosen with the same rule as createMarkerFromPoi, so the tracked
                // icon matches the drawn pin.
                if (((Category) getSelectedCategory()).isUsePoiMapIcon()) {
                    iconId = poi.getIconId();
                }
                EventTracker.trackDetailedPoiEvent("poi_marker_tapped", null, poi.getId(), null, getSelectedCategory().getCategoryId(), iconId);
            } catch (MainMapException ex) {
                ex.printStackTrace();
            }

            lastOpened = marker;

            // When the POI lookup fails, the window still opens and the marker is still recorded
            // as open.
            return true;
        }
    };

    /**
     * The map draws an info window as a static snapshot of the returned view. To show an image
     * loaded later, the marker's window is opened again, which calls getInfoWindow a second time;
     * fields filled during the first call are reused on that second call.
     */
    public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private List<Deal> deals;
        private PointOfInterest poi;
        private Typeface typeface;
        private ImageLoader loader;
        private Context context;
        private Marker markerShowingInfoWindow;
        private Bitmap image;

        /**
         * Uses the shared ImageLoader instance.
         */
        public MarkerInfoWindowAdapter(Context context) {
            this.context = context;
            this.loader = ImageLoader.getInstance();
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Because getInfoWindow always returns a view, the map never asks for default-frame
            // contents.
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {

            // Records the marker so the image callback can check that the user has not moved on to
            // another marker.
            markerShowingInfoWindow = marker;
            typeface = ResourcesCompat.getFont(context, R.font.axiforma);

            LayoutInflater inflater = LayoutInflater.from(context);
            // A new view is inflated on every call, so state from a previous window never carries
            // over.
            View view = inflater.inflate(R.layout.map_info_window, null);

            TextView title = ((TextView) view.findViewById(R.id.tvTitle));
            title.setText(marker.getTitle());
            title.setTypeface(typeface);

            TextView promotion = (TextView) view.findViewById(R.id.tvPromotion);
            promotion.setTypeface(typeface);

            ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);

            // A refresh after the image has loaded finds this marker's window already open and
            // takes this branch. It reuses the cached bitmap and the poi and deals from the first
            // call, with no new lookup or load.
            if (markerShowingInfoWindow != null && markerShowingInfoWindow.isInfoWindowShown()) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(image);
                makeDealPromoVisible(view);

            } else {
                try {
                    // On the first opening the POI is read from the database and its deals are
                    // cached for the refresh.
                    poi = poiDAO.getPointOfInterestById(getMarkerPoiId(marker));
                    deals = poi.getDeals();

                    makeDealPromoVisible(view);

                    // An image is requested only for POIs that show contact details and have a
                    // non-empty image URL.
                    if (poi.isShowContactDetails() && !poi.getImageUrl().isEmpty()) {
                        loader.loadImage(poi.getImageUrl(), ImageLoaderConfig.getOptions(),
                                new SimpleImageLoadingListener() {

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        // Only the marker that is still current takes the bitmap.
                                        // Example: tapping B while A's image loads makes A's
                                        // callback do nothing.
                                        if (marker.equals(markerShowingInfoWindow)) {
                                            image = loadedImage;
                                            // Reopening triggers the refresh branch above, which
                                            // draws the bitmap.
                                            marker.showInfoWindow();
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        super.onLoadingCancelled(imageUri, view);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                    }
                                });
                    }

                } catch (MainMapException | NullPointerException e) {
                    // A failed id lookup or a null in the POI data leaves the window with the
                    // title only.
                    e.printStackTrace();
                }
            }

            return view;
        }

        /**
         * Needs poi to be set by an earlier getInfoWindow call. Deal text takes priority over the
         * POI's promo text.
         */
        private void makeDealPromoVisible(View view) {

            TextView promotion = (TextView) view.findViewById(R.id.tvPromotion);
            promotion.setTypeface(typeface);
            View dealIndicator = view.findViewById(R.id.ivDeal);

            // The promo text is shown first and may be replaced by deal text below.
            if (poi.getPromoText() != null) {
                promotion.setText(poi.getPromoText());
                promotion.setVisibility(View.VISIBLE);
            }

            // When deals is null or empty, the deal icon is hidden, and any promo text set above
            // remains.
            if (deals != null && deals.size() > 0) {

                // One deal shows "$ <price> " followed by the deal string. Two or more use the
                // deals_from format with the first deal's price.
                if (deals.size() == 1) {
                    promotion.setText("$ " + deals.get(0).getDiscountedPriceFormattedWithoutCurrency() + " " + getString(R.string.deal));
                } else {
                    promotion.setText(String.format(getString(R.string.deals_from), deals.get(0).getDiscountedPriceFormattedWithoutCurrency()));
                }

                promotion.setVisibility(View.VISIBLE);
                dealIndicator.setVisibility(View.VISIBLE);

            } else {
                dealIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads markers for the new camera view, except on the first idle after onMapReady and while a
     * search result is shown.
     */
    private GoogleMap.OnCameraIdleListener cameraIdleListener = new GoogleMap.OnCameraIdleListener() {
        @Override
        public void onCameraIdle() {

            if (isInitialMapLoading) {
                isInitialMapLoading = false;
            } else {

                CameraPosition position = googleMap.getCameraPosition();

                // Zooming out shows a larger area, so all markers are replaced; panning or zooming
                // in keeps existing ones. Example: 10 to 9 replaces; 10 to 12 retains, dooming
                // only off-screen markers.
                if (currentAction != ACTION_SEARCH) {
                    if (position.zoom < currentZoom) {
                        addPoiMarkers(ACTION_REPLACE_EXISTING);
                    } else {
                        addPoiMarkers(ACTION_RETAIN_EXISTING);
                    }
                }

                // Offline mode limits zoom to the maximum tile level, but only when tile maps have
                // been downloaded.
                if (googleMap.getMapType() == GoogleMap.MAP_TYPE_NONE && position.zoom > AppSettings.getMapMaxZoomLevel() && OfflineMapManager.hasDownloadedTileMaps()) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(AppSettings.getMapMaxZoomLevel()));
                }

                // Updated after the comparison, so the next idle event compares against this zoom.
                currentZoom = position.zoom;
            }
        }
    };

    /**
     * Looks the marker up in visibleMarkers by marker id. Failing that, it parses the POI id from
     * the snippet, which covers markers still waiting in newMarkers. A negative key from a deal or
     * favourite pin is made positive.
     */
    private long getMarkerPoiId(Marker marker) throws MainMapException {
        long poiId = 0;
        try {
            for (Map.Entry<Long, Marker> e : visibleMarkers.entrySet()) {
                if (e.getValue().getId().equals(marker.getId())) {
                    poiId = e.getKey();
                    break;
                }
            }

            // An id of 0 also means "not found", so a POI whose id is really 0 is resolved through
            // its snippet.
            if (poiId == 0) {
                // A missing or non-numeric snippet is reported as MainMapException.
                poiId = Long.parseLong(marker.getSnippet());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new MainMapException("Can't find Poi ID in visible markers");
        }

        // Example: a deal pin keyed -42 gives 42, the id of the POI it belongs to.
        if (poiId < 0) poiId *= -1;

        return poiId;
    }

    /**
     * Rebuilds the markers for the newly chosen category. While a search result is shown it does
     * nothing.
     */
    @Override
    protected void onMenuCategorySelected(Category category) {

        if (googleMap != null && currentAction != ACTION_SEARCH) {

            // The clear removes all markers, circles and overlays. The marker maps are emptied to
            // match, and the tile overlay is restored straight away.
            googleMap.clear();
            readdTileOverlay();
            visibleMarkers.clear();
            newMarkers.clear();
            doomedMarkers.clear();

            // Category id -1 gets a circle of the deal radius around the user, and the camera
            // zooms out to 7 if it is closer than that.
            if (getSelectedCategory().getCategoryId() == -1) {
                addCircleToUserLocation(AppSettings.getDealRadius());

                if (googleMap.getCameraPosition().zoom > 7f) {
                    focusOnUserLocation(7f);
                }
            } else {
                // Any other category gets no radius circle.
                if (mapRadiusCircle != null) {
                    mapRadiusCircle.remove();
                }
            }

            // The map has just been cleared, so every marker is loaded again and faded in.
            addPoiMarkers(ACTION_REPLACE_EXISTING);
        }

    }

    @Override
    protected void onSearchCancled() {
        // Leaves search mode and reloads the selected category's markers for the current view.
        currentAction = ACTION_REPLACE_EXISTING;
        addPoiMarkers(currentAction);
    }

    @Override
    public void updateFragmentWithSearchResults(List<PointOfInterest> pois) {
        // Search mode stops camera and category changes from reloading markers, so the results
        // stay on the map until onSearchCancled.
        currentAction = ACTION_SEARCH;
        replaceVisiblePoisOnMap(pois);
    }

    /**
     * Add circle to map with given distance to center (user location), which is used in the deals tab
     *
     * @param distanceInMeters distance in meters
     */
    private void addCircleToUserLocation(int distanceInMeters) {
        // Without a location fix from the location layer, no circle is drawn.
        if (googleMap != null && googleMap.getMyLocation() != null) {

            CircleOptions circleOptions = new CircleOptions()
                    .center(new LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude())) //set center
                    .radius(distanceInMeters) //set radius in meters
                    .strokeColor(0x9900A3D0)
                    .strokeWidth(2)
                    .fillColor(0x1000A3D0);
            mapRadiusCircle = googleMap.addCircle(circleOptions);
        }
    }

    /**
     * move the camera to the new location and set the zoom level
     *
     * @param zoom given zoom level
     */
    public void focusOnUserLocation(float zoom) {
        // Uses tilt 5 and bearing 0. Without a location fix it does nothing.
        if (googleMap != null && googleMap.getMyLocation() != null) {
            CameraPosition myLocation = new CameraPosition(
                    new LatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()), zoom, 5, 0);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(myLocation));
        }
    }

    /**
     * Add Poi locations to the map.
     */
    private void addPoiMarkers(final int action) {

        Log.d(getClass().toString(), "adding Poi Markers");

        // Only one load runs at a time. cancel(true) also interrupts a sleep in renderMarkers,
        // which only ends that sleep early; the final promotion step is still posted, so
        // pendingMarkerLoads stays balanced.
        if (addPoiMarkersTask != null && !addPoiMarkersTask.isCancelled()) {
            addPoiMarkersTask.cancel(true);
        }

        // With no selected category, no load starts.
        if (getSelectedCategory() != null) {
            addPoiMarkersTask = new AsyncTask<Boolean, Boolean, List<PointOfInterest>>() {
                // Captured on the main thread before the query, so the query and the off-screen
                // check use the same bounds.
                private VisibleRegion region;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (googleMap != null) {
                        // A map that is not ready leaves the region null, and the background step
                        // then returns an empty list.
                        region = googleMap.getProjection().getVisibleRegion();
                    }
                }

                @Override
                protected List<PointOfInterest> doInBackground(Boolean... params) {

                    List<PointOfInterest> pois = new ArrayList<>();

                    try {
                        // Cancellation is checked between steps so a superseded task queues no
                        // markers.
                        if (isCancelled()) return pois;
                        // The exception is caught below, and the empty list is still returned.
                        if (region == null) throw new MainMapException("No visable region");
                        pois = poiDAO.getPointOfInterestByCategory((Category) getSelectedCategory(), region);
                        // A null result is passed on unchanged.
                        if (isCancelled() || pois == null) return pois;

                        // Retain the current poi and add new poi
                        if (action == ACTION_RETAIN_EXISTING) {
                            // Both marker methods post their map work to the handler. Only
                            // renderMarkers' sleeps run on this worker thread.
                            addVisiblePoisToMap(pois, region);
                        }

                        if (isCancelled()) return pois;

                        // Replace all existing poi with new poi
                        if (action == ACTION_REPLACE_EXISTING) {
                            replaceVisiblePoisOnMap(pois);
                        }

                    } catch (CypherException ex) {
                        ex.printStackTrace();
                    } catch (MainMapException e) {
                        e.printStackTrace();
                    }

                    return pois;
                }

                @Override
                protected void onPostExecute(List<PointOfInterest> pointOfInterests) {
                    super.onPostExecute(pointOfInterests);
                    // A cancelled AsyncTask does not reach onPostExecute, so only a task that ran
                    // to completion updates the list.
                    updatePoiList(pointOfInterests);
                }

                public AsyncTask<Boolean, Boolean, List<PointOfInterest>> executeParallel(Boolean param) {
                    // Runs on the thread pool, so a new task does not queue behind an older one
                    // that is still sleeping, as it would on the default serial executor.
                    return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
                }
            }.executeParallel(true);
        }
    }

    /**
     * Remove current map pins and replace with new ones
     *
     * @param newPOIs new items to add to the map
     */

    private void replaceVisiblePoisOnMap(final List<PointOfInterest> newPOIs) {

        // Gathers every key, positive and negative, that the new result keeps. Any visible key
        // missing from it is doomed.
        final List<Long> newPOIIds = new ArrayList<>();

        if (googleMap != null && newPOIs != null) {

            // The marker maps and the map itself are changed only on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Counts this load; the final step in renderMarkers decrements it again. The
                    // handler runs posts in order, so this increment always runs before that
                    // decrement.
                    pendingMarkerLoads++;
                    for (PointOfInterest poi : newPOIs) {

                        // if necessary add new pois
                        Marker existingMarker = visibleMarkers.get(poi.getId());
                        if (existingMarker == null) {
                            // New pins are added at alpha 0 and faded in by renderMarkers. POIs
                            // that already have a pin keep it.
                            addPendingMarker(poi.getId(), createMarkerFromPoi(poi));
                        }
                        newPOIIds.add(poi.getId());

                        // A non-null deals list selects the deal pin; otherwise a favourited POI
                        // gets the favourite pin. Both use the negated key, so each POI has at
                        // most one such pin.
                        if (poi.getDeals() != null) {
                            existingMarker = visibleMarkers.get(-poi.getId());
                            if (existingMarker == null) {
                                addPendingMarker(-poi.getId(), createDealMarkerFromPoi(poi));
                            }
                            newPOIIds.add(-poi.getId());
                        } else if (favouriteDAO.isFavourited(poi)) {
                            existingMarker = visibleMarkers.get(-poi.getId());
                            if (existingMarker == null) {
                                addPendingMarker(-poi.getId(), createFavouriteMarkerFromPoi(poi));
                            }
                            newPOIIds.add(-poi.getId());
                        }
                    }

                    // Doom the markers that are not part of the new result
                    for (Long poiId : visibleMarkers.keySet()) {
                        if (!newPOIIds.contains(poiId)) {
                            // putIfAbsent keeps a marker already doomed by an earlier load instead
                            // of adding it twice.
                            doomedMarkers.putIfAbsent(poiId, visibleMarkers.get(poiId));
                        }
                    }
                }
            });

            // Runs on the calling thread, after the queueing runnable has been posted.
            renderMarkers();
        }
    }

    /**
     * add poi to the current map displays
     *
     * @param newPOIs new items to add to the map
     * @param region  current Visible Region
     */

    private void addVisiblePoisToMap(final List<PointOfInterest> newPOIs, final VisibleRegion region) {

        // Keeps the existing markers, adds pins for new POIs, and dooms only markers outside the
        // region captured before the query.
        if (googleMap != null && newPOIs != null) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Counted the same way as in replaceVisiblePoisOnMap.
                    pendingMarkerLoads++;

                    for (PointOfInterest poi : newPOIs) {

                        // if necessary add new pois
                        Marker existingMarker = visibleMarkers.get(poi.getId());
                        if (existingMarker == null) {
                            addPendingMarker(poi.getId(), createMarkerFromPoi(poi));
                        }

                        if (poi.getDeals() != null) {
                            existingMarker = visibleMarkers.get(-poi.getId());
                            if (existingMarker == null) {
                                addPendingMarker(-poi.getId(), createDealMarkerFromPoi(poi));
                            }
                        } else if (favouriteDAO.isFavourited(poi)) {
                            existingMarker = visibleMarkers.get(-poi.getId());
                            if (existingMarker == null) {
                                addPendingMarker(-poi.getId(), createFavouriteMarkerFromPoi(poi));
                            }
                        }
                    }

                    for (Map.Entry<Long, Marker> entry : visibleMarkers.entrySet()) {
                        // Markers still inside the bounds stay, even if the new result does not
                        // include them.
                        if (!region.latLngBounds.contains(entry.getValue().getPosition())) {
                            doomedMarkers.putIfAbsent(entry.getKey(), entry.getValue());
                        }
                    }
                }
            });

            // Fades the queued changes in and out once the queueing runnable has run.
            renderMarkers();
        }
    }

    /**
     * Adds a marker for the key to newMarkers unless one is already pending there. The deals list
     * holds a POI once per deal, and a marker added to the map for a key already pending would
     * never be tracked: it would stay on the map, invisible, and never be faded in or removed.
     * Runs on the handler's thread, like every other use of newMarkers.
     */
    private void addPendingMarker(long key, MarkerOptions options) {
        // Must run on the main thread, because it adds the marker to the map.
        if (!newMarkers.containsKey(key)) {
            newMarkers.put(key, googleMap.addMarker(options));
        }
    }

    /**
     * Fades doomed markers out and new markers in, then hands over to the final step. Each step
     * changes alpha by 0.2 with clamping, so a new marker goes 0, 0.2, ..., 1.0, and a doomed
     * marker at 1 reaches 0 after five steps.
     */
    private void renderMarkers() {

        // fade doomed markers out and new markers in over five steps
        for (int i = 0; i < 5; i++) {
            // Fade-out step: lowers alpha by 0.2, never below 0.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<Long, Marker> entry : doomedMarkers.entrySet()) {
                        float alpha = entry.getValue().getAlpha();
                        entry.getValue().setAlpha(Math.max(alpha - 0.2f, 0));
                    }
                }
            });

            // Fade-in step: raises alpha by 0.2, capped at 1.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<Long, Marker> entry : newMarkers.entrySet()) {
                        float alpha = entry.getValue().getAlpha();
                        entry.getValue().setAlpha(Math.min(alpha + 0.2f, 1));
                    }
                }
            });

            try {
                // Sleeping the calling thread spaces the five pairs of posts about 75 ms apart, so
                // the fade takes roughly 375 ms.
                Thread.sleep(75);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Promotion step. Example: loads A and B overlap with the count at 2; A's step drops it to
        // 1 and returns, and B's step drops it to 0 and promotes both loads' markers.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A later load still fading takes over the markers queued by this one.
                if (--pendingMarkerLoads > 0) return;
                // after animation move new markers to visible markers, removed the doomed markers
                visibleMarkers.putAll(newMarkers);
                // Cleared so the next load starts with no pending markers.
                newMarkers.clear();

                // Markers that faded out are removed from the map and dropped from visibleMarkers.
                for (Map.Entry<Long, Marker> entry : doomedMarkers.entrySet()) {
                    entry.getValue().remove();
                    visibleMarkers.remove(entry.getKey());
                }
                doomedMarkers.clear();
            }
        });
    }

    /**
     * The deal pin's snippet holds the positive POI id, so getMarkerPoiId can resolve it from the
     * snippet too. It starts at alpha 0 for the fade-in.
     */
    private MarkerOptions createDealMarkerFromPoi(PointOfInterest poi) {
        return new MarkerOptions()
                .snippet(String.valueOf(poi.getId()))
                .position(poi.getLocation())
                .title(poi.getName())
                .alpha(0)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_deal));
    }

    /**
     * Same as the deal pin, but with the favourite pointer icon.
     */
    private MarkerOptions createFavouriteMarkerFromPoi(PointOfInterest poi) {
        return new MarkerOptions()
                .snippet(String.valueOf(poi.getId()))
                .position(poi.getLocation())
                .title(poi.getName())
                .alpha(0)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointer_favourite));
    }

    /**
     * Create a marker from poi object, a marker is the pin display on android map.
     *
     * @param poi POI object
     * @return marker
     */
    private MarkerOptions createMarkerFromPoi(PointOfInterest poi) {

        // When the selected category uses POI map icons, the POI's own icon replaces its category
        // icon.
        int iconId = poi.getCategoryIcon();
        if (((Category) getSelectedCategory()).isUsePoiMapIcon()) {
            iconId = poi.getIconId();
        }

        // The snippet holds the id that getMarkerPoiId falls back to. Alpha 0 lets renderMarkers
        // fade the marker in.
        final MarkerOptions options = new MarkerOptions()
                .snippet(String.valueOf(poi.getId()))
                .position(poi.getLocation())
                .title(poi.getName())
                .alpha(0);

        // Play services versions 9000000 to 9256000 get the icon from its resource; every other
        // version, and none, gets it built from a bitmap.
        if (SystemUtil.getGooglePlayServicesVersion() >= 9000000 && SystemUtil.getGooglePlayServicesVersion() <= 9256000) {
            options.icon(BitmapDescriptorFactory.fromResource(ResourceUtil.getPointerIconResourceId(iconId)));
        } else {
            options.icon(BitmapDescriptorFactory.fromBitmap(ResourceUtil.getPointerIconByIconId(GeoZoneApplication.getAppContext(), iconId)));
        }

        return options;
    }

    /**
     * Find the first un-read suggestion and show in the sliding panel
     */
    public void showSuggestionBanner() {
        // Shows the first unseen suggestion as a banner. Swiping it away marks it seen and saves
        // it, so it is not shown again.
        final SuggestionDAO suggestionDAO = new SuggestionDAO(GeoZoneApplication.getAppContext());

        // Any exception below is caught and ignored, which leaves the banner as it was.
        try {
            final Suggestion suggestion = suggestionDAO.getUnseenSuggestion();

            // Kept in a field so onSaveInstanceState can record whether it is visible.
            bannerLayout = (RelativeLayout) view.findViewById(R.id.lBanner);

            // A missing suggestion or an empty title hides the banner.
            if (suggestion == null || suggestion.getTitle().isEmpty()) {
                hideAdvertBanner(bannerLayout);
            } else {
                ImageView bannerIcon = (ImageView) view.findViewById(R.id.ivBannerIcon);
                TextView bannerText = (TextView) view.findViewById(R.id.tvBannerText);
                ImageView bannerImage = (ImageView) view.findViewById(R.id.ivBannerImage);

                // show the banner and adjust sliding panel height
                bannerLayout.setVisibility(View.VISIBLE);
                // The panel grows to 80 dp to fit the banner. Example: at density 2 that is 160
                // px. Hiding the banner sets it back to 30 dp.
                slidingUpPanelLayout.setPanelHeight((int) (80 * Resources.getSystem().getDisplayMetrics().density));

                bannerLayout.setBackgroundColor(getResources().getColor(suggestion.getColorResource()));

                // An icon id of 0 means no icon, but the view stays INVISIBLE so it keeps its
                // space.
                if (suggestion.getIconId() != 0) {
                    bannerIcon.setVisibility(View.VISIBLE);
                    bannerIcon.setImageDrawable(getResources().getDrawable(ResourceUtil.getSliderIconResourceId(suggestion.getIconId())));
                } else {
                    bannerIcon.setVisibility(View.INVISIBLE);
                }

                // An image URL takes priority over the icon, which is hidden while the image loads
                // into its own view.
                if (suggestion.getImageURL() != null && !suggestion.getImageURL().isEmpty()) {

                    // if there is an image we will hide the icon
                    bannerIcon.setVisibility(View.INVISIBLE);

                    ImageLoader loader = ImageLoader.getInstance();
                    loader.displayImage(suggestion.getImageURL(), bannerImage, ImageLoaderConfig.getOptions());
                    bannerImage.setVisibility(View.VISIBLE);
                } else {
                    // if there is no image we will set visibility to gone
                    bannerImage.setVisibility(View.GONE);
                }

                if (!suggestion.getTitle().isEmpty()) {
                    bannerText.setText(suggestion.getTitle());

                    // A text colour from the suggestion is parsed as a colour string, except that
                    // warning suggestions always use white. With no colour given, white is used.
                    if (suggestion.getTextColor() != null && !suggestion.getTextColor().isEmpty()) {
                        bannerText.setTextColor(Color.parseColor(suggestion.getTextColor()));

                        if (suggestion.isTypeWarning()) {
                            bannerText.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else {
                        bannerText.setTextColor(getResources().getColor(R.color.white));
                    }
                }

                // A tap opens the profile screen through an action string, passing the
                // suggestion's POI id.
                bannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("nz.co.zenteto.profile.ProfileActivity");
                        intent.putExtra("poiId", suggestion.getPoiId());
                        intent.putExtra("origin", "suggestion");
                        startActivity(intent);
                    }
                });

                // Instantiating gesture detector with swipe listener
                final GestureDetector gestureDetector = new GestureDetector(getActivity(),
                        new FlingGestureListener());

                // A fling, as detected by FlingGestureListener, slides the banner out to the left;
                // other touches are not consumed.
                bannerLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (gestureDetector.onTouchEvent(event)) {

                            Animation swipeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);
                            bannerLayout.startAnimation(swipeAnimation);

                            swipeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation arg0) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation arg0) {

                                }

                                @Override
                                public void onAnimationEnd(Animation arg0) {
                                    // Hides the banner when the slide-out animation ends, then
                                    // marks the suggestion seen and saves it.
                                    hideAdvertBanner(bannerLayout);
                                    suggestion.setSeen(true);
                                    suggestionDAO.update(suggestion);
                                }
                            });

                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    /**
     * Does nothing once the fragment is detached, because getResources needs an attached fragment.
     * Otherwise it hides the banner and shrinks the panel to 30 dp.
     */
    private void hideAdvertBanner(View bannerLayout) {
        if (isAdded()) {
            bannerLayout.setVisibility(View.GONE);
            slidingUpPanelLayout.setPanelHeight((int) (30 * getResources().getDisplayMetrics().density));
        }
    }

    /**
     * Checked exception used when a POI id cannot be resolved or no visible region is available.
     */
    class MainMapException extends Exception {
        public MainMapException(String detailMessage) {
            super(detailMessage);
        }
    }
}
