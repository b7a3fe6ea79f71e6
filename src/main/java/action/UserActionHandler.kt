package action

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/** Carries out a view model's action from its activity. */
object UserActionHandler {
    fun handle(activity: Activity, action: UserAction) {
        // A new UserAction subclass needs its own branch here.
        when (action) {
            is UserAction.OpenUrl -> CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(action.url))
        }
    }
}
