/*
 * Model of a time slot with a long duration and a nullable end value of type d_2. It travels
 * through kotlinx.serialization under the names "for" and "until", and through Android Parcel. The
 * nested $serializer decodes into locals plus a presence bitmask and passes them to the mask
 * constructor, which supplies 0 and null for absent elements. Encoding goes through writeSelf,
 * which drops each element equal to its default unless the format asks for defaults. The end value
 * is serialized with TimeSerializer and parcelled with writeSerializable, and equals and hashCode
 * cover both fields.
 */
package nz.co.zenteto.app_component.deals.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import nn.d_2;

import serializers.TimeSerializer;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class TimeSlot implements Parcelable {
    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<TimeSlot> CREATOR = new TimeSlotCreator();
    private long duration;
    private d_2 ends;

    /**
     * Mask constructor used by deserialize. Bit 1 marks "for" as present and bit 2 marks "until";
     * a missing element falls back to 0 or null. Example: mask 2 with duration 9 still yields
     * duration 0, because bit 1 is clear.
     */
    public TimeSlot(int mask, long duration, d_2 ends, SerializationConstructorMarker marker) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
        }
        this.duration = (mask & 1) == 0 ? 0L : duration;
        if ((mask & 2) == 0) {
            this.ends = null;
        } else {
            this.ends = ends;
        }
    }

    public static final void writeSelf(TimeSlot timeSlot, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(timeSlot, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        boolean shouldEncode = false;
        // duration is written when defaults are required or it differs from 0. For example, 0 is
        // skipped and 15 is written.
        if (output.shouldEncodeElementDefault(serialDescriptor, 0) || timeSlot.duration != 0) {
            shouldEncode = true;
        }
        if (shouldEncode) {
            output.encodeLongElement(serialDescriptor, 0, timeSlot.duration);
        }
        // ends is written when defaults are required or it is non-null, so a null end is usually
        // left out and read back as null.
        if (output.shouldEncodeElementDefault(serialDescriptor, 1) || timeSlot.ends != null) {
            output.encodeNullableSerializableElement(serialDescriptor, 1, TimeSerializer.INSTANCE, timeSlot.ends);
        }
    }

    public TimeSlot(long duration, d_2 ends) {
        this.duration = duration;
        this.ends = ends;
    }

    /**
     * Default-argument bridge: bit 1 replaces duration with 0 and bit 2 replaces ends with null,
     * whatever values were passed.
     */
    public TimeSlot(long duration, d_2 ends, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : duration, (mask & 2) != 0 ? null : ends);
    }

    public TimeSlot() {
        // Mask 3 sets both bits, so the no-argument form has duration 0 and no end.
        this(0, null, 3, null);
    }

    public static final class $serializer implements GeneratedSerializer<TimeSlot> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer timeSlotSerializer = new $serializer();
            INSTANCE = timeSlotSerializer;
            PluginGeneratedSerialDescriptor timeSlotDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.deals.model.TimeSlot", timeSlotSerializer, 2);
            descriptor = timeSlotDescriptor;

            // Both elements are optional. "for" is index 0 (duration) and "until" is index 1
            // (ends), matching the indexes used in encoding and decoding.
            timeSlotDescriptor.addElement("for", true);
            timeSlotDescriptor.addElement("until", true);
        }

        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            // The order must match the element indexes: a plain long for 0 and a nullable
            // TimeSerializer for 1.
            return new KSerializer[]{LongSerializer.INSTANCE, BuiltinSerializersKt.getNullable(TimeSerializer.INSTANCE)};
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public SerialDescriptor getDescriptor() {
            return this.descriptor;
        }

        public TimeSlot deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(descriptor);
            Object ends = null;
            long duration;
            int mask;
            if (structure.decodeSequentially()) {
                duration = structure.decodeLongElement(descriptor, 0);
                ends = structure.decodeNullableSerializableElement(descriptor, 1, TimeSerializer.INSTANCE, null);
                // Sequential decoding reads both elements in index order, so both presence bits
                // are set.
                mask = 3;
            } else {
                // Starts from 0 with no bits set, and each index seen sets its bit. A repeated
                // "until" is decoded with the earlier value passed in as the previous value.
                duration = 0;
                mask = 0;
                boolean decoding = true;
                while (decoding) {
                    int index = structure.decodeElementIndex(descriptor);
                    if (index == CompositeDecoder.DECODE_DONE) {
                        decoding = false;
                    } else if (index == 0) {
                        duration = structure.decodeLongElement(descriptor, 0);
                        mask |= 1;
                    } else if (index == 1) {
                        ends = structure.decodeNullableSerializableElement(descriptor, 1, TimeSerializer.INSTANCE, ends);
                        mask |= 2;
                    } else {
                        // Any index beyond the two known elements aborts decoding.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            structure.endStructure(descriptor);
            return new TimeSlot(mask, duration, (d_2) ends, null);
        }

        public void serialize(Encoder encoder, TimeSlot timeSlot) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(timeSlot, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            TimeSlot.writeSelf(timeSlot, output, descriptor);
            output.endStructure(descriptor);
        }
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimeSlot)) {
            return false;
        }
        TimeSlot timeSlot = (TimeSlot) other;
        if (this.duration != timeSlot.duration) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ends, timeSlot.ends)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is duration's hash times 31 plus the end's hash, using 0 for a null end.
        int hashCode = Long.valueOf(this.duration).hashCode() * 31;
        d_2 ends = this.ends;
        return hashCode + (ends == null ? 0 : ends.hashCode());
    }

    public String toString() {
        return "TimeSlot(duration=" + this.duration + ", ends=" + this.ends + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Parcel layout is the long, then the serialized end, and createFromParcel must read them
        // in the same order.
        parcel.writeLong(this.duration);
        parcel.writeSerializable(this.ends);
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<TimeSlot> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class TimeSlotCreator implements Parcelable.Creator<TimeSlot> {
        @Override
        public final TimeSlot createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the long first and then the end, mirroring writeToParcel.
            return new TimeSlot(parcel.readLong(), (d_2) parcel.readSerializable());
        }

        @Override
        public final TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    }
}
