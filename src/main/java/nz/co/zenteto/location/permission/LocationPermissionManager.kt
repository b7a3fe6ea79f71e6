package nz.co.zenteto.location.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import nz.co.zenteto.util.AppSettings
import nz.co.zenteto.util.LocationException
import permission.PermissionState
import preferences.AppPreferences
import preferences.PreferencesName

/**
 * Checks and asks for the location permissions on behalf of a fragment: the foreground grant
 * (then hands on the app's last known location) and, separately, background location. A permission
 * not yet asked for, or one Android says to explain, is a rationale; one asked for and refused
 * without that is denied. The system's answers arrive in a headless child fragment.
 */
class LocationPermissionManager(context: Context) {

    /**
     * The private preferences file named after PreferencesName; the "requested" flags stored there
     * last beyond this screen.
     */
    private val preferences = AppPreferences(
        context.getSharedPreferences(PreferencesName::class.java.simpleName, Context.MODE_PRIVATE)
    )
    private var host: RequestFragment? = null
    /**
     * The callbacks are no-ops until registerLocationCallbacks replaces them.
     */
    private var onLocationAcquired: (Location) -> Unit = {}
    private var onPermissionRationale: () -> Unit = {}
    private var onPermissionDenied: () -> Unit = {}
    private var onBackgroundResult: (Map<String, Boolean>) -> Unit = {}

    /** The outcome of the last foreground check or request. */
    var state: PermissionState? = null
        private set

    fun registerLocationCallbacks(
        fragment: Fragment,
        onLocationAcquired: (Location) -> Unit,
        onPermissionRationale: () -> Unit,
        onPermissionDenied: () -> Unit,
        onBackgroundResult: (Map<String, Boolean>) -> Unit
    ) {
        this.onLocationAcquired = onLocationAcquired
        this.onPermissionRationale = onPermissionRationale
        this.onPermissionDenied = onPermissionDenied
        this.onBackgroundResult = onBackgroundResult
        val manager = fragment.childFragmentManager
        // Reuses a fragment left by an earlier registration, so only one fragment receives the
        // answers. commitNow attaches a new one before any request is made through it.
        host = (manager.findFragmentByTag(TAG) as RequestFragment?)
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        // Set on every registration, because a recreated fragment starts with no manager.
        host!!.manager = this
    }

    /** Hands on the location when granted, else reports a rationale or a denial. */
    fun checkPermissions() {
        // Either the fine or the coarse grant is enough.
        if (granted(FOREGROUND[0]) || granted(FOREGROUND[1])) {
            onForegroundGranted()
        } else {
            onForegroundRefused()
        }
    }

    fun requestLocationPermission() = request(FOREGROUND, REQUEST_FOREGROUND)

    fun requestBackgroundLocationPermission() = request(arrayOf(BACKGROUND), REQUEST_BACKGROUND)

    /** Reports a rationale or a denial while background location is not granted. */
    fun checkBackgroundLocationPermission(onPermissionRationale: () -> Unit, onPermissionDenied: () -> Unit) {
        // Already granted: neither callback runs.
        if (granted(BACKGROUND)) return
        if (explain(BACKGROUND)) onPermissionRationale() else onPermissionDenied()
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(host!!.requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    private fun explain(permission: String) =
        !preferences.isPermissionRequested(permission) || host!!.shouldShowRequestPermissionRationale(permission)

    private fun request(permissions: Array<String>, code: Int) {
        // Marked before asking, so a later refusal without a rationale reads as denied.
        permissions.forEach { preferences.setPermissionRequested(it) }
        host!!.requestPermissions(permissions, code)
    }

    private fun onForegroundGranted() {
        state = PermissionState.GRANTED
        preferences.setLocationGranted(true)
        try {
            // getLastFetchedLocation throws LocationException when no location is stored; state
            // stays GRANTED either way.
            onLocationAcquired(AppSettings.getLastFetchedLocation())
        } catch (e: LocationException) {
            // no fix known yet: the list stays as loaded without a location
        }
    }

    private fun onForegroundRefused() {
        preferences.setLocationGranted(false)
        // Only fine location decides between a rationale and a denial.
        if (explain(FOREGROUND[0])) {
            state = PermissionState.RATIONALE
            onPermissionRationale()
        } else {
            state = PermissionState.DENIED
            onPermissionDenied()
        }
    }

    private fun onResult(code: Int, permissions: Array<out String>, results: IntArray) {
        // Example: fine refused and coarse granted gives {FINE=false, COARSE=true}, which counts
        // as granted. An interrupted request brings empty arrays, and no grant means refused.
        val answers = permissions.indices.associate { permissions[it] to (results[it] == PackageManager.PERMISSION_GRANTED) }
        if (code == REQUEST_BACKGROUND) {
            onBackgroundResult(answers)
        } else if (answers.values.any { it }) {
            onForegroundGranted()
        } else {
            onForegroundRefused()
        }
    }

    /** Asks the system on the screen's behalf and passes the answers back to the manager. */
    class RequestFragment : Fragment() {
        internal var manager: LocationPermissionManager? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Before registration there is no manager, and the answers are dropped.
            manager?.onResult(requestCode, permissions, grantResults)
        }
    }

    private companion object {
        const val TAG = "locationPermissionRequests"
        /**
         * The request codes tell background answers from foreground ones in onResult.
         */
        const val REQUEST_FOREGROUND = 1
        const val REQUEST_BACKGROUND = 2
        val FOREGROUND = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        const val BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION
    }
}
