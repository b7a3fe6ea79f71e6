package nz.co.zenteto

import android.content.Context

/**
 * What the application hands the later screens' components: each asks the application (cast to
 * this) for the part it builds on.
 */
interface ApplicationComponent {

    /** The context the activity-level components build their DAOs and managers on. */
    fun activityModule(): Context
}
