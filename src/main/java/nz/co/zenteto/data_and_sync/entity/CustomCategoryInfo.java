/*
 * Holds a category label as a default text with optional Chinese, German and French variants, and
 * returns the variant that matches a Language, falling back to the default text when that variant
 * is null. A kotlinx.serialization serializer reads and writes the four strings under the names
 * set_display, set_display_zh, set_display_de and set_display_fr, all optional and nullable.
 * Decoding records which names were present in a bitmask and hands it to the marker constructor,
 * which leaves absent fields null; encoding goes through writeSelf. Equality, hashing and toString
 * cover all four strings.
 */
package nz.co.zenteto.data_and_sync.entity;

import kotlin.NoWhenBranchMatchedException;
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
import kotlinx.serialization.internal.StringSerializer;

import nz.co.zenteto.language.Language;

import nz.co.zenteto.R;

@Serializable
public final class CustomCategoryInfo {
    /**
     * Static holder whose serializer() returns the generated serializer instance.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * The base text and the fallback for every other language in getDisplayText; it may itself be
     * null.
     */
    private final String displayText;

    private final String displayTextZh;

    private final String displayTextDe;

    private final String displayTextFr;

    /**
     * Used by the serializer. In seen, bit 1 means displayText was read, 2 means Zh, 4 means De
     * and 8 means Fr; a cleared bit leaves that field null. For example, input with only
     * set_display and set_display_fr gives seen 9, so Zh and De stay null.
     */
    public CustomCategoryInfo(int seen, String displayText, String displayTextZh, String displayTextDe, String displayTextFr, SerializationConstructorMarker marker) {
        // Every field is optional, so the required mask is 0 and this check can never throw.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) == 0) {
            this.displayText = null;
        } else {
            this.displayText = displayText;
        }
        if ((seen & 2) == 0) {
            this.displayTextZh = null;
        } else {
            this.displayTextZh = displayTextZh;
        }
        if ((seen & 4) == 0) {
            this.displayTextDe = null;
        } else {
            this.displayTextDe = displayTextDe;
        }
        if ((seen & 8) == 0) {
            this.displayTextFr = null;
        } else {
            this.displayTextFr = displayTextFr;
        }
    }

    /**
     * A non-null field is always written. A null field is written only when shouldEncodeElementDefault returns true
     * for its index.
     */
    public static final void writeSelf(CustomCategoryInfo self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        // Element indices 0 to 3 follow the order in which the descriptor registers the names, so
        // the two must stay aligned.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.displayText != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.displayText);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.displayTextZh != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.displayTextZh);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.displayTextDe != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.displayTextDe);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.displayTextFr != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.displayTextFr);
        }
    }

    /**
     * Returns a colour resource id: the warning colour for id 159 and the dark text colour for any
     * other id. None of the instance's fields are used.
     */
    public final int getTextColor(int id) {
        return id == 159 ? R.color.warning : R.color.text_dark;
    }

    /**
     * EN returns displayText as it is, even when null. The other languages fall back to
     * displayText when their own text is null; for example, DE with displayTextDe null and
     * displayText "Cafe" returns "Cafe".
     */
    public final String getDisplayText(Language languageCode) {
        Intrinsics.checkNotNullParameter(languageCode, "languageCode");
        switch (languageCode) {
            case EN:
                return this.displayText;
            case DE:
                String textDe = this.displayTextDe;
                return textDe == null ? this.displayText : textDe;
            case ZH:
                String textZh = this.displayTextZh;
                return textZh == null ? this.displayText : textZh;
            case FR:
                String textFr = this.displayTextFr;
                return textFr == null ? this.displayText : textFr;
            default:
                // Reached only by a Language constant that is not listed above.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Main constructor; stores the four strings as given, nulls included.
     */
    public CustomCategoryInfo(String displayText, String displayTextZh, String displayTextDe, String displayTextFr) {
        this.displayText = displayText;
        this.displayTextZh = displayTextZh;
        this.displayTextDe = displayTextDe;
        this.displayTextFr = displayTextFr;
    }

    /**
     * Each set bit in defaults replaces the matching argument with null, using the same bit
     * mapping as the marker constructor.
     */
    public CustomCategoryInfo(String displayText, String displayTextZh, String displayTextDe, String displayTextFr, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? null : displayText, (defaults & 2) != 0 ? null : displayTextZh, (defaults & 4) != 0 ? null : displayTextDe, (defaults & 8) != 0 ? null : displayTextFr);
    }

    public CustomCategoryInfo() {
        // Mask 15 sets all four bits, so every field becomes null.
        this(null, null, null, null, 15, null);
    }

    /**
     * Two instances are equal only when all four strings match, with null counting as equal to
     * null.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomCategoryInfo)) {
            return false;
        }
        CustomCategoryInfo info = (CustomCategoryInfo) other;
        return Intrinsics.areEqual(this.displayText, info.displayText) && Intrinsics.areEqual(this.displayTextZh, info.displayTextZh) && Intrinsics.areEqual(this.displayTextDe, info.displayTextDe) && Intrinsics.areEqual(this.displayTextFr, info.displayTextFr);
    }

    /**
     * Combines the four hashes as ((a*31 + b)*31 + c)*31 + d, using 0 for a null string, so it
     * agrees with equals field by field.
     */
    public int hashCode() {
        String text = this.displayText;
        int hashCode = (text == null ? 0 : text.hashCode()) * 31;
        String textZh = this.displayTextZh;
        int hashCodeZh = (hashCode + (textZh == null ? 0 : textZh.hashCode())) * 31;
        String textDe = this.displayTextDe;
        int hashCodeDe = (hashCodeZh + (textDe == null ? 0 : textDe.hashCode())) * 31;
        String textFr = this.displayTextFr;
        return hashCodeDe + (textFr != null ? textFr.hashCode() : 0);
    }

    public String toString() {
        return "CustomCategoryInfo(displayText=" + this.displayText + ", displayTextZH=" + this.displayTextZh + ", displayTextDe=" + this.displayTextDe + ", displayTextFr=" + this.displayTextFr + ')';
    }

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<CustomCategoryInfo> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Generated serializer. A single shared INSTANCE is built in the static block along with its
     * four-element descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<CustomCategoryInfo> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.entity.CustomCategoryInfo", serializer, 4);
            // The true flag marks each element as optional, which lets the input omit it.
            pluginGeneratedSerialDescriptor.addElement("set_display", true);
            pluginGeneratedSerialDescriptor.addElement("set_display_zh", true);
            pluginGeneratedSerialDescriptor.addElement("set_display_de", true);
            pluginGeneratedSerialDescriptor.addElement("set_display_fr", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * All four elements use the nullable String serializer, so explicit null values decode
         * without error.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public CustomCategoryInfo deserialize(Decoder decoder) {
            int seen;
            String textFr;
            String textZh;
            String textDe;
            String text;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            // In sequential mode the decoder supplies all four elements in index order, so each is
            // read once and seen is set to 15.
            if (composite.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                text = composite.decodeNullableSerializableElement(desc, 0, stringSerializer, null);
                textZh = composite.decodeNullableSerializableElement(desc, 1, stringSerializer, null);
                textDe = composite.decodeNullableSerializableElement(desc, 2, stringSerializer, null);
                textFr = composite.decodeNullableSerializableElement(desc, 3, stringSerializer, null);
                seen = 15;
            } else {
                // Starts with every field null and no bits set, so names missing from the input
                // stay unset.
                boolean reading = true;
                text = null;
                textZh = null;
                textDe = null;
                seen = 0;
                textFr = null;
                while (reading) {
                    // Indices arrive in input order and -1 ends the structure. A repeated index
                    // overwrites the value read earlier.
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        text = composite.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, text);
                        seen |= 1;
                    } else if (index == 1) {
                        textZh = composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, textZh);
                        seen |= 2;
                    } else if (index == 2) {
                        textDe = composite.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, textDe);
                        seen |= 4;
                    } else if (index != 3) {
                        throw new UnknownFieldException(index);
                    } else {
                        textFr = composite.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, textFr);
                        seen |= 8;
                    }
                }
            }
            // Closes the structure opened by beginStructure before the instance is built.
            composite.endStructure(desc);
            return new CustomCategoryInfo(seen, text, textZh, textDe, textFr, null);
        }

        @Override
        public void serialize(Encoder encoder, CustomCategoryInfo value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(desc);
            // Field writing goes through writeSelf, so the rule for skipping null fields lives in
            // one place.
            CustomCategoryInfo.writeSelf(value, composite, desc);
            composite.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }
}
