/*
 * Wraps one optional EventData and carries the serializer that reads and writes it as a structure
 * with a single optional element named "data". The default-argument constructors let callers leave
 * data out, in which case it is null. On decode, $serializer.deserialize collects the element and
 * a seen mask, and the serializer constructor turns an unseen element into null. As a result, an
 * absent element and an explicit null both give null data. On encode, writeSelf drops a null data
 * unless the format asks for defaults, and EventData's serializer writes the nested object.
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
public final class Event {
    public static final Companion Companion = new Companion(null);
    /**
     * May be null; equals, hashCode and toString all accept that.
     */
    private final EventData data;

    public Event() {
        // Passing mask 1 selects the default for data, so this builds an Event with null data.
        this((EventData) null, 1, (DefaultConstructorMarker) null);
    }

    public Event(EventData data) {
        this.data = data;
    }

    // Default-argument constructor: bit 0 of the mask means data was left out.
    public Event(EventData data, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0 keeps the given data, while mask 1 replaces it with null whatever
        // the argument is.
        this((mask & 1) != 0 ? null : data);
    }

    // Used internally by the serializer.
    public Event(int seen0, EventData data, SerializationConstructorMarker serializationConstructorMarker) {
        if ((seen0 & 0 & 0) != 0)
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, $serializer.INSTANCE.getDescriptor());
        // When bit 0 is clear, the element never appeared and data stays null. When it is set, the
        // decoded value is kept, and that value may itself be null.
        if ((seen0 & 1) == 0)
            this.data = null;
        else
            this.data = data;
    }

    // Writes the fields for the serializer; data is skipped while it is null.
    public static final void writeSelf(Event self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // The nullable element form is used, so a null value can still be emitted when the format
        // encodes defaults.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.data != null)
            output.encodeNullableSerializableElement(serialDesc, 0, EventData.$serializer.INSTANCE, self.data);
    }

    public final EventData getData() {
        return this.data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Event)) {
            return false;
        }
        Event other = (Event) o;
        // areEqual treats two null values as equal, so two Events without data compare equal.
        return Intrinsics.areEqual(this.data, other.data);
    }

    public int hashCode() {
        EventData eventData = this.data;
        if (eventData == null) {
            // Null data hashes to 0, in step with equals treating all empty Events as equal.
            return 0;
        }
        return eventData.hashCode();
    }

    @Override
    public String toString() {
        return "Event(data=" + this.data + ")";
    }

    public static final class $serializer implements GeneratedSerializer<Event> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        static {
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.events.model.Event", INSTANCE, 1);
            // true marks data as optional, so input without it decodes without a missing-field
            // error.
            serialDesc.addElement("data", true);
            descriptor = serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public Event deserialize(Decoder decoder) {
            EventData eventData;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            // seen is the loop flag first, then the mask of decoded fields.
            int seen = 1;
            // Sequential mode decodes the single element directly and keeps seen at 1, which marks
            // "data" as seen.
            if (compositeDecoder.decodeSequentially()) {
                // The old value is null because nothing has been decoded yet.
                eventData = (EventData) compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, EventData.$serializer.INSTANCE, null);
            } else {
                int bitMask = 0;
                EventData decoded = null;
                while (seen != 0) {
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            seen = 0;
                            break;
                        case 0:
                            // The value decoded so far is passed as the old value, so a repeated
                            // data key is decoded against it.
                            decoded = (EventData) compositeDecoder.decodeNullableSerializableElement(serialDesc, 0, EventData.$serializer.INSTANCE, decoded);
                            bitMask |= 1;
                            break;
                        default:
                            // Only index 0 exists in the descriptor; any other index aborts
                            // decoding.
                            throw new UnknownFieldException(index);
                    }
                }
                eventData = decoded;
                // After the loop, seen holds the seen mask, so the constructor can tell absent
                // "data" from explicit null.
                seen = bitMask;
            }
            // Closes the structure opened with the same descriptor, after the last element has
            // been read and before the Event is built.
            compositeDecoder.endStructure(serialDesc);
            return new Event(seen, eventData, null);
        }

        @Override
        public void serialize(Encoder encoder, Event value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Event.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The nullable wrapper matches the nullable element reads and writes used for data.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(EventData.$serializer.INSTANCE)};
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<Event> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
