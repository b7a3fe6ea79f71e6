package session

import android.content.Context
import nz.co.zenteto.util.AppSettings
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences

/** The install's backend session, which belongs to whoever was using the app before a sign-in. */
object SessionHelper {
    /** Drops the stored session key, so the next start registers the install again under the account. */
    fun clearSession(context: Context) {
        AppSettings.setSessionKey("")
        // Opens the file named after SharedPreferencesHelper's simple name; wherever the cleared
        // flag is read, the same name must be used.
        AppPreferences(context.getSharedPreferences(SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE))
            .setSessionCleared(true)
    }
}
