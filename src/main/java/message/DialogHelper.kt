/*
 * Shows a message through a DialogFragment that keeps its title and text in its arguments, which
 * the fragment manager restores, so the dialog can be rebuilt after the screen is recreated.
 */
package message

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows a titled message in a dialog with an OK button. */
object DialogHelper {
    fun showMessage(fragmentManager: FragmentManager, title: String, content: String) {
        MessageDialogFragment().apply {
            // These keys must match the ones onCreateDialog reads back.
            arguments = Bundle().apply {
                putString("title", title)
                putString("content", content)
            }
        }.show(fragmentManager, "message")
    }

    class MessageDialogFragment : DialogFragment() {
        /**
         * requireArguments throws if the fragment was made without arguments, so create it through
         * showMessage.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("content"))
                .setPositiveButton(android.R.string.ok, null)
                .create()
    }
}
