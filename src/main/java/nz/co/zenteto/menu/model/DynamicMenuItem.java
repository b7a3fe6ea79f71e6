/*
 * Immutable menu entry that can nest child entries, carries an English title and URL plus optional
 * German, French and Chinese variants, and is carried both as kotlinx.serialization structured
 * data and as an Android Parcel. Callers read display text through getLocalizedTitle and
 * getLocalizedUrl, which fall back to the English title or the placeholder-expanded base URL when
 * nonBlankOrNull yields null for a translation. The descriptor, childSerializers, write$Self and
 * deserialize share one element numbering from 0 to 13, and the seen-mask constructor turns absent
 * elements into defaults. writeToParcel and the Creator must write and read fields in the same
 * order, with child items nested recursively in the same stream.
 */
package nz.co.zenteto.menu.model;

import android.os.Parcel;
import android.os.Parcelable;

import nz.co.zenteto.language.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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

import nz.co.zenteto.serialization.MenuItemListSerializer;

import nz.co.zenteto.util.TextUtilKt;

/**
 * Only title and displayType are checked for null on construction; every other reference field may
 * be null, and a null childMenuItems stays distinct from an empty list through both the Parcel and
 * serialization paths.
 */
@Serializable
public final class DynamicMenuItem implements Parcelable {
    /**
     * Static access point for the serializer, reached as DynamicMenuItem.Companion.serializer().
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Nested entries, each a full DynamicMenuItem; null means no child list at all and is encoded
     * and parceled differently from an empty list.
     */
    private final List<DynamicMenuItem> childMenuItems;
    /**
     * Never null: the public constructor enforces it, and the seen-mask constructor substitutes
     * DEFAULT when serialized input omits it.
     */
    private final MenuItemDisplayType displayType;
    private final String iconUrl;
    private final String id;
    private final String localIconRes;
    private final int order;
    /**
     * Required English title, used as the fallback for every language in getLocalizedTitle and
     * serialized under the key "label".
     */
    private final String title;
    /**
     * Optional per-language titles; one is used only when nonBlankOrNull returns it non-null,
     * otherwise title is shown instead.
     */
    private final String titleDe;
    private final String titleFr;
    private final String titleZh;
    /**
     * Base URL that may contain a "<lang>" token; the urlDe, urlFr and urlZh overrides take
     * precedence over it whenever nonBlankOrNull returns them non-null.
     */
    private final String url;
    private final String urlDe;
    private final String urlFr;
    private final String urlZh;

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel;
     * createFromParcel also calls it recursively to rebuild child items.
     */
    public static final Parcelable.Creator<DynamicMenuItem> CREATOR = new DynamicMenuItemCreator();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns the singleton $serializer, whose descriptor and encode and decode logic are
         * defined further down.
         */
        public final KSerializer<DynamicMenuItem> serializer() {
            return $serializer.INSTANCE;
        }

