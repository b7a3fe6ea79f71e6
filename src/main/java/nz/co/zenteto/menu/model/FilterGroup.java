/*
 * Pairs a heading string with a list of Filter options and carries a kotlinx.serialization
 * serializer for that pair. The one constructor takes a presence mask, the form that
 * $serializer.deserialize passes, and requires both heading and items to be present. Writing goes
 * through the static write method, which emits heading and then items through
 * FilterListSerializer, letting items be null. Decoding accepts the two elements in either order
 * and records in a bitmask which ones arrived.
 */
package nz.co.zenteto.menu.model;

import nz.co.zenteto.serializers.FilterListSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@kotlinx.serialization.Serializable
public final class FilterGroup {
    /**
     * Created when the class loads. Its serializer() hands out $serializer.INSTANCE, whose
     * descriptor is built in the nested static block.
     */
    static public final Companion Companion = new Companion(null);
    private final String heading;
    private final List<Filter> items;

    public FilterGroup(int mask, String heading, List<Filter> items, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 is heading and bit 2 is items, and both are required. Mask 1 (items absent) gives
        // 1 & 3 = 1 and throws. An items element that is present but null still passes this check.
        if (3 != (mask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 3, FilterGroup.$serializer.INSTANCE.getDescriptor());
        }
        this.heading = heading;
        this.items = items;
    }

    public static final void write(FilterGroup self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc,0, self.heading);
        // items goes through the nullable path, so a null list is written as an explicit null. No
        // default check is made, so both elements are always written.
        output.encodeNullableSerializableElement(serialDesc, 1, FilterListSerializer.INSTANCE, self.items);
    }


    public final String getHeading() {
        return this.heading;
    }

    public final List<Filter> getItems() {
        return this.items;
    }

    public String toString() {
        return "FilterGroup(heading=" + this.heading + ", items=" + this.items + ")";
    }

    public int hashCode() {
        // Combines as heading hash * 31 + items hash; a null items contributes 0.
        return this.heading.hashCode() * 31 + (this.items != null ? this.items.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof FilterGroup) {
                FilterGroup group = (FilterGroup)o;
                // Both fields are compared with null-tolerant equality, in line with the null
                // handling of items in hashCode.
                if (Intrinsics.areEqual(this.heading, group.heading) && Intrinsics.areEqual(this.items, group.items)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }


    static public final class $serializer implements GeneratedSerializer<FilterGroup> {
        static public final $serializer INSTANCE;
        static public final SerialDescriptor descriptor;

        public FilterGroup deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(desc);
            String heading;
            List items;
            int mask;

            // Sequential mode reads heading then items in order and sets both presence bits,
            // giving mask 3.
            if (dec.decodeSequentially()) {
                heading = dec.decodeStringElement(desc, 0);
                items = (List) dec.decodeNullableSerializableElement(desc, 1, FilterListSerializer.INSTANCE, null);
                mask = 3;
            } else {
                items = null;
                heading = null;
                mask = 0;

                int loop = 1;
                // Otherwise indices come one at a time until DECODE_DONE. An index read twice
                // overwrites the earlier value, and items passes its previous value to the list
                // serializer.
                while(loop != 0) {
                    int index = dec.decodeElementIndex(desc);
                    switch (index) {

                        case CompositeDecoder.DECODE_DONE:
                            loop = 0;
                            break;

                        case 0:
                        heading = dec.decodeStringElement(desc, 0);
                        mask |= 1;
                        break;

                        case 1:
                        items = (List) dec.decodeNullableSerializableElement(desc, 1, FilterListSerializer.INSTANCE, items);
                        mask |= 2;
                        break;

                        default:
                        // Any index other than 0 or 1 throws UnknownFieldException.
                        throw new UnknownFieldException(index);

                    }
                }
            }

            dec.endStructure(desc);
            return new FilterGroup(mask, heading, items, null);
        }

        public void serialize(Encoder encoder, FilterGroup value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            FilterGroup.write(value, output, desc);
            output.endStructure(desc);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public KSerializer<?>[] childSerializers() {
            // Serializers in element order: heading as a plain String and items as a nullable
            // list, matching the nullable encode and decode of element 1.
            return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(FilterListSerializer.INSTANCE)};
        }

        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        static {
            FilterGroup.$serializer serializer = new FilterGroup.$serializer();
            INSTANCE = serializer;
            // Both elements are added as non-optional, which is why the constructor demands both
            // mask bits. "heading" and "items" are also the keys in encoded form.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("nz.co.zenteto.menu.model.FilterGroup", serializer, 2);
            desc.addElement("heading", false);
            desc.addElement("items", false);
            descriptor = desc;
        }
    }

    static public final class Companion {
        private Companion() {
        }

        public final KSerializer<FilterGroup> serializer() {
            return FilterGroup.$serializer.INSTANCE;
        }

        // synthetic method
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
