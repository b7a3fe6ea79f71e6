/*
 * Holds a deal decoded from JSON with kotlinx.serialization and sent between Android components as
 * a Parcelable. Dates, the active flag and the presentation payload are decoded by custom
 * serializers. The @Transient vars carry local claim, notification and range state: JSON decoding
 * leaves them at their defaults, but the parcel keeps them. writeToParcel and CREATOR must handle
 * the same fields in the same order. Equality and hashing use only id.
 */
package nz.co.zenteto.data_and_sync.entity

import android.os.Parcel
import android.os.Parcelable
import nz.co.zenteto.util.CurrencyUtil
import serializers.BooleanFlagSerializer
import serializers.DateSerializer
import serializers.JsonStringSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Every constructor parameter has a default, so the JSON may omit any key. A missing title becomes
 * "NA", and a missing active flag becomes true. The transient vars are the only mutable fields, so
 * a deal keeps its server data and changes only its local state.
 */
@Serializable
class Deal(
    val id: Long = 0,

    @SerialName("poi_id")
    val poiId: Long = 0,

    val title: String = "NA",

    val description: String? = null,

    @SerialName("terms_and_conditions")
    val termsAndConditions: String? = null,

    @SerialName("price")
    val priceCents: Long = 0,

    val discount: Float = 0f,

    @SerialName("starts_at")
    @Serializable(with = DateSerializer::class)
    val startsAt: Date? = null,

    @SerialName("ends_at")
    @Serializable(with = DateSerializer::class)
    val endsAt: Date? = null,

    @SerialName("claimed_count")
    val claimedCount: Int = 0,

    val redemptions: Int = 0,

    @SerialName("maximum_redemptions")
    val maximumRedemptions: Int = 0,

    @SerialName("maximum_redemptions_per_user")
    val maximumRedemptionsPerUser: Int = 0,

    @SerialName("active")
    @Serializable(with = BooleanFlagSerializer::class)
    val isActive: Boolean = true,

    @SerialName("original_price")
    val originalPrice: String? = null,

    @SerialName("discount_price")
    val discountedPrice: String? = null,

    @SerialName("presentation")
    @Serializable(with = JsonStringSerializer::class)
    val presentationJsonString: String? = null,

    val distance: Double = 0.0,

    @SerialName("latitude")
    val lat: Double = 0.0,

    @SerialName("longitude")
    val lon: Double = 0.0,

    @Transient
    var isHasNotifiedUser: Boolean = false,

    @Transient
    var status: String? = null,

    @Transient
    var claimedDate: Date? = null,

    @Transient
    var isClaimed: Boolean = false,

    @Transient
    var isSeen: Boolean = false,

    @Transient
    var isInRange: Boolean = true
) : Parcelable {

    /** Currency extracted from the original price string. */
    val currency: String
        get() = CurrencyUtil.extractCurrency(originalPrice)

    // Always "en", whatever the deal's data holds.
    val languageCode: String
        get() = "en"

    /**
     * Compute the discounted price in major currency units.
     * Prefers [discountedPrice] when available; falls back to computing from [priceCents] * [discount].
     */
    val discountedPriceValue: Float
        get() {
            // The server's discounted price string wins whenever it is non-null and non-empty.
            // Only otherwise is a value derived from priceCents and discount. For example,
            // priceCents 2000 with discount 25 gives (2000 - 2000*25/100) / 100 = 15.0.
            if (!discountedPrice.isNullOrEmpty()) {
                return CurrencyUtil.parsePrice(discountedPrice)
            }
            // Fall back: priceCents is price in cents; discount is a percentage
            return (priceCents - (priceCents * discount / 100f)) / 100f
        }

    // Copies four of the transient fields from deal onto this instance. status and isInRange are
    // left as they were, and no server-side field is touched.
    fun copyClaimState(deal: Deal) {
        this.isHasNotifiedUser = deal.isHasNotifiedUser
        this.claimedDate = deal.claimedDate
        this.isClaimed = deal.isClaimed
        this.isSeen = deal.isSeen
    }

    /** Formatted discounted price. */
    fun formatDiscountedPrice(): String =
        CurrencyUtil.formatPrice(CurrencyUtil.parsePrice(discountedPrice), currency)

    /** Formatted original price. */
    fun formatOriginalPrice(): String =
        CurrencyUtil.formatPrice(CurrencyUtil.parsePrice(originalPrice), currency)

    /**
     * Returns promotional lines from the presentation JSON string.
     * Returns null if the string is not set or parsing fails.
     */
    fun getPromotionalLines(): String? {
        // An unset presentation returns null before any parsing is tried.
        val jsonStr = presentationJsonString ?: return null
        return try {
            // The casts enforce the expected shape, and each failure is caught below and turned
            // into null. The root must be an object, promotional_lines must exist and be an array
            // (a missing key casts null and throws), and each entry must be a primitive.
            val presentation = Json.parseToJsonElement(jsonStr) as JsonObject
            val lines = presentation["promotional_lines"] as JsonArray
            val sb = StringBuilder()
            for (line in lines) {
                sb.append((line as JsonPrimitive).content)
                // Each line is followed by the platform line separator. trim() then removes the
                // trailing one, so ["A","B"] becomes "A" + separator + "B". An empty array yields
                // "" rather than null.
                sb.append(System.getProperty("line.separator"))
            }
            sb.toString().trim()
        } catch (e: Exception) {
            null
        }
    }

    // Deals are equal when their ids match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, and then only id is compared. Two deals with the same id are
        // equal even if their prices, dates or claim state differ.
        if (other == null || Deal::class != other::class) return false
        return id == (other as Deal).id
    }

    // Hashes only id, which keeps hashCode consistent with equals for use in sets and maps.
    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String =
        "Deal(id=$id, poiId=$poiId, title=$title, description=$description, " +
            "termsAndConditions=$termsAndConditions, priceCents=$priceCents, " +
            "discount=$discount, startsAt=$startsAt, endsAt=$endsAt, " +
            "claimedCount=$claimedCount, redemptions=$redemptions, " +
            "maximumRedemptions=$maximumRedemptions, maximumRedemptionsPerUser=$maximumRedemptionsPerUser, " +
            "isActive=$isActive, originalPrice=$originalPrice, discountedPrice=$discountedPrice, " +
            "presentationJsonString=$presentationJsonString, distance=$distance, " +
            "lat=$lat, lon=$lon, isHasNotifiedUser=$isHasNotifiedUser, status=$status, " +
            "claimedDate=$claimedDate, isClaimed=$isClaimed, isSeen=$isSeen, isInRange=$isInRange)"

    override fun describeContents(): Int = 0

    // Field order here is the wire format and must match createFromParcel exactly. Booleans are
    // written as ints 1 or 0. Dates go through writeSerializable so that null survives the round
    // trip. Unlike JSON, the transient fields are written too.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(poiId)
        out.writeString(title)
        out.writeString(description)
        out.writeString(termsAndConditions)
        out.writeLong(priceCents)
        out.writeFloat(discount)
        out.writeSerializable(startsAt)
        out.writeSerializable(endsAt)
        out.writeInt(claimedCount)
        out.writeInt(redemptions)
        out.writeInt(maximumRedemptions)
        out.writeInt(maximumRedemptionsPerUser)
        out.writeInt(if (isActive) 1 else 0)
        out.writeString(originalPrice)
        out.writeString(discountedPrice)
        out.writeString(presentationJsonString)
        out.writeDouble(distance)
        out.writeDouble(lat)
        out.writeDouble(lon)
        out.writeInt(if (isHasNotifiedUser) 1 else 0)
        out.writeString(status)
        out.writeSerializable(claimedDate)
        out.writeInt(if (isClaimed) 1 else 0)
        out.writeInt(if (isSeen) 1 else 0)
        out.writeInt(if (isInRange) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Deal> = object : Parcelable.Creator<Deal> {
            // Reads in the same order writeToParcel wrote. Any nonzero int is read back as true.
            // title uses !! because the constructor needs a non-null value, and writeToParcel
            // always writes the non-null title.
            override fun createFromParcel(parcel: Parcel): Deal {
                return Deal(
                    id = parcel.readLong(),
                    poiId = parcel.readLong(),
                    title = parcel.readString()!!,
                    description = parcel.readString(),
                    termsAndConditions = parcel.readString(),
                    priceCents = parcel.readLong(),
                    discount = parcel.readFloat(),
                    startsAt = parcel.readSerializable() as Date?,
                    endsAt = parcel.readSerializable() as Date?,
                    claimedCount = parcel.readInt(),
                    redemptions = parcel.readInt(),
                    maximumRedemptions = parcel.readInt(),
                    maximumRedemptionsPerUser = parcel.readInt(),
                    isActive = parcel.readInt() != 0,
                    originalPrice = parcel.readString(),
                    discountedPrice = parcel.readString(),
                    presentationJsonString = parcel.readString(),
                    distance = parcel.readDouble(),
                    lat = parcel.readDouble(),
                    lon = parcel.readDouble(),
                    isHasNotifiedUser = parcel.readInt() != 0,
                    status = parcel.readString(),
                    claimedDate = parcel.readSerializable() as Date?,
                    isClaimed = parcel.readInt() != 0,
                    isSeen = parcel.readInt() != 0,
                    isInRange = parcel.readInt() != 0
                )
            }

            // Creates an array of nulls for the framework to fill with createFromParcel results.
            override fun newArray(size: Int): Array<Deal?> = arrayOfNulls(size)
        }
    }
}
