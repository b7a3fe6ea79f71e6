/*
 * Holds one bookable session: its date, starting price, spaces left, a disabled flag and a
 * relative booking URL, read by kotlinx.serialization from the keys date, priced_from,
 * spaces_available, bookings_disabled and webview_url. The nested $serializer builds a
 * five-element descriptor and decodes the fields either in order or by index. While decoding it
 * records a bitmask of the fields present and passes it to the synthetic constructor, which gives
 * absent fields their defaults. write$Self encodes a field only when it differs from its default,
 * unless the format asks for defaults. The type field is not in the descriptor, so decoding always
 * sets it to UNKNOWN and callers assign it through setType.
 */
package nz.co.zenteto.app_component.profile.booking.model.activity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import nn.LocalDate;

import nz.co.zenteto.app_component.profile.booking.model.BookingType;

import kotlin.text.StringsKt;

import dk.ApiConfig;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import yj.LocalDateSerializer;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class SessionItem {

    /**
     * Gives callers the serializer through serializer(), which returns the $serializer singleton.
     */
    public static final SessionItem.Companion Companion = new SessionItem.Companion(null);

    private final LocalDate date;

    private final Float price;

    private final int spacesAvailable;

    private final boolean disabled;

    private final String bookingUrl;

    /**
     * Only mutable field, and never serialized, yet equals, hashCode and toString all include it.
     */
    private BookingType type;

    public static final class $serializer implements GeneratedSerializer<SessionItem> {

        public static final SessionItem.$serializer INSTANCE = new SessionItem.$serializer();
        /**
         * Built once in the static block below, after INSTANCE exists, because the descriptor
         * constructor takes that instance.
         */
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // The slot order must match the descriptor's element indices 0 to 4; date, price and
            // bookingUrl are wrapped as nullable, while the int and boolean are not.
            KSerializer<?>[] serializers = new KSerializer<?>[5];
            serializers[0] = BuiltinSerializersKt.getNullable(LocalDateSerializer.INSTANCE);
            serializers[1] = BuiltinSerializersKt.getNullable(FloatSerializer.INSTANCE);
            serializers[2] = IntSerializer.INSTANCE;
            serializers[3] = BooleanSerializer.INSTANCE;
            serializers[4] = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            return serializers;
        }

        @Override
        public SessionItem deserialize(Decoder decoder) {
            int spacesAvailable;
            Object date;
            Object bookingUrl;
            Object price;
            boolean disabled;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            int seen = 0;
            // Sequential mode means the format supplies every element once, in index order. Each
            // field is therefore read directly, and the mask becomes 0x1F (bits 0 to 4), marking
            // all five as present.
            if(compositeDecoder.decodeSequentially()) {
                date = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, LocalDateSerializer.INSTANCE, null);
                price = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, FloatSerializer.INSTANCE, null);
                spacesAvailable = compositeDecoder.decodeIntElement(serialDescriptor, 2);
                disabled = compositeDecoder.decodeBooleanElement(serialDescriptor, 3);
                bookingUrl = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, null);
                seen = 0x1F;
            }
            else {
                // Otherwise keys may come in any order or be missing. decodeElementIndex returns
                // the index of the next key, and each case ORs in its bit. For example, JSON
                // holding only date and spaces_available leaves seen = 1 | 4 = 5. The previous
                // value is passed as the old value, so a repeated key replaces the earlier one.
                Object decodedPrice = null;
                date = null;
                bookingUrl = null;
                spacesAvailable = 0;
                boolean decodedDisabled = false;
                boolean decoding = true;
                while(decoding) {
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch(index) {
                        case 0: 
                            date = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, LocalDateSerializer.INSTANCE, date);
                            seen |= 1;
                            break;
                        case 1: 
                            decodedPrice = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, FloatSerializer.INSTANCE, decodedPrice);
                            seen |= 2;
                            break;
                        case 2: 
                            spacesAvailable = compositeDecoder.decodeIntElement(serialDescriptor, 2);
                            seen |= 4;
                            break;
                        case 3: 
                            decodedDisabled = compositeDecoder.decodeBooleanElement(serialDescriptor, 3);
                            seen |= 8;
                            break;
                        case 4: 
                            bookingUrl = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, bookingUrl);
                            seen |= 16;
                            break;
                        case CompositeDecoder.DECODE_DONE: 
                            decoding = false;
                            break;
                        default: 
                            // Any index outside 0 to 4, other than DECODE_DONE, aborts decoding
                            // with this exception.
                            throw new UnknownFieldException(index);
                    }
                }
                price = decodedPrice;
                disabled = decodedDisabled;
            }
            // Must run after all elements are read so the decoder can close the object.
            compositeDecoder.endStructure(serialDescriptor);
            // The trailing null fills the SerializationConstructorMarker slot, which exists only
            // to select this constructor overload.
            return new SessionItem(seen, ((LocalDate)date), ((Float)price), spacesAvailable, disabled, ((String)bookingUrl), null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return SessionItem.$serializer.descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // SessionItem has no type parameters, so the library default is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public void serialize(Encoder encoder, SessionItem value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // Field-by-field writing lives in write$Self so the omit-default rules are in one
            // place.
            SessionItem.write$Self(value, compositeEncoder, serialDescriptor);
            compositeEncoder.endStructure(serialDescriptor);
        }

        static {
            // The serial name is the fully qualified class name. Each element is added with
            // optional = true, so a missing key never raises a missing-field error and falls back
            // to its default.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.booking.model.activity.SessionItem", SessionItem.$serializer.INSTANCE, 5);
            pluginGeneratedSerialDescriptor.addElement("date", true);
            // JSON key names differ from the field names: priced_from fills price,
            // bookings_disabled fills disabled and webview_url fills bookingUrl.
            pluginGeneratedSerialDescriptor.addElement("priced_from", true);
            pluginGeneratedSerialDescriptor.addElement("spaces_available", true);
            pluginGeneratedSerialDescriptor.addElement("bookings_disabled", true);
            pluginGeneratedSerialDescriptor.addElement("webview_url", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }
    }


    public static final class Companion {
        private Companion() {
        }

        public final KSerializer<SessionItem> serializer() {
            return SessionItem.$serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Each element is written when shouldEncodeElementDefault allows it or the value differs from
     * its default (null, 0 or false). So an item with 0 spaces and disabled false omits both keys
     * unless the format encodes defaults. type is never written.
     */
    public static final void write$Self(SessionItem self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        if(output.shouldEncodeElementDefault(serialDesc, 0) || self.date != null) {
            output.encodeNullableSerializableElement(serialDesc, 0, LocalDateSerializer.INSTANCE, self.date);
        }
        if(output.shouldEncodeElementDefault(serialDesc, 1) || self.price != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, FloatSerializer.INSTANCE, self.price);
        }
        if(output.shouldEncodeElementDefault(serialDesc, 2) || self.spacesAvailable != 0) {
            output.encodeIntElement(serialDesc, 2, self.spacesAvailable);
        }
        if(output.shouldEncodeElementDefault(serialDesc, 3) || self.disabled) {
            output.encodeBooleanElement(serialDesc, 3, self.disabled);
        }
        if(output.shouldEncodeElementDefault(serialDesc, 4) || self.bookingUrl != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.bookingUrl);
        }
    }

    /**
     * Returns null when bookingUrl is null, empty or whitespace only. Otherwise it joins
     * ApiConfig.getBaseUrl() and bookingUrl as they stand, adding or removing no separator between
     * them.
     */
    public final String getAbsoluteBookingUrl() {
        String url = this.bookingUrl;
        return url == null || StringsKt.isBlank(url) ? null : Intrinsics.stringPlus(ApiConfig.getBaseUrl(), this.bookingUrl);
    }

    public final LocalDate getDate() {
        return this.date;
    }

    public final Float getPrice() {
        return this.price;
    }

    public final int getSpacesAvailable() {
        return this.spacesAvailable;
    }

    public final BookingType getType() {
        return this.type;
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    /**
     * The Kotlin check rejects null, so type can never become null after construction.
     */
    public final void setType(BookingType type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * Deserialization constructor: bit n of seen0 says whether element n was decoded. Clear bits
     * take defaults whatever argument is passed. For example, seen0 = 5 keeps date and
     * spacesAvailable, while price and bookingUrl become null and disabled becomes false.
     */
    public SessionItem(int seen0, LocalDate date, Float price, int spacesAvailable, boolean disabled, String bookingUrl, SerializationConstructorMarker marker) {
        if((seen0 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen0, 0, SessionItem.$serializer.INSTANCE.getDescriptor());
        }
        if((seen0 & 1) == 0) {
            this.date = null;
        }
        else {
            this.date = date;
        }
        if((seen0 & 2) == 0) {
            this.price = null;
        }
        else {
            this.price = price;
        }
        if((seen0 & 4) == 0) {
            this.spacesAvailable = 0;
        }
        else {
            this.spacesAvailable = spacesAvailable;
        }
        if((seen0 & 8) == 0) {
            this.disabled = false;
        }
        else {
            this.disabled = disabled;
        }
        if((seen0 & 16) == 0) {
            this.bookingUrl = null;
        }
        else {
            this.bookingUrl = bookingUrl;
        }
        // Decoded items always start as UNKNOWN; the real type is set afterwards through setType.
        this.type = BookingType.UNKNOWN;
    }

    /**
     * Field-by-field constructor; type must be non-null, while every other reference may be null.
     */
    public SessionItem(LocalDate date, Float price, int spacesAvailable, boolean disabled, String bookingUrl, BookingType type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.date = date;
        this.price = price;
        this.spacesAvailable = spacesAvailable;
        this.disabled = disabled;
        this.bookingUrl = bookingUrl;
        this.type = type;
    }

    /**
     * Default-argument bridge: bit n of mask set means parameter n takes its default. The no-arg
     * constructor passes 63 (0x3F), which defaults all six.
     */
    public SessionItem(LocalDate date, Float price, int spacesAvailable, boolean disabled, String bookingUrl, BookingType type, int mask, DefaultConstructorMarker marker) {
        // For example, mask 0x24 (4 | 0x20) replaces spacesAvailable with 0 and type with UNKNOWN
        // and keeps the other four arguments.
        this((mask & 1) != 0 ? null : date,
                (mask & 2) != 0 ? null : price,
                (mask & 4) != 0 ? 0 : spacesAvailable,
                (mask & 8) != 0 ? false : disabled,
                (mask & 16) == 0 ? bookingUrl : null,
                (mask & 0x20) != 0 ? BookingType.UNKNOWN : type);
    }

    public SessionItem() {
        // The result equals an item decoded from an empty JSON object: both have null, 0 and false
        // fields and type UNKNOWN.
        this(null, null, 0, false, null, null, 63, null);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SessionItem)) {
            return false;
        }
        // All six fields are compared, so two items decoded from the same JSON become unequal once
        // setType gives them different types.
        if(!Intrinsics.areEqual(this.date, ((SessionItem)other).date)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.price, ((SessionItem)other).price)) {
            return false;
        }
        if(this.spacesAvailable != ((SessionItem)other).spacesAvailable) {
            return false;
        }
        if(this.disabled != ((SessionItem)other).disabled) {
            return false;
        }
        if(!Intrinsics.areEqual(this.bookingUrl, ((SessionItem)other).bookingUrl)) {
            return false;
        }
        return this.type == ((SessionItem)other).type;
    }

    @Override
    public int hashCode() {
        int dateHash = this.date == null ? 0 : this.date.hashCode();
        int priceHash = this.price == null ? 0 : this.price.hashCode();
        int disabledHash = this.disabled ? 1 : 0;
        // Combines the same six fields as equals, in the same order, with multiplier 31. Null
        // fields count as 0 and disabled as 1 or 0. Because type is included, setType changes the
        // result.
        return ((((dateHash * 0x1F + priceHash) * 0x1F + this.spacesAvailable) * 0x1F + disabledHash) * 0x1F + (this.bookingUrl == null ? 0 : this.bookingUrl.hashCode())) * 0x1F + this.type.hashCode();
    }

    @Override
    public String toString() {
        return "SessionItem(date=" + this.date + ", price=" + this.price + ", spacesAvailable=" + this.spacesAvailable + ", isDisabled=" + this.disabled + ", bookingUrl=" + this.bookingUrl + ", type=" + this.type + ")";
    }
}
