/*
 * Carries a target string and a web view title, both nullable, and can travel either as a
 * Parcelable or through kotlinx.serialization. The parcel form writes target then title, and
 * CREATOR reads them back in that order. The serializer maps the fields to the names target and
 * webview_title, both optional. Decoding tracks which names were present in a bitmask, the marker
 * constructor leaves absent fields null, and encoding goes through writeSelf. Equality and hashing
 * compare both strings.
 */
package nz.co.zenteto.data_and_sync.entity;

import android.os.Parcel;
import android.os.Parcelable;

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

@Serializable
public final class Parameter implements Parcelable {
    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<Parameter> CREATOR;
    private final String target;

    private final String webViewTitle;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the single shared generated serializer instance.
         */
        public final KSerializer<Parameter> serializer() {
            return Parameter.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Static, so that Android can find the creator under the CREATOR field name when
        // unparcelling.
        CREATOR = new Parcelable.Creator<Parameter>() {
            @Override
            public final Parameter createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Reads two strings in the same order writeToParcel writes them; reordering either
                // side would swap the two fields.
                return new Parameter(parcel.readString(), parcel.readString());
            }

            @Override
            public final Parameter[] newArray(int size) {
                return new Parameter[size];
            }
        };
    }

    public static final class $serializer implements GeneratedSerializer<Parameter> {
        /**
         * Single shared serializer, created together with its descriptor in the static block.
         */
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Two elements; the true flag makes each one optional, so the input may omit either.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.entity.Parameter", serializer, 2);
            pluginGeneratedSerialDescriptor.addElement("target", true);
            pluginGeneratedSerialDescriptor.addElement("webview_title", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Both elements use nullable String serializers, so an explicit null value decodes.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public Parameter deserialize(Decoder decoder) {
            int seen;
            String target;
            String webViewTitle;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            // Sequential mode supplies both elements in order, so both are read and seen is set to
            // 3.
            if (composite.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                target = composite.decodeNullableSerializableElement(desc, 0, stringSerializer, null);
                webViewTitle = composite.decodeNullableSerializableElement(desc, 1, stringSerializer, null);
                seen = 3;
            } else {
                seen = 0;
                boolean reading = true;
                target = null;
                webViewTitle = null;
                while (reading) {
                    // -1 ends reading. Index 0 sets bit 1 and index 1 sets bit 2; for example,
                    // input with only webview_title yields seen 2 and a null target.
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        target = composite.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, target);
                        seen |= 1;
                    } else if (index != 1) {
                        // Any index other than 0 or 1 throws UnknownFieldException.
                        throw new UnknownFieldException(index);
                    } else {
                        webViewTitle = composite.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, webViewTitle);
                        seen |= 2;
                    }
                }
            }
            composite.endStructure(desc);
            return new Parameter(seen, target, webViewTitle, null);
        }

        @Override
        public void serialize(Encoder encoder, Parameter value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(desc);
            // Field writing is delegated to writeSelf, between the start and end of the structure.
            Parameter.writeSelf(value, composite, desc);
            composite.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    /**
     * Serializer constructor. Bit 1 of seen means target was read and bit 2 means webViewTitle was
     * read; an unset bit leaves that field null.
     */
    public Parameter(int seen, String target, String webViewTitle, SerializationConstructorMarker marker) {
        // Neither field is required, so the mask is 0 and this check never throws.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, Parameter.$serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) == 0) {
            this.target = null;
        } else {
            this.target = target;
        }
        if ((seen & 2) == 0) {
            this.webViewTitle = null;
        } else {
            this.webViewTitle = webViewTitle;
        }
    }

    /**
     * A non-null field is always written. A null field is written only when shouldEncodeElementDefault returns true
     * for its index.
     */
    public static final void writeSelf(Parameter self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        // Index 0 is target and index 1 is webViewTitle, matching the order of the descriptor's
        // addElement calls.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.target != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.target);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.webViewTitle != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.webViewTitle);
        }
    }

    public final String getTarget() {
        return this.target;
    }

    public final String getWebViewTitle() {
        return this.webViewTitle;
    }

    public Parameter(String target, String webViewTitle) {
        this.target = target;
        this.webViewTitle = webViewTitle;
    }

    /**
     * A set bit in defaults turns the matching argument into null: bit 1 for target, bit 2 for
     * webViewTitle.
     */
    public Parameter(String target, String webViewTitle, int defaults, DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? null : target, (defaults & 2) != 0 ? null : webViewTitle);
    }

    public Parameter() {
        // Mask 3 sets both bits, so both fields are null.
        this(null, null, 3, null);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Parameter)) {
            return false;
        }
        Parameter parameter = (Parameter) other;
        // Equal only when both strings match, with null matching null.
        return Intrinsics.areEqual(this.target, parameter.target) && Intrinsics.areEqual(this.webViewTitle, parameter.webViewTitle);
    }

    /**
     * Computed as hash(target)*31 + hash(webViewTitle), using 0 for a null string, so it agrees
     * with equals.
     */
    public int hashCode() {
        String targetValue = this.target;
        int hashCode = (targetValue == null ? 0 : targetValue.hashCode()) * 31;
        String titleValue = this.webViewTitle;
        return hashCode + (titleValue != null ? titleValue.hashCode() : 0);
    }

    public String toString() {
        return "Parameter(target=" + this.target + ", webViewTitle=" + this.webViewTitle + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Parcel.writeString accepts null, so a null field comes back as null through readString.
        out.writeString(this.target);
        out.writeString(this.webViewTitle);
    }
}
