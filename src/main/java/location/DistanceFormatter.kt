package location

import android.content.Context
import nz.co.zenteto.R
import java.util.Locale

/** A distance in metres as shown to the user in km, e.g. "12.3 km"; "N/A" when unknown. */
object DistanceFormatter {
    /**
     * One decimal in the device locale, e.g. 12345 m gives "12.3 km", or "12,3 km" in some
     * locales.
     */
    fun format(context: Context, metres: Float?): String =
        if (metres == null) context.getString(R.string.na)
        else String.format(Locale.getDefault(), "%.1f km", metres / 1000f)
}
