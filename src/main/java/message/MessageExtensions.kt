package message

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Shows a view model's message to the user at the bottom of this fragment's screen. */
fun Fragment.showMessage(message: String) {
    // requireView throws before the fragment's view exists or after it is destroyed.
    Snackbar.make(requireView(), message, Snackbar.LENGTH_LONG).show()
}
