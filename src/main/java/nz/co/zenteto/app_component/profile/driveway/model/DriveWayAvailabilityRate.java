/*
 * Holds a price as an amount, a currency string and a free-text description, and turns amount plus
 * currency into display text through PriceFormatter. It moves between Android components as a
 * Parcelable, writing the float and then the two strings. kotlinx.serialization reads and writes
 * it through the nested serializer, where every field is optional and defaults to 0.0 or null.
 * Equality and hashing cover all three fields. The Companion hands out the single serializer
 * instance, which the driveway availability serializer also uses for its nested rate.
 */
package nz.co.zenteto.app_component.profile.driveway.model;

import android.os.Parcel;
import android.os.Parcelable;

import util.PriceFormatter;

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
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class DriveWayAvailabilityRate implements Parcelable {
    public static final Companion Companion = new Companion(null);
    private float amount;
    private String currency;
    private String description;

    public DriveWayAvailabilityRate(float amount, String currency, String description) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
    }

    /**
     * Formatting is left to PriceFormatter with the raw amount and currency. The result is checked
     * for null, so a null from the formatter throws here instead of reaching a view.
     */
    public final String getFormattedPrice() {
        String formatted = PriceFormatter.formatPrice(this.amount, this.currency);
        Intrinsics.checkNotNullExpressionValue(formatted, "formatPrice(amount, currency)");
        return formatted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mask 7 sets bits 1, 2 and 4, so all three fields take their defaults: 0.0, null and null.
     */
    public DriveWayAvailabilityRate() {
        this(0.0f, (String) null, (String) null, 7, (DefaultConstructorMarker) null);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeFloat(this.amount);
        out.writeString(this.currency);
        out.writeString(this.description);
    }

    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        public final KSerializer<DriveWayAvailabilityRate> serializer() {
            return DriveWayAvailabilityRate.$serializer.INSTANCE;
        }
    }

    public static final Parcelable.Creator<DriveWayAvailabilityRate> CREATOR = new Parcelable.Creator<DriveWayAvailabilityRate>() {
        @Override
        public DriveWayAvailabilityRate createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so these reads follow the write order in
            // writeToParcel.
            return new DriveWayAvailabilityRate(parcel.readFloat(),
                    parcel.readString(),
                    parcel.readString());
        }

        @Override
        public DriveWayAvailabilityRate[] newArray(int size) {
            return new DriveWayAvailabilityRate[size];
        }
    };

    @Override
    public String toString() {
        return "DriveWayAvailabilityRate(amount=" + this.amount + ", currency=" + this.currency + ", description=" + this.description + ")";
    }

    @Override
    public int hashCode() {
        // Starts from the float's bit pattern, then folds in each string with 31 as multiplier,
        // using 0 for null, so equal objects hash alike.
        int result = Float.floatToIntBits(this.amount);
        result = result * 31 + (this.currency == null ? 0 : this.currency.hashCode());
        result = result * 31 + (this.description == null ? 0 : this.description.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DriveWayAvailabilityRate)) {
            return false;
        } else {
            DriveWayAvailabilityRate that = (DriveWayAvailabilityRate)other;
            // Amounts compare as boxed Floats, so equality goes by bit pattern. Two NaN amounts
            // are equal and 0.0 differs from -0.0, which matches floatToIntBits in hashCode.
            if (!Intrinsics.areEqual(Float.valueOf(this.amount), Float.valueOf(that.amount))) {
                return false;
            } else if (!Intrinsics.areEqual(this.currency, that.currency)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.description, that.description);
            }
        }
    }

    /**
     * Each mask bit replaces one argument with its default: 1 for amount, 2 for currency, 4 for
     * description. For mask 5 the amount becomes 0.0 and the description null, while the currency
     * is kept.
     */
    public DriveWayAvailabilityRate(float amount, String currency, String description, int mask, DefaultConstructorMarker marker) {
        if ((mask & 1) != 0) {
            amount = 0.0F;
        }
        if ((mask & 2) != 0) {
            currency = null;
        }
        if ((mask & 4) != 0) {
            description = null;
        }
        this.amount = amount;
        this.currency = currency;
        this.description = description;
    }

    // Used by the serializer; bits of seen mark the fields read from the input.
    public DriveWayAvailabilityRate(int seen, float amount, String currency, String description, SerializationConstructorMarker marker) {
        super();
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, DriveWayAvailabilityRate.$serializer.INSTANCE.getDescriptor());
        }

        // A clear bit means the field was absent from the input, so the default is used and the
        // passed value is dropped. For example, seen 3 keeps amount and currency and sets
        // description to null.
        if ((seen & 1) == 0) {
            this.amount = 0.0F;
        } else {
            this.amount = amount;
        }

        if ((seen & 2) == 0) {
            this.currency = null;
        } else {
            this.currency = currency;
        }

        if ((seen & 4) == 0) {
            this.description = null;
        } else {
            this.description = description;
        }
    }

    public static final void writeSelf(DriveWayAvailabilityRate self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // A field equal to its default is written only when the encoder is set to encode defaults.
        // Otherwise it is left out, and the reader restores the same default through the seen
        // constructor. The amount test uses Float equality, so -0.0 is still written.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(Float.valueOf(self.amount), Float.valueOf(0.0F))) {
            output.encodeFloatElement(serialDesc, 0, self.amount);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.currency != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.currency);
        }

        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.description != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.description);
        }

    }


    /**
     * Single serializer for this class, reached through INSTANCE or Companion.serializer().
     */
    public static final class $serializer implements GeneratedSerializer<DriveWayAvailabilityRate> {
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
            // Order matches element indexes 0 to 2: a float, then two nullable strings.
            KSerializer<?>[] serializers = new KSerializer[]{FloatSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
            return serializers;
        }

        @Override
        public DriveWayAvailabilityRate deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            int seen = 0;
            float amount = 0.0f;
            String currency = null;
            String description = null;
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // In sequential mode the decoder supplies elements in index order, so all three are
            // read directly and seen becomes 7, marking every field present.
            if (composite.decodeSequentially()) {
                amount = composite.decodeFloatElement(descriptor, 0);
                seen = 7;
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                currency = (String)composite.decodeNullableSerializableElement(descriptor, 1, stringSerializer, currency);
                description = (String)composite.decodeNullableSerializableElement(descriptor, 2, stringSerializer, description);
            } else {
                boolean reading = true;
                while(reading) {
                    // Otherwise elements arrive by index in any order until DECODE_DONE. Each one
                    // sets its bit in seen, and an index outside 0 to 2 throws
                    // UnknownFieldException.
                    int elementIndex = composite.decodeElementIndex(descriptor);
                    switch (elementIndex) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = false;
                            break;
                        case 0:
                            amount = composite.decodeFloatElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            currency = (String)composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, currency);
                            seen |= 2;
                            break;
                        case 2:
                            description = (String)composite.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, description);
                            seen |= 4;
                            break;
                        default:
                            throw new UnknownFieldException(elementIndex);
                    }
                }
            }
            composite.endStructure(descriptor);
            // The seen constructor applies defaults for any bit left unset, so fields missing from
            // the input come out as 0.0 or null.
            return new DriveWayAvailabilityRate(seen, amount, currency, description, null);
        }

        @Override
        public void serialize(Encoder encoder, DriveWayAvailabilityRate value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // writeSelf performs the per-field writes between opening and closing the structure.
            DriveWayAvailabilityRate.writeSelf(value, composite, descriptor);
            composite.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        static {
            // The serial name is the fully qualified class name, and all three elements are marked
            // optional with names equal to the field names.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.driveway.model.DriveWayAvailabilityRate", INSTANCE, 3);
            serialDescriptor.addElement("amount", true);
            serialDescriptor.addElement("currency", true);
            serialDescriptor.addElement("description", true);
            descriptor = serialDescriptor;
        }
    }


}
