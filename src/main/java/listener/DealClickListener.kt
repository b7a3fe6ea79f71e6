package listener

import nz.co.zenteto.data_and_sync.entity.Deal

/** Told when the user taps a deal in a list. */
interface DealClickListener {
    /**
     * Called from a deal page's click listener, on the main thread.
     */
    fun onDealSelected(deal: Deal)
}
