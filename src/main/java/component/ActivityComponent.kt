package component

import android.content.Context
import nz.co.zenteto.deals.model.DealDAO
import nz.co.zenteto.location.permission.LocationPermissionManager

/**
 * The parts a screen and its view model share, made on the application's context: one location
 * permission manager, so both see the same permission outcome.
 */
class ActivityComponent(private val context: Context) {

    /**
     * Lazy and held once, so every caller gets the same manager, made on first request.
     */
    private val permissionManager by lazy { LocationPermissionManager(context) }

    fun context(): Context = context

    /**
     * A new DealDAO on every call, unlike the permission manager.
     */
    fun dealDAO(): DealDAO = DealDAO(context)

    fun locationPermissionManager(): LocationPermissionManager = permissionManager
}
