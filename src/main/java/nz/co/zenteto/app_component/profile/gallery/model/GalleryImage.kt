/*
 * Holds one gallery image that can go into a Bundle and be read from JSON, where poi_id maps to
 * poiId and position to order. Every field has a default, so missing keys still decode.
 */
package nz.co.zenteto.app_component.profile.gallery.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class GalleryImage(
    @SerialName("poi_id")
    val poiId: Long = 0,
    @SerialName("id")
    val id: Long = 0,
    val url: String? = null,
    val title: String? = null,
    @SerialName("position")
    val order: Float = 0f
) : Parcelable {

    /**
     * Returns an url for specific [dimentions] such as 1024x768
     */
    fun withDimensions(dimentions: String = "800x600"): String? {
        // With the default, a url of "img/WxH.jpg" becomes "img/800x600.jpg". A null url gives
        // null, and a url without the placeholder comes back unchanged.
        return url?.replace("WxH", dimentions)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as GalleryImage
        // Equality and hashCode use only id, so two images with the same id but a different url,
        // title or order count as equal in sets and maps.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
