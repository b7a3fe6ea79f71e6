/*
 * Stores one menu entry: its titles, icon number, contact and link fields, a MenuItemType and
 * resource or activity names, and converts it to and from any kotlinx.serialization format. The
 * nested $serializer owns a twelve-element descriptor. That descriptor's element order, 0 to 11,
 * is the index shared by childSerializers, deserialize, the mask constructor and write$Self, so
 * all four must stay in step. Decoding gathers values into locals plus a bit mask, and the
 * constructor then swaps in defaults for absent elements. Encoding leaves out elements that equal
 * those defaults unless the format asks for them.
 */
package nz.co.zenteto.menu.model;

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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MenuItem {
    /**
     * Single shared Companion; the null argument goes to the marker constructor, which only
     * delegates to the private one.
     */
    public static final Companion Companion = new Companion(null);
    private final String activityName;
    private final String email;
    private final String emailBody;
    private final String emailSubject;
    /**
     * Serialized under the name html_content_res_id.
     */
    private final String htmlResourceId;
    /**
     * Serialized under the name slider_icon_id; holds 0 when that element is absent from the
     * input.
     */
    private final int iconId;
    private final String layoutId;
    /**
     * Serialized under the name phone.
     */
    private final String phoneNumber;
    /**
     * The only required element (title_default); deserialize reads it with decodeStringElement
     * rather than as a nullable string.
     */
    private final String titleDefault;
    private final String titleStringResource;
    /**
     * Holds MenuItemType.UNKNOWN when the type element is absent, the same value write$Self treats
     * as the default.
     */
    private final MenuItemType type;
    private final String url;

    /**
     * Singleton that maps MenuItem onto the descriptor built in the static block; encoding goes
     * through write$Self and decoding through the mask constructor.
     */
    public static final class $serializer implements GeneratedSerializer<MenuItem> {
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Assigned in the static block, which runs after INSTANCE is set because the descriptor
         * constructor needs INSTANCE.
         */
        public static final SerialDescriptor descriptor;

        @Override
        public final KSerializer<?>[] childSerializers() {
            // One serializer per element, in descriptor order: index 1 is a plain string, index 2
            // an int and index 6 MenuItemType, and every other slot is a nullable string.
            // Reordering this array without the descriptor would pair elements with the wrong
            // serializer.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), MenuItemType.$serializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public final KSerializer<?>[] typeParametersSerializers() {
            // MenuItem has no type parameters, so the interface's default answer is kept.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        private $serializer() {
        }

        /**
         * Reads one MenuItem by one of two paths, chosen by the format. It then hands the
         * collected values and the seen-mask to the mask constructor, which fills in defaults and
         * enforces title_default.
         */
        @Override
        public final MenuItem deserialize(Decoder decoder) {
            String titleStringResource;
            String titleDefault;
            int iconId;
            String email;
            String phoneNumber;
            String url;
            MenuItemType type;
            String layoutId;
            String emailSubject;
            String htmlResourceId;
            String activityName;
            String emailBody;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            // Every beginStructure here is matched by the endStructure call after both decoding
            // paths.
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            // A format that decodes sequentially supplies every element in index order, so all
            // twelve are read directly without asking which index comes next.
            if (composite.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                titleStringResource = composite.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                titleDefault = composite.decodeStringElement(descriptor, 1);
                iconId = composite.decodeIntElement(descriptor, 2);
                email = composite.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                phoneNumber = composite.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                url = composite.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                // The type element uses MenuItemType's own serializer, which maps serial names
                // such as url to constants by position.
                type = composite.decodeSerializableElement(descriptor, 6, MenuItemType.$serializer.INSTANCE, null);
                layoutId = composite.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null);
                emailSubject = composite.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null);
                htmlResourceId = composite.decodeNullableSerializableElement(descriptor, 9, stringSerializer, null);
                activityName = composite.decodeNullableSerializableElement(descriptor, 10, stringSerializer, null);
                emailBody = composite.decodeNullableSerializableElement(descriptor, 11, stringSerializer, null);
                // 4095 is 2^12 - 1, so bits 0 to 11 are all set; every element counts as present,
                // and the constructor keeps each decoded value and passes its title check.
                seenMask = 4095;
            } else {
                // Locals start as null or 0 with an empty mask; an element never seen keeps that
                // placeholder and its bit stays clear, so the constructor substitutes the default
                // instead.
                titleStringResource = null;
                titleDefault = null;
                email = null;
                phoneNumber = null;
                url = null;
                type = null;
                layoutId = null;
                emailSubject = null;
                htmlResourceId = null;
                activityName = null;
                emailBody = null;
                seenMask = 0;
                iconId = 0;
                boolean decoding = true;
                while (decoding) {
                    // Gives the next element index found in the input, or -1 once the structure
                    // has no more elements.
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            decoding = false;
                            break;
                        case 0:
                            // The current local is passed as the previous value; if a key repeats,
                            // the local is simply reassigned, so the later occurrence is what
                            // reaches the constructor.
                            titleStringResource = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, titleStringResource);
                            // Each case ORs in 1 << index: for example index 5 (url) sets 32 and
                            // index 11 (email_body) sets 2048.
                            seenMask |= 1;
                            break;
                        case 1:
                            // title_default is decoded as a non-nullable string, unlike the other
                            // text elements.
                            titleDefault = composite.decodeStringElement(descriptor, 1);
                            seenMask |= 2;
                            break;
                        case 2:
                            iconId = composite.decodeIntElement(descriptor, 2);
                            seenMask |= 4;
                            break;
                        case 3:
                            email = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, email);
                            seenMask |= 8;
                            break;
                        case 4:
                            phoneNumber = composite.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, phoneNumber);
                            seenMask |= 16;
                            break;
                        case 5:
                            url = composite.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, url);
                            seenMask |= 32;
                            break;
                        case 6:
                            type = composite.decodeSerializableElement(descriptor, 6, MenuItemType.$serializer.INSTANCE, type);
                            seenMask |= 64;
                            break;
                        case 7:
                            layoutId = composite.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, layoutId);
                            seenMask |= 128;
                            break;
                        case 8:
                            emailSubject = composite.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, emailSubject);
                            seenMask |= 256;
                            break;
                        case 9:
                            htmlResourceId = composite.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, htmlResourceId);
                            seenMask |= 512;
                            break;
                        case 10:
                            activityName = composite.decodeNullableSerializableElement(descriptor, 10, StringSerializer.INSTANCE, activityName);
                            seenMask |= 1024;
                            break;
                        case 11:
                            emailBody = composite.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, emailBody);
                            seenMask |= 2048;
                            break;
                        default:
                            // Any index outside 0 to 11 stops decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // The structure is closed before construction, so a missing title_default is reported
            // only after the whole input has been read.
            composite.endStructure(descriptor);
            // Each slot is either still null or holds the value decoded for its index. The
            // constructor then rejects a missing title_default.
            return new MenuItem(seenMask, titleStringResource, titleDefault, iconId, email, phoneNumber, url, type, layoutId, emailSubject, htmlResourceId, activityName, emailBody, null);
        }

        @Override
        public final void serialize(Encoder encoder, MenuItem value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            MenuItem.write$Self(value, composite, descriptor);
            composite.endStructure(descriptor);
        }

        static {
            // INSTANCE is already non-null here because its initializer comes earlier in the class
            // and static initialization runs in textual order.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.menu.model.MenuItem", INSTANCE, 12);
            // The boolean marks the element as optional, and the order of these calls fixes the
            // indices 0 to 11 used everywhere else.
            pluginGeneratedSerialDescriptor.addElement("title_string_resource", true);
            // title_default is the only element not marked optional, matching bit 2 that the
            // constructor requires.
            pluginGeneratedSerialDescriptor.addElement("title_default", false);
            // Serial names differ from field names in places: slider_icon_id feeds iconId, phone
            // feeds phoneNumber and html_content_res_id feeds htmlResourceId.
            pluginGeneratedSerialDescriptor.addElement("slider_icon_id", true);
            pluginGeneratedSerialDescriptor.addElement("email", true);
            pluginGeneratedSerialDescriptor.addElement("phone", true);
            pluginGeneratedSerialDescriptor.addElement("url", true);
            pluginGeneratedSerialDescriptor.addElement("type", true);
            pluginGeneratedSerialDescriptor.addElement("layout_id", true);
            pluginGeneratedSerialDescriptor.addElement("email_subject", true);
            pluginGeneratedSerialDescriptor.addElement("html_content_res_id", true);
            pluginGeneratedSerialDescriptor.addElement("activity_name", true);
            pluginGeneratedSerialDescriptor.addElement("email_body", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the shared singleton, so every call yields the same serializer.
         */
        public final KSerializer<MenuItem> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    // Bit n of seenMask is set when element n was present in the input; only title_default is required.
    public MenuItem(int seenMask, String titleStringResource, String titleDefault, int iconId, String email, String phoneNumber, String url, MenuItemType type, String layoutId, String emailSubject, String htmlResourceId, String activityName, String emailBody, SerializationConstructorMarker serializationConstructorMarker) {
        // seenMask & 2 isolates bit 1 (title_default). For example, a mask of 5 (bits 0 and 2)
        // gives 0, so the missing-field exception is thrown, built from the mask and the
        // descriptor.
        if (2 != (seenMask & 2)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 2, $serializer.INSTANCE.getDescriptor());
        }
        // For each optional element a clear bit means absent: the matching argument is ignored and
        // the default is stored, so values passed alongside a clear bit never reach the field.
        if ((seenMask & 1) == 0) {
            this.titleStringResource = null;
        } else {
            this.titleStringResource = titleStringResource;
        }
        // Stored as passed; the check above only ensures that the element was seen.
        this.titleDefault = titleDefault;
        if ((seenMask & 4) == 0) {
            this.iconId = 0;
        } else {
            this.iconId = iconId;
        }
        if ((seenMask & 8) == 0) {
            this.email = null;
        } else {
            this.email = email;
        }
        if ((seenMask & 16) == 0) {
            this.phoneNumber = null;
        } else {
            this.phoneNumber = phoneNumber;
        }
        if ((seenMask & 32) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
        if ((seenMask & 64) == 0) {
            // An absent type becomes UNKNOWN rather than null.
            this.type = MenuItemType.UNKNOWN;
        } else {
            this.type = type;
        }
        if ((seenMask & 128) == 0) {
            this.layoutId = null;
        } else {
            this.layoutId = layoutId;
        }
        if ((seenMask & 256) == 0) {
            this.emailSubject = null;
        } else {
            this.emailSubject = emailSubject;
        }
        if ((seenMask & 512) == 0) {
            this.htmlResourceId = null;
        } else {
            this.htmlResourceId = htmlResourceId;
        }
        if ((seenMask & 1024) == 0) {
            this.activityName = null;
        } else {
            this.activityName = activityName;
        }
        if ((seenMask & 2048) == 0) {
            this.emailBody = null;
        } else {
            this.emailBody = emailBody;
        }
    }

    /**
     * Writes elements in index order. title_default is always written. Every other element is
     * written only if the format wants defaults or its value differs from the constructor default
     * (null, 0 or UNKNOWN), so an omitted element decodes back to that same default.
     */
    public static final void write$Self(MenuItem self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.titleStringResource != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, self.titleStringResource);
        }
        output.encodeStringElement(serialDesc, 1, self.titleDefault);
        // For example, an iconId of 0 is left out unless defaults are requested, and decoding then
        // restores 0 because bit 4 stays clear.
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.iconId != 0) {
            output.encodeIntElement(serialDesc, 2, self.iconId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.email != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.email);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || self.phoneNumber != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.phoneNumber);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || self.url != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.url);
        }
        // Compared with !=, which is exact for enum constants.
        if (output.shouldEncodeElementDefault(serialDesc, 6) || self.type != MenuItemType.UNKNOWN) {
            output.encodeSerializableElement(serialDesc, 6, MenuItemType.$serializer.INSTANCE, self.type);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || self.layoutId != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self.layoutId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 8) || self.emailSubject != null) {
            output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self.emailSubject);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 9) || self.htmlResourceId != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, self.htmlResourceId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 10) || self.activityName != null) {
            output.encodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, self.activityName);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 11) || self.emailBody != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, self.emailBody);
        }
    }

    public final String getActivityName() {
        return this.activityName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getEmailBody() {
        return this.emailBody;
    }

    public final String getEmailSubject() {
        return this.emailSubject;
    }

    public final String getHtmlResourceId() {
        return this.htmlResourceId;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final String getLayoutId() {
        return this.layoutId;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getTitleDefault() {
        return this.titleDefault;
    }

    public final String getTitleStringResource() {
        return this.titleStringResource;
    }

    public final MenuItemType getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MenuItem)) {
            return false;
        }
        MenuItem menuItem = (MenuItem) other;
        // Two items are equal when all twelve fields match: strings use null-safe equality, while
        // iconId and type use ==.
        if (!Intrinsics.areEqual(this.titleStringResource, menuItem.titleStringResource) || !Intrinsics.areEqual(this.titleDefault, menuItem.titleDefault) || this.iconId != menuItem.iconId || !Intrinsics.areEqual(this.email, menuItem.email) || !Intrinsics.areEqual(this.phoneNumber, menuItem.phoneNumber) || !Intrinsics.areEqual(this.url, menuItem.url) || this.type != menuItem.type || !Intrinsics.areEqual(this.layoutId, menuItem.layoutId) || !Intrinsics.areEqual(this.emailSubject, menuItem.emailSubject) || !Intrinsics.areEqual(this.htmlResourceId, menuItem.htmlResourceId) || !Intrinsics.areEqual(this.activityName, menuItem.activityName) || !Intrinsics.areEqual(this.emailBody, menuItem.emailBody)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String titleStringResource = this.titleStringResource;
        int emailBodyHash = 0;
        // Folds the same twelve fields as equals, in descriptor order, as h = h * 31 + fieldHash,
        // with 0 standing in for a null string.
        int withIconId = (((((titleStringResource == null ? 0 : titleStringResource.hashCode()) * 31) + this.titleDefault.hashCode()) * 31) + this.iconId) * 31;
        String email = this.email;
        int withEmail = (withIconId + (email == null ? 0 : email.hashCode())) * 31;
        String phoneNumber = this.phoneNumber;
        int withPhoneNumber = (withEmail + (phoneNumber == null ? 0 : phoneNumber.hashCode())) * 31;
        String url = this.url;
        int withType = (((withPhoneNumber + (url == null ? 0 : url.hashCode())) * 31) + this.type.hashCode()) * 31;
        String layoutId = this.layoutId;
        int withLayoutId = (withType + (layoutId == null ? 0 : layoutId.hashCode())) * 31;
        String emailSubject = this.emailSubject;
        int withEmailSubject = (withLayoutId + (emailSubject == null ? 0 : emailSubject.hashCode())) * 31;
        String htmlResourceId = this.htmlResourceId;
        int withHtmlResourceId = (withEmailSubject + (htmlResourceId == null ? 0 : htmlResourceId.hashCode())) * 31;
        String activityName = this.activityName;
        int withActivityName = (withHtmlResourceId + (activityName == null ? 0 : activityName.hashCode())) * 31;
        String emailBody = this.emailBody;
        // The last field is added without a final multiply, which closes the chain.
        if (emailBody != null) {
            emailBodyHash = emailBody.hashCode();
        }
        return withActivityName + emailBodyHash;
    }

    @Override
    public String toString() {
        // Lists the fields by their property names, not their serial names.
        return "MenuItem(titleStringResource=" + this.titleStringResource + ", titleDefault=" + this.titleDefault + ", iconId=" + this.iconId + ", email=" + this.email + ", phoneNumber=" + this.phoneNumber + ", url=" + this.url + ", type=" + this.type + ", layoutId=" + this.layoutId + ", emailSubject=" + this.emailSubject + ", htmlResourceId=" + this.htmlResourceId + ", activityName=" + this.activityName + ", emailBody=" + this.emailBody + ')';
    }
}
