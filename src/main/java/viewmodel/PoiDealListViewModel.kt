/*
 * Reads deals grouped by place from the deal table, keeps the places this screen is for, orders
 * them by distance when a location is given, and publishes them as a DealListState. Stored deal
 * rows are converted to the entity Deal type on the way. The location and background permission
 * states are separate LiveData values set by the screen's callbacks. A database error becomes a
 * one-off message instead of a list. Navigation starts activities straight from the component's
 * context.
 */
package viewmodel

import android.content.Intent
import android.database.SQLException
import android.location.Location
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import component.ActivityComponent
import event.Event
import nz.co.zenteto.R
import nz.co.zenteto.data_and_sync.entity.Deal
import nz.co.zenteto.deals.details.DealActivity
import nz.co.zenteto.location.model.LocationModel
import nz.co.zenteto.poi.PointOfInterest
import permission.PermissionState
import state.DealListState
import nz.co.zenteto.deals.model.Deal as StoredDeal

/**
 * The deals a list screen shows, read from the deal table (DealDAO): the unclaimed deals in range,
 * grouped by place, nearest place first, and the location permission states of the screen.
 * poiId 0 lists the deals of every place.
 */
class PoiDealListViewModel(private val component: ActivityComponent, private val poiId: Long) : ViewModel() {

    private val deals = MutableLiveData<DealListState>()
    private val messages = MutableLiveData<Event<String>>()
    private val permissionState = MutableLiveData<PermissionState>()
    private val backgroundPermissionState = MutableLiveData<PermissionState>()

    fun deals(): LiveData<DealListState> = deals
    fun messages(): LiveData<Event<String>> = messages
    fun permissionState(): LiveData<PermissionState> = permissionState
    fun backgroundPermissionState(): LiveData<PermissionState> = backgroundPermissionState

    /** Lists the deals by the distance of their places from the app's last location. */
    fun loadDeals() = load(null)

    /** Lists the deals by the distance of their places from the given location. */
    fun loadDealsNear(locationModel: LocationModel) {
        // A location arriving means access was granted, so the permission state is set before the
        // list loads.
        permissionState.value = PermissionState.GRANTED
        load(locationModel.originalLocation)
    }

    fun onLocationUnavailable() {
        // With no location, the state the permission manager reports at this moment is published.
        permissionState.value = component.locationPermissionManager().state
    }

    fun onBackgroundPermissionGranted() {
        backgroundPermissionState.value = PermissionState.GRANTED
    }

    fun onBackgroundPermissionRationale() {
        backgroundPermissionState.value = PermissionState.RATIONALE
    }

    fun onBackgroundPermissionDenied() {
        backgroundPermissionState.value = PermissionState.DENIED
    }

    /** Opens the deal's screen. */
    fun selectDeal(deal: Deal) {
        // The component's context need not be an activity, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        component.context().startActivity(
            Intent(component.context(), DealActivity::class.java)
                .putExtra("dealId", deal.id)
                .putExtra("origin", "list")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens the system settings page of this app, where location access can be turned on. */
    fun openSettings() {
        // The package Uri opens the settings page for this app itself.
        component.context().startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", component.context().packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    private fun load(from: Location?) {
        // On a SQLException the generic error message is posted and the last published list stays
        // as it was.
        val grouped = try {
            component.dealDAO().getDealsPerPoi(false)
        } catch (e: SQLException) {
            messages.value = Event(component.context().getString(R.string.something_went_wrong))
            return
        }
        // Entries with a null place survive only when poiId is 0, since a null key never matches a
        // nonzero id; with poiId 42, only the group whose place id is 42 is kept.
        var places = grouped.entries.filter { poiId == 0L || it.key?.id == poiId }
        if (from != null) {
            // Without a location the places keep the order the DAO's map gives them; sortedBy is
            // stable, so places at equal distances keep their relative order.
            places = places.sortedBy { distance(from, it.key) }
        }
        // Each group keeps its place as the key and its deals converted one by one, in the same
        // order.
        deals.value = DealListState(places.map { (poi, list) -> poi to list.map(::toDeal) })
    }

    private fun distance(from: Location, poi: PointOfInterest?): Float {
        // A null place gets the largest possible distance, so groups without a place sort after
        // every real place.
        if (poi == null) return Float.MAX_VALUE
        val metres = FloatArray(1)
        // distanceBetween writes the distance in metres into the array's first slot.
        Location.distanceBetween(from.latitude, from.longitude, poi.latitude, poi.longitude, metres)
        return metres[0]
    }

    /**
     * A missing title becomes "NA"; every other field is copied across unchanged.
     */
    private fun toDeal(d: StoredDeal) = Deal(
        id = d.id, poiId = d.poiId, title = d.title ?: "NA", description = d.description,
        termsAndConditions = d.termsAndConditions, priceCents = d.priceCents, discount = d.discount,
        startsAt = d.startsAt, endsAt = d.endsAt, claimedCount = d.claimedCount, redemptions = d.redemptions,
        maximumRedemptions = d.maximumRedemptions, maximumRedemptionsPerUser = d.maximumRedemptionsPerUser,
        isActive = d.isActive, originalPrice = d.originalPrice, discountedPrice = d.discountedPrice,
        distance = d.distance, lat = d.lat, lon = d.lon, isHasNotifiedUser = d.isHasNotifiedUser,
        status = d.status, claimedDate = d.claimedDate, isClaimed = d.isClaimed, isSeen = d.isSeen,
        isInRange = d.isInRange
    )
}

/**
 * Ignores the requested class and always builds a PoiDealListViewModel, so it must only be asked
 * for that type.
 */
class PoiDealListViewModelFactory(private val component: ActivityComponent, private val poiId: Long) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PoiDealListViewModel(component, poiId) as T
}
