package nz.co.zenteto.ui

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * The app's list look: rows of a fixed-size list parted by dividers.
 */
fun RecyclerView.applyDefaults() {
    // Tells RecyclerView that adapter changes never change its own size.
    setHasFixedSize(true)
    addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
}
