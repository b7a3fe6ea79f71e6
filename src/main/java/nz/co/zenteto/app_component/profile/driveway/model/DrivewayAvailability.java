/*
 * Describes one day of driveway availability: a date, a count of free spots and the rate charged,
 * with day and month labels derived from the date for display. Instances cross Android component
 * boundaries as Parcelables, writing the date as a Serializable, then the count, then a presence
 * flag before the nested rate. kotlinx.serialization handles them through the nested serializer.
 * That serializer uses DateSerializer for the date, the rate's own serializer for the nested
 * object, and the key "available" for the spot count. A missing date shows as "na" in both labels.
 */
package nz.co.zenteto.app_component.profile.driveway.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import serializers.DateSerializer;

@Serializable
public final class DrivewayAvailability implements Parcelable {
    public static final Companion Companion = new Companion(null);
    /**
     * Null when the input or caller gave none; both labels then return "na".
     */
    private Date date;
    private int spotsAvailable;
    private DriveWayAvailabilityRate rate;


    public DrivewayAvailability(Date date, int spotsAvailable, DriveWayAvailabilityRate rate) {
        this.date = date;
        this.spotsAvailable = spotsAvailable;
        this.rate = rate;
    }

    /**
     * Each mask bit replaces one argument with its default: 1 for date, 2 for spots, 4 for rate.
     * Mask 6 keeps the date, sets spots to 0 and leaves the rate null.
     */
    public DrivewayAvailability(Date date, int spotsAvailable, DriveWayAvailabilityRate rate,
                                int mask, DefaultConstructorMarker marker) {
        if ((mask & 1) != 0) {
            date = null;
        }

        if ((mask & 2) != 0) {
            spotsAvailable = 0;
        }

        if ((mask & 4) != 0) {
            rate = null;
        }

        this.date = date;
        this.spotsAvailable = spotsAvailable;
        this.rate = rate;
    }

    public final Date getDate() {
        return this.date;
    }


    /**
     * Builds a new formatter with pattern EE dd in the device's default locale on each call. This
     * gives the short weekday and two-digit day of month, for example "Tue 05" in an English
     * locale.
     */
    public final String getDayLabel() {
        String label;
        if (this.date == null) {
            label = "na";
        } else {
            SimpleDateFormat outFormat = new SimpleDateFormat("EE dd", Locale.getDefault());
            Date date = this.getDate();
            Intrinsics.checkNotNull(date);
            label = outFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(label, "outFormat.format(date!!)");
        }
        return label;
    }

    public final String getMonthLabel() {
        String result;
        if (this.date == null) {
            result = "na";
        } else {
            // MMMM yields the full month name in the default locale, for example "March"; the null
            // check on the formatted text falls back to "na" as well.
            SimpleDateFormat outFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            Date date = this.getDate();
            Intrinsics.checkNotNull(date);
            String formatted = outFormat.format(date);
            if (formatted == null) {
                formatted = "na";
            }

            result = formatted;
        }

        return result;
    }

    public final DriveWayAvailabilityRate getRate() {
        return this.rate;
    }

    public final int getSpotsAvailable() {
        return this.spotsAvailable;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<DrivewayAvailability> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The date goes in as a Serializable and comes back through readSerializable with a cast
        // to Date.
        out.writeSerializable(this.date);
        out.writeInt(this.spotsAvailable);
        DriveWayAvailabilityRate rate = this.rate;
        // A 0 or 1 flag precedes the rate so the reader knows whether rate fields follow; when
        // present, the rate's own fields are written inline after the flag.
        if (rate == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            rate.writeToParcel(out, flags);
        }

    }

    public static final Parcelable.Creator<DrivewayAvailability> CREATOR = new Parcelable.Creator<DrivewayAvailability>() {
        @Override
        public DrivewayAvailability createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments evaluate left to right, so reads match the write order: date, count, flag,
            // and then the rate's fields only when the flag is non-zero.
            return new DrivewayAvailability((Date)parcel.readSerializable(), parcel.readInt(), parcel.readInt() == 0 ? null : DriveWayAvailabilityRate.CREATOR.createFromParcel(parcel));
        }

