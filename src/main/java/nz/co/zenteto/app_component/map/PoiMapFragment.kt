/*
 * Shows points of interest as markers on a Google map hosted in a MapView, sharing a MapViewModel
 * with the parent fragment. Once onMapReady runs, it sets up the map, restores the camera and
 * subscribes to the view model's streams; until then the map is null and most methods return
 * early. A POI change goes through onPoisChanged, which picks a full rebuild or a viewport-only
 * update. Both paths stage new markers in addedMarkers and stale ones in removedMarkers, then
 * animateMarkersIn fades the new ones in and commits both into visibleMarkers. Camera idle reports
 * the visible region back to the view model, and map-type events switch between Google tiles and
 * an offline tile overlay drawn over MAP_TYPE_NONE.
 */
package nz.co.zenteto.app_component.map

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.maps.android.collections.MarkerManager
import com.gordonwong.materialsheetfab.MaterialSheetFab
import com.gordonwong.materialsheetfab.MaterialSheetFabEventListener
import component.MapComponent
import data.MapPreferences
import data.PoiRepository
import event.EventObserver
import java.util.concurrent.ConcurrentHashMap
import mapbounds.VisibleBounds
import mapmarker.PoiMarkerOptions
import maptype.CameraState
import maptype.MapTypeOption
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.R
import nz.co.zenteto.app_component.map.offline.OfflineMapSettingsActivity
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.data_and_sync.entity.Category
import nz.co.zenteto.data_and_sync.entity.poi.PointOfInterest
import nz.co.zenteto.databinding.FragmentMapBinding
import nz.co.zenteto.location.model.LocationModel
import offlinemap.OfflineMapManager
import poidata.PoiDetails
import poiupdate.PoisChange
import viewmodel.ChangeSource
import viewmodel.MapViewModel
import viewmodel.MapViewModelFactory
import viewutils.changeVisibility

/**
 * Displays a POIs map.
 */
