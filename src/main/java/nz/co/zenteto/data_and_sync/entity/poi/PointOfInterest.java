/*
 * Holds a point of interest as fixed raw values plus a set of mutable fallback strings, and
 * converts it to and from two formats: kotlinx.serialization structures through the nested
 * $serializer, and Android Parcels through writeToParcel and PointOfInterestCreator. Decoding runs
 * from $serializer.deserialize, which records the elements it sees in bit masks, into the
 * mask-aware constructor, which puts in defaults for absent elements. Encoding runs through
 * writeSelf, which skips values equal to those same defaults. Text getters return the raw value
 * passed through the instance's TextFormatter, or the matching fallback when the raw value is
 * null, and the Display getters pass that result through displayText. Equality and hashing depend
 * on the id alone.
 */
package nz.co.zenteto.data_and_sync.entity.poi;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import booleans.BooleanValueSerializer;

import formatting.TextFormatter;

import importaction.ImportActionSerializer;

import java.util.ArrayList;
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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import languages.Language;

import localization.LocalizedPointOfInterest;

import nz.co.zenteto.data_and_sync.entity.ImportAction;

import strings.StringEdits;

/**
 * The element names registered in $serializer's descriptor, not the Java field names, are what
 * appear in encoded data, and Companion.serializer hands out that serializer's single instance.
 */
@Serializable
public final class PointOfInterest implements Parcelable {
    /**
     * The null argument selects the DefaultConstructorMarker overload of Companion, which only
     * delegates to the private no-argument constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, so its reads
     * must mirror writeToParcel field for field.
     */
    public static final Parcelable.Creator<PointOfInterest> CREATOR = new PointOfInterestCreator();

    /**
     * The id is the only identity: equals and hashCode compare nothing else, and stringHelper is
     * built from it. Two objects with the same id are therefore equal even when every other field
     * differs.
     */
    private final long id;
    private final int iconId;
    /**
     * Raw longitude as decoded or parcelled. getLongitudeText treats 0.0 as absent and returns
     * longitudeFallback instead of a formatted coordinate, and _latitude follows the same rule.
     */
    private final double _longitude;
    private final double _latitude;
    private final double priority;
    /**
     * The main constructor rejects a null name. Decoding and the defaults constructor put in
     * "unknown" when the name is missing, and writeSelf omits a name equal to "unknown".
     */
    private final String name;
    /**
     * Underscore-prefixed strings hold raw nullable text. Their public getters never return them
     * unchanged: a non-null value goes through stringHelper.resolveText, and a null value is
     * replaced by the matching fallback field.
     */
    private final String _address;
    private final String _hours;
    private final String _fees;
    private final String _detailsEn;
    private final String _detailsDe;
    private final String _detailsFr;
    private final String _detailsZh;
    private final String _directions;
    private final String _comment;
    private final String _website;
    private final String _image;
    private final int rating;
    private final int begins;
    private final int ends;
    private final boolean isShowBooking;
    /**
     * categoryIcon has no element in the serial descriptor. It survives a Parcel round trip and
     * can be passed to the main constructor, but every instance built by deserialize gets 0.
     */
    private final int categoryIcon;
    /**
     * Must never be null. A missing value defaults to ImportAction.NEW, and writeToParcel stores
     * it by enum constant name.
     */
    private final ImportAction importAction;
    private final String _phoneNumber;
    private final String _emailAddress;
    private final String _mobileNumber;
    private final int majorCategoryId;
    private final boolean showContactDetails;
    private final int countryId;
    private final boolean showSocialMediaLinks;
    private final String _twitterUrl;
    private final String _instagramUrl;
    private final String _facebookUrl;
    private final boolean showTripAdvisorReviews;
    private final boolean showProfileVideo;
    private final String _profileVideoUrl;
    private final boolean featured;
    private final boolean recommended;
    /**
     * maximumStay, promoText and locality, like name, are returned exactly as stored, with no
     * resolveText call and no fallback, unlike the underscore-prefixed text fields.
     */
    private final String maximumStay;
    private final String promoText;
    /**
     * Read as a bit set: canShowMobileBooking looks only at its two lowest bits.
     */
    private final int mobileBookingType;
    private final String locality;
    /**
     * Null and empty stay distinct in both formats. writeToParcel writes flag 0 for null but flag
     * 1 and size 0 for an empty list, and writeSelf omits null (unless defaults are encoded) but
     * writes an empty list.
     */
    private final List<Integer> categoryOthersIds;
    /**
     * Created once per instance from the id in both field-assigning constructors and shared by
     * every resolve, display and coordinate getter. It is neither encoded nor parcelled.
     */
    private final TextFormatter stringHelper;

    // Values returned by the getters below when the matching raw field is null
    private String longitudeFallback = null;
    private String latitudeFallback = null;
    private String phoneNumberFallback = null;
    private String emailAddressFallback = null;
    private String mobileNumberFallback = null;
    private String addressFallback = null;
    private String hoursFallback = null;
    private String feesFallback = null;
    private String detailsEnFallback = null;
    private String detailsDeFallback = null;
    private String detailsFrFallback = null;
    private String detailsZhFallback = null;
    private String commentFallback = null;
    private String directionsFallback = null;
    private String websiteFallback = null;
    private String imageFallback = null;
    private String profileVideoUrlFallback = null;
    private String instagramUrlFallback = null;
    private String twitterUrlFallback = null;
    private String facebookUrlFallback = null;
    /**
     * unlocalisedText and every fallback field are mutable state outside both formats. writeSelf
     * does not encode them, writeToParcel does not write them, and equals does not compare them,
     * so a decoded or unparcelled copy starts with all of them null.
     */
    private String unlocalisedText = null;
    /**
     * Only stored and returned here. Like the fallbacks, it starts false on every new instance,
     * including one rebuilt from a Parcel.
     */
    private boolean fallbackResolved = false;

