/*
 * Holds one shout-out entered by the user: a message, an optional longitude and latitude, a
 * timestamp, and an optional POI id and submission id. It travels two ways. Through
 * kotlinx.serialization, the nested $serializer's deserialize records which elements arrived in a
 * bit mask and passes it to the mask constructor, and serialize hands the work to the static
 * write. Through an Android Parcel, writeToParcel and CREATOR carry only the message and the two
 * coordinates. An object rebuilt from a parcel therefore gets a fresh timestamp from the
 * three-argument constructor and null ids, and only submissionId has a setter afterwards.
 */
package nz.co.zenteto.data_and_sync.entity.userinput;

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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import nz.co.zenteto.core.util.TimeUtils;

import poi.HasPoiId;

@Serializable
public final class UserInputShoutOut implements Parcelable, HasPoiId {

    /**
     * Singleton serializer that kotlinx.serialization uses for this class; Companion.serializer
     * returns INSTANCE. The descriptor is built once in the static block and shared by
     * deserialize, serialize and the mask constructor.
     */
    public static final class $serializer implements GeneratedSerializer<UserInputShoutOut> {

        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;

            // Six elements, each added as optional (second argument true), so any of them may be
            // absent from input. Their order fixes the indexes 0 to 5 used by childSerializers,
            // deserialize and write, and the submission id's serial name is "submission_id", not
            // the field name.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor(
                    "nz.co.zenteto.data_and_sync.entity.userinput.UserInputShoutOut", serializer, 6);
            pluginGeneratedSerialDescriptor.addElement("message", true);
            pluginGeneratedSerialDescriptor.addElement("longitude", true);
            pluginGeneratedSerialDescriptor.addElement("latitude", true);
            pluginGeneratedSerialDescriptor.addElement("timestamp", true);
            pluginGeneratedSerialDescriptor.addElement("poiId", true);
            pluginGeneratedSerialDescriptor.addElement("submission_id", true);

            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        /**
         * Serializers in element-index order; only the timestamp is non-nullable, matching its
         * primitive long field.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[] {
                    BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE),
                    LongSerializer.INSTANCE,
                    BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        /**
         * Reads one object in either of two modes: sequential, where the decoder supplies every
         * element in index order, or by asking the decoder for indexes until DECODE_DONE. Each
         * element read sets its bit in mask, so the mask constructor knows which fields were
         * present.
         */
        @Override
        public UserInputShoutOut deserialize(Decoder decoder) {
            String message;
            Double longitude;
            Double latitude;
            int mask;
            long timestamp;
            Long submissionId;
            Long poiId;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            if (composite.decodeSequentially()) {
                message = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
                longitude = composite.decodeNullableSerializableElement(descriptor, 1, DoubleSerializer.INSTANCE, null);
                latitude = composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer.INSTANCE, null);
                timestamp = composite.decodeLongElement(descriptor, 3);
                poiId = composite.decodeNullableSerializableElement(descriptor, 4, LongSerializer.INSTANCE, null);
                submissionId = composite.decodeNullableSerializableElement(descriptor, 5, LongSerializer.INSTANCE, null);
                // 63 has bits 0 to 5 all set, because a sequential read supplies all six elements.
                mask = 63;
            } else {
                mask = 0;
                String decodedMessage = null;
                Long decodedPoiId = null;
                submissionId = null;
                int reading = 1;
                latitude = null;
                long decodedTimestamp = 0;
                longitude = null;

                // Elements may arrive in any order or be absent, and an absent one keeps its bit
                // clear. For input holding only message and timestamp, mask ends as 1 | 8 = 9, so
                // the constructor sets longitude, latitude, poiId and submissionId to null.
                while (reading != 0) {
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = 0;
                            break;
                        case 0:
                            decodedMessage = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, decodedMessage);
                            mask |= 1;
                            break;
                        case 1:
                            longitude = composite.decodeNullableSerializableElement(descriptor, 1, DoubleSerializer.INSTANCE, longitude);
                            mask |= 2;
                            break;
                        case 2:
                            latitude = composite.decodeNullableSerializableElement(descriptor, 2, DoubleSerializer.INSTANCE, latitude);
                            mask |= 4;
                            break;
                        case 3:
                            decodedTimestamp = composite.decodeLongElement(descriptor, 3);
                            mask |= 8;
                            break;
                        case 4:
                            decodedPoiId = composite.decodeNullableSerializableElement(descriptor, 4, LongSerializer.INSTANCE, decodedPoiId);
                            mask |= 16;
                            break;
                        case 5:
                            submissionId = composite.decodeNullableSerializableElement(descriptor, 5, LongSerializer.INSTANCE, submissionId);
                            mask |= 32;
                            break;
                        default:
                            // An index outside 0 to 5 that is not DECODE_DONE stops decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }

                message = decodedMessage;
                timestamp = decodedTimestamp;
                poiId = decodedPoiId;
            }
            composite.endStructure(descriptor);
            // The trailing null is the marker argument that selects the mask constructor over the
            // public ones.
            return new UserInputShoutOut(mask, message, longitude, latitude, timestamp, poiId, submissionId, null);
        }

        /**
         * The structure is opened, filled by write, then closed, so write must stay between
         * beginStructure and endStructure on the same descriptor.
         */
        @Override
        public void serialize(Encoder encoder, UserInputShoutOut value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            UserInputShoutOut.write(value, composite, descriptor);
            composite.endStructure(descriptor);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    /**
     * Rebuilds an object from the layout writeToParcel produces: the message string, then for each
     * coordinate an int flag, followed by a double only when the flag is non-zero. Java evaluates
     * the arguments left to right, so the reads happen in that written order. The three-argument
     * constructor stamps the current time, and poiId and submissionId stay null.
     */
    public static final Creator<UserInputShoutOut> CREATOR = new Creator<UserInputShoutOut>() {
        @Override
        public final UserInputShoutOut createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new UserInputShoutOut(
                    parcel.readString(),
                    (parcel.readInt() == 0) ? null : parcel.readDouble(),
                    (parcel.readInt() != 0) ? parcel.readDouble() : null);
        }

        @Override
        public final UserInputShoutOut[] newArray(int size) {
            return new UserInputShoutOut[size];
        }
    };
    public static final UserInputShoutOut.Companion Companion = new Companion(null);
    private String message;

    private Double longitude;

    private Double latitude;

    /**
     * Zero counts as unset for serialization: write omits it, and a decoded object without a
     * timestamp element gets 0.
     */
    private long timestamp;

    private Long poiId;

    private Long submissionId;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<UserInputShoutOut> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Used only by deserialize. Bits 1, 2, 4, 8, 16 and 32 tell whether message, longitude,
     * latitude, timestamp, poiId and submissionId were read. A clear bit stores null, or 0 for the
     * timestamp, in place of the passed value.
     */
    public UserInputShoutOut(int mask, String message, Double longitude, Double latitude, long timestamp,
            Long poiId, Long submissionId, SerializationConstructorMarker serializationConstructorMarker) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((mask & 1) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
        if ((mask & 2) == 0) {
            this.longitude = null;
        } else {
            this.longitude = longitude;
        }
        if ((mask & 4) == 0) {
            this.latitude = null;
        } else {
            this.latitude = latitude;
        }
        if ((mask & 8) == 0) {
            this.timestamp = 0L;
        } else {
            this.timestamp = timestamp;
        }
        if ((mask & 16) == 0) {
            this.poiId = null;
        } else {
            this.poiId = poiId;
        }
        if ((mask & 32) == 0) {
            this.submissionId = null;
        } else {
            this.submissionId = submissionId;
        }
    }

    /**
     * Writes each element only when it differs from its default (null, or 0 for the timestamp) or
     * when the encoder asks for defaults through shouldEncodeElementDefault. For example, an
     * object with message "hi", a timestamp of 0 and every other field null writes only element 0
     * unless the encoder asks for defaults.
     */
    public static final void write(UserInputShoutOut self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        boolean shouldEncode = output.shouldEncodeElementDefault(serialDesc, 0) || self.message != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.message);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 1) || self.longitude != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 1, DoubleSerializer.INSTANCE, self.longitude);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 2) || self.latitude != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 2, DoubleSerializer.INSTANCE, self.latitude);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 3) || self.timestamp != 0;
        if (shouldEncode) {
            output.encodeLongElement(serialDesc, 3, self.timestamp);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 4) || self.getPoiId() != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 4, LongSerializer.INSTANCE, self.getPoiId());
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 5) || self.getSubmissionId() != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 5, LongSerializer.INSTANCE, self.getSubmissionId());
        }
    }

    public Long getSubmissionId() {
        return this.submissionId;
    }

    /**
     * The only setter, so submissionId is the one field that can change after construction.
     */
    public void setSubmissionId(Long submissionId) {
        this.submissionId = submissionId;
    }

    @Override
    public Long getPoiId() {
        return this.poiId;
    }

    /**
     * Constructor for user input: the timestamp comes from TimeUtils.currentTimestamp() at
     * construction, and poiId and submissionId start null.
     */
    public UserInputShoutOut(String message, Double longitude, Double latitude) {
        this.message = message;
        this.longitude = longitude;
        this.latitude = latitude;
        this.timestamp = TimeUtils.currentTimestamp();
    }

    /**
     * Default-argument bridge: bits 1, 2 and 4 of mask replace message, longitude and latitude
     * with null, whatever was passed. For example, mask 7 nulls all three.
     */
    public UserInputShoutOut(String message, Double longitude, Double latitude, int mask,
            DefaultConstructorMarker defaultConstructorMarker) {
        this(((mask & 1) != 0 ? null : message), ((mask & 2) != 0 ? null : longitude),
                ((mask & 4) != 0 ? null : latitude));
    }

    /**
     * Mask 7 nulls all three inputs, so only the timestamp gets a value.
     */
    public UserInputShoutOut() {
        this(null, null, null, 7, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the message, then for each coordinate an int flag, 0 for null or 1 followed by the
     * double. CREATOR reads in exactly this order, so the two must change together; the timestamp
     * and both ids are not written.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.message);
        Double longitude = this.longitude;
        if (longitude == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(longitude);
        }
        Double latitude = this.latitude;
        if (latitude == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(latitude);
        }
    }
}