        @Override
        public DrivewayAvailability[] newArray(int size) {
            return new DrivewayAvailability[size];
        }
    };

    @Override
    public String toString() {
        return "DrivewayAvailability(date=" + this.date + ", spotsAvailable=" + this.spotsAvailable + ", rate=" + this.rate + ")";
    }

    @Override
    public int hashCode() {
        // The hash is ((dateHash*31)+spots)*31+rateHash, with 0 for nulls. For no date, 2 spots
        // and no rate it is (0+2)*31 = 62.
        int result = (this.date == null ? 0 : this.date.hashCode()) * 31;

        result = (result + this.spotsAvailable) * 31;
        DriveWayAvailabilityRate rate = this.rate;
        return result + (rate != null ? rate.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DrivewayAvailability)) {
            return false;
        } else {
            DrivewayAvailability that = (DrivewayAvailability)other;
            // Fields are compared in order, date, spot count, then rate, and the first difference
            // returns false; the rate comparison uses its equals, which covers amount, currency
            // and description.
            if (!Intrinsics.areEqual(this.date, that.date)) {
                return false;
            } else if (this.spotsAvailable != that.spotsAvailable) {
                return false;
            } else {
                return Intrinsics.areEqual(this.rate, that.rate);
            }
        }
    }

    public DrivewayAvailability() {
        // Mask 7 gives all three defaults: null date, zero spots and null rate.
        this((Date)null, 0, (DriveWayAvailabilityRate)null, 7, (DefaultConstructorMarker)null);
    }

    // Used by the serializer; bits of seen mark the fields read from the input.
    public DrivewayAvailability(int seen, Date date, int spotsAvailable, DriveWayAvailabilityRate rate, SerializationConstructorMarker marker) {
        super();
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, DrivewayAvailability.$serializer.INSTANCE.getDescriptor());
        }

        // Bit 1 is the date, 2 the spot count and 4 the rate. A clear bit means the key was
        // absent, so the default replaces the passed value.
        if ((seen & 1) == 0) {
            this.date = null;
        } else {
            this.date = date;
        }

        if ((seen & 2) == 0) {
            this.spotsAvailable = 0;
        } else {
            this.spotsAvailable = spotsAvailable;
        }

        if ((seen & 4) == 0) {
            this.rate = null;
        } else {
            this.rate = rate;
        }

    }

    public static final void writeSelf(DrivewayAvailability self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // Fields equal to their defaults (null date, 0 spots, null rate) are omitted unless the
        // encoder asks for defaults. A zero count written this way reads back as 0 anyway, because
        // its bit stays clear.
        if (output.shouldEncodeElementDefault(serialDesc, 0)
                || self.date != null) {
            output.encodeNullableSerializableElement(serialDesc, 0,
                    DateSerializer.INSTANCE, self.date);
        }

        if ((output.shouldEncodeElementDefault(serialDesc, 1)) || self.spotsAvailable != 0) {
            output.encodeIntElement(serialDesc, 1, self.spotsAvailable);
        }

        if ((output.shouldEncodeElementDefault(serialDesc, 2)) || self.rate != null) {
            output.encodeNullableSerializableElement(serialDesc, 2,
                    DriveWayAvailabilityRate.$serializer.INSTANCE, self.rate);
        }

    }


    public static final class $serializer implements GeneratedSerializer<DrivewayAvailability> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Order matches element indexes: nullable date, int count, nullable rate.
            KSerializer<?>[] serializers = new KSerializer[]{BuiltinSerializersKt.getNullable(DateSerializer.INSTANCE), IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(DriveWayAvailabilityRate.$serializer.INSTANCE)};
            return serializers;
        }

        @Override
        public DrivewayAvailability deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            int seen = 0;
            Object rate = null;
            int spotsAvailable = 0;
            Object date = null;
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // Non-sequential decoders report elements by index in any order until DECODE_DONE.
            // Each one sets its seen bit, and any other index throws UnknownFieldException.
            if (!composite.decodeSequentially()) {
                int reading = 1;

                while(reading != 0) {
                    int elementIndex = composite.decodeElementIndex(descriptor);
                    switch (elementIndex) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = 0;
                            break;
                        case 0:
                            date = composite.decodeNullableSerializableElement(descriptor, 0, DateSerializer.INSTANCE, (Date)date);
                            seen |= 1;
                            break;
                        case 1:
                            spotsAvailable = composite.decodeIntElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case 2:
                            rate = composite.decodeNullableSerializableElement(descriptor, 2, DriveWayAvailabilityRate.$serializer.INSTANCE, (DriveWayAvailabilityRate)rate);
                            seen |= 4;
                            break;
                        default:
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            } else {
                // Sequential decoders give all elements in index order, so each is read once and
                // seen becomes 7.
                date = composite.decodeNullableSerializableElement(descriptor, 0, DateSerializer.INSTANCE, (Date)date);
                spotsAvailable = composite.decodeIntElement(descriptor, 1);
                rate = composite.decodeNullableSerializableElement(descriptor, 2, DriveWayAvailabilityRate.$serializer.INSTANCE, (DriveWayAvailabilityRate)rate);
                seen = 7;
            }

            composite.endStructure(descriptor);
            // The locals are held as Object and cast back here; the seen constructor then applies
            // defaults for any missing key.
            return new DrivewayAvailability(seen, (Date)date, spotsAvailable, (DriveWayAvailabilityRate)rate, null);
        }

        @Override
        public void serialize(Encoder encoder, DrivewayAvailability value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            DrivewayAvailability.writeSelf(value, composite, descriptor);
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }


        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.driveway.model.DrivewayAvailability", INSTANCE, 3);

            serialDescriptor.addElement("date", true);
            // The spot count is keyed "available" in serialized form rather than by its field
            // name, so this string decides which input key fills spotsAvailable.
            serialDescriptor.addElement("available", true);
            serialDescriptor.addElement("rate", true);

            descriptor = serialDescriptor;
        }
    }

}
