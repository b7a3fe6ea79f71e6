/*
 * Defines two display modes, DEFAULT and POPUP, with a serializer that converts between a constant
 * and its position. The serial names default and popup_list belong to DEFAULT and POPUP by
 * position, so the constant order and the addElement order must match.
 */
package nz.co.zenteto.menu.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.EnumDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;

@Serializable
public enum MenuItemDisplayType {
    DEFAULT,
    POPUP;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<MenuItemDisplayType> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<MenuItemDisplayType> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        @Override
        public final KSerializer<?>[] childSerializers() {
            // Enum constants carry no nested values, so there are no child serializers.
            return new KSerializer[0];
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        @Override
        public final void serialize(Encoder encoder, MenuItemDisplayType value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Writes the ordinal; for example, POPUP is 1, which points at descriptor element
            // popup_list.
            encoder.encodeEnum(getDescriptor(), value.ordinal());
        }

        @Override
        public final MenuItemDisplayType deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // The decoded index picks the constant by position, which relies on the descriptor
            // having exactly as many elements as the enum has constants.
            return MenuItemDisplayType.values()[decoder.decodeEnum(getDescriptor())];
        }

        static {
            // The count 2 must equal the number of addElement calls that follow.
            EnumDescriptor enumDescriptor = new EnumDescriptor("nz.co.zenteto.menu.model.MenuItemDisplayType", 2);
            enumDescriptor.addElement("default", false);
            enumDescriptor.addElement("popup_list", false);
            descriptor = enumDescriptor;
        }
    }
}
