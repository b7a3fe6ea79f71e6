package extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves a gap above the first row and below the last, so the list does not touch its edges. */
fun RecyclerView.addSpacesToBottomAndTop(spaceDp: Int = 8) {
    // dp to pixels, truncated; e.g. 8 dp at density 2.75 gives 22 px.
    val space = (spaceDp * resources.displayMetrics.density).toInt()
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // NO_POSITION (-1) matches neither check, so a row being removed gets no gap.
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) outRect.top = space
            if (position == state.itemCount - 1) outRect.bottom = space
        }
    })
}
