/*
 * Wraps one optional Poi and carries the serializer that reads and writes it as a structure with
 * one optional element named "poi". It sits between Event and Poi: Event's serializer passes its
 * data element here, and this serializer passes poi on to Poi's serializer. Decoding builds a seen
 * mask of one bit, and the serializer constructor maps an unseen element to null. Encoding writes
 * poi through writeSelf only when it is non-null or the format asks for defaults, so an empty
 * EventData can be written as an empty structure.
 */
package nz.co.zenteto.app_component.profile.events.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class EventData {
    public static final Companion Companion = new Companion(null);
    /**
     * Nullable. A missing poi in the input and an explicit null both leave it null.
     */
    private final Poi poi;

    public EventData() {
        // Mask 1 asks for the default, so the result has a null poi.
        this((Poi) null, 1, (DefaultConstructorMarker) null);
    }

    public EventData(Poi poi) {
        this.poi = poi;
    }

    // Default-argument constructor: bit 0 of the mask means poi was left out.
    public EventData(Poi poi, int mask, DefaultConstructorMarker marker) {
        // Bit 0 of mask decides the value: set gives null, clear keeps the argument.
        this((mask & 1) != 0 ? null : poi);
    }

    // Used internally by the serializer.
    public EventData(int seen0, Poi poi, SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen0 & 0 & 0) != 0)
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, $serializer.INSTANCE.getDescriptor());
        // Here bit 0 of seen0 is the decode mask; clear means the poi element never appeared.
        if ((seen0 & 1) == 0)
            this.poi = null;
        else
            this.poi = poi;
    }

    // Writes the fields for the serializer; poi is skipped while it is null.
    public static final void writeSelf(EventData self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // shouldEncodeElementDefault lets a format that encodes defaults still write an explicit
        // null.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.poi != null)
            output.encodeNullableSerializableElement(serialDesc, 0, Poi.$serializer.INSTANCE, self.poi);
    }

    public final Poi getPoi() {
        return this.poi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventData)) {
            return false;
        }
        EventData other = (EventData) o;
        // Equality rests wholly on Poi's own equals, and two null pois count as equal.
        return Intrinsics.areEqual(this.poi, other.poi);
    }

    public int hashCode() {
        Poi value = this.poi;
        if (value == null) {
            return 0;
        }
        // Null gives 0, otherwise Poi's own hash, keeping hashCode in step with equals.
        return value.hashCode();
    }

    @Override
    public String toString() {
        return "EventData(poi=" + this.poi + ")";
    }

    public static final class $serializer implements GeneratedSerializer<EventData> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        static {
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.events.model.EventData", INSTANCE, 1);
            // An optional element, so input without poi is accepted.
            serialDesc.addElement("poi", true);
            descriptor = serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public EventData deserialize(Decoder decoder) {
            Poi poi;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            // seen is the loop flag first, then the mask of decoded fields.
            int seen = 1;
            // Sequential mode decodes the single element directly and keeps seen at 1, which marks
            // "poi" as seen.
            if (compositeDecoder.decodeSequentially()) {
                // The old value is null because nothing has been decoded before this call.
                poi = (Poi) compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, Poi.$serializer.INSTANCE, null);
            } else {
                int bitMask = 0;
                Poi decoded = null;
                while (seen != 0) {
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            seen = 0;
                            break;
                        case 0:
                            // The earlier decoded value is passed as the old value when the poi
                            // key repeats.
                            decoded = (Poi) compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, Poi.$serializer.INSTANCE, decoded);
                            bitMask |= 1;
                            break;
                        default:
                            // Any index other than 0 is unknown to this descriptor and ends
                            // decoding with an exception.
                            throw new UnknownFieldException(index);
                    }
                }
                poi = decoded;
                // After the loop, seen holds the seen mask handed to the serializer constructor.
                seen = bitMask;
            }
            compositeDecoder.endStructure(serialDesc);
            // seen is 1 after sequential mode, or otherwise the loop's bitMask, either 0 or 1.
            return new EventData(seen, poi, null);
        }

        @Override
        public void serialize(Encoder encoder, EventData value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            EventData.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // A nullable wrapper, matching the nullable reads and writes of poi.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(Poi.$serializer.INSTANCE)};
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<EventData> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
