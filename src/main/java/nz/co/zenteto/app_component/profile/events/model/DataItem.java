/*
 * Holds one item as an identifier string plus an EventStatus, and carries its own
 * kotlinx.serialization serializer. Decoding goes through $serializer.deserialize. It records
 * which fields arrived in a bit mask and passes that mask to the four-argument constructor, which
 * rejects a missing id and fills an absent status with unknown. Encoding goes through
 * $serializer.serialize, which opens a structure, leaves field writing to writeSelf and closes it.
 * The descriptor built in the static block puts id at index 0 and status at index 1, and every
 * index used in both directions depends on that order.
 */
package nz.co.zenteto.app_component.profile.events.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Representation of a single data item.
 * */
@Serializable
public final class DataItem {
    public static final Companion Companion = new Companion(null);
    /**
     * Read and written under the serial name "id", not itemId, as the descriptor sets it.
     */
    private final String itemId;
    private final EventStatus status;

    // Used internally by the serializer.
    public DataItem(int seenMask, String id, EventStatus status, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 0 stands for element 0, id. If the input never supplied it, construction stops with
        // a missing-field error instead of building an item whose id is null.
        if ((seenMask & 1) == 0)
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
        this.itemId = id;
        // Bit 1 stands for status. For example, a mask of 1 (only id decoded) yields status
        // unknown, so an absent status and the default decode the same way.
        if ((seenMask & 2) == 0)
            this.status = EventStatus.unknown;
        else
            this.status = status;
    }

    // Writes the fields for the serializer; status is skipped while it holds its default value.
    public static final void writeSelf(DataItem self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.itemId); // id is required field.
        // An omitted status decodes back to unknown, so skipping it here still gives a round trip
        // that compares equal.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.status != EventStatus.unknown) // If what we have is different from default values, we serialise that.
            output.encodeSerializableElement(serialDesc, 1, EventStatus.$serializer.INSTANCE, self.status);
    }

    public final EventStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataItem)) {
            return false;
        }
        DataItem other = (DataItem) o;
        // Two items are equal only when both the id string and the status constant match.
        return Intrinsics.areEqual(this.itemId, other.itemId) && this.status == other.status;
    }

    public int hashCode() {
        // Combines the same two fields that equals compares, with the usual 31 multiplier, so
        // equal items hash alike.
        return (this.itemId.hashCode() * 31) + this.status.hashCode();
    }

    @Override
    public String toString() {
        return "DataItem(id=" + this.itemId + ", status=" + this.status + ")";
    }

    public static final class $serializer implements GeneratedSerializer<DataItem> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        static {
            // The boolean marks an element as optional, so id is required and status may be absent
            // from the input.
            PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.events.model.DataItem", INSTANCE, 2);
            serialDesc.addElement("id", false);
            serialDesc.addElement("status", true);
            descriptor = serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public DataItem deserialize(Decoder decoder) {
            String id;
            EventStatus eventStatus;
            int bitMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            // Sequential mode reads the elements in descriptor order with no index lookup, so both
            // fields count as present and the mask becomes 3 (bits 0 and 1).
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeStringElement(serialDesc, 0);
                eventStatus = compositeDecoder.decodeSerializableElement(serialDesc, 1, EventStatus.$serializer.INSTANCE, null);
                bitMask = 3;
            } else {
                id = null;
                eventStatus = null;
                bitMask = 0;
                boolean hasMore = true;
                while (hasMore) {
                    // Elements may arrive in any order; -1 signals that the structure has no more
                    // elements.
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            hasMore = false;
                            break;
                        case 0:
                            id = compositeDecoder.decodeStringElement(serialDesc, 0);
                            bitMask |= 1;
                            break;
                        case 1:
                            // The earlier status is passed as the old value, so a repeated key is
                            // decoded against it.
                            eventStatus = compositeDecoder.decodeSerializableElement(serialDesc, 1, EventStatus.$serializer.INSTANCE, eventStatus);
                            bitMask |= 2;
                            break;
                        default:
                            // An index outside 0..1 stops decoding instead of silently dropping
                            // the element.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            compositeDecoder.endStructure(serialDesc);
            // If id was never seen it is still null at this point, but the constructor throws
            // before storing it.
            return new DataItem(bitMask, id, eventStatus, null);
        }

        @Override
        public void serialize(Encoder encoder, DataItem value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            DataItem.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The order matches the descriptor indexes: a string serializer for id, then the
            // EventStatus serializer for status.
            return new KSerializer[]{StringSerializer.INSTANCE, EventStatus.$serializer.INSTANCE};
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final KSerializer<DataItem> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
