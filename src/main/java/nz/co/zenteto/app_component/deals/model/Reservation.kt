/*
 * Holds a reservation response decoded by kotlinx.serialization from the JSON keys "order",
 * "reserved" and "webview_url", and carries it between Android components as a Parcelable. The
 * error field is not serialized and travels only through the parcel. Equality and hashing depend
 * only on orderId, which comes from the order.
 */
package nz.co.zenteto.app_component.deals.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import nz.co.zenteto.app_component.deals.network.ReservationError

@Serializable
class Reservation(
    @SerialName("order") private val order: Order? = null,
    @SerialName("reserved") private val timeSlot: TimeSlot? = null,
    @SerialName("webview_url") val paymentUrl: String? = null,
    @Transient val error: ReservationError? = null,
): Parcelable {

    /**
     * This is computed once from order at construction and is neither serialized nor parcelled. A
     * missing order gives 0.
     */
    @Transient
    val orderId: Long = order?.orderId ?: 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only orderId is compared, so paymentUrl, timeSlot and error are ignored. Any two
     * reservations without an order are equal because both have id 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Reservation

        return orderId == other.orderId
    }

    override fun hashCode(): Int {
        return orderId.hashCode()
    }

    override fun toString(): String {
        return "Reservation(order=$order, timeSlot=$timeSlot, paymentUrl=$paymentUrl, error=$error)"
    }

    /**
     * Each nullable nested object is preceded by a 0 or 1 presence flag. createFromParcel must
     * read the fields in this same order: order, timeSlot, paymentUrl, error. writeString handles
     * a null paymentUrl itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            order.writeToParcel(parcel, flags)
        }

        if (timeSlot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            timeSlot.writeToParcel(parcel, flags)
        }

        parcel.writeString(paymentUrl)

        if (error == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            error.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reservation> = object : Parcelable.Creator<Reservation> {
            override fun createFromParcel(parcel: Parcel): Reservation {
                // The parcel is read in exactly the order writeToParcel wrote it. The constructor
                // then recomputes orderId from the restored order.
                return Reservation(
                    order = if (parcel.readInt() == 0) null else Order.CREATOR.createFromParcel(parcel),
                    timeSlot = if (parcel.readInt() == 0) null else TimeSlot.CREATOR.createFromParcel(parcel),
                    paymentUrl = parcel.readString(),
                    error = if (parcel.readInt() == 0) null else ReservationError.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<Reservation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
