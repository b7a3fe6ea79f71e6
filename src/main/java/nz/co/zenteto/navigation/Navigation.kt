package nz.co.zenteto.navigation

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Opens the screen a view model asked for, from the fragment.
 */
fun navigate(fragment: Fragment, intent: Intent) {
    // The fragment must be attached to an activity; a detached fragment throws.
    fragment.startActivity(intent)
}
