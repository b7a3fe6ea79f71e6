/*
 * Wraps an optional Android Location so it can pass through a Parcel as one nested Parcelable.
 */
package nz.co.zenteto.location.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LocationModel(
    val originalLocation: Location? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null Location is written too, and createFromParcel must read back exactly this one
        // value.
        dest.writeParcelable(originalLocation, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationModel> = object : Parcelable.Creator<LocationModel> {
            override fun createFromParcel(parcel: Parcel): LocationModel {
                // The class loader is needed to rebuild the nested Location.
                return LocationModel(parcel.readParcelable(LocationModel::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<LocationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
