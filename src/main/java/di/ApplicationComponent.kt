package di

import android.content.Context
import com.google.firebase.auth.FirebaseAuth
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences

/**
 * What the later screens share for the life of the process: the app's preferences, the sign-in
 * service, and the profile the signed-in user is working on.
 */
class ApplicationComponent(val context: Context) {
    /**
     * The file is named after SharedPreferencesHelper's simple class name, so renaming that class
     * changes which file is read.
     */
    val appPreferences = AppPreferences(
        context.getSharedPreferences(SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE)
    )

    /**
     * Fetched on each access rather than held here.
     */
    val auth: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    /** The profile last saved or loaded on any screen, until the user signs out. */
    var cachedProfile: UserProfileData? = null
}