    /**
     * A stateless singleton serializer. INSTANCE and descriptor are created together in the static
     * block, and every element index used in deserialize, writeSelf, childSerializers and the
     * mask-aware constructor refers to a position in that descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<PointOfInterest> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        static {
            // The serializer passes itself into the descriptor before INSTANCE is published. Both
            // static fields are therefore ready together once the class is initialised.
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Declares 42 elements, at indices 0 to 41 in the order registered below. The true
            // flag on each addElement marks the element optional, so any subset may be missing
            // from input without a missing-field error.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.entity.poi.PointOfInterest", serializer, 42);
            // Index 0 maps the serial name "_id" to id. Serial names differ from field names (for
            // example "show_trip_advisor" for showTripAdvisorReviews), so renaming a field leaves
            // the encoded form unchanged, but editing a string here changes it.
            pluginGeneratedSerialDescriptor.addElement("_id", true);
            pluginGeneratedSerialDescriptor.addElement("poi_icon_id", true);
            pluginGeneratedSerialDescriptor.addElement("longitude", true);
            pluginGeneratedSerialDescriptor.addElement("latitude", true);
            pluginGeneratedSerialDescriptor.addElement("priority", true);
            pluginGeneratedSerialDescriptor.addElement("name", true);
            pluginGeneratedSerialDescriptor.addElement("address", true);
            pluginGeneratedSerialDescriptor.addElement("hours", true);
            pluginGeneratedSerialDescriptor.addElement("fees", true);
            pluginGeneratedSerialDescriptor.addElement("details_en", true);
            pluginGeneratedSerialDescriptor.addElement("details_de", true);
            pluginGeneratedSerialDescriptor.addElement("details_fr", true);
            pluginGeneratedSerialDescriptor.addElement("details_zh", true);
            pluginGeneratedSerialDescriptor.addElement("directions", true);
            pluginGeneratedSerialDescriptor.addElement("comment", true);
            pluginGeneratedSerialDescriptor.addElement("website", true);
            pluginGeneratedSerialDescriptor.addElement("image", true);
            pluginGeneratedSerialDescriptor.addElement("rating", true);
            pluginGeneratedSerialDescriptor.addElement("begins", true);
            pluginGeneratedSerialDescriptor.addElement("ends", true);
            // Index 20 holds isShowBooking and index 21 holds importAction. The main constructor
            // places categoryIcon between those two, so from this point on, descriptor indices and
            // constructor parameter positions differ by one.
            pluginGeneratedSerialDescriptor.addElement("show_booking_link", true);
            pluginGeneratedSerialDescriptor.addElement("action", true);
            pluginGeneratedSerialDescriptor.addElement("contact_phone_number", true);
            pluginGeneratedSerialDescriptor.addElement("contact_email_address", true);
            pluginGeneratedSerialDescriptor.addElement("contact_mobile_number", true);
            pluginGeneratedSerialDescriptor.addElement("category_major", true);
            pluginGeneratedSerialDescriptor.addElement("show_contact_details", true);
            pluginGeneratedSerialDescriptor.addElement("country_id", true);
            pluginGeneratedSerialDescriptor.addElement("show_social_media_links", true);
            pluginGeneratedSerialDescriptor.addElement("twitter_url", true);
            pluginGeneratedSerialDescriptor.addElement("instagram_url", true);
            pluginGeneratedSerialDescriptor.addElement("facebook_url", true);
            pluginGeneratedSerialDescriptor.addElement("show_trip_advisor", true);
            pluginGeneratedSerialDescriptor.addElement("show_profile_video", true);
            pluginGeneratedSerialDescriptor.addElement("profile_video_url", true);
            pluginGeneratedSerialDescriptor.addElement("featured", true);
            pluginGeneratedSerialDescriptor.addElement("recommended", true);
            pluginGeneratedSerialDescriptor.addElement("maximum_stay", true);
            pluginGeneratedSerialDescriptor.addElement("promotional_text", true);
            pluginGeneratedSerialDescriptor.addElement("show_mobile_bookings", true);
            pluginGeneratedSerialDescriptor.addElement("locality", true);
            // Last element, index 41: a nullable list of ints, decoded with an ArrayListSerializer
            // of IntSerializer.
            pluginGeneratedSerialDescriptor.addElement("category_others", true);
            // The descriptor is assigned only after all 42 elements are added, so code holding it
            // never sees a partly built element list.
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public PointOfInterest deserialize(Decoder decoder) {
            long id;
            int iconId;
            double longitude;
            double latitude;
            double priority;
            String name;
            String address;
            String hours;
            String fees;
            String detailsEn;
            String detailsDe;
            String detailsFr;
            String detailsZh;
            String directions;
            String comment;
            String website;
            String image;
            int rating;
            int begins;
            int ends;
            boolean isShowBooking;
            ImportAction importAction;
            String phoneNumber;
            String emailAddress;
            String mobileNumber;
            int majorCategoryId;
            boolean showContactDetails;
            int countryId;
            boolean showSocialMediaLinks;
            String twitterUrl;
            String instagramUrl;
            String facebookUrl;
            boolean showTripAdvisorReviews;
            boolean showProfileVideo;
            String profileVideoUrl;
            boolean isFeatured;
            boolean isRecommended;
            String maximumStay;
            String promoText;
            int mobileBookingType;
            String locality;
            List<Integer> categoryOthersIds;
            // Bit masks of the elements that were present (elements 0-31 and 32-41)
            int mask0;
            int mask1;
            // A null decoder fails here, before beginStructure, through Kotlin's parameter null
            // check.
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // decodeSequentially is true only for formats that promise every element in descriptor
            // order. Each index is then read exactly once, straight through, with no
            // decodeElementIndex calls.
            if (compositeDecoder.decodeSequentially()) {
                id = compositeDecoder.decodeLongElement(serialDescriptor, 0);
                iconId = compositeDecoder.decodeIntElement(serialDescriptor, 1);
                longitude = compositeDecoder.decodeDoubleElement(serialDescriptor, 2);
                latitude = compositeDecoder.decodeDoubleElement(serialDescriptor, 3);
                priority = compositeDecoder.decodeDoubleElement(serialDescriptor, 4);
                // In this path name is read with the plain string method, and the nullable
                // elements that follow are read with decodeNullableSerializableElement and a null
                // previous value.
                name = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                address = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, null);
                hours = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, null);
                fees = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, null);
                detailsEn = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, stringSerializer, null);
                detailsDe = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 10, stringSerializer, null);
                detailsFr = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 11, stringSerializer, null);
                detailsZh = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 12, stringSerializer, null);
                directions = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 13, stringSerializer, null);
                comment = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 14, stringSerializer, null);
                website = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 15, stringSerializer, null);
                image = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 16, stringSerializer, null);
                rating = compositeDecoder.decodeIntElement(serialDescriptor, 17);
                begins = compositeDecoder.decodeIntElement(serialDescriptor, 18);
                ends = compositeDecoder.decodeIntElement(serialDescriptor, 19);
                // Booleans are decoded through BooleanValueSerializer rather than
                // decodeBooleanElement. The Boolean.FALSE argument is only the previous value
                // handed to that serializer.
                BooleanValueSerializer booleanSerializer = BooleanValueSerializer.INSTANCE;
                isShowBooking = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 20, booleanSerializer, Boolean.FALSE)).booleanValue();
                // Uses the non-nullable decode call, which matches importAction's non-null
                // requirement in the main constructor.
                importAction = (ImportAction) compositeDecoder.decodeSerializableElement(serialDescriptor, 21, ImportActionSerializer.INSTANCE, null);
                phoneNumber = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 22, stringSerializer, null);
                emailAddress = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 23, stringSerializer, null);
                mobileNumber = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 24, stringSerializer, null);
                majorCategoryId = compositeDecoder.decodeIntElement(serialDescriptor, 25);
                showContactDetails = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 26, booleanSerializer, Boolean.FALSE)).booleanValue();
                countryId = compositeDecoder.decodeIntElement(serialDescriptor, 27);
                showSocialMediaLinks = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 28, booleanSerializer, Boolean.FALSE)).booleanValue();
                twitterUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 29, stringSerializer, null);
                instagramUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 30, stringSerializer, null);
                facebookUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 31, stringSerializer, null);
                showTripAdvisorReviews = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 32, booleanSerializer, Boolean.FALSE)).booleanValue();
                showProfileVideo = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 33, booleanSerializer, Boolean.FALSE)).booleanValue();
                profileVideoUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 34, stringSerializer, null);
                isFeatured = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 35, booleanSerializer, Boolean.FALSE)).booleanValue();
                isRecommended = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 36, booleanSerializer, Boolean.FALSE)).booleanValue();
                maximumStay = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 37, stringSerializer, null);
                promoText = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 38, stringSerializer, null);
                mobileBookingType = compositeDecoder.decodeIntElement(serialDescriptor, 39);
                locality = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 40, stringSerializer, null);
                // A new ArrayListSerializer is built for this one read. The resulting list, or
                // null, is stored without copying.
                categoryOthersIds = (List<Integer>) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 41, new ArrayListSerializer<>(IntSerializer.INSTANCE), null);
                // 1023 is 0x3FF, ten set bits for indices 32 to 41, and -1 sets all 32 bits for
                // indices 0 to 31. The constructor therefore keeps every value read in this path
                // and substitutes no defaults.
                mask1 = 1023;
                mask0 = -1;
            } else {
                // These initial values matter only as previous values handed to the decode calls.
                // Any element whose bit stays clear is replaced by its default in the constructor,
                // which is how a null name becomes "unknown".
                id = 0L;
                iconId = 0;
                longitude = 0.0d;
                latitude = 0.0d;
                priority = 0.0d;
                name = null;
                address = null;
                hours = null;
                fees = null;
                detailsEn = null;
                detailsDe = null;
                detailsFr = null;
                detailsZh = null;
                directions = null;
                comment = null;
                website = null;
                image = null;
                rating = 0;
                begins = 0;
                ends = 0;
                isShowBooking = false;
                importAction = null;
                phoneNumber = null;
                emailAddress = null;
                mobileNumber = null;
                majorCategoryId = 0;
                showContactDetails = false;
                countryId = 0;
                showSocialMediaLinks = false;
                twitterUrl = null;
                instagramUrl = null;
                facebookUrl = null;
                showTripAdvisorReviews = false;
                showProfileVideo = false;
                profileVideoUrl = null;
                isFeatured = false;
                isRecommended = false;
                maximumStay = null;
                promoText = null;
                mobileBookingType = 0;
                locality = null;
                categoryOthersIds = null;
                mask0 = 0;
                mask1 = 0;
                boolean decoding = true;
                // decodeElementIndex returns indices in whatever order the input holds them. Each
                // case decodes one element, overwrites its local and sets its bit. An element that
                // appears twice therefore ends with the later value, with its bit set once.
                while (decoding) {
                    int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        // Ends the loop. Elements never reported keep their bits clear, so the
                        // constructor gives them defaults.
                        case CompositeDecoder.DECODE_DONE:
                            decoding = false;
                            break;
                        case 0:
                            id = compositeDecoder.decodeLongElement(serialDescriptor, 0);
                            // Bit i stands for index i: here bit 0 (value 1) marks id, and index 4
                            // below uses 0x10, that is 1 << 4.
                            mask0 |= 1;
                            break;
                        case 1:
                            iconId = compositeDecoder.decodeIntElement(serialDescriptor, 1);
                            mask0 |= 2;
                            break;
                        case 2:
                            longitude = compositeDecoder.decodeDoubleElement(serialDescriptor, 2);
                            mask0 |= 4;
                            break;
                        case 3:
                            latitude = compositeDecoder.decodeDoubleElement(serialDescriptor, 3);
                            mask0 |= 8;
                            break;
                        case 4:
                            priority = compositeDecoder.decodeDoubleElement(serialDescriptor, 4);
                            mask0 |= 0x10;
                            break;
                        case 5:
                            name = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                            mask0 |= 0x20;
                            break;
                        case 6:
                            // The current value of address goes in as the previous value, so
                            // StringSerializer receives whatever an earlier occurrence of the same
                            // element produced.
                            address = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, address);
                            mask0 |= 0x40;
                            break;
                        case 7:
                            hours = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, hours);
                            mask0 |= 0x80;
                            break;
                        case 8:
                            fees = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, fees);
                            mask0 |= 0x100;
                            break;
                        case 9:
                            detailsEn = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, detailsEn);
                            mask0 |= 0x200;
                            break;
                        case 10:
                            detailsDe = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, detailsDe);
                            mask0 |= 0x400;
                            break;
                        case 11:
                            detailsFr = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, detailsFr);
                            mask0 |= 0x800;
                            break;
                        case 12:
                            detailsZh = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, detailsZh);
                            mask0 |= 0x1000;
                            break;
                        case 13:
                            directions = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, directions);
                            mask0 |= 0x2000;
                            break;
                        case 14:
                            comment = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 14, StringSerializer.INSTANCE, comment);
                            mask0 |= 0x4000;
                            break;
                        case 15:
                            website = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 15, StringSerializer.INSTANCE, website);
                            mask0 |= 0x8000;
                            break;
                        case 16:
                            image = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, image);
                            mask0 |= 0x10000;
                            break;
                        case 17:
                            rating = compositeDecoder.decodeIntElement(serialDescriptor, 17);
                            mask0 |= 0x20000;
                            break;
                        case 18:
                            begins = compositeDecoder.decodeIntElement(serialDescriptor, 18);
                            mask0 |= 0x40000;
                            break;
                        case 19:
                            ends = compositeDecoder.decodeIntElement(serialDescriptor, 19);
                            mask0 |= 0x80000;
                            break;
                        case 20:
                            isShowBooking = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 20, BooleanValueSerializer.INSTANCE, Boolean.valueOf(isShowBooking))).booleanValue();
                            mask0 |= 0x100000;
                            break;
                        case 21:
                            importAction = (ImportAction) compositeDecoder.decodeSerializableElement(serialDescriptor, 21, ImportActionSerializer.INSTANCE, importAction);
                            mask0 |= 0x200000;
                            break;
                        case 22:
                            phoneNumber = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 22, StringSerializer.INSTANCE, phoneNumber);
                            mask0 |= 0x400000;
                            break;
                        case 23:
                            emailAddress = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 23, StringSerializer.INSTANCE, emailAddress);
                            mask0 |= 0x800000;
                            break;
                        case 24:
                            mobileNumber = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 24, StringSerializer.INSTANCE, mobileNumber);
                            mask0 |= 0x1000000;
                            break;
                        case 25:
                            majorCategoryId = compositeDecoder.decodeIntElement(serialDescriptor, 25);
                            mask0 |= 0x2000000;
                            break;
                        case 26:
                            showContactDetails = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 26, BooleanValueSerializer.INSTANCE, Boolean.valueOf(showContactDetails))).booleanValue();
                            mask0 |= 0x4000000;
                            break;
                        case 27:
                            countryId = compositeDecoder.decodeIntElement(serialDescriptor, 27);
                            mask0 |= 0x8000000;
                            break;
                        case 28:
                            showSocialMediaLinks = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 28, BooleanValueSerializer.INSTANCE, Boolean.valueOf(showSocialMediaLinks))).booleanValue();
                            mask0 |= 0x10000000;
                            break;
                        case 29:
                            twitterUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 29, StringSerializer.INSTANCE, twitterUrl);
                            mask0 |= 0x20000000;
                            break;
                        case 30:
                            instagramUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 30, StringSerializer.INSTANCE, instagramUrl);
                            mask0 |= 0x40000000;
                            break;
                        case 31:
                            facebookUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 31, StringSerializer.INSTANCE, facebookUrl);
                            // Index 31 uses 0x80000000, the sign bit, so mask0 can become
                            // negative. The constructor tests bits with &, and the sign does not
                            // change that.
                            mask0 |= 0x80000000;
                            break;
                        case 32:
                            showTripAdvisorReviews = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 32, BooleanValueSerializer.INSTANCE, Boolean.valueOf(showTripAdvisorReviews))).booleanValue();
                            // From index 32 on, bits go into mask1 starting again at 1. For
                            // example index 35 (featured) sets 1 << 3 = 8, and index 41 sets 1 <<
                            // 9 = 0x200.
                            mask1 |= 1;
                            break;
                        case 33:
                            showProfileVideo = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 33, BooleanValueSerializer.INSTANCE, Boolean.valueOf(showProfileVideo))).booleanValue();
                            mask1 |= 2;
                            break;
                        case 34:
                            profileVideoUrl = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 34, StringSerializer.INSTANCE, profileVideoUrl);
                            mask1 |= 4;
                            break;
                        case 35:
                            isFeatured = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 35, BooleanValueSerializer.INSTANCE, Boolean.valueOf(isFeatured))).booleanValue();
                            mask1 |= 8;
                            break;
                        case 36:
                            isRecommended = ((Boolean) compositeDecoder.decodeSerializableElement(serialDescriptor, 36, BooleanValueSerializer.INSTANCE, Boolean.valueOf(isRecommended))).booleanValue();
                            mask1 |= 0x10;
                            break;
                        case 37:
                            maximumStay = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 37, StringSerializer.INSTANCE, maximumStay);
                            mask1 |= 0x20;
                            break;
                        case 38:
                            promoText = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 38, StringSerializer.INSTANCE, promoText);
                            mask1 |= 0x40;
                            break;
                        case 39:
                            mobileBookingType = compositeDecoder.decodeIntElement(serialDescriptor, 39);
                            mask1 |= 0x80;
                            break;
                        case 40:
                            locality = (String) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 40, StringSerializer.INSTANCE, locality);
                            mask1 |= 0x100;
                            break;
                        case 41:
                            // An explicit null in the input still sets bit 0x200, so the
                            // constructor keeps the decoded null. That matches the default, which
                            // is also null.
                            categoryOthersIds = (List<Integer>) compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 41, new ArrayListSerializer<>(IntSerializer.INSTANCE), categoryOthersIds);
                            mask1 |= 0x200;
                            break;
                        default:
                            // Any index outside 0 to 41 that the decoder reports stops decoding
                            // with UnknownFieldException, before endStructure and before any
                            // object is built.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Must follow the last element read and precede object construction, so the decoder
            // finishes the structure it opened with beginStructure.
            compositeDecoder.endStructure(serialDescriptor);
            // The trailing null is the SerializationConstructorMarker that selects the mask-aware
            // constructor. Arguments follow descriptor order, which has no categoryIcon.
            return new PointOfInterest(mask0, mask1, id, iconId, longitude, latitude, priority, name, address, hours, fees, detailsEn, detailsDe, detailsFr, detailsZh, directions, comment, website, image, rating, begins, ends, isShowBooking, importAction, phoneNumber, emailAddress, mobileNumber, majorCategoryId, showContactDetails, countryId, showSocialMediaLinks, twitterUrl, instagramUrl, facebookUrl, showTripAdvisorReviews, showProfileVideo, profileVideoUrl, isFeatured, isRecommended, maximumStay, promoText, mobileBookingType, locality, categoryOthersIds, null);
        }

        @Override
        public void serialize(Encoder encoder, PointOfInterest pointOfInterest) {
            // Both the encoder and the value must be non-null. Kotlin's parameter checks throw
            // before anything is written.
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(pointOfInterest, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // writeSelf is a static method on the outer class, so it reads the private raw fields
            // directly rather than the fallback-aware getters. Fallbacks are never encoded.
            PointOfInterest.writeSelf(pointOfInterest, compositeEncoder, serialDescriptor);
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{LongSerializer.INSTANCE, IntSerializer.INSTANCE, DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, BooleanValueSerializer.INSTANCE, ImportActionSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), IntSerializer.INSTANCE, BooleanValueSerializer.INSTANCE, IntSerializer.INSTANCE, BooleanValueSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BooleanValueSerializer.INSTANCE, BooleanValueSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BooleanValueSerializer.INSTANCE, BooleanValueSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(IntSerializer.INSTANCE))};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // PointOfInterest has no type parameters, so the interface's default implementation is
            // used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the same singleton on every call. Serializing with it goes through writeSelf,
         * and deserializing goes through the mask-aware constructor.
         */
        public final KSerializer<PointOfInterest> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Bit 0 of defaultsMask replaces width with 800, and bit 1 replaces height with 600. Mask 3
     * gives getResizedImageUrl(800, 600), and mask 2 with width 1024 gives (1024, 600). The last
     * argument is never read.
     */
    public static String getResizedImageUrl$default(PointOfInterest pointOfInterest, int width, int height, int defaultsMask, Object unused) {
        if ((defaultsMask & 1) != 0) {
            width = 800;
        }
        if ((defaultsMask & 2) != 0) {
            height = 600;
        }
        return pointOfInterest.getResizedImageUrl(width, height);
    }

