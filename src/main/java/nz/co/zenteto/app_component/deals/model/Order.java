/*
 * Model holding one nullable orderId, carried through two formats. kotlinx.serialization uses the
 * nested $serializer under the serial name "id", and Android Parcel uses writeToParcel and
 * OrderCreator. Decoding collects the element and a bitmask of which elements arrived, then calls
 * the mask constructor, which fills in 0 for an absent id. Encoding goes through writeSelf, which
 * leaves out an id equal to the default 0 unless the format asks for defaults. equals, hashCode
 * and toString depend only on orderId.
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

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;

@Serializable
public final class Order implements Parcelable {
    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();
    private Long orderId;

    /**
     * Mask constructor used by deserialize. Bit 1 means "id" was present, so a present null stays
     * null while an absent id becomes 0. Example: mask 0 gives orderId 0; mask 1 with null gives
     * null.
     */
    public Order(int mask, Long orderId, SerializationConstructorMarker marker) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((mask & 1) == 0) {
            this.orderId = 0L;
        } else {
            this.orderId = orderId;
        }
    }

    public static final void writeSelf(Order order, CompositeEncoder output, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(order, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        boolean shouldEncode = true;
        // The id is omitted only when the format does not require defaults and the value equals 0.
        // A null id is still written, since null is not the default.
        if (!output.shouldEncodeElementDefault(serialDescriptor, 0)) {
            Long id = order.orderId;
            if (id != null && id.longValue() == 0) {
                shouldEncode = false;
            }
        }
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDescriptor, 0, LongSerializer.INSTANCE, order.orderId);
        }
    }

    public final Long getOrderId() {
        return this.orderId;
    }

    public Order(Long orderId) {
        this.orderId = orderId;
    }

    /**
     * Default-argument bridge: bit 1 of mask means the caller left orderId out, so 0 replaces the
     * passed value. Example: (null, 1, null) yields orderId 0.
     */
    public Order(Long orderId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? Long.valueOf(0L) : orderId);
    }

    /**
     * The no-argument form gives orderId 0, not null.
     */
    public Order() {
        this(null, 1, null);
    }

    public static final class $serializer implements GeneratedSerializer<Order> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer orderSerializer = new $serializer();
            INSTANCE = orderSerializer;
            // Describes one element, under this class's fully qualified name.
            PluginGeneratedSerialDescriptor orderDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.deals.model.Order", orderSerializer, 1);
            descriptor = orderDescriptor;

            // Element 0 is named "id" and marked optional, so input may omit it, and it then takes
            // the default 0.
            orderDescriptor.addElement("id", true);
        }

        private $serializer() {
        }

        public KSerializer<?>[] childSerializers() {
            // The nullable wrapper lets the id be null in serialized form, not just in the field.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public Order deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder structure = decoder.beginStructure(descriptor);
            Object value = null;
            // Sequential decoding reads element 0 directly without indexes, so the mask is preset
            // to 1 as if the id had been seen.
            int seen = 1;
            boolean decoding = true;
            if (structure.decodeSequentially()) {
                value = structure.decodeNullableSerializableElement(descriptor, 0, LongSerializer.INSTANCE, null);
            } else {
                int mask = 0;
                Object decoded = null;
                while (decoding) {
                    // DECODE_DONE ends the structure; any index other than 0 is an unknown key and is
                    // rejected.
                    int index = structure.decodeElementIndex(descriptor);
                    if (index == CompositeDecoder.DECODE_DONE) {
                        decoding = false;
                    } else if (index == 0) {
                        decoded = structure.decodeNullableSerializableElement(descriptor, 0, LongSerializer.INSTANCE, decoded);
                        mask |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
                value = decoded;
                // If the input never named "id", the mask stays 0 and the constructor substitutes
                // 0.
                seen = mask;
            }
            structure.endStructure(descriptor);
            return new Order(seen, (Long) value, null);
        }

        public void serialize(Encoder encoder, Order order) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(order, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Order.writeSelf(order, output, descriptor);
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
        if (!(other instanceof Order)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.orderId, ((Order) other).orderId)) {
            return false;
        }
        return true;
    }

    /**
     * A null id hashes to 0, consistent with equals treating two null ids as equal.
     */
    public int hashCode() {
        Long id = this.orderId;
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    public String toString() {
        return "Order(orderId=" + this.orderId + ")";
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        Long id = this.orderId;
        // A leading int flag records presence: 0 for null with nothing after it, or 1 followed by
        // the long value.
        if (id == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeLong(id.longValue());
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<Order> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class OrderCreator implements Parcelable.Creator<Order> {
        @Override
        public final Order createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the flag first to mirror writeToParcel; a 0 flag yields a null id without
            // reading a long.
            return new Order(parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()));
        }

        @Override
        public final Order[] newArray(int size) {
            return new Order[size];
        }
    }
}
