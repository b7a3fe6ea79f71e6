/*
 * Shows a card, filled from XML attributes, that asks the user to share location and can be swiped
 * away. Tapping the positive button opens a confirmation dialog, and only the dialog's share
 * action calls onPositiveClickListener, passing this view. The negative button calls
 * onNegativeClickListener directly. A swipe in any direction on the card hides the whole wrapper,
 * not just the card.
 */
package nz.co.zenteto.location.permission.ui

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import nz.co.zenteto.databinding.PermissionRequestInfoSwipeViewBinding
import nz.co.zenteto.R

class PermissionRequestInfoSwipeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding = PermissionRequestInfoSwipeViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Read when the dialog's share button is tapped, so assigning it after inflation still takes
     * effect.
     */
    var onPositiveClickListener: (View) -> Unit = {}

    var onNegativeClickListener: (View) -> Unit = {}
        set(value) {
            field = value
            // The negative button gets a click listener only once this property is assigned; the
            // default value is never attached.
            binding.negativeButton.setOnClickListener {
                value(it)
            }
        }

    init {
        // Apply the styled attributes to the binding's views
        context.obtainStyledAttributes(attrs, R.styleable.PermissionRequestInfoView).run {
            try {
                // A missing title or content attribute yields null, which leaves the text empty.
                binding.title.text = getString(R.styleable.PermissionRequestInfoView_privTitle)
                binding.content.text = getString(R.styleable.PermissionRequestInfoView_privContent)
                getDrawable(R.styleable.PermissionRequestInfoView_privIcon)?.let {
                    binding.icon.setImageDrawable(it)
                }
                // The button keeps its layout text unless this attribute is set.
                getString(R.styleable.PermissionRequestInfoView_privPositiveButtonText)?.let {
                    binding.positiveButton.setText(it)
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                recycle()
            }

            binding.positiveButton.setOnClickListener { view ->
                showShareDialog(context, this@PermissionRequestInfoSwipeView, view)
            }
        }
        setupSwipeDismiss()
    }

    private fun setupSwipeDismiss() {
        val swipe = SwipeDismissBehavior<View>()
        swipe.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY)

        swipe.setListener(object : SwipeDismissBehavior.OnDismissListener {
            override fun onDismiss(view: View) {
                // Once the card is swiped away, hide the whole wrapper.
                binding.coordinatorWrapper.visibility = View.GONE
            }

            override fun onDragStateChanged(state: Int) {
                // Not needed for this implementation.
            }
        })

        // The cast requires the card to sit directly inside a CoordinatorLayout, or it throws
        // ClassCastException.
        val params = binding.card.layoutParams as CoordinatorLayout.LayoutParams
        params.behavior = swipe
    }

    companion object {
        private fun showShareDialog(
            context: Context,
            requestPermissionInfoView: PermissionRequestInfoSwipeView,
            buttonView: View
        ) {
            // Cancel just closes the dialog; share forwards to onPositiveClickListener with the
            // swipe view, not the tapped button.
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.location_permission_title)
                .setMessage(R.string.location_permission_discription)
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setPositiveButton(R.string.share_location) { _: DialogInterface, _: Int ->
                    requestPermissionInfoView.onPositiveClickListener(requestPermissionInfoView)
                }
                .show()
        }
    }
}