    /**
     * Writes an element only when the encoder asks for defaults or the value differs from the
     * default that the mask-aware constructor would use. An omitted element therefore decodes back
     * to the same value. Writes go in index order 0 to 41 and read the raw fields.
     */
    public static final void writeSelf(PointOfInterest pointOfInterest, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
        Intrinsics.checkNotNullParameter(pointOfInterest, "self");
        Intrinsics.checkNotNullParameter(compositeEncoder, "output");
        Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
        // For the ints and long, the default is 0: an id of 0 is left out unless defaults are
        // encoded, and decoding it back yields 0 again.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || pointOfInterest.id != 0) {
            compositeEncoder.encodeLongElement(serialDescriptor, 0, pointOfInterest.id);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || pointOfInterest.iconId != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 1, pointOfInterest.iconId);
        }
        // The doubles are compared as boxed Double objects, which uses Double.equals. A stored 0.0
        // is skipped, but -0.0 does not equal 0.0 and is written.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || !Intrinsics.areEqual((Object) Double.valueOf(pointOfInterest._longitude), Double.valueOf(0.0d))) {
            compositeEncoder.encodeDoubleElement(serialDescriptor, 2, pointOfInterest._longitude);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || !Intrinsics.areEqual((Object) Double.valueOf(pointOfInterest._latitude), Double.valueOf(0.0d))) {
            compositeEncoder.encodeDoubleElement(serialDescriptor, 3, pointOfInterest._latitude);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || !Intrinsics.areEqual((Object) Double.valueOf(pointOfInterest.priority), Double.valueOf(0.0d))) {
            compositeEncoder.encodeDoubleElement(serialDescriptor, 4, pointOfInterest.priority);
        }
        // Skipped only when name equals "unknown". Decoding a missing name yields "unknown", so a
        // point really named "unknown" still round-trips unchanged.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 5) || !Intrinsics.areEqual(pointOfInterest.name, "unknown")) {
            compositeEncoder.encodeStringElement(serialDescriptor, 5, pointOfInterest.name);
        }
        // Nullable strings are omitted only when null. An empty string differs from the null
        // default and is always written.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 6) || pointOfInterest._address != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, pointOfInterest._address);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 7) || pointOfInterest._hours != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, pointOfInterest._hours);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 8) || pointOfInterest._fees != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, pointOfInterest._fees);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 9) || pointOfInterest._detailsEn != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 9, StringSerializer.INSTANCE, pointOfInterest._detailsEn);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 10) || pointOfInterest._detailsDe != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, pointOfInterest._detailsDe);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 11) || pointOfInterest._detailsFr != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, pointOfInterest._detailsFr);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 12) || pointOfInterest._detailsZh != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, pointOfInterest._detailsZh);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 13) || pointOfInterest._directions != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, pointOfInterest._directions);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 14) || pointOfInterest._comment != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 14, StringSerializer.INSTANCE, pointOfInterest._comment);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 15) || pointOfInterest._website != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 15, StringSerializer.INSTANCE, pointOfInterest._website);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 16) || pointOfInterest._image != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, pointOfInterest._image);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 17) || pointOfInterest.rating != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 17, pointOfInterest.rating);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 18) || pointOfInterest.begins != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 18, pointOfInterest.begins);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 19) || pointOfInterest.ends != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 19, pointOfInterest.ends);
        }
        // Booleans are written only when true unless defaults are requested, because the
        // mask-aware constructor defaults every one of them to false.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 20) || pointOfInterest.isShowBooking) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 20, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.isShowBooking));
        }
        // importAction is omitted when it is the ImportAction.NEW constant, compared by reference,
        // which matches the NEW default in the mask-aware constructor.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 21) || pointOfInterest.importAction != ImportAction.NEW) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 21, ImportActionSerializer.INSTANCE, pointOfInterest.importAction);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 22) || pointOfInterest._phoneNumber != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 22, StringSerializer.INSTANCE, pointOfInterest._phoneNumber);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 23) || pointOfInterest._emailAddress != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 23, StringSerializer.INSTANCE, pointOfInterest._emailAddress);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 24) || pointOfInterest._mobileNumber != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 24, StringSerializer.INSTANCE, pointOfInterest._mobileNumber);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 25) || pointOfInterest.majorCategoryId != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 25, pointOfInterest.majorCategoryId);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 26) || pointOfInterest.showContactDetails) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 26, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.showContactDetails));
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 27) || pointOfInterest.countryId != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 27, pointOfInterest.countryId);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 28) || pointOfInterest.showSocialMediaLinks) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 28, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.showSocialMediaLinks));
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 29) || pointOfInterest._twitterUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 29, StringSerializer.INSTANCE, pointOfInterest._twitterUrl);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 30) || pointOfInterest._instagramUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 30, StringSerializer.INSTANCE, pointOfInterest._instagramUrl);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 31) || pointOfInterest._facebookUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 31, StringSerializer.INSTANCE, pointOfInterest._facebookUrl);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 32) || pointOfInterest.showTripAdvisorReviews) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 32, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.showTripAdvisorReviews));
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 33) || pointOfInterest.showProfileVideo) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 33, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.showProfileVideo));
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 34) || pointOfInterest._profileVideoUrl != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 34, StringSerializer.INSTANCE, pointOfInterest._profileVideoUrl);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 35) || pointOfInterest.featured) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 35, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.featured));
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 36) || pointOfInterest.recommended) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 36, BooleanValueSerializer.INSTANCE, Boolean.valueOf(pointOfInterest.recommended));
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 37) || pointOfInterest.maximumStay != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 37, StringSerializer.INSTANCE, pointOfInterest.maximumStay);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 38) || pointOfInterest.promoText != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 38, StringSerializer.INSTANCE, pointOfInterest.promoText);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 39) || pointOfInterest.mobileBookingType != 0) {
            compositeEncoder.encodeIntElement(serialDescriptor, 39, pointOfInterest.mobileBookingType);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 40) || pointOfInterest.locality != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 40, StringSerializer.INSTANCE, pointOfInterest.locality);
        }
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 41) || pointOfInterest.categoryOthersIds != null) {
            // A fresh ArrayListSerializer encodes the list. Null is omitted, but an empty list is
            // written and decodes back as an empty list, not null.
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 41, new ArrayListSerializer<>(IntSerializer.INSTANCE), pointOfInterest.categoryOthersIds);
        }
    }

    /**
     * True only when the caller's flag is set and at least one of the two low bits of
     * mobileBookingType is set. Types 1, 2, 3 and 7 give true, while 0, 4 and 8 give false.
     */
    public final boolean canShowMobileBooking(boolean z) {
        return z && (this.mobileBookingType & 3) != 0;
    }

    /**
     * Requires the showProfileVideo flag and a display URL that is neither null nor empty.
     * getProfileVideoUrlDisplay is called twice, and each call goes through getProfileVideoUrl,
     * resolveText and displayText again.
     */
    public final boolean canShowProfileVideo() {
        if (this.showProfileVideo && getProfileVideoUrlDisplay() != null) {
            String url = getProfileVideoUrlDisplay();
            Intrinsics.checkNotNull(url);
            if (url.length() != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the Parcel written by writeToParcel carries no file descriptors
        // or other special objects.
        return 0;
    }

    public final int getBegins() {
        return this.begins;
    }

    public final List<Integer> getCategoryOthersIds() {
        return this.categoryOthersIds;
    }

    public final int getCategoryIcon() {
        return this.categoryIcon;
    }

    public final int getCountryId() {
        return this.countryId;
    }

    public final int getEnds() {
        return this.ends;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public final ImportAction getImportAction() {
        return this.importAction;
    }

    public final String getLocality() {
        return this.locality;
    }

    public final int getMajorCategoryId() {
        return this.majorCategoryId;
    }

    public final String getMaximumStay() {
        return this.maximumStay;
    }

    public final int getMobileBookingType() {
        return this.mobileBookingType;
    }

    public final String getName() {
        return this.name;
    }

    public final double getPriority() {
        return this.priority;
    }

    public final String getPromoText() {
        return this.promoText;
    }

    public final int getRating() {
        return this.rating;
    }

    /**
     * Returns whatever setUnlocalisedText last stored, or null if it was never called on this
     * instance.
     */
    public final String getUnlocalisedText() {
        return this.unlocalisedText;
    }

    public final long getId() {
        return this.id;
    }

    public final boolean isFeatured() {
        return this.featured;
    }

    public final boolean isFallbackResolved() {
        return this.fallbackResolved;
    }

    public final boolean isRecommended() {
        return this.recommended;
    }

    @Override
    public String toString() {
        // Prints the raw underscore-prefixed fields, not the fallback-aware getters, and none of
        // the fallbacks or unlocalisedText, so it shows the decoded or parcelled data. The
        // featured and recommended fields are labelled isFeatured and isRecommended.
        return "PointOfInterest(id=" + this.id + ", iconId=" + this.iconId + ", _longitude=" + this._longitude + ", _latitude=" + this._latitude + ", priority=" + this.priority + ", name=" + this.name + ", _address=" + this._address + ", _hours=" + this._hours + ", _fees=" + this._fees + ", _detailsEn=" + this._detailsEn + ", _detailsDe=" + this._detailsDe + ", _detailsFr=" + this._detailsFr + ", _detailsZh=" + this._detailsZh + ", _directions=" + this._directions + ", _comment=" + this._comment + ", _website=" + this._website + ", _image=" + this._image + ", rating=" + this.rating + ", begins=" + this.begins + ", ends=" + this.ends + ", isShowBooking=" + this.isShowBooking + ", categoryIcon=" + this.categoryIcon + ", importAction=" + this.importAction + ", _phoneNumber=" + this._phoneNumber + ", _emailAddress=" + this._emailAddress + ", _mobileNumber=" + this._mobileNumber + ", majorCategoryId=" + this.majorCategoryId + ", showContactDetails=" + this.showContactDetails + ", countryId=" + this.countryId + ", showSocialMediaLinks=" + this.showSocialMediaLinks + ", _twitterUrl=" + this._twitterUrl + ", _instagramUrl=" + this._instagramUrl + ", _facebookUrl=" + this._facebookUrl + ", showTripAdvisorReviews=" + this.showTripAdvisorReviews + ", showProfileVideo=" + this.showProfileVideo + ", _profileVideoUrl=" + this._profileVideoUrl + ", isFeatured=" + this.featured + ", isRecommended=" + this.recommended + ", maximumStay=" + this.maximumStay + ", promoText=" + this.promoText + ", mobileBookingType=" + this.mobileBookingType + ", locality=" + this.locality + ", categoryOthersIds=" + this.categoryOthersIds + ")";
    }

    public final boolean getIsShowBooking() {
        return this.isShowBooking;
    }

    public final boolean getShowContactDetails() {
        return this.showContactDetails;
    }

    public final boolean getShowProfileVideo() {
        return this.showProfileVideo;
    }

    public final boolean getShowSocialMediaLinks() {
        return this.showSocialMediaLinks;
    }

    public final boolean getShowTripAdvisorReviews() {
        return this.showTripAdvisorReviews;
    }

    /**
     * A fallback takes effect only while its raw field is null. Setting addressFallback changes
     * getAddress only if _address is null, and the fallback is returned without resolveText. The
     * text fallback setters below all follow this rule.
     */
    public final void setAddressFallback(String fallback) {
        this.addressFallback = fallback;
    }

    public final void setCommentFallback(String fallback) {
        this.commentFallback = fallback;
    }

    public final void setDetailsDeFallback(String fallback) {
        this.detailsDeFallback = fallback;
    }

    public final void setDetailsEnFallback(String fallback) {
        this.detailsEnFallback = fallback;
    }

    public final void setDetailsFrFallback(String fallback) {
        this.detailsFrFallback = fallback;
    }

    public final void setDetailsZhFallback(String fallback) {
        this.detailsZhFallback = fallback;
    }

    public final void setDirectionsFallback(String fallback) {
        this.directionsFallback = fallback;
    }

    public final void setEmailAddressFallback(String fallback) {
        this.emailAddressFallback = fallback;
    }

    public final void setFacebookUrlFallback(String fallback) {
        this.facebookUrlFallback = fallback;
    }

    /**
     * Stores a flag only. Within this class nothing reads it except isFallbackResolved, and no
     * getter's result depends on it.
     */
    public final void setFallbackResolved(boolean resolved) {
        this.fallbackResolved = resolved;
    }

    public final void setFeesFallback(String fallback) {
        this.feesFallback = fallback;
    }

    public final void setHoursFallback(String fallback) {
        this.hoursFallback = fallback;
    }

    /**
     * imageFallback also feeds getResizedImageUrl, through getImage and getImageDisplay, when
     * _image is null.
     */
    public final void setImageFallback(String fallback) {
        this.imageFallback = fallback;
    }

    public final void setInstagramUrlFallback(String fallback) {
        this.instagramUrlFallback = fallback;
    }

    /**
     * For coordinates, the fallback is used when the raw value is 0.0, not null. getLatitudeText
     * then returns this string, and getLatitude converts it with coordinateValue.
     */
    public final void setLatitudeFallback(String fallback) {
        this.latitudeFallback = fallback;
    }

    public final void setLongitudeFallback(String fallback) {
        this.longitudeFallback = fallback;
    }

    public final void setMobileNumberFallback(String fallback) {
        this.mobileNumberFallback = fallback;
    }

    public final void setPhoneNumberFallback(String fallback) {
        this.phoneNumberFallback = fallback;
    }

    public final void setProfileVideoUrlFallback(String fallback) {
        this.profileVideoUrlFallback = fallback;
    }

    /**
     * Plain storage. The value is not encoded, not parcelled and not compared in equals.
     */
    public final void setUnlocalisedText(String text) {
        this.unlocalisedText = text;
    }

    public final void setTwitterUrlFallback(String fallback) {
        this.twitterUrlFallback = fallback;
    }

    public final void setWebsiteFallback(String fallback) {
        this.websiteFallback = fallback;
    }

    /**
     * True only when both the caller's flag and the stored showTripAdvisorReviews are true.
     */
    public final boolean shouldShowTripAdvisor(boolean canComment) {
        return canComment && this.showTripAdvisorReviews;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the Parcel is null-checked, and flags is not read. Field order here defines the
        // Parcel layout, so each write must match a read in createFromParcel at the same position,
        // and a dropped or reordered write shifts every later read.
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeLong(this.id);
        parcel.writeInt(this.iconId);
        parcel.writeDouble(this._longitude);
        parcel.writeDouble(this._latitude);
        // Unlike the serial form, the Parcel layout carries categoryIcon, written right after the
        // isShowBooking int. Booleans are written as the int 1 or 0.
        parcel.writeDouble(this.priority);
        parcel.writeString(this.name);
        parcel.writeString(this._address);
        parcel.writeString(this._hours);
        parcel.writeString(this._fees);
        parcel.writeString(this._detailsEn);
        parcel.writeString(this._detailsDe);
        parcel.writeString(this._detailsFr);
        parcel.writeString(this._detailsZh);
        parcel.writeString(this._directions);
        parcel.writeString(this._comment);
        parcel.writeString(this._website);
        parcel.writeString(this._image);
        parcel.writeInt(this.rating);
        parcel.writeInt(this.begins);
        parcel.writeInt(this.ends);
        parcel.writeInt(this.isShowBooking ? 1 : 0);
        parcel.writeInt(this.categoryIcon);
        // Stored as the constant's name and rebuilt with ImportAction.valueOf. That name must
        // still match an existing constant when it is read.
        parcel.writeString(this.importAction.name());
        parcel.writeString(this._phoneNumber);
        parcel.writeString(this._emailAddress);
        parcel.writeString(this._mobileNumber);
        parcel.writeInt(this.majorCategoryId);
        parcel.writeInt(this.showContactDetails ? 1 : 0);
        parcel.writeInt(this.countryId);
        parcel.writeInt(this.showSocialMediaLinks ? 1 : 0);
        parcel.writeString(this._twitterUrl);
        parcel.writeString(this._instagramUrl);
        parcel.writeString(this._facebookUrl);
        parcel.writeInt(this.showTripAdvisorReviews ? 1 : 0);
        parcel.writeInt(this.showProfileVideo ? 1 : 0);
        parcel.writeString(this._profileVideoUrl);
        parcel.writeInt(this.featured ? 1 : 0);
        parcel.writeInt(this.recommended ? 1 : 0);
        parcel.writeString(this.maximumStay);
        parcel.writeString(this.promoText);
        parcel.writeInt(this.mobileBookingType);
        parcel.writeString(this.locality);
        // The list is written as a presence flag, then the size and the elements: null becomes
        // [0], and [4, 7] becomes [1, 2, 4, 7]. The early return keeps the null case from writing
        // a size.
        List<Integer> categoryOthersIds = this.categoryOthersIds;
        if (categoryOthersIds == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcel.writeInt(categoryOthersIds.size());
        for (Integer value : categoryOthersIds) {
            parcel.writeInt(value.intValue());
        }
    }

    /**
     * Rebuilds instances in exactly the order writeToParcel wrote them. Every reordering must be
     * made on both sides together.
     */
    private static final class PointOfInterestCreator implements Parcelable.Creator<PointOfInterest> {
        @Override
        public final PointOfInterest createFromParcel(Parcel parcel) {
            ArrayList<Integer> categoryOthersIds;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            long id = parcel.readLong();
            int iconId = parcel.readInt();
            double longitude = parcel.readDouble();
            double latitude = parcel.readDouble();
            double priority = parcel.readDouble();
            String name = parcel.readString();
            String address = parcel.readString();
            String hours = parcel.readString();
            String fees = parcel.readString();
            String detailsEn = parcel.readString();
            String detailsDe = parcel.readString();
            String detailsFr = parcel.readString();
            String detailsZh = parcel.readString();
            String directions = parcel.readString();
            String comment = parcel.readString();
            String website = parcel.readString();
            String image = parcel.readString();
            int rating = parcel.readInt();
            int begins = parcel.readInt();
            int ends = parcel.readInt();
            // Any non-zero int reads back as true, matching the 1 or 0 that writeToParcel writes.
            boolean isShowBooking = parcel.readInt() != 0;
            int categoryIcon = parcel.readInt();
            // Enum.valueOf throws IllegalArgumentException for a string that names no constant of
            // ImportAction.
            ImportAction importAction = ImportAction.valueOf(parcel.readString());
            String phoneNumber = parcel.readString();
            String emailAddress = parcel.readString();
            String mobileNumber = parcel.readString();
            int majorCategoryId = parcel.readInt();
            boolean showContactDetails = parcel.readInt() != 0;
            int countryId = parcel.readInt();
            boolean showSocialMediaLinks = parcel.readInt() != 0;
            String twitterUrl = parcel.readString();
            String instagramUrl = parcel.readString();
            String facebookUrl = parcel.readString();
            boolean showTripAdvisorReviews = parcel.readInt() != 0;
            boolean showProfileVideo = parcel.readInt() != 0;
            String profileVideoUrl = parcel.readString();
            boolean isFeatured = parcel.readInt() != 0;
            boolean isRecommended = parcel.readInt() != 0;
            String maximumStay = parcel.readString();
            String promoText = parcel.readString();
            int mobileBookingType = parcel.readInt();
            String locality = parcel.readString();
            // A zero flag restores null, and any other flag is followed by a size and that many
            // ints. Null and empty lists therefore stay distinct.
            if (parcel.readInt() == 0) {
                categoryOthersIds = null;
            } else {
                int size = parcel.readInt();
                // The list is sized up front from the stored count, and the loop stops once index
                // equals size.
                categoryOthersIds = new ArrayList<>(size);
                for (int index = 0; index != size; index++) {
                    categoryOthersIds.add(Integer.valueOf(parcel.readInt()));
                }
            }
            // Uses the main constructor, so categoryIcon is restored and stringHelper is rebuilt
            // from the id. The fallbacks, unlocalisedText and fallbackResolved were never written,
            // so they start null or false.
            return new PointOfInterest(id, iconId, longitude, latitude, priority, name, address, hours, fees, detailsEn, detailsDe, detailsFr, detailsZh, directions, comment, website, image, rating, begins, ends, isShowBooking, categoryIcon, importAction, phoneNumber, emailAddress, mobileNumber, majorCategoryId, showContactDetails, countryId, showSocialMediaLinks, twitterUrl, instagramUrl, facebookUrl, showTripAdvisorReviews, showProfileVideo, profileVideoUrl, isFeatured, isRecommended, maximumStay, promoText, mobileBookingType, locality, categoryOthersIds);
        }

        @Override
        public final PointOfInterest[] newArray(int size) {
            return new PointOfInterest[size];
        }
    }

    public PointOfInterest(long id, int iconId, double longitude, double latitude, double priority, String name, String address, String hours, String fees, String detailsEn, String detailsDe, String detailsFr, String detailsZh, String directions, String comment, String website, String image, int rating, int begins, int ends, boolean isShowBooking, int categoryIcon, ImportAction importAction, String phoneNumber, String emailAddress, String mobileNumber, int majorCategoryId, boolean showContactDetails, int countryId, boolean showSocialMediaLinks, String twitterUrl, String instagramUrl, String facebookUrl, boolean showTripAdvisorReviews, boolean showProfileVideo, String profileVideoUrl, boolean isFeatured, boolean isRecommended, String maximumStay, String promoText, int mobileBookingType, String locality, List<Integer> categoryOthersIds) {
        // A null name or importAction throws here, before any field is assigned. This constructor
        // does no default substitution, unlike the two mask-based constructors below.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(importAction, "importAction");
        this.id = id;
        this.iconId = iconId;
        this._longitude = longitude;
        this._latitude = latitude;
        this.priority = priority;
        this.name = name;
        this._address = address;
        this._hours = hours;
        this._fees = fees;
        this._detailsEn = detailsEn;
        this._detailsDe = detailsDe;
        this._detailsFr = detailsFr;
        this._detailsZh = detailsZh;
        this._directions = directions;
        this._comment = comment;
        this._website = website;
        this._image = image;
        this.rating = rating;
        this.begins = begins;
        this.ends = ends;
        this.isShowBooking = isShowBooking;
        this.categoryIcon = categoryIcon;
        this.importAction = importAction;
        this._phoneNumber = phoneNumber;
        this._emailAddress = emailAddress;
        this._mobileNumber = mobileNumber;
        this.majorCategoryId = majorCategoryId;
        this.showContactDetails = showContactDetails;
        this.countryId = countryId;
        this.showSocialMediaLinks = showSocialMediaLinks;
        this._twitterUrl = twitterUrl;
        this._instagramUrl = instagramUrl;
        this._facebookUrl = facebookUrl;
        this.showTripAdvisorReviews = showTripAdvisorReviews;
        this.showProfileVideo = showProfileVideo;
        this._profileVideoUrl = profileVideoUrl;
        this.featured = isFeatured;
        this.recommended = isRecommended;
        this.maximumStay = maximumStay;
        this.promoText = promoText;
        this.mobileBookingType = mobileBookingType;
        this.locality = locality;
        this.categoryOthersIds = categoryOthersIds;
        // Built last, after id is assigned, and used by every fallback-aware getter from then on.
        this.stringHelper = new TextFormatter(id);
    }

    public PointOfInterest() {
        // defaultsMask0 = -1 and defaultsMask1 = 2047 (eleven set bits) mark all 43 parameters as
        // defaulted. The nulls passed for name and importAction are therefore replaced by
        // "unknown" and ImportAction.NEW before the main constructor checks them.
        this(0L, 0, 0.0, 0.0, 0.0, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0, 0, false, 0, null, null, null, null, 0, false, 0, false, null, null, null, false, false, null, false, false, null, null, 0, null, null, -1, 2047, null);
    }

    public final LocalizedPointOfInterest forLanguage(Language language) {
        // The language must be non-null. The result is built from this same instance and that
        // language.
        Intrinsics.checkNotNullParameter(language, "supportedLanguage");
        return new LocalizedPointOfInterest(this, language);
    }

    public final String getAddress() {
        String raw = this._address;
        // Returns addressFallback when _address is null, otherwise resolveText of the raw value.
        // The fallback string is returned as it is, without resolveText. Every other text getter
        // below follows this pattern.
        return raw == null ? this.addressFallback : this.stringHelper.resolveText(raw);
    }

    public final String getAddressDisplay() {
        // Passes the result of getAddress, which may be null, to displayText. Every Display getter
        // works in the same two steps.
        return this.stringHelper.displayText(getAddress());
    }

    public final String getComment() {
        String raw = this._comment;
        return raw == null ? this.commentFallback : this.stringHelper.resolveText(raw);
    }

    public final String getCommentDisplay() {
        return this.stringHelper.displayText(getComment());
    }

    public final String getDetailsDe() {
        String raw = this._detailsDe;
        return raw == null ? this.detailsDeFallback : this.stringHelper.resolveText(raw);
    }

    public final String getDetailsDeDisplay() {
        return this.stringHelper.displayText(getDetailsDe());
    }

    public final String getDetailsEn() {
        String raw = this._detailsEn;
        return raw == null ? this.detailsEnFallback : this.stringHelper.resolveText(raw);
    }

    public final String getDetailsEnDisplay() {
        return this.stringHelper.displayText(getDetailsEn());
    }

    public final String getDetailsFr() {
        String raw = this._detailsFr;
        return raw == null ? this.detailsFrFallback : this.stringHelper.resolveText(raw);
    }

    public final String getDetailsFrDisplay() {
        return this.stringHelper.displayText(getDetailsFr());
    }

    public final String getDetailsZh() {
        String raw = this._detailsZh;
        return raw == null ? this.detailsZhFallback : this.stringHelper.resolveText(raw);
    }

    public final String getDetailsZhDisplay() {
        return this.stringHelper.displayText(getDetailsZh());
    }

    public final String getDirections() {
        String raw = this._directions;
        return raw == null ? this.directionsFallback : this.stringHelper.resolveText(raw);
    }

    public final String getDirectionsDisplay() {
        return this.stringHelper.displayText(getDirections());
    }

    public final String getEmailAddress() {
        String raw = this._emailAddress;
        return raw == null ? this.emailAddressFallback : this.stringHelper.resolveText(raw);
    }

    public final String getEmailAddressDisplay() {
        return this.stringHelper.displayText(getEmailAddress());
    }

    public final String getFacebookUrl() {
        String raw = this._facebookUrl;
        return raw == null ? this.facebookUrlFallback : this.stringHelper.resolveText(raw);
    }

    public final String getFacebookUrlDisplay() {
        return this.stringHelper.displayText(getFacebookUrl());
    }

    public final String getFees() {
        String raw = this._fees;
        return raw == null ? this.feesFallback : this.stringHelper.resolveText(raw);
    }

    public final String getFeesDisplay() {
        return this.stringHelper.displayText(getFees());
    }

    public final String getHours() {
        String raw = this._hours;
        return raw == null ? this.hoursFallback : this.stringHelper.resolveText(raw);
    }

    public final String getHoursDisplay() {
        return this.stringHelper.displayText(getHours());
    }

    public final String getImage() {
        String raw = this._image;
        // With _image null, this returns imageFallback, so getResizedImageUrl can still produce a
        // URL from the fallback.
        return raw == null ? this.imageFallback : this.stringHelper.resolveText(raw);
    }

    public final String getImageDisplay() {
        return this.stringHelper.displayText(getImage());
    }

    public final String getInstagramUrl() {
        String raw = this._instagramUrl;
        return raw == null ? this.instagramUrlFallback : this.stringHelper.resolveText(raw);
    }

    public final String getInstagramUrlDisplay() {
        return this.stringHelper.displayText(getInstagramUrl());
    }

    public final double getLatitude() {
        // Converts through text and back: the raw double is formatted by coordinateText, or
        // replaced by latitudeFallback when it is 0.0, and the string is then turned into a double
        // by coordinateValue. The result depends on both TextFormatter methods.
        return this.stringHelper.coordinateValue(getLatitudeText());
    }

    public final String getLatitudeText() {
        // Primitive comparison counts both 0.0 and -0.0 as absent, so either one leads to
        // latitudeFallback. NaN never equals 0.0, so it goes to coordinateText.
        if (!(this._latitude == 0.0d)) {
            return this.stringHelper.coordinateText(this._latitude);
        }
        return this.latitudeFallback;
    }

    public final double getLongitude() {
        return this.stringHelper.coordinateValue(getLongitudeText());
    }

    public final String getLongitudeText() {
        // Same rule as latitude: 0.0 or -0.0 selects longitudeFallback, and any other value is
        // formatted by coordinateText.
        if (!(this._longitude == 0.0d)) {
            return this.stringHelper.coordinateText(this._longitude);
        }
        return this.longitudeFallback;
    }

    public final String getMobileNumber() {
        String raw = this._mobileNumber;
        return raw == null ? this.mobileNumberFallback : this.stringHelper.resolveText(raw);
    }

    public final String getMobileNumberDisplay() {
        return this.stringHelper.displayText(getMobileNumber());
    }

    public final String getPhoneNumber() {
        String raw = this._phoneNumber;
        return raw == null ? this.phoneNumberFallback : this.stringHelper.resolveText(raw);
    }

    public final String getPhoneNumberDisplay() {
        return this.stringHelper.displayText(getPhoneNumber());
    }

    public final String getProfileVideoUrl() {
        String raw = this._profileVideoUrl;
        return raw == null ? this.profileVideoUrlFallback : this.stringHelper.resolveText(raw);
    }

    public final String getProfileVideoUrlDisplay() {
        // Both canShowProfileVideo checks depend on this value, so changing displayText or
        // resolveText changes whether the video is offered.
        return this.stringHelper.displayText(getProfileVideoUrl());
    }

    // Substitutes the "W" and "H" placeholders of the image URL with the requested size
    public final String getResizedImageUrl(int width, int height) {
        // The display URL must be non-null, or checkNotNull throws. Width is substituted for "W"
        // first, then height for "H". For example (800, 600) puts 800 and 600 where those letters
        // were.
        String imageUrl = getImageDisplay();
        Intrinsics.checkNotNull(imageUrl);
        return StringEdits.replace(StringEdits.replace(imageUrl, "W", String.valueOf(width), false, 4, null), "H", String.valueOf(height), false, 4, null);
    }

    public final String getTwitterUrl() {
        String raw = this._twitterUrl;
        return raw == null ? this.twitterUrlFallback : this.stringHelper.resolveText(raw);
    }

    public final String getTwitterUrlDisplay() {
        return this.stringHelper.displayText(getTwitterUrl());
    }

    public final String getWebsite() {
        String raw = this._website;
        return raw == null ? this.websiteFallback : this.stringHelper.resolveText(raw);
    }

    public final String getWebsiteDisplay() {
        return this.stringHelper.displayText(getWebsite());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its two halves, the same value Long.hashCode
        // gives. Id 5 hashes to 5, and id 1L << 32 hashes to 1. This agrees with equals, which
        // also uses only the id.
        long value = this.id;
        return (int) (value ^ (value >>> 32));
    }

    public final Location toLocation() {
        // The provider name is always the string "PointOfInterest". Only latitude and longitude
        // are set, both through the fallback-aware getters, so a 0.0 coordinate yields whatever
        // coordinateValue returns for the fallback.
        Location location = new Location("PointOfInterest");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        return location;
    }

    // Bits of defaultsMask0/defaultsMask1 mark the arguments that take their default value
    public PointOfInterest(long id, int iconId, double longitude, double latitude, double priority, String name, String address, String hours, String fees, String detailsEn, String detailsDe, String detailsFr, String detailsZh, String directions, String comment, String website, String image, int rating, int begins, int ends, boolean isShowBooking, int categoryIcon, ImportAction importAction, String phoneNumber, String emailAddress, String mobileNumber, int majorCategoryId, boolean showContactDetails, int countryId, boolean showSocialMediaLinks, String twitterUrl, String instagramUrl, String facebookUrl, boolean showTripAdvisorReviews, boolean showProfileVideo, String profileVideoUrl, boolean isFeatured, boolean isRecommended, String maximumStay, String promoText, int mobileBookingType, String locality, List categoryOthersIds, int defaultsMask0, int defaultsMask1, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit positions follow constructor parameter order, not descriptor indices. Bit 21 of
        // defaultsMask0 is categoryIcon, bit 22 importAction and bit 31 instagramUrl, and
        // defaultsMask1 starts at facebookUrl. A set bit replaces the argument with 0, false,
        // null, "unknown" for name or ImportAction.NEW. The marker argument is never read.
        this((defaultsMask0 & 1) != 0 ? 0L : id, (defaultsMask0 & 2) != 0 ? 0 : iconId, (defaultsMask0 & 4) != 0 ? 0.0d : longitude, (defaultsMask0 & 8) != 0 ? 0.0d : latitude, (defaultsMask0 & 16) != 0 ? 0.0d : priority, (defaultsMask0 & 32) != 0 ? "unknown" : name, (defaultsMask0 & 64) != 0 ? null : address, (defaultsMask0 & 128) != 0 ? null : hours, (defaultsMask0 & 256) != 0 ? null : fees, (defaultsMask0 & 512) != 0 ? null : detailsEn, (defaultsMask0 & 1024) != 0 ? null : detailsDe, (defaultsMask0 & 2048) != 0 ? null : detailsFr, (defaultsMask0 & 4096) != 0 ? null : detailsZh, (defaultsMask0 & 8192) != 0 ? null : directions, (defaultsMask0 & 16384) != 0 ? null : comment, (defaultsMask0 & 32768) != 0 ? null : website, (defaultsMask0 & 65536) != 0 ? null : image, (defaultsMask0 & 131072) != 0 ? 0 : rating, (defaultsMask0 & 262144) != 0 ? 0 : begins, (524288 & defaultsMask0) != 0 ? 0 : ends, (defaultsMask0 & 1048576) != 0 ? false : isShowBooking, (defaultsMask0 & 2097152) != 0 ? 0 : categoryIcon, (defaultsMask0 & 4194304) != 0 ? ImportAction.NEW : importAction, (defaultsMask0 & 8388608) != 0 ? null : phoneNumber, (defaultsMask0 & 16777216) != 0 ? null : emailAddress, (defaultsMask0 & 33554432) != 0 ? null : mobileNumber, (defaultsMask0 & 67108864) != 0 ? 0 : majorCategoryId, (defaultsMask0 & 134217728) != 0 ? false : showContactDetails, (defaultsMask0 & 268435456) != 0 ? 0 : countryId, (defaultsMask0 & 536870912) != 0 ? false : showSocialMediaLinks, (defaultsMask0 & 1073741824) != 0 ? null : twitterUrl, (defaultsMask0 & Integer.MIN_VALUE) != 0 ? null : instagramUrl, (defaultsMask1 & 1) != 0 ? null : facebookUrl, (defaultsMask1 & 2) != 0 ? false : showTripAdvisorReviews, (defaultsMask1 & 4) != 0 ? false : showProfileVideo, (defaultsMask1 & 8) != 0 ? null : profileVideoUrl, (defaultsMask1 & 16) != 0 ? false : isFeatured, (defaultsMask1 & 32) != 0 ? false : isRecommended, (defaultsMask1 & 64) != 0 ? null : maximumStay, (defaultsMask1 & 128) != 0 ? null : promoText, (defaultsMask1 & 256) != 0 ? 0 : mobileBookingType, (defaultsMask1 & 512) != 0 ? null : locality, (defaultsMask1 & 1024) != 0 ? null : categoryOthersIds);
    }

    @Override
    public boolean equals(Object other) {
        // Identity comparison first. Otherwise equality requires the exact PointOfInterest class,
        // compared with getClass rather than instanceof, and an equal id, ignoring every other
        // field.
        if (this == other) {
            return true;
        }
        return other != null && Intrinsics.areEqual(PointOfInterest.class, other.getClass()) && this.id == ((PointOfInterest) other).id;
    }

    // Bits of seenMask0/seenMask1 mark the elements that were present in the decoded input
    public PointOfInterest(int seenMask0, int seenMask1, long id, int iconId, double longitude, double latitude, double priority, String name, String address, String hours, String fees, String detailsEn, String detailsDe, String detailsFr, String detailsZh, String directions, String comment, String website, String image, int rating, int begins, int ends, boolean isShowBooking, ImportAction importAction, String phoneNumber, String emailAddress, String mobileNumber, int majorCategoryId, boolean showContactDetails, int countryId, boolean showSocialMediaLinks, String twitterUrl, String instagramUrl, String facebookUrl, boolean showTripAdvisorReviews, boolean showProfileVideo, String profileVideoUrl, boolean isFeatured, boolean isRecommended, String maximumStay, String promoText, int mobileBookingType, String locality, List categoryOthersIds, SerializationConstructorMarker serializationConstructorMarker) {
        // The required-element masks passed here are both 0, so this test is never true and no
        // element is mandatory. Each block below keeps the decoded argument when its bit is set
        // and uses the default otherwise. Bit i stands for descriptor index i, so 2097152 (1 <<
        // 21) is importAction.
        if (((seenMask0 & 0) != 0) | ((seenMask1 & 0) != 0)) {
            PluginExceptionsKt.throwMissingFieldException(new int[]{seenMask0, seenMask1}, new int[]{0, 0}, $serializer.INSTANCE.getDescriptor());
        }
        if ((seenMask0 & 1) == 0) {
            this.id = 0L;
        } else {
            this.id = id;
        }
        if ((seenMask0 & 2) == 0) {
            this.iconId = 0;
        } else {
            this.iconId = iconId;
        }
        if ((seenMask0 & 4) == 0) {
            this._longitude = 0.0d;
        } else {
            this._longitude = longitude;
        }
        if ((seenMask0 & 8) == 0) {
            this._latitude = 0.0d;
        } else {
            this._latitude = latitude;
        }
        if ((seenMask0 & 16) == 0) {
            this.priority = 0.0d;
        } else {
            this.priority = priority;
        }
        if ((seenMask0 & 32) == 0) {
            // A name missing from the input becomes "unknown", which lets the main constructor's
            // rule of a never-null name also hold for decoded objects.
            this.name = "unknown";
        } else {
            this.name = name;
        }
        if ((seenMask0 & 64) == 0) {
            this._address = null;
        } else {
            this._address = address;
        }
        if ((seenMask0 & 128) == 0) {
            this._hours = null;
        } else {
            this._hours = hours;
        }
        if ((seenMask0 & 256) == 0) {
            this._fees = null;
        } else {
            this._fees = fees;
        }
        if ((seenMask0 & 512) == 0) {
            this._detailsEn = null;
        } else {
            this._detailsEn = detailsEn;
        }
        if ((seenMask0 & 1024) == 0) {
            this._detailsDe = null;
        } else {
            this._detailsDe = detailsDe;
        }
        if ((seenMask0 & 2048) == 0) {
            this._detailsFr = null;
        } else {
            this._detailsFr = detailsFr;
        }
        if ((seenMask0 & 4096) == 0) {
            this._detailsZh = null;
        } else {
            this._detailsZh = detailsZh;
        }
        if ((seenMask0 & 8192) == 0) {
            this._directions = null;
        } else {
            this._directions = directions;
        }
        if ((seenMask0 & 16384) == 0) {
            this._comment = null;
        } else {
            this._comment = comment;
        }
        if ((seenMask0 & 32768) == 0) {
            this._website = null;
        } else {
            this._website = website;
        }
        if ((seenMask0 & 65536) == 0) {
            this._image = null;
        } else {
            this._image = image;
        }
        if ((seenMask0 & 131072) == 0) {
            this.rating = 0;
        } else {
            this.rating = rating;
        }
        if ((seenMask0 & 262144) == 0) {
            this.begins = 0;
        } else {
            this.begins = begins;
        }
        if ((524288 & seenMask0) == 0) {
            this.ends = 0;
        } else {
            this.ends = ends;
        }
        if ((seenMask0 & 1048576) == 0) {
            this.isShowBooking = false;
        } else {
            this.isShowBooking = isShowBooking;
        }
        // No element carries categoryIcon, so every decoded instance gets 0 no matter what the
        // input holds.
        this.categoryIcon = 0;
        if ((seenMask0 & 2097152) == 0) {
            this.importAction = ImportAction.NEW;
        } else {
            this.importAction = importAction;
        }
        if ((seenMask0 & 4194304) == 0) {
            this._phoneNumber = null;
        } else {
            this._phoneNumber = phoneNumber;
        }
        if ((seenMask0 & 8388608) == 0) {
            this._emailAddress = null;
        } else {
            this._emailAddress = emailAddress;
        }
        if ((seenMask0 & 16777216) == 0) {
            this._mobileNumber = null;
        } else {
            this._mobileNumber = mobileNumber;
        }
        if ((seenMask0 & 33554432) == 0) {
            this.majorCategoryId = 0;
        } else {
            this.majorCategoryId = majorCategoryId;
        }
        if ((seenMask0 & 67108864) == 0) {
            this.showContactDetails = false;
        } else {
            this.showContactDetails = showContactDetails;
        }
        if ((134217728 & seenMask0) == 0) {
            this.countryId = 0;
        } else {
            this.countryId = countryId;
        }
        if ((seenMask0 & 268435456) == 0) {
            this.showSocialMediaLinks = false;
        } else {
            this.showSocialMediaLinks = showSocialMediaLinks;
        }
        if ((seenMask0 & 536870912) == 0) {
            this._twitterUrl = null;
        } else {
            this._twitterUrl = twitterUrl;
        }
        if ((1073741824 & seenMask0) == 0) {
            this._instagramUrl = null;
        } else {
            this._instagramUrl = instagramUrl;
        }
        // Bit 31 is tested with Integer.MIN_VALUE. That is the same bit deserialize sets with
        // 0x80000000 for index 31, facebookUrl.
        if ((seenMask0 & Integer.MIN_VALUE) == 0) {
            this._facebookUrl = null;
        } else {
            this._facebookUrl = facebookUrl;
        }
        // Elements 32 to 41 read their bits from seenMask1, starting again at 1 for
        // showTripAdvisorReviews and ending at 512 for categoryOthersIds.
        if ((seenMask1 & 1) == 0) {
            this.showTripAdvisorReviews = false;
        } else {
            this.showTripAdvisorReviews = showTripAdvisorReviews;
        }
        if ((seenMask1 & 2) == 0) {
            this.showProfileVideo = false;
        } else {
            this.showProfileVideo = showProfileVideo;
        }
        if ((seenMask1 & 4) == 0) {
            this._profileVideoUrl = null;
        } else {
            this._profileVideoUrl = profileVideoUrl;
        }
        if ((seenMask1 & 8) == 0) {
            this.featured = false;
        } else {
            this.featured = isFeatured;
        }
        if ((seenMask1 & 16) == 0) {
            this.recommended = false;
        } else {
            this.recommended = isRecommended;
        }
        if ((seenMask1 & 32) == 0) {
            this.maximumStay = null;
        } else {
            this.maximumStay = maximumStay;
        }
        if ((seenMask1 & 64) == 0) {
            this.promoText = null;
        } else {
            this.promoText = promoText;
        }
        if ((seenMask1 & 128) == 0) {
            this.mobileBookingType = 0;
        } else {
            this.mobileBookingType = mobileBookingType;
        }
        if ((seenMask1 & 256) == 0) {
            this.locality = null;
        } else {
            this.locality = locality;
        }
        if ((seenMask1 & 512) == 0) {
            this.categoryOthersIds = null;
        } else {
            this.categoryOthersIds = categoryOthersIds;
        }
        // Built from this.id after default substitution, so input without "_id" gets a helper for
        // id 0, the same as an object whose id is really 0.
        this.stringHelper = new TextFormatter(this.id);
    }
}
