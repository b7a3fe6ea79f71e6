package preferences

import android.content.SharedPreferences

/** The app-wide preferences file; its name is this class's simple name. */
class PreferencesName private constructor()

/** Typed access to the app-wide preferences (the file named after [PreferencesName]). */
class AppPreferences(private val preferences: SharedPreferences) {

    /** Whether the user has granted location access, as the location permission check last found. */
    fun isLocationGranted(): Boolean = preferences.getBoolean(LOCATION_GRANTED, false)

    fun setLocationGranted(granted: Boolean) {
        preferences.edit().putBoolean(LOCATION_GRANTED, granted).apply()
    }

    /** Whether the app has asked for the given location permission before. */
    fun isPermissionRequested(permission: String): Boolean = preferences.getBoolean(REQUESTED + permission, false)

    fun setPermissionRequested(permission: String) {
        preferences.edit().putBoolean(REQUESTED + permission, true).apply()
    }

    private companion object {
        const val LOCATION_GRANTED = "location_granted"
        const val REQUESTED = "permission_requested_"
    }
}