        /**
         * Takes a marker argument that is ignored; the static Companion field passes null, and
         * this constructor simply delegates to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Used by the Parcel creator and by other callers. title and displayType throw when null,
     * while every other argument, including childMenuItems, is stored as the given reference.
     */
    public DynamicMenuItem(String title, String titleDe, String titleFr, String titleZh, String id, int order, String url, String urlDe, String urlFr, String urlZh, MenuItemDisplayType displayType, String iconUrl, String localIconRes, List<DynamicMenuItem> childMenuItems) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(displayType, "displayType");
        this.title = title;
        this.titleDe = titleDe;
        this.titleFr = titleFr;
        this.titleZh = titleZh;
        this.id = id;
        this.order = order;
        this.url = url;
        this.urlDe = urlDe;
        this.urlFr = urlFr;
        this.urlZh = urlZh;
        this.displayType = displayType;
        this.iconUrl = iconUrl;
        this.localIconRes = localIconRes;
        this.childMenuItems = childMenuItems;
    }

    public final String getTitle() {
        return this.title;
    }

    // seenMask has one bit per serialized element that was present in the input
    public DynamicMenuItem(int seenMask, String title, String titleDe, String titleFr, String titleZh, String id, int order, String url, String urlDe, String urlFr, String urlZh, MenuItemDisplayType displayType, String iconUrl, String localIconRes, List childMenuItems, SerializationConstructorMarker serializationConstructorMarker) {
        // Bit 1 marks the "label" element, which has no default, so its absence aborts decoding
        // with a missing-field exception instead of building an item with a null title. Example: a
        // mask of 32 (only order seen) fails here, while 33 (title and order) passes and leaves
        // all other fields at their defaults.
        if (1 != (1 & seenMask)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, $serializer.INSTANCE.getDescriptor());
        }
        this.title = title;
        // Each remaining element is taken from its argument only when its bit is set; otherwise
        // the field gets the same default that write$Self treats as skippable, so an omitted
        // element round-trips to the same value.
        if ((seenMask & 2) == 0) {
            this.titleDe = null;
        } else {
            this.titleDe = titleDe;
        }
        if ((seenMask & 4) == 0) {
            this.titleFr = null;
        } else {
            this.titleFr = titleFr;
        }
        if ((seenMask & 8) == 0) {
            this.titleZh = null;
        } else {
            this.titleZh = titleZh;
        }
        if ((seenMask & 16) == 0) {
            this.id = null;
        } else {
            this.id = id;
        }
        // order defaults to 0 rather than null because it is a primitive int.
        if ((seenMask & 32) == 0) {
            this.order = 0;
        } else {
            this.order = order;
        }
        if ((seenMask & 64) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
        if ((seenMask & 128) == 0) {
            this.urlDe = null;
        } else {
            this.urlDe = urlDe;
        }
        if ((seenMask & 256) == 0) {
            this.urlFr = null;
        } else {
            this.urlFr = urlFr;
        }
        if ((seenMask & 512) == 0) {
            this.urlZh = null;
        } else {
            this.urlZh = urlZh;
        }
        // An absent displayType becomes DEFAULT, the same value write$Self leaves out of the
        // output.
        if ((seenMask & 1024) == 0) {
            this.displayType = MenuItemDisplayType.DEFAULT;
        } else {
            this.displayType = displayType;
        }
        if ((seenMask & 2048) == 0) {
            this.iconUrl = null;
        } else {
            this.iconUrl = iconUrl;
        }
        if ((seenMask & 4096) == 0) {
            this.localIconRes = null;
        } else {
            this.localIconRes = localIconRes;
        }
        if ((seenMask & 8192) == 0) {
            this.childMenuItems = null;
        } else {
            this.childMenuItems = childMenuItems;
        }
    }

    public final MenuItemDisplayType getDisplayType() {
        return this.displayType;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getLocalIconRes() {
        return this.localIconRes;
    }

    public final List<DynamicMenuItem> getChildMenuItems() {
        return this.childMenuItems;
    }

    /**
     * EN, and any language other than DE, FR or ZH, returns title directly. DE, FR and ZH return
     * their translation when nonBlankOrNull yields a non-null value, and title otherwise. Example:
     * with titleFr null and title "Help", FR gives "Help".
     */
    public final String getLocalizedTitle(Language language) {
        Intrinsics.checkNotNullParameter(language, "language");
        if (language == Language.EN) {
            return this.title;
        }
        if (language == Language.DE) {
            String translatedTitle = TextUtilKt.nonBlankOrNull(this.titleDe);
            return translatedTitle == null ? this.title : translatedTitle;
        } else if (language == Language.FR) {
            String translatedTitle = TextUtilKt.nonBlankOrNull(this.titleFr);
            return translatedTitle == null ? this.title : translatedTitle;
        } else if (language != Language.ZH) {
            return this.title;
        } else {
            String translatedTitle = TextUtilKt.nonBlankOrNull(this.titleZh);
            return translatedTitle == null ? this.title : translatedTitle;
        }
    }

    /**
     * Works in two steps: every "<lang>" in the base url is expanded, then a DE, FR or ZH override
     * from nonBlankOrNull, if non-null, replaces that result entirely and is returned unexpanded.
     * Example: url "/<lang>/help" with urlFr null and FR gives "/fr/help"; with urlFr "/aide" it
     * gives "/aide". Returns null when url is null and no override applies, which includes every
     * EN request with a null url.
     */
    public final String getLocalizedUrl(Language language) {
        Intrinsics.checkNotNullParameter(language, "language");
        String baseUrl = this.url;
        if (baseUrl != null) {
            // the "<lang>" placeholder takes the lower-case language code
            String languageCode = language.name();
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            // Locale.ROOT keeps the lowering independent of the device's default locale, so the
            // same enum name always yields the same code.
            String lowerCaseCode = languageCode.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCaseCode, "this as java.lang.String).toLowerCase(locale)");
            // The true argument makes the match ignore case, so "<LANG>" is replaced too, and
            // every occurrence is replaced, not only the first.
            baseUrl = StringsKt.replace(baseUrl, "<lang>", lowerCaseCode, true);
        }
        if (language == Language.DE) {
            String translatedUrl = TextUtilKt.nonBlankOrNull(this.urlDe);
            return translatedUrl == null ? baseUrl : translatedUrl;
        } else if (language == Language.FR) {
            String translatedUrl = TextUtilKt.nonBlankOrNull(this.urlFr);
            return translatedUrl == null ? baseUrl : translatedUrl;
        } else if (language != Language.ZH) {
            return baseUrl;
        } else {
            String translatedUrl = TextUtilKt.nonBlankOrNull(this.urlZh);
            return translatedUrl == null ? baseUrl : translatedUrl;
        }
    }

    @Override
    public String toString() {
        return "DynamicMenuItem(title=" + this.title + ", titleDe=" + this.titleDe + ", titleFr=" + this.titleFr + ", titleZh=" + this.titleZh + ", id=" + this.id + ", order=" + this.order + ", url=" + this.url + ", urlDe=" + this.urlDe + ", urlFr=" + this.urlFr + ", urlZh=" + this.urlZh + ", displayType=" + this.displayType + ", iconUrl=" + this.iconUrl + ", localIconRes=" + this.localIconRes + ", childMenuItems=" + this.childMenuItems + ")";
    }

    @Override
    public int hashCode() {
        // Combines all fourteen fields in declaration order with the multiply-by-31 scheme,
        // counting a null field as 0; int overflow simply wraps. It uses the same fields equals
        // compares, so equal items hash equally, and childMenuItems contributes its List hash,
        // which recurses into the child items.
        int result = this.title.hashCode() * 31;
        String titleDe = this.titleDe;
        int listHash = 0;
        int withTitleDe = (result + (titleDe == null ? 0 : titleDe.hashCode())) * 31;
        String titleFr = this.titleFr;
        int withTitleFr = (withTitleDe + (titleFr == null ? 0 : titleFr.hashCode())) * 31;
        String titleZh = this.titleZh;
        int withTitleZh = (withTitleFr + (titleZh == null ? 0 : titleZh.hashCode())) * 31;
        String id = this.id;
        // id and order are folded into one expression: id first, then the int order is added
        // directly with no null check.
        int withOrder = (((withTitleZh + (id == null ? 0 : id.hashCode())) * 31) + this.order) * 31;
        String url = this.url;
        int withUrl = (withOrder + (url == null ? 0 : url.hashCode())) * 31;
        String urlDe = this.urlDe;
        int withUrlDe = (withUrl + (urlDe == null ? 0 : urlDe.hashCode())) * 31;
        String urlFr = this.urlFr;
        int withUrlFr = (withUrlDe + (urlFr == null ? 0 : urlFr.hashCode())) * 31;
        String urlZh = this.urlZh;
        int withDisplayType = (((withUrlFr + (urlZh == null ? 0 : urlZh.hashCode())) * 31) + this.displayType.hashCode()) * 31;
        String iconUrl = this.iconUrl;
        int withIconUrl = (withDisplayType + (iconUrl == null ? 0 : iconUrl.hashCode())) * 31;
        String localIconRes = this.localIconRes;
        int withLocalIconRes = (withIconUrl + (localIconRes == null ? 0 : localIconRes.hashCode())) * 31;
        List<DynamicMenuItem> children = this.childMenuItems;
        if (children != null) {
            listHash = children.hashCode();
        }
        return withLocalIconRes + listHash;
    }

    @Override
    public boolean equals(Object other) {
        // Compares field by field in declaration order, null-aware through Intrinsics.areEqual.
        // displayType uses identity because enum constants are singletons, and the child lists
        // compare through List.equals, which descends into every nested item.
        if (this == other) {
            return true;
        }
        if (!(other instanceof DynamicMenuItem)) {
            return false;
        }
        DynamicMenuItem dynamicMenuItem = (DynamicMenuItem) other;
        if (!Intrinsics.areEqual(this.title, dynamicMenuItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titleDe, dynamicMenuItem.titleDe)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titleFr, dynamicMenuItem.titleFr)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titleZh, dynamicMenuItem.titleZh)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, dynamicMenuItem.id)) {
            return false;
        }
        if (this.order != dynamicMenuItem.order) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, dynamicMenuItem.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urlDe, dynamicMenuItem.urlDe)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urlFr, dynamicMenuItem.urlFr)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.urlZh, dynamicMenuItem.urlZh)) {
            return false;
        }
        if (this.displayType != dynamicMenuItem.displayType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconUrl, dynamicMenuItem.iconUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.localIconRes, dynamicMenuItem.localIconRes)) {
            return false;
        }
        return Intrinsics.areEqual(this.childMenuItems, dynamicMenuItem.childMenuItems);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // 0 means the parcel contents carry no file descriptors.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // The write order here is the read order in createFromParcel; adding, removing or
        // reordering a field on one side without the other shifts every later read.
        out.writeString(this.title);
        out.writeString(this.titleDe);
        out.writeString(this.titleFr);
        out.writeString(this.titleZh);
        out.writeString(this.id);
        out.writeInt(this.order);
        out.writeString(this.url);
        out.writeString(this.urlDe);
        out.writeString(this.urlFr);
        out.writeString(this.urlZh);
        // displayType is written as its constant name, so renaming a constant breaks restoring a
        // parcel written under the old name.
        out.writeString(this.displayType.name());
        out.writeString(this.iconUrl);
        out.writeString(this.localIconRes);
        List<DynamicMenuItem> children = this.childMenuItems;
        // A leading flag of 0 or 1 separates a null child list from a present one, so an empty
        // list comes back empty instead of becoming null.
        if (children == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        // Children are written inline after their parent, each with its own flag and nested list.
        // Example: a parent with two childless children writes the parent fields, 1, 2, then child
        // one's fields and 0, then child two's fields and 0.
        out.writeInt(children.size());
        for (DynamicMenuItem child : children) {
            child.writeToParcel(out, flags);
        }
    }

    /**
     * Rebuilds an item by reading the same sequence writeToParcel writes, going through CREATOR
     * again for each child.
     */
    private static final class DynamicMenuItemCreator implements Parcelable.Creator<DynamicMenuItem> {
        @Override // android.os.Parcelable.Creator
        public final DynamicMenuItem createFromParcel(Parcel parcel) {
            ArrayList childMenuItems;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A null title read here reaches the public constructor, whose check rejects it.
            String title = parcel.readString();
            String titleDe = parcel.readString();
            String titleFr = parcel.readString();
            String titleZh = parcel.readString();
            String id = parcel.readString();
            int order = parcel.readInt();
            String url = parcel.readString();
            String urlDe = parcel.readString();
            String urlFr = parcel.readString();
            String urlZh = parcel.readString();
            // valueOf throws when the stored name matches no constant, and a null name also fails,
            // so the parcel must have been written by writeToParcel.
            MenuItemDisplayType displayType = MenuItemDisplayType.valueOf(parcel.readString());
            String iconUrl = parcel.readString();
            String localIconRes = parcel.readString();
            // A flag of 0 restores a null list; any other value is followed by the child count.
            if (parcel.readInt() == 0) {
                childMenuItems = null;
            } else {
                int size = parcel.readInt();
                // The list is presized to the stored count, and the loop consumes exactly that
                // many nested items, leaving the parcel positioned after this item's data for the
                // caller's next read.
                ArrayList items = new ArrayList(size);
                for (int i = 0; i != size; i++) {
                    items.add(DynamicMenuItem.CREATOR.createFromParcel(parcel));
                }
                childMenuItems = items;
            }
            return new DynamicMenuItem(title, titleDe, titleFr, titleZh, id, order, url, urlDe, urlFr, urlZh, displayType, iconUrl, localIconRes, childMenuItems);
        }

        @Override // android.os.Parcelable.Creator
        public final DynamicMenuItem[] newArray(int size) {
            // Allocates an array whose slots are all null, for the Parcelable framework to fill.
            return new DynamicMenuItem[size];
        }
    }

    /**
     * Writes the fields as elements 0 to 13 of serialDesc. title is always written. Every other
     * element is written only when the encoder requests defaults through
     * shouldEncodeElementDefault or its value differs from its default (null, 0 or DEFAULT).
     * Example: an item with only title and url set, with defaults not requested, produces just the
     * "label" and "url" elements.
     */
    public static final void write$Self(DynamicMenuItem self, CompositeEncoder output, SerialDescriptor serialDesc) {
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        output.encodeStringElement(serialDesc, 0, self.title);
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.titleDe != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, self.titleDe);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.titleFr != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self.titleFr);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.titleZh != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.titleZh);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || self.id != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.id);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || self.order != 0) {
            output.encodeIntElement(serialDesc, 5, self.order);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || self.url != null) {
            output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self.url);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || self.urlDe != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self.urlDe);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 8) || self.urlFr != null) {
            output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self.urlFr);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 9) || self.urlZh != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, self.urlZh);
        }
        // displayType is non-nullable, so it uses the plain serializable element call rather than
        // the nullable one.
        if (output.shouldEncodeElementDefault(serialDesc, 10) || self.displayType != MenuItemDisplayType.DEFAULT) {
            output.encodeSerializableElement(serialDesc, 10, MenuItemDisplayType.$serializer.INSTANCE, self.displayType);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 11) || self.iconUrl != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, self.iconUrl);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 12) || self.localIconRes != null) {
            output.encodeNullableSerializableElement(serialDesc, 12, StringSerializer.INSTANCE, self.localIconRes);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 13) || self.childMenuItems != null) {
            // The child list is encoded through MenuItemListSerializer under the "childNavs" key.
            output.encodeNullableSerializableElement(serialDesc, 13, MenuItemListSerializer.INSTANCE, self.childMenuItems);
        }
    }

    /**
     * Single serializer instance that pairs the descriptor with serialize and deserialize. Its
     * element indices must stay aligned with write$Self, childSerializers and the bit positions
     * tested in the seen-mask constructor.
     */
    public static final class $serializer implements GeneratedSerializer<DynamicMenuItem> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        @Override
        public KSerializer<?>[] childSerializers() {
            // Slot i holds the serializer for element i; only elements 0, 5 and 10 (title, order
            // and displayType) are non-nullable.
            KSerializer<?>[] serializers = new KSerializer[14];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[0] = stringSerializer;
            serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[4] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[5] = IntSerializer.INSTANCE;
            serializers[6] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[7] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[8] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[9] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[10] = MenuItemDisplayType.$serializer.INSTANCE;
            serializers[11] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[12] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[13] = BuiltinSerializersKt.getNullable(MenuItemListSerializer.INSTANCE);
            return serializers;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // DynamicMenuItem has no type parameters, so the library's default result is used.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        private $serializer() {
        }

        static {
            // Registers 14 elements under names that differ from the field names: title is
            // "label", iconUrl is "icon" and childMenuItems is "childNavs". The boolean marks an
            // element optional; only "label" is required, which matches the bit-1 check in the
            // seen-mask constructor.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.menu.model.DynamicMenuItem", INSTANCE, 14);
            pluginGeneratedSerialDescriptor.addElement("label", false);
            pluginGeneratedSerialDescriptor.addElement("label_de", true);
            pluginGeneratedSerialDescriptor.addElement("label_fr", true);
            pluginGeneratedSerialDescriptor.addElement("label_zh", true);
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("order", true);
            pluginGeneratedSerialDescriptor.addElement("url", true);
            pluginGeneratedSerialDescriptor.addElement("url_de", true);
            pluginGeneratedSerialDescriptor.addElement("url_fr", true);
            pluginGeneratedSerialDescriptor.addElement("url_zh", true);
            pluginGeneratedSerialDescriptor.addElement("displayType", true);
            pluginGeneratedSerialDescriptor.addElement("icon", true);
            pluginGeneratedSerialDescriptor.addElement("localIconRes", true);
            pluginGeneratedSerialDescriptor.addElement("childNavs", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, DynamicMenuItem value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            // beginStructure and endStructure bracket the element writes so the format can open
            // and close the object around them.
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            DynamicMenuItem.write$Self(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public DynamicMenuItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String title;
            String titleDe;
            String titleFr;
            String titleZh;
            String id;
            int order;
            String url;
            String urlDe;
            String urlFr;
            String urlZh;
            MenuItemDisplayType display;
            String icon;
            String localIcon;
            List children;
            int seen;
            // When the format guarantees every element in index order, all fourteen are read in
            // one pass, and seen is set to 16383, the value with its low 14 bits set, marking
            // every element present.
            if (input.decodeSequentially()) {
                title = input.decodeStringElement(serialDesc, 0);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                titleDe = input.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
                titleFr = input.decodeNullableSerializableElement(serialDesc, 2, stringSerializer, null);
                titleZh = input.decodeNullableSerializableElement(serialDesc, 3, stringSerializer, null);
                id = input.decodeNullableSerializableElement(serialDesc, 4, stringSerializer, null);
                order = input.decodeIntElement(serialDesc, 5);
                url = input.decodeNullableSerializableElement(serialDesc, 6, stringSerializer, null);
                urlDe = input.decodeNullableSerializableElement(serialDesc, 7, stringSerializer, null);
                urlFr = input.decodeNullableSerializableElement(serialDesc, 8, stringSerializer, null);
                urlZh = input.decodeNullableSerializableElement(serialDesc, 9, stringSerializer, null);
                display = input.decodeSerializableElement(serialDesc, 10, MenuItemDisplayType.$serializer.INSTANCE, null);
                icon = input.decodeNullableSerializableElement(serialDesc, 11, stringSerializer, null);
                localIcon = input.decodeNullableSerializableElement(serialDesc, 12, stringSerializer, null);
                children = (List) input.decodeNullableSerializableElement(serialDesc, 13, MenuItemListSerializer.INSTANCE, null);
                seen = 16383;
            } else {
                // Otherwise each field starts at null or 0, and only the elements the input
                // contains are decoded, each setting its own bit in seen.
                titleDe = null;
                children = null;
                localIcon = null;
                icon = null;
                urlZh = null;
                urlFr = null;
                urlDe = null;
                id = null;
                display = null;
                url = null;
                titleZh = null;
                titleFr = null;
                title = null;
                seen = 0;
                order = 0;
                boolean readMore = true;
                while (readMore) {
                    // -1 signals that no elements remain; an index outside 0 to 13 throws
                    // UnknownFieldException.
                    int index = input.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            readMore = false;
                            break;
                        case 0:
                            // title has no default, so if this case never runs, bit 1 stays clear
                            // and the constructor rejects the input.
                            title = input.decodeStringElement(serialDesc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // A key that appears twice is decoded again, and the later result
                            // overwrites the variable.
                            titleDe = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, titleDe);
                            seen |= 2;
                            break;
                        case 2:
                            titleFr = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, titleFr);
                            seen |= 4;
                            break;
                        case 3:
                            titleZh = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, titleZh);
                            seen |= 8;
                            break;
                        case 4:
                            id = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, id);
                            seen |= 16;
                            break;
                        case 5:
                            order = input.decodeIntElement(serialDesc, 5);
                            seen |= 32;
                            break;
                        case 6:
                            url = input.decodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, url);
                            seen |= 64;
                            break;
                        case 7:
                            urlDe = input.decodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, urlDe);
                            seen |= 128;
                            break;
                        case 8:
                            urlFr = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, urlFr);
                            seen |= 256;
                            break;
                        case 9:
                            urlZh = input.decodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, urlZh);
                            seen |= 512;
                            break;
                        case 10:
                            display = input.decodeSerializableElement(serialDesc, 10, MenuItemDisplayType.$serializer.INSTANCE, display);
                            seen |= 1024;
                            break;
                        case 11:
                            icon = input.decodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, icon);
                            seen |= 2048;
                            break;
                        case 12:
                            localIcon = input.decodeNullableSerializableElement(serialDesc, 12, StringSerializer.INSTANCE, localIcon);
                            seen |= 4096;
                            break;
                        case 13:
                            children = (List) input.decodeNullableSerializableElement(serialDesc, 13, MenuItemListSerializer.INSTANCE, children);
                            seen |= 8192;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            // The seen mask tells the constructor which fields to take from the decoded values and
            // which to default; the final null fills the marker parameter.
            return new DynamicMenuItem(seen, title, titleDe, titleFr, titleZh, id, order, url, urlDe, urlFr, urlZh, display, icon, localIcon, children, null);
        }
    }
}
