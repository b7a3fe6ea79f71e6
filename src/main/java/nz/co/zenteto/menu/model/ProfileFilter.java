/*
 * Groups three FilterGroup values, countries, brands and models, and converts them to and from
 * kotlinx.serialization formats. Every element is required. deserialize records the ones it read
 * in a three-bit mask, the mask constructor rejects any gap, and write$Self writes all three.
 * Serial order is countries (0), brands (1), models (2), which differs from the field declaration
 * order, so indices follow the descriptor rather than the fields.
 */
package nz.co.zenteto.menu.model;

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

@Serializable
public final class ProfileFilter {
    public static final Companion Companion = new Companion(null);
    /**
     * Index 1 in the descriptor, even though it is declared first.
     */
    private final FilterGroup brands;
    private final FilterGroup countries;
    private final FilterGroup models;

    /**
     * Shared serializer singleton; its descriptor comes from the static block, and each element
     * goes through FilterGroup's own serializer.
     */
    public static final class $serializer implements GeneratedSerializer<ProfileFilter> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        @Override
        public final KSerializer<?>[] childSerializers() {
            // The same FilterGroup serializer serves all three indices.
            FilterGroup.$serializer filterGroupSerializer = FilterGroup.$serializer.INSTANCE;
            return new KSerializer[]{filterGroupSerializer, filterGroupSerializer, filterGroupSerializer};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            // ProfileFilter has no type parameters, so the interface default applies.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        @Override
        public final ProfileFilter deserialize(Decoder decoder) {
            int seenMask;
            FilterGroup countries;
            FilterGroup brands;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // models is set to null before the branch, while countries and brands get their
            // starting values inside each path.
            FilterGroup models = null;
            // A sequential format supplies all three elements in index order, so they are read
            // directly and the mask becomes 7 (bits 0, 1 and 2).
            if (composite.decodeSequentially()) {
                FilterGroup.$serializer filterGroupSerializer = FilterGroup.$serializer.INSTANCE;
                countries = composite.decodeSerializableElement(descriptor, 0, filterGroupSerializer, null);
                brands = composite.decodeSerializableElement(descriptor, 1, filterGroupSerializer, null);
                models = composite.decodeSerializableElement(descriptor, 2, filterGroupSerializer, null);
                seenMask = 7;
            } else {
                boolean decoding = true;
                countries = null;
                brands = null;
                seenMask = 0;
                while (decoding) {
                    // -1 means the structure is exhausted; any other value names an element.
                    int index = composite.decodeElementIndex(descriptor);
                    if (index != -1) {
                        // The nested checks send index 0 to countries, 1 to brands and 2 to
                        // models, and throw UnknownFieldException for any other value.
                        if (index != 0) {
                            if (index != 1) {
                                if (index == 2) {
                                    // The current value is passed as the previous one; a repeated
                                    // key just reassigns the local, so the later occurrence wins.
                                    models = composite.decodeSerializableElement(descriptor, 2, FilterGroup.$serializer.INSTANCE, models);
                                    // Each element ORs in 1 << index: countries sets 1, brands 2
                                    // and models 4.
                                    seenMask |= 4;
                                } else {
                                    throw new UnknownFieldException(index);
                                }
                            } else {
                                brands = composite.decodeSerializableElement(descriptor, 1, FilterGroup.$serializer.INSTANCE, brands);
                                seenMask |= 2;
                            }
                        } else {
                            countries = composite.decodeSerializableElement(descriptor, 0, FilterGroup.$serializer.INSTANCE, countries);
                            seenMask |= 1;
                        }
                    } else {
                        decoding = false;
                    }
                }
            }
            // endStructure runs before the constructor, so a missing element is detected only
            // after the input has been fully read.
            composite.endStructure(descriptor);
            // Arguments follow descriptor order, countries first, matching the constructor
            // signature.
            return new ProfileFilter(seenMask, countries, brands, models, null);
        }

        @Override
        public final void serialize(Encoder encoder, ProfileFilter value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // All element writing lives in write$Self.
            ProfileFilter.write$Self(value, composite, descriptor);
            composite.endStructure(descriptor);
        }

        static {
            // INSTANCE is already initialized here because static initializers run in textual
            // order.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.menu.model.ProfileFilter", INSTANCE, 3);
            // false marks each element as required, and the order of these calls sets indices 0 to
            // 2.
            pluginGeneratedSerialDescriptor.addElement("countries", false);
            pluginGeneratedSerialDescriptor.addElement("brands", false);
            pluginGeneratedSerialDescriptor.addElement("models", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the single shared serializer instance.
         */
        public final KSerializer<ProfileFilter> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // All three elements are required; a missing bit in seenMask fails deserialization.
    public ProfileFilter(int seenMask, FilterGroup countries, FilterGroup brands, FilterGroup models, SerializationConstructorMarker serializationConstructorMarker) {
        // seenMask & 7 keeps the three element bits. For example, input with only countries and
        // models gives 1 | 4 = 5, not 7, so construction fails with a missing-field exception
        // built from the mask and the descriptor.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, $serializer.INSTANCE.getDescriptor());
        }
        // There are no defaults, so the values are stored as passed once the mask check succeeds.
        this.countries = countries;
        this.brands = brands;
        this.models = models;
    }

    public static final void write$Self(ProfileFilter self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        FilterGroup.$serializer filterGroupSerializer = FilterGroup.$serializer.INSTANCE;
        // All three are written with no default check, matching their required status when
        // decoding.
        output.encodeSerializableElement(serialDesc, 0, filterGroupSerializer, self.countries);
        output.encodeSerializableElement(serialDesc, 1, filterGroupSerializer, self.brands);
        output.encodeSerializableElement(serialDesc, 2, filterGroupSerializer, self.models);
    }

    public final FilterGroup getBrands() {
        return this.brands;
    }

    public final FilterGroup getCountries() {
        return this.countries;
    }

    public final FilterGroup getModels() {
        return this.models;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProfileFilter)) {
            return false;
        }
        ProfileFilter profileFilter = (ProfileFilter) other;
        // Equal when all three groups compare equal under null-safe equality, so the result rests
        // on FilterGroup's own equals.
        if (Intrinsics.areEqual(this.countries, profileFilter.countries) && Intrinsics.areEqual(this.brands, profileFilter.brands) && Intrinsics.areEqual(this.models, profileFilter.models)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes as (countries * 31 + brands) * 31 + models, in descriptor
        // order, over the same fields as equals.
        return (((this.countries.hashCode() * 31) + this.brands.hashCode()) * 31) + this.models.hashCode();
    }

    @Override
    public String toString() {
        // Prints the fields in descriptor order, using property names.
        return "ProfileFilter(countries=" + this.countries + ", brands=" + this.brands + ", models=" + this.models + ')';
    }
}
