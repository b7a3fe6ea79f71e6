/*
 * Holds one polling reply: a buffer_full flag, a deal_radius and an update_id, plus an optional
 * message and optional lists of comments, suggestions, deals, categories and points of interest.
 * It is read and written through kotlinx.serialization by the nested $serializer, whose
 * deserialize records the elements that arrived in a bit mask and passes it to the mask
 * constructor, and whose serialize hands the work to the static write. update_id is the one
 * required element: the constructor throws when it is missing, and write always emits it. All
 * fields are final, and equals, hashCode and toString cover all nine.
 */
package nz.co.zenteto.data_and_sync.sync;

import comment.CommentListSerializer;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import nz.co.zenteto.app_component.profile.comment.Comment;
import nz.co.zenteto.data_and_sync.entity.Category;
import nz.co.zenteto.data_and_sync.entity.Deal;
import nz.co.zenteto.data_and_sync.entity.Suggestion;
import nz.co.zenteto.data_and_sync.entity.poi.PointOfInterest;

@Serializable
public final class PollingResponse {

    /**
     * Singleton serializer; Companion.serializer returns INSTANCE. Its descriptor, built once in
     * the static block, is shared by deserialize, serialize and the constructor's missing-field
     * check.
     */
    public final static class $serializer implements GeneratedSerializer<PollingResponse> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;

