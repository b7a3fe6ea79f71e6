package message

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Shows a view model's message to the user. */
object MessageHelper {
    fun showMessage(fragment: Fragment, message: String) {
        // Throws if the fragment has no view yet or any more.
        Snackbar.make(fragment.requireView(), message, Snackbar.LENGTH_LONG).show()
    }
}
