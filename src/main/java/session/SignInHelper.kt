package session

import android.content.Context
import com.iterable.iterableapi.IterableApi
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences

/** Work done once an account is signed in. */
object SignInHelper {
    /** Addresses Iterable's messages to the signed-in account's e-mail; sign-out logs Iterable out again. */
    fun onSignedIn(context: Context) {
        val preferences = AppPreferences(
            context.getSharedPreferences(SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE)
        )
        // Takes the e-mail already stored in the preferences, so it must be saved there before
        // this is called.
        IterableApi.getInstance().setEmail(preferences.email)
    }
}