class PoiMapFragment :
    Fragment(R.layout.fragment_map),
    OnMapReadyCallback,
    OnMapsSdkInitializedCallback {
    private val binding by viewBinding(FragmentMapBinding::bind)
    /**
     * Resolved through the parent fragment's activity's application, so the fragment must be
     * nested in a parent fragment and the application must implement ApplicationComponent, or the
     * first access throws.
     */
    private val appComponent: MapComponent by lazy {
        (requireParentFragment().requireActivity().application as ApplicationComponent).mapDependencies().let(::MapComponent)
    }
    private val repository: PoiRepository by lazy { appComponent.poiRepository() }
    /**
     * Scoped to the parent fragment, so this fragment shares one instance with its parent and
     * siblings, and camera state saved there outlives a recreated child.
     */
    private val viewModel: MapViewModel by viewModels(ownerProducer = {
        requireParentFragment()
    }, factoryProducer = { MapViewModelFactory(appComponent) })
    private val locationHelper by lazy { appComponent.locationHelper() }

    private val accentColor: Int by lazy { ContextCompat.getColor(requireContext(), R.color.action_blue) }
    /**
     * Icon of the highlight marker drawn over a clicked marker; if the drawable resource resolves
     * to null, the library's yellow default marker is used instead.
     */
    private val defaultIcon by lazy {
        ContextCompat.getDrawable(requireContext(), R.drawable.marker_blank)
            ?.let { PoiMarkerOptions.bitmapFromDrawable(it) }
            ?: BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW)
    }

    /**
     * Assigned in onMapReady before any view-model observer is registered, so the marker paths
     * driven by those observers only run once it exists.
     */
    private lateinit var markerManager: MarkerManager
    private var map: GoogleMap? = null

    private val markerClickListener =
        GoogleMap.OnMarkerClickListener(::onMarkerClicked)

    private val cameraIdleListener =
        GoogleMap.OnCameraIdleListener(::onCameraIdle)

    /**
     * Zoom at the last POI update. onPoisChanged compares against it to tell a zoom-out from a zoom-in.
     */
    private var currentZoom: Float = 6f
    /**
     * Zoom ceiling enforced only while offline tiles are shown (map type NONE), by onCameraIdle
     * and switchToOfflineMap.
     */
    private var maxZoom: Float = 16f
    /**
     * Separate marker added straight to the map, not through markerManager; it is replaced on each
     * click and removed by hideMarkerInfo.
     */
    private var selectedMarker: Marker? = null
    /**
     * Read from instance state in onViewCreated; onMapReady prefers it over the view model's last
     * camera state.
     */
    private var savedCameraPosition: CameraState? = null
    /**
     * POI id to marker maps: visibleMarkers holds committed markers, addedMarkers holds new
     * markers still fading in, and removedMarkers holds markers that leave at the end of the fade.
     * An id staged in addedMarkers is skipped on the next update, so overlapping updates do not
     * add a second marker for it.
     */
    private val visibleMarkers = ConcurrentHashMap<Long, Marker>()
    private val removedMarkers = ConcurrentHashMap<Long, Marker>()
    private val addedMarkers = ConcurrentHashMap<Long, Marker>()
    private var offlineTileOverlay: TileOverlay? = null

    private fun zoomToPois(pois: List<PoiDetails>) {
        // LatLngBounds.Builder.build throws when no point was included, so an empty result list
        // leaves the camera alone.
        if (pois.isEmpty())
           return

        val builder = LatLngBounds.Builder()
        for (poi in pois)
            builder.include(LatLng(poi.pointOfInterest.latitude, poi.pointOfInterest.longitude))

        val bounds = builder.build()
        animateToBounds(bounds)
    }

    // 0 rebuilds the markers from the whole list, 1 adds new markers and drops those outside the visible region.
    private fun displayPois(pois: List<PoiDetails>, zoomDirection: Int) {
        map ?: return

        // Any value other than 0 or 1 does nothing.
        when (zoomDirection) {
            0 ->
                updateMarkers(pois)

            1 -> {
                val bounds = map!!.projection.visibleRegion
                showVisiblePois(pois, bounds)
            }
        }
    }

    /**
     * Viewport update: adds markers for listed POIs that have none yet, and stages visible markers
     * outside the region's bounding box for removal. A visible POI missing from the list but still
     * inside the box keeps its marker.
     */
    private fun showVisiblePois(pois: List<PoiDetails>?, bounds: VisibleRegion) {
        map ?: return

        pois ?: return

        for (poi in pois) {
            val currentVisiblePoi = visibleMarkers[poi.id]
            // Skips ids that already have a committed or staged marker.
            if (currentVisiblePoi == null && !addedMarkers.containsKey(poi.id)) {
                markerManager.getCollection("markers")
                    .addMarker(poi.pointOfInterest
                    .createMarkerOptions(
                        enableViatorIcon = poi.showsViatorIcon(appComponent.poiRepository().bookingConfig),
                        displayOffer = poi.hasOffer))
                    ?.also {
                        addedMarkers.putIfAbsent(poi.id, it)
                    }
            }
        }

        for ((id, marker) in visibleMarkers) {
            // Decides by the marker's position against latLngBounds, the axis-aligned box around
            // the visible region.
            if (!bounds.latLngBounds.contains(marker.position))
                removedMarkers.putIfAbsent(id, marker)
        }

        animateMarkersIn()
    }

    /**
     * Runs whenever the camera settles after a gesture or animation.
     */
    private fun onCameraIdle() {
        val map = this.map ?: return

        val position = map.cameraPosition
        // While offline, a zoom past maxZoom is animated back to it. For example, at zoom 17.5 the
        // camera goes back to 16, and this method runs again when that animation settles.
        if (map.mapType == GoogleMap.MAP_TYPE_NONE) {
            if (position.zoom > maxZoom)
                map.animateCamera(CameraUpdateFactory.zoomTo(maxZoom))
        }

        // Reporting the region lets the view model produce a new POI change, which returns through
        // onPoisChanged.
        viewModel.onVisibleRegionChanged(VisibleBounds(map.projection.visibleRegion))
    }

    /**
     * Leaving the offline mode removes only the tracked tile overlay; without one, the whole map
     * is cleared, which also drops every marker and overlay on it.
     */
    private fun applyMapType(mapType: Int) {
        val map = this.map ?: return
        if (map.mapType == GoogleMap.MAP_TYPE_NONE) {
            val overlay = offlineTileOverlay
            if (overlay == null) {
                this.map?.clear()
            } else {
                overlay.remove()
            }
        }
        map.mapType = mapType
    }

    /**
     * Removes only committed markers; entries staged in addedMarkers and removedMarkers are left
     * as they are.
     */
    private fun clearMarkers() {
        for ((_, marker) in visibleMarkers)
            markerManager.remove(marker)

        visibleMarkers.clear()

        map?.let {
            // In offline mode the tile overlay is added again through addOfflineOverlay, which
            // first removes any tracked overlay.
            if (it.mapType == GoogleMap.MAP_TYPE_NONE)
                addOfflineOverlay()
        }
    }

    private fun hideMarkerInfo() {
        selectedMarker?.remove()
        selectedMarker = null
        binding.markerInfoSheet.changeVisibility(View.GONE)
    }

    /**
     * Builds marker options from POI fields, with the id passed as a string; findMarkerId can
     * parse an id back from a marker snippet.
     */
    private fun PointOfInterest.createMarkerOptions(enableViatorIcon: Boolean, displayOffer: Boolean) =
        PoiMarkerOptions(id.toString(), name, address, latitude, longitude, iconId, enableViatorIcon, displayOffer)
            .build(requireContext().resources)

    private fun animateToBounds(bounds: LatLngBounds) {
        // Fits the bounds with 100 pixels of padding on each side.
        val update = CameraUpdateFactory.newLatLngBounds(bounds, 100)
        map?.animateCamera(update)
    }

    private fun moveToLocation(location: Location?) {
        // A null location is ignored; otherwise the camera jumps without animation to zoom 14.
        location ?: return
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The renderer callback is onMapsSdkInitialized, which does nothing.
        MapsInitializer.initialize(requireContext(), MapsInitializer.Renderer.LATEST, this)

        // Only the success callback acts: it passes the location to the view model and recentres.
        // If the map is not ready yet, moveToLocation returns without moving.
        locationHelper.requestLocationPermission(this, {
            viewModel.updateLocation(LocationModel(it))
            moveToLocation(it)
        }, onLocationPermissionDenied = {}, onDeviceLocationDisabled = {}, onFails = {})
    }

    override fun onDestroy() {
        map?.clear()
        visibleMarkers.clear()
        addedMarkers.clear()
        removedMarkers.clear()
        // Any exception from the binding or from MapView teardown is swallowed so that
        // super.onDestroy still runs.
        try { binding.mapView.onDestroy() } catch (_: Exception) {}
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // MapView needs its host to forward lifecycle callbacks such as this one.
        binding.mapView.onLowMemory()
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        // The async map callback can arrive after the fragment was detached, when requireContext
        // and the view lifecycle are no longer available.
        if (!isAdded)
            return

        with(googleMap.uiSettings) {
            isZoomGesturesEnabled = true
            isMyLocationButtonEnabled = false
            isZoomControlsEnabled = false
            isRotateGesturesEnabled = false
            isCompassEnabled = false
            isTiltGesturesEnabled = false
            isMapToolbarEnabled = false
        }

        // Leaves 8 pixels at the bottom of the map for controls and the logo.
        googleMap.setPadding(0, 0, 0, 8)
        googleMap.setOnCameraIdleListener(cameraIdleListener)
        googleMap.setOnMarkerClickListener(markerClickListener)
        googleMap.setOnMapClickListener(::onMapClicked)

        // The my-location layer follows the current device location setting and is checked again
        // in onResume.
        locationHelper.checkLocationEnabled(requireContext(), {
            googleMap.isMyLocationEnabled = true
        }, {
            googleMap.isMyLocationEnabled = false
        })

        map = googleMap

        // A camera saved on recreation wins; otherwise the view model's last state is used, and a
        // location request is made only if none has been made yet.
        savedCameraPosition.let {
            if (it == null) {
                val cameraPosition = viewModel.lastCameraState
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, cameraPosition.zoom))
                if (!viewModel.isLocationRequested)
                    locationHelper.requestLocation()
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it.target, it.zoom))
            }
        }

        // viewLifecycleOwner throws IllegalStateException when the fragment has no view; that
        // exception is caught here and the observers are not registered.
        try {
            markerManager = MarkerManager(googleMap).apply {
                newCollection("markers").setOnMarkerClickListener(markerClickListener)
            }
            viewModel.selectedCategory.observe(viewLifecycleOwner, ::onCategoryChanged)
            viewModel.poisChange.observe(viewLifecycleOwner, ::onPoisChanged)
            // Only POIs with a committed marker can be selected; a POI still fading in or not on
            // the map is ignored.
            viewModel.selectPoiEvent.observe(viewLifecycleOwner, EventObserver { poi ->
                visibleMarkers[poi.id]?.let {
                    markerClickListener.onMarkerClick(it)
                }
            })
            viewModel.clearMarkersEvent.observe(viewLifecycleOwner, EventObserver {
                clearMarkers()
            })
            viewModel.mapTypeEvent.observe(viewLifecycleOwner, EventObserver { mapType ->
                when (mapType.kind) {
                    MapTypeOption.Kind.NORMAL -> {
                        applyMapType(GoogleMap.MAP_TYPE_NORMAL)
                        binding.osmAttribution.visibility = View.GONE
                    }
                    MapTypeOption.Kind.SATELLITE -> {
                        applyMapType(GoogleMap.MAP_TYPE_SATELLITE)
                        binding.osmAttribution.visibility = View.GONE
                    }
                    // The offline case does not go through applyMapType; the FAB icon below is
                    // updated for every kind.
                    MapTypeOption.Kind.OFFLINE ->
                        switchToOfflineMap()
                    else -> {}
                }
                binding.mapTypeFab.setImageDrawable(ContextCompat.getDrawable(requireContext(), mapType.iconRes))
                // MODULATE tints the icon with icon_dark.
                binding.mapTypeFab.drawable.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(requireContext(), R.color.icon_dark), BlendModeCompat.MODULATE)
                )
            })
            viewModel.offlineDialogEvent.observe(viewLifecycleOwner, EventObserver {
                showOfflineDialog()
            })
            viewModel.markerInfoEvent.observe(viewLifecycleOwner, EventObserver { poiWithDeals ->
                with(binding.markerInfoSheet) {
                    // Despite its name, category holds the POI details of the event.
                    val category = poiWithDeals.details
                    if (category != null) {
                        setTitle(category.name)
                        setPromoText(category.pointOfInterest.promoText)
                        setImageUrl(category.pointOfInterest.imageUrl())
                        setBookable(category.pointOfInterest.isBookable(repository.bookingConfig))
                        setOnMarkerInfoSheetClickListener {
                            viewModel.openPoi(category.id)
                        }
                        // The POI's own icon colour is applied first and is replaced by its
                        // category colour only when the selected category asks for category
                        // colours and one exists.
                        category.iconColor?.let { setIconColor(it) }
                        if (viewModel.selectedCategory.value?.showCategoryColor == true && category.categoryInfo != null) {
                            if (category.categoryInfo?.category != null && category.categoryInfo?.category?.color != null)
                                setIconColor(category.categoryInfo?.category?.color)
                        }
                        category.categoryInfo?.category?.let { setIconResource(it.iconResource) }
                    }
                    val activityDeals = poiWithDeals.deals
                    // Deals replace the POI's promo text. With one deal the text is its price
                    // followed by the deal label; with several, the deals_from format gets the
                    // first entry's price.
                    if (activityDeals.isNotEmpty()) {
                        val promoMessageText = if (activityDeals.size == 1) {
                            "${activityDeals[0].price} ${getString(R.string.deal)}"
                        } else {
                            String.format(getString(R.string.deals_from), activityDeals[0].price)
                        }
                        setPromoText(promoMessageText)
                    }
                    changeVisibility(View.VISIBLE)
                }
            })
        } catch (_: IllegalStateException) {
        }
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()

        // Saving to the view model lets a new instance start from this camera through
        // lastCameraState.
        map?.run {
            viewModel.saveCameraState(CameraState(cameraPosition.target, cameraPosition.zoom))
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        // Checked again because the device location setting may have changed while the fragment
        // was paused.
        map?.run {
            locationHelper.checkLocationEnabled(requireContext(), {
                isMyLocationEnabled = true
            }, {
                isMyLocationEnabled = false
            })
        }
        locationHelper.getCurrentLocation(
            context = requireContext(),
            onLocationEnabled = {
                viewModel.updateLocation(LocationModel(it))
            })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map?.run {
            // Read back under the same key in onViewCreated, so CameraState must be Parcelable.
            outState.putParcelable("cameraPosition", CameraState(cameraPosition.target, cameraPosition.zoom))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.let {
            savedCameraPosition = it.getParcelable<CameraState>("cameraPosition")
        }
        // Assigned before getMapAsync, because the map-type and clear-marker handlers registered
        // in onMapReady can reach offlineMapManager.
        offlineMapManager = appComponent.offlineMapManager()
        setupMapTypeSheet()
        with(binding) {
            osmAttribution.setOnClickListener(this@PoiMapFragment::openCopyrightFromButton)
            locationButton.setOnClickListener(this@PoiMapFragment::retryLocationFromButton)
            osmAttribution.setOnClickListener(::openCopyrightFromLink)
            locationButton.setOnClickListener(::retryLocationFromLink)
        }
        viewModel.start()
        with(binding.mapView) {
            // MapView.onCreate has to be called before getMapAsync, and onMapReady later calls
            // back into this fragment.
            onCreate(savedInstanceState)
            getMapAsync(this@PoiMapFragment)
        }
        setupAdBanner()
    }

    /**
     * Handles every POI change from the view model.
     */
    private fun onPoisChanged(change: PoisChange) {
        map?.let {
            val position = it.cameraPosition
            // Determines whether the map has zoomed out or in.
            val zoomDirection = if (position.zoom < currentZoom ||
                change.source == ChangeSource.SEARCH) 0 else 1
            // The zoom is stored before displaying, so the next change is compared against this
            // one.
            currentZoom = position.zoom
            displayPois(change.pois, zoomDirection)
        }

        // Search results are also framed by the camera; with no map yet, animateToBounds does
        // nothing.
        if (change.source == ChangeSource.SEARCH)
            zoomToPois(change.pois)
    }

    private fun onCategoryChanged(category: Category) {
        // Drops committed markers and the info sheet, and markers for the new category arrive
        // through later POI changes.
        clearMarkers()
        hideMarkerInfo()
    }

    private fun onMapClicked(pos: LatLng) {
        hideMarkerInfo()
    }

    private fun onMarkerClicked(marker: Marker): Boolean {
        // Markers without a snippet, such as the highlight marker added below, are consumed and
        // ignored.
        marker.snippet ?: return true

        selectedMarker?.remove()
        // A highlight marker at the clicked position replaces the previous one.
        selectedMarker = map?.addMarker(MarkerOptions().position(marker.position).icon(defaultIcon))

        val zoom = map?.cameraPosition?.zoom
        Log.i("zoomlevel", zoom.toString())
        viewModel.onMarkerSelected(findMarkerId(marker), zoom!!)
        // Returning true consumes the click, so the map neither shows an info window nor moves the
        // camera.
        return true
    }

    private fun findMarkerId(marker: Marker): Long? {
        /* Looks the marker up among the visible markers and falls back
        * to the id stored in its snippet */
        return visibleMarkers.entries.find {
            // For example, an unlisted marker with snippet "42" maps to 42, and one with snippet
            // "abc" maps to null.
            it.value.id == marker.id
        }?.key ?: marker.snippet?.toLongOrNull()
    }

    /**
     * Builds the map-type sheet behind the FAB, with one list row per map-type option.
     */
    private fun setupMapTypeSheet() {
        val sheetFab = MaterialSheetFab(
            binding.mapTypeFab,
            binding.mapTypeSheet,
            binding.sheetOverlay,
            ContextCompat.getColor(requireContext(), R.color.white),
            ContextCompat.getColor(requireContext(), R.color.white)
        )
        val sheetFabListener = object : MaterialSheetFabEventListener() {
            override fun a() {}

            override fun d() {}
        }
        sheetFab.setEventListener(sheetFabListener)

        // The FAB icon starts from the stored preference, before any map-type event arrives.
        val currentMapType = MapTypeOption.of(requireContext(), MapPreferences.getMapType(requireContext()))

        binding.mapTypeFab.setImageDrawable(ContextCompat.getDrawable(requireContext(), currentMapType.iconRes))
        binding.mapTypeFab.drawable.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(requireContext(), R.color.icon_dark), BlendModeCompat.MODULATE)
        )

        for (mapType in MapTypeOption.all(requireContext())) {
            TextView(requireContext()).apply {
                // The single-argument setTextAppearance exists from API 23, and older versions
                // need the overload that takes a Context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.TextAppearance_MaterialSheetFab_Sheet_Item)
                } else {
                    setTextAppearance(requireContext(), R.style.TextAppearance_MaterialSheetFab_Sheet_Item)
                }
                text = mapType.label
                typeface = ResourcesCompat.getFont(requireContext(), R.font.axiforma)
                // Padding values are raw pixels.
                setPadding(16, 8, 16, 8)
                gravity = Gravity.CENTER_VERTICAL
                setCompoundDrawablesWithIntrinsicBounds(mapType.iconRes, 0, 0, 0)
                compoundDrawables[0].setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        ContextCompat.getColor(requireContext(), R.color.icon_dark), BlendModeCompat.MODULATE)
                )
                // The tag holds the kind's string form, and valueOf in onMapTypeSelected needs it
                // to match the enum constant name.
                tag = mapType.kind.toString()
                setOnClickListener {
                    onMapTypeSelected(sheetFab, it)
                }
            }.let {
                binding.mapTypeList.addView(it)
            }
        }
    }

    private fun onMapTypeSelected(sheetFab: MaterialSheetFab<*>, view: View) {
        // The choice is sent to the view model rather than applied here, and the map changes when
        // mapTypeEvent arrives in onMapReady.
        viewModel.selectMapType(
            MapTypeOption.of(requireContext(), MapTypeOption.Kind.valueOf(view.tag as String))
        )
        sheetFab.j()
    }

    private lateinit var offlineMapManager: OfflineMapManager

    /**
     * Removes any tracked overlay before adding a new one, so that at most one overlay is tracked.
     */
    private fun addOfflineOverlay() {
        map?.let {
            val tileProvider = offlineMapManager.tileProvider()
            offlineTileOverlay?.remove()
            offlineTileOverlay = it.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        }
    }

    private fun showOfflineDialog() {
        MaterialAlertDialogBuilder(requireContext()).run {
            G(R.string.offline_map_alert)
            u(R.string.offline_map)
            create().apply {
                // "No" only dismisses the dialog, while "yes" opens the offline map settings
                // screen.
                setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.no)) {
                        dialog, _ -> dialog.dismiss()
                }
                setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.yes)) {
                        dialog, _ ->
                    startActivity(Intent(requireContext(), OfflineMapSettingsActivity::class.java))
                    dialog.dismiss()
                }
                show()
            }
        }
    }

    private fun switchToOfflineMap() {
        map ?: return

        val googleMap = map!!
        // Does nothing when already offline, so a repeated event does not add another overlay.
        if (googleMap.mapType != GoogleMap.MAP_TYPE_NONE) {
            // Offline tiles need their attribution link to be visible.
            binding.osmAttribution.visibility = View.VISIBLE

            googleMap.mapType = GoogleMap.MAP_TYPE_NONE

            googleMap.addTileOverlay(TileOverlayOptions().tileProvider(offlineMapManager.tileProvider()))
                .let { offlineTileOverlay = it }

            // Example: switching at zoom 18 animates the camera back to 16.
            if (googleMap.cameraPosition.zoom > maxZoom) {
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(maxZoom))
            }
        }
    }

    private fun openCopyrightFromButton(v: View) {
        // Opens the attribution page in whatever app handles ACTION_VIEW for that address.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://www.openstreetmap.org/copyright")
        startActivity(i)
    }

    private fun retryLocationFromButton(v: View) {
        locationHelper.requestLocation()
    }

    private fun openCopyrightFromLink(view: View) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://www.openstreetmap.org/copyright")
        startActivity(i)
    }

    private fun retryLocationFromLink(view: View) {
        locationHelper.requestLocation()
    }

    private fun setupAdBanner() {
        // The ad unit id comes from Remote Config under the key "admob_banner_map", and the banner
        // is added to its container before the request is sent.
        val adView = AdView(activity).apply {
            adSize = AdSize.i
            adUnitId =
                FirebaseRemoteConfig.getInstance().getString("admob_banner_map")
        }
        binding.adContainer.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    @SuppressLint("Recycle")
    private fun animateMarkersIn() {
        // Fades every staged marker from alpha 0 to 1 over 500 ms together; ObjectAnimator drives
        // the "alpha" property through Marker.setAlpha.
        val animators = mutableSetOf<Animator>()
        for ((_, marker) in addedMarkers) {
            val animator = ObjectAnimator.ofFloat(marker, "alpha", 0f, 1f)
                .setDuration(500)
            animators.add(animator)
        }
        AnimatorSet().apply {
            playTogether(animators)
            addListener(object : AnimatorListenerAdapter() {
                // Removals and promotions are committed only when the fade ends. Removed ids leave
                // the map and visibleMarkers first, then the staged additions become visible, and
                // both staging maps are emptied.
                override fun onAnimationEnd(animation: Animator) {
                    for ((id, marker) in removedMarkers) {
                        removeMarker(marker)
                        visibleMarkers.remove(id)
                    }

                    visibleMarkers.putAll(addedMarkers)
                    addedMarkers.clear()
                    removedMarkers.clear()
                }
            })
            start()
        }
    }

    /**
     * Full rebuild: adds markers for listed POIs that have none, and stages every visible marker
     * whose id is absent from the list. For example, visible {1, 2, 3} with POIs {2, 3, 4} adds 4
     * and removes 1. A null list changes nothing and starts no animation.
     */
    private fun updateMarkers(pois: List<PoiDetails>?) {
        map ?: return

        val currentPois = mutableListOf<Long>()

        pois?.let { subs ->
            for (poi in subs) {
                if (visibleMarkers[poi.id] == null && !addedMarkers.containsKey(poi.id)) {
                    markerManager.getCollection("markers")
                            .addMarker(poi.pointOfInterest
                            .createMarkerOptions(
                                enableViatorIcon = poi.showsViatorIcon(appComponent.poiRepository().bookingConfig),
                                displayOffer = poi.hasOffer))?.also {
                                addedMarkers.putIfAbsent(poi.id, it)
                            }
                }
                currentPois.add(poi.id)
            }

            for ((id, marker) in visibleMarkers) {
                if (!currentPois.contains(id)) {
                    removedMarkers.putIfAbsent(id, marker)
                }
            }

            animateMarkersIn()
        }
    }

    /**
     * Required by the callback passed to MapsInitializer in onCreate; it does nothing here.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
    }

    private fun removeMarker(marker: Marker) {
        // Goes through markerManager so the marker leaves both the map and its collection.
        markerManager.remove(marker)
    }

    companion object
}
