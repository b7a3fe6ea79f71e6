package state

import nz.co.zenteto.data_and_sync.entity.Deal
import nz.co.zenteto.poi.PointOfInterest

/** The deals a list shows, grouped by their place (null for deals whose place is not stored), in list order. */
data class DealListState(val deals: List<Pair<PointOfInterest?, List<Deal>>>)
