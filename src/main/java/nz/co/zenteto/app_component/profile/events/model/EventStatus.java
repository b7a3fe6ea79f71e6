/*
 * Lists the two states a data item can have and serializes them by position. The serializer writes
 * a constant's ordinal and reads one back by indexing values(). For that to work, the descriptor's
 * element order must match the declaration order: published is 0 and unknown is 1.
 */
package nz.co.zenteto.app_component.profile.events.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.EnumDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;

/**
 * Representation of the status of a data item. One of 'published' or 'unknown'.
 * */
@Serializable
public enum EventStatus {
    published,
    /**
     * unknown is the value DataItem falls back to when status is absent, and the one its writeSelf
     * leaves out by default.
     */
    unknown;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<EventStatus> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class $serializer implements GeneratedSerializer<EventStatus> {
        public static final SerialDescriptor descriptor;
        public static final $serializer INSTANCE = new $serializer();

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        static {
            // Lists exactly two elements, one per constant, in declaration order.
            EnumDescriptor serialDesc = new EnumDescriptor("nz.co.zenteto.app_component.profile.events.model.EventStatus", 2);
            serialDesc.addElement("published", false);
            serialDesc.addElement("unknown", false);
            descriptor = serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public EventStatus deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // The decoded index picks from declaration order, so 0 gives published and 1 gives
            // unknown.
            return EventStatus.values()[decoder.decodeEnum(getDescriptor())];
        }

        @Override
        public void serialize(Encoder encoder, EventStatus value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Only the ordinal is passed in. The format decides whether to write that number or
            // the matching element name from the descriptor.
            encoder.encodeEnum(getDescriptor(), value.ordinal());
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // An enum holds no nested values, so there are no child serializers.
            return new KSerializer[0];
        }
    }
}
