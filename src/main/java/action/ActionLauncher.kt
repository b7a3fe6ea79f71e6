package action

import android.app.Activity
import android.content.Intent

/** Starts the screen or app a view model's event names. */
object ActionLauncher {
    /**
     * Started from the activity itself, so no new-task flag is needed.
     */
    fun launch(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}