            // Nine elements whose order fixes the indexes 0 to 8 used by childSerializers,
            // deserialize and write; the second argument of addElement marks an element optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.sync.PollingResponse", serializer, 9);
            pluginGeneratedSerialDescriptor.addElement("buffer_full", true);
            pluginGeneratedSerialDescriptor.addElement("deal_radius", true);
            // false makes update_id the only required element, which matches the bit-4 check in
            // the mask constructor.
            pluginGeneratedSerialDescriptor.addElement("update_id", false);
            pluginGeneratedSerialDescriptor.addElement("user_comment", true);
            pluginGeneratedSerialDescriptor.addElement("suggestion", true);
            pluginGeneratedSerialDescriptor.addElement("deal", true);
            pluginGeneratedSerialDescriptor.addElement("message", true);
            pluginGeneratedSerialDescriptor.addElement("cat", true);
            pluginGeneratedSerialDescriptor.addElement("poi", true);

            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers in index order. The three primitives are non-nullable, the comment list
            // uses CommentListSerializer, and each other list is an ArrayListSerializer over its
            // entity's generated serializer; all of these are wrapped as nullable.
            return new KSerializer[] {
                    BooleanSerializer.INSTANCE,
                    IntSerializer.INSTANCE,
                    LongSerializer.INSTANCE,
                    BuiltinSerializersKt.getNullable(CommentListSerializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(Suggestion.$serializer.INSTANCE)),
                    BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(Deal.$serializer.INSTANCE)),
                    BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                    BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(Category.$serializer.INSTANCE)),
                    BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(PointOfInterest.$serializer.INSTANCE))
            };
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        /**
         * Reads all nine elements in index order when the decoder supports sequential decoding.
         * Otherwise it loops over decoder-chosen indexes until DECODE_DONE, setting bit 1 << index
         * for each element read.
         */
        @Override
        public PollingResponse deserialize(Decoder decoder) {
            boolean bufferFull;
            long updateId;
            int mask;
            List<Comment> comments;
            List<Suggestion> suggestions;
            List<Deal> deals;
            int dealRadius;
            String message;
            List<Category> categories;
            List<PointOfInterest> pointOfInterests;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);

            if (composite.decodeSequentially()) {
                bufferFull = composite.decodeBooleanElement(descriptor, 0);
                dealRadius = composite.decodeIntElement(descriptor, 1);
                updateId = composite.decodeLongElement(descriptor, 2);
                comments = composite.decodeNullableSerializableElement(descriptor, 3, CommentListSerializer.INSTANCE, null);
                suggestions = composite.decodeNullableSerializableElement(descriptor, 4, new ArrayListSerializer<>(Suggestion.$serializer.INSTANCE), null);
                deals = composite.decodeNullableSerializableElement(descriptor, 5, new ArrayListSerializer<>(Deal.$serializer.INSTANCE), null);
                message = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, null);
                categories = composite.decodeNullableSerializableElement(descriptor, 7, new ArrayListSerializer<>(Category.$serializer.INSTANCE), null);
                pointOfInterests = composite.decodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(PointOfInterest.$serializer.INSTANCE), null);
                // 511 has bits 0 to 8 all set, because a sequential read supplies every element.
                mask = 511;
            } else {

                // Each local starts at its element's default (null, false or 0), which is what the
                // constructor keeps when the bit stays clear.
                suggestions = null;
                deals = null;
                String decodedMessage = null;
                List<Category> decodedCategories = null;
                List<PointOfInterest> decodedPointOfInterests = null;
                mask = 0;
                long decodedUpdateId = 0L;
                bufferFull = false;
                comments = null;
                dealRadius = 0;
                int reading = 1;

                // Elements may arrive in any order or be missing. For input with only update_id
                // and deal, mask ends as 4 | 32 = 36, and every other field keeps its default.
                while (reading != 0) {
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            reading = 0;
                            break;
                        case 0:
                            bufferFull = composite.decodeBooleanElement(descriptor, 0);
                            mask |= 1;
                            break;
                        case 1:
                            dealRadius = composite.decodeIntElement(descriptor, 1);
                            mask |= 2;
                            break;
                        case 2:
                            decodedUpdateId = composite.decodeLongElement(descriptor, 2);
                            mask |= 4;
                            break;
                        case 3:
                            comments = composite.decodeNullableSerializableElement(descriptor, 3, CommentListSerializer.INSTANCE, comments);
                            mask |= 8;
                            break;
                        case 4:
                            suggestions = composite.decodeNullableSerializableElement(descriptor, 4, new ArrayListSerializer<>(Suggestion.$serializer.INSTANCE), suggestions);
                            mask |= 16;
                            break;
                        case 5:
                            deals = composite.decodeNullableSerializableElement(descriptor, 5, new ArrayListSerializer<>(Deal.$serializer.INSTANCE), deals);
                            mask |= 32;
                            break;
                        case 6:
                            decodedMessage = composite.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, decodedMessage);
                            mask |= 64;
                            break;
                        case 7:
                            decodedCategories = composite.decodeNullableSerializableElement(descriptor, 7, new ArrayListSerializer<>(Category.$serializer.INSTANCE), decodedCategories);
                            mask |= 128;
                            break;
                        case 8:
                            decodedPointOfInterests = composite.decodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(PointOfInterest.$serializer.INSTANCE), decodedPointOfInterests);
                            mask |= 256;
                            break;
                        default:

                            // Any index other than DECODE_DONE or 0 to 8 aborts decoding with
                            // UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }

                message = decodedMessage;
                categories = decodedCategories;
                pointOfInterests = decodedPointOfInterests;
                updateId = decodedUpdateId;
            }
            // endStructure runs only after the loop or the sequential reads, so the decoder closes
            // the object before construction.
            composite.endStructure(descriptor);

            // The trailing null marker selects the mask constructor, which then enforces the
            // required update_id.
            return new PollingResponse(mask, bufferFull, dealRadius, updateId, comments, suggestions, deals, message, categories, pointOfInterests, null);
        }

        /**
         * write must run between beginStructure and endStructure on the same descriptor.
         */
        @Override
        public void serialize(Encoder encoder, PollingResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            PollingResponse.write(value, composite, descriptor);
            composite.endStructure(descriptor);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * The list fields and message hold null, not an empty value, when their element was absent
     * from the input.
     */
    private final List<Category> categories;
    private final List<Comment> comments;
    private final List<Deal> deals;
    /**
     * Zero when deal_radius was absent.
     */
    private final int dealRadius;
    private final boolean isBufferFull;
    private final String message;
    private final List<PointOfInterest> pointOfInterests;
    private final List<Suggestion> suggestions;
    private final long updateId;

    /**
     * Used by deserialize. Bit 4 marks update_id, and without it this throws a missing-field
     * exception built from the mask and the descriptor, so no object is made. For every other
     * element a clear bit stores the default, false, 0 or null, in place of the passed value.
     */
    public PollingResponse(int mask, boolean bufferFull, int dealRadius, long updateId, List<Comment> comments,
                           List<Suggestion> suggestions, List<Deal> deals, String message, List<Category> categories, List<PointOfInterest> pointOfInterests,
                           SerializationConstructorMarker serializationConstructorMarker) {
        if (4 != (mask & 4)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 4, $serializer.INSTANCE.getDescriptor());
        }

        if ((mask & 1) == 0) {
            this.isBufferFull = false;
        } else {
            this.isBufferFull = bufferFull;
        }
        if ((mask & 2) == 0) {
            this.dealRadius = 0;
        } else {
            this.dealRadius = dealRadius;
        }
        // No bit test, because the check above has already required the element.
        this.updateId = updateId;
        if ((mask & 8) == 0) {
            this.comments = null;
        } else {
            this.comments = comments;
        }
        if ((mask & 16) == 0) {
            this.suggestions = null;
        } else {
            this.suggestions = suggestions;
        }
        if ((mask & 32) == 0) {
            this.deals = null;
        } else {
            this.deals = deals;
        }
        if ((mask & 64) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
        if ((mask & 128) == 0) {
            this.categories = null;
        } else {
            this.categories = categories;
        }
        if ((mask & 256) == 0) {
            this.pointOfInterests = null;
        } else {
            this.pointOfInterests = pointOfInterests;
        }
    }

    public final boolean isBufferFull() {
        return isBufferFull;
    }

    public final List<Category> getCategories() {
        return categories;
    }

    public final List<Comment> getComments() {
        return comments;
    }

    public final int getDealRadius() {
        return dealRadius;
    }

    public final List<Deal> getDeals() {
        return deals;
    }

    public final String getMessage() {
        return message;
    }

    public final List<PointOfInterest> getPointOfInterests() {
        return pointOfInterests;
    }

    public final List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public final long getUpdateId() {
        return updateId;
    }

    /**
     * Skips each optional element that holds its default (false, 0 or null) unless the encoder
     * asks for defaults through shouldEncodeElementDefault. update_id is always written. For
     * example, an object with only updateId 5 and a message writes update_id and message.
     */
    public static final void write(PollingResponse self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // The flag is its own test, since only true differs from the default false.
        boolean shouldEncode = output.shouldEncodeElementDefault(serialDesc, 0) || self.isBufferFull;
        if (shouldEncode) {
            output.encodeBooleanElement(serialDesc, 0, self.isBufferFull);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 1) || self.dealRadius != 0;
        if (shouldEncode) {
            output.encodeIntElement(serialDesc, 1, self.dealRadius);
        }
        // Written with no default check, because the element is required when decoding.
        output.encodeLongElement(serialDesc, 2, self.updateId);
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 3) || self.comments != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 3, CommentListSerializer.INSTANCE, self.comments);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 4) || self.suggestions != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 4, new ArrayListSerializer<>(Suggestion.$serializer.INSTANCE), self.suggestions);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 5) || self.deals != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 5, new ArrayListSerializer<>(Deal.$serializer.INSTANCE), self.deals);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 6) || self.message != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self.message);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 7) || self.categories != null;
        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 7, new ArrayListSerializer<>(Category.$serializer.INSTANCE), self.categories);
        }
        shouldEncode = output.shouldEncodeElementDefault(serialDesc, 8) || self.pointOfInterests != null;

        if (shouldEncode) {
            output.encodeNullableSerializableElement(serialDesc, 8, new ArrayListSerializer<>(PointOfInterest.$serializer.INSTANCE), self.pointOfInterests);
        }
    }

    /**
     * Compares all nine fields. The lists and the message go through Intrinsics.areEqual, which
     * treats two nulls as equal and otherwise calls equals, so two responses with the same missing
     * elements compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PollingResponse)) {
            return false;
        }
        PollingResponse response = (PollingResponse) other;
        if (this.isBufferFull != response.isBufferFull) {
            return false;
        }
        if (this.dealRadius != response.dealRadius) {
            return false;
        }
        if (this.updateId != response.updateId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.comments, response.comments)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.suggestions, response.suggestions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deals, response.deals)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, response.message)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categories, response.categories)) {
            return false;
        }

        return Intrinsics.areEqual(this.pointOfInterests, response.pointOfInterests);
    }

    @Override
    public int hashCode() {
        // A fold that multiplies by 31 and takes the fields in the same order as equals. true
        // counts as 1 and each null reference as 0, so objects that equals accepts hash alike.
        int result = (((((this.isBufferFull ? 1 : 0) * 31) + this.dealRadius) * 31) + Long.hashCode(this.updateId)) * 31;
        List<Comment> comments = this.comments;
        return (((((((((result + (comments == null ? 0 : comments.hashCode())) * 31)
                + (this.suggestions == null ? 0 : this.suggestions.hashCode())) * 31)
                + (this.deals == null ? 0 : this.deals.hashCode())) * 31)
                + (this.message == null ? 0 : this.message.hashCode())) * 31)
                + (this.categories == null ? 0 : this.categories.hashCode())) * 31
                + (this.pointOfInterests == null ? 0 : this.pointOfInterests.hashCode());
    }

    @Override
    public String toString() {
        // Lists all nine fields by their property names; each list is printed through its own
        // toString, and null ones as "null".
        return "PollingResponse(isBufferFull=" + this.isBufferFull + ", dealRadius=" + this.dealRadius + ", updateId=" + this.updateId + ", comments=" + this.comments + ", suggestions=" + this.suggestions + ", deals=" + this.deals + ", message=" + this.message + ", categories=" + this.categories + ", pointOfInterests=" + this.pointOfInterests + ')';
    }

    /**
     * Static holder whose serializer() returns the generated serializer instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<PollingResponse> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
