/*
 * Holds up to four bookable sessions keyed as buy-now, today, tomorrow and other. It derives a
 * disabled flag for each one and a combined flag, and these flags are serialized under their own
 * keys.
 */
package nz.co.zenteto.app_component.profile.booking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Session(
    @SerialName("buynow")
    val buyNow: SessionItem? = null,
    val today: SessionItem? = null,
    val tomorrow: SessionItem? = null,
    val other: SessionItem? = null
) {
    // A missing session counts as disabled
    @SerialName("isTodayDisabled")
    private val todayDisabled: Boolean = today?.isDisabled ?: true
    @SerialName("isTomorrowDisabled")
    private val tomorrowDisabled: Boolean = tomorrow?.isDisabled ?: true
    @SerialName("isOtherDisabled")
    private val otherDisabled: Boolean = other?.isDisabled ?: true
    @SerialName("isBuyNowDisabled")
    private val buyNowDisabled: Boolean = buyNow?.isDisabled ?: true
    /**
     * True only when every slot is absent or disabled: an empty Session gives true, while a
     * Session whose today item is enabled gives false.
     */
    @SerialName("isAllDisabled")
    val allDisabled: Boolean = todayDisabled && tomorrowDisabled && otherDisabled && buyNowDisabled
}
