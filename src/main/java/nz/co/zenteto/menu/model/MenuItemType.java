/*
 * Lists the kinds of menu action, with UNKNOWN as the value MenuItem stores when no type is given.
 * The serializer converts between constants and positions in a seven-element descriptor. There,
 * the lower-case names email through html match the constants at the same positions, and UNKNOWN
 * keeps its upper-case name.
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
public enum MenuItemType {
    EMAIL,
    PHONE,
    CUSTOM_ACTIVITY,
    URL,
    CONTENT,
    HTML,
    /**
     * Position 6; MenuItem uses it as the default for an absent type element and omits it when
     * encoding unless the format asks for defaults.
     */
    UNKNOWN;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<MenuItemType> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class $serializer implements GeneratedSerializer<MenuItemType> {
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
        public final void serialize(Encoder encoder, MenuItemType value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            // Writes the position; for example, URL is 3, matching descriptor element url.
            encoder.encodeEnum(getDescriptor(), value.ordinal());
        }

        @Override
        public final MenuItemType deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            // The reverse of serialize: an index decoded from html (5) yields HTML.
            return MenuItemType.values()[decoder.decodeEnum(getDescriptor())];
        }

        static {
            // Seven elements, one per constant; adding a constant means adding its name here at
            // the same position.
            EnumDescriptor enumDescriptor = new EnumDescriptor("nz.co.zenteto.menu.model.MenuItemType", 7);
            enumDescriptor.addElement("email", false);
            enumDescriptor.addElement("phone", false);
            enumDescriptor.addElement("custom_activity", false);
            enumDescriptor.addElement("url", false);
            enumDescriptor.addElement("content", false);
            enumDescriptor.addElement("html", false);
            enumDescriptor.addElement("UNKNOWN", false);
            descriptor = enumDescriptor;
        }
    }
}
