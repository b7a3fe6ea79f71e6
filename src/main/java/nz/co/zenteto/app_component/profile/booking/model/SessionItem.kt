/*
 * Describes one bookable session read from JSON: its date, starting price, free spaces, disabled
 * flag and relative booking path. The type field is left out of serialization, so a decoded item
 * holds UNKNOWN until it is reassigned.
 */
package nz.co.zenteto.app_component.profile.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import nz.co.zenteto.core.serialization.LocalDateSerializer
import nz.co.zenteto.config.AppEnvironment
import org.threeten.bp.LocalDate

@Serializable
data class SessionItem(
    @Serializable(with = LocalDateSerializer::class)
    @SerialName("date")
    val date: LocalDate? = null,
    @SerialName("priced_from")
    val price: Float? = null,
    @SerialName("spaces_available")
    val spacesAvailable: Int = 0,
    @SerialName("bookings_disabled")
    val isDisabled: Boolean = false,
    @SerialName("webview_url")
    val bookingUrl: String? = null,
    @Transient
    var type: BookingType = BookingType.UNKNOWN
) {
    /**
     * Null when the path is null or blank; otherwise the path is appended unchanged to the
     * environment base URL, so any separator must already be in one of them.
     */
    val fullBookingUrl: String?
        get() = bookingUrl?.takeIf { it.isNotBlank() }?.let { AppEnvironment.baseUrl + it }
}
