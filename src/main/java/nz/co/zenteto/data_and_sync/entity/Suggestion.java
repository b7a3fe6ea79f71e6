/*
 * Models a location-bound suggestion or warning that is decoded through a kotlinx.serialization
 * generated serializer and passed between Android components as a Parcelable. Decoding collects
 * the elements that are present, plus a bitmask of which ones those are, and hands both to the
 * masked constructor. That constructor fills in defaults and derives coolDownTime from
 * coolDownHours and expired from expiresAt, while write() mirrors it by skipping values equal to
 * those defaults. The client-side state seen, dateActivated and previousSuggestion is set after
 * construction, travels through a Parcel but not through the serialized form, and drives
 * shouldDisplay() together with isCoolDownOver(). writeToParcel and CREATOR must handle the fields
 * in one identical order.
 */
package nz.co.zenteto.data_and_sync.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nz.co.zenteto.serializers.ImportActionSerializer;

import java.util.Date;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import nz.co.zenteto.core.util.TimeUtils;

import kotlin.text.StringsKt;

import nz.co.zenteto.language.LanguageUtilKt;

import nz.co.zenteto.util.TextUtilKt;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import nz.co.zenteto.serializers.BooleanSerializer;
import nz.co.zenteto.serializers.DateSerializer;


import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import nz.co.zenteto.suggestions.SuggestionCheckResult;

/**
 * Identity is the id alone: equals and hashCode ignore every other field, so two instances with
 * the same id compare equal even if their text or geometry differ. seen, dateActivated and
 * previousSuggestion are the only non-final fields, and expired is fixed when the object is built,
 * so it does not change as time passes.
 */
@Serializable
public final class Suggestion implements Parcelable {
    /**
     * Static holder that mirrors the type constants and hands out the generated serializer; it is
     * built through its marker constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Rebuilds a Suggestion from a Parcel in exactly the order writeToParcel writes it; a change
     * on one side must be made on the other, or every later field is read from the wrong position.
     */
    public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel parcel) {
            // Each nullable value is preceded by an int flag, where 0 means null and anything else
            // means the value follows; booleans travel as ints. importAction comes back through
            // ImportAction.valueOf on its written name, and the nested previousSuggestion is
            // rebuilt recursively through this same creator. The arguments go to the full
            // constructor, so coolDownTime and expired are derived again from the read
            // coolDownHours and expiresAt rather than restored.
            return new Suggestion(parcel.readLong(),
                    parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0,
                    parcel.readString(), parcel.readString(),
                    parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt()), parcel.readString(),
                    parcel.readInt() != 0, ImportAction.valueOf(parcel.readString()),
                    parcel.readInt() == 0 ? null : Float.valueOf(parcel.readFloat()),
                    parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()), parcel.readDouble(),
                    parcel.readDouble(), parcel.readDouble(),
                    parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble()), parcel.readString(),
                    parcel.readInt() != 0, (Date) parcel.readSerializable(), (Date) parcel.readSerializable(),
                    parcel.readInt() == 0 ? null : Float.valueOf(parcel.readFloat()),
                    parcel.readInt() == 0 ? null : Parameter.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0 ? Suggestion.CREATOR.createFromParcel(parcel) : null);
        }

        // Required by Parcelable.Creator for typed arrays; every slot starts out null.
        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };
    /**
     * Type value that isWarning() matches against, compared by string equality rather than
     * identity.
     */
    private static String warningType = "GeoZone::Warning";
    /**
     * Type given to a suggestion whose input has no type element, and the value that write()
     * treats as the default and omits.
     */
    private static String defaultType = "GeoZone::Suggestion";
    /**
     * Identity key used by equals and hashCode; it defaults to 0 when absent from the input.
     */
    private final long id;
    /**
     * Serialized as poi_id; when null it is written to a Parcel as a bare 0 flag.
     */
    private final Long poiId;
    /**
     * Raw localized titles and details. The public getters return them after TextUtilKt.normalize,
     * while toString, write() and writeToParcel use the raw values.
     */
    private final String _titleEN;
    private final String _titleZH;
    private final String _titleDE;
    private final String _titleFR;
    private final String _detailsEn;
    private final String _detailsDe;
    private final String _detailsFr;
    private final String _detailsZh;
    /**
     * Defaults to true whenever the element is missing from the input or masked in the defaults
     * constructor, so a record must carry disabled=false explicitly to be enabled.
     */
    private final boolean disabled;
    private final String imageURL;
    private final String textColor;
    /**
     * Serialized as menu_icon_id.
     */
    private final Integer iconId;
    /**
     * Template serialized as url; buildLinkURL substitutes its placeholders.
     */
    private final String linkURL;
    // default false
    private final boolean isShowDistance;
    /**
     * Serialized as action through ImportActionSerializer and defaults to ImportAction.NEW.
     * writeToParcel calls name() on it, so it must be non-null by then.
     */
    private final ImportAction importAction;
    /**
     * Serialized as cooldown; coolDownTime is derived from this value whenever that element is
     * absent.
     */
    private final Float coolDownHours;
    /**
     * Id of a preceding suggestion as sent in the input; the linked object itself is attached
     * later through setPreviousSuggestion.
     */
    private final Long previousSuggestionId;

    /**
     * Coordinates and outerRadius default to 0.0 when absent. write() compares them with
     * Double.compare, so -0.0 counts as different from the 0.0 default and is written out.
     */
    private final double longitude;
    private final double latitude;
    private final double outerRadius;

    /**
     * Nullable, unlike outerRadius; null means no inner radius was given.
     */
    private final Double innerRadius;

    /**
     * Holds defaultType, warningType or whatever string the input carried; isWarning() tests it.
     */
    private final String type;

    /**
     * Client state that is never serialized and is reset to false on decode, but is carried
     * through a Parcel. shouldDisplay treats a zero-cool-down suggestion as displayable only while
     * this is false.
     */
    private boolean seen;

    /**
     * Serialized as expires_at through DateSerializer; expired is derived from it at construction.
     */
    private final Date expiresAt;

    /**
     * Client state set through setDateActivated. isCoolDownOver measures elapsed time from it and
     * treats null as over. It is not serialized and is null after every decode.
     */
    private Date dateActivated;

    // Hours that must pass before the suggestion is shown (see isShowDelayOver())
    private final Float showDelay;

    /**
     * Nested object serialized as parameters through its own generated serializer and parcelled
     * through its own writeToParcel and CREATOR.
     */
    private final Parameter parameters;

    /**
     * Linked predecessor attached after construction; shouldDisplay defers to its cool-down.
     * writeToParcel and toString follow this link recursively, so the whole chain is written or
     * printed.
     */
    private Suggestion previousSuggestion;

    // Cool-down in milliseconds, derived from coolDownHours
    private final long coolDownTime;

    /**
     * Snapshot taken when the object is built: true when expiresAt is non-null and not after the
     * current time. It never refreshes, so a long-lived instance keeps reporting the state of that
     * moment.
     */
    private final boolean expired;

    // Used by the generated serializer; each bit of mask marks a field present in the input
    public Suggestion(
            int mask,
            long id,
            Long poiId,
            String _titleEN,
            String _titleZH,
            String _titleDE,
            String _titleFR,
            String _detailsEn,
            String _detailsDe,
            String _detailsFr,
            String _detailsZh,
            boolean disabled,
            String imageURL,
            String textColor,
            Integer iconId,
            String linkURL,
            boolean isShowDistance,
            ImportAction importAction,
            Float coolDownHours,
            Long previousSuggestionId,
            double longitude,
            double latitude,
            double outerRadius,
            Double innerRadius,
            String type,
            Date expiresAt,
            Float showDelay,
            Parameter parameters,
            long coolDownTime,
            boolean expired,
            SerializationConstructorMarker marker) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Bit i of mask stands for descriptor element i, so 1 is id, 0x400 is disabled, 0x800000
        // is type and 0x10000000 is expired. A clear bit replaces the decoded argument with the
        // field's default. For example, mask = 1 | 0x800000 keeps only id and type and yields
        // disabled true, importAction NEW and null titles.
        if ((mask & 1) == 0) {
            this.id = 0L;
        } else {
            this.id = id;
        }
        if ((mask & 2) == 0) {
            this.poiId = null;
        } else {
            this.poiId = poiId;
        }
        if ((mask & 4) == 0) {
            this._titleEN = null;
        } else {
            this._titleEN = _titleEN;
        }
        if ((mask & 8) == 0) {
            this._titleZH = null;
        } else {
            this._titleZH = _titleZH;
        }
        if ((mask & 0x10) == 0) {
            this._titleDE = null;
        } else {
            this._titleDE = _titleDE;
        }
        if ((mask & 0x20) == 0) {
            this._titleFR = null;
        } else {
            this._titleFR = _titleFR;
        }
        if ((mask & 0x40) == 0) {
            this._detailsEn = null;
        } else {
            this._detailsEn = _detailsEn;
        }
        if ((mask & 0x80) == 0) {
            this._detailsDe = null;
        } else {
            this._detailsDe = _detailsDe;
        }
        if ((mask & 0x100) == 0) {
            this._detailsFr = null;
        } else {
            this._detailsFr = _detailsFr;
        }
        if ((mask & 0x200) == 0) {
            this._detailsZh = null;
        } else {
            this._detailsZh = _detailsZh;
        }
        if ((mask & 0x400) == 0) {
            this.disabled = true;
        } else {
            this.disabled = disabled;
        }
        if ((mask & 0x800) == 0) {
            this.imageURL = null;
        } else {
            this.imageURL = imageURL;
        }
        if ((mask & 0x1000) == 0) {
            this.textColor = null;
        } else {
            this.textColor = textColor;
        }
        if ((mask & 0x2000) == 0) {
            this.iconId = null;
        } else {
            this.iconId = iconId;
        }
        if ((mask & 0x4000) == 0) {
            this.linkURL = null;
        } else {
            this.linkURL = linkURL;
        }
        if ((mask & 0x8000) == 0) {
            this.isShowDistance = false;
        } else {
            this.isShowDistance = isShowDistance;
        }
        // A missing action becomes NEW, the same value write() omits.
        this.importAction = (mask & 0x10000) == 0 ? ImportAction.NEW : importAction;
        if ((mask & 0x20000) == 0) {
            this.coolDownHours = null;
        } else {
            this.coolDownHours = coolDownHours;
        }
        if ((mask & 0x40000) == 0) {
            this.previousSuggestionId = null;
        } else {
            this.previousSuggestionId = previousSuggestionId;
        }
        if ((mask & 0x80000) == 0) {
            this.longitude = 0.0;
        } else {
            this.longitude = longitude;
        }
        if ((mask & 0x100000) == 0) {
            this.latitude = 0.0;
        } else {
            this.latitude = latitude;
        }
        // Bit 0x200000 is tested the other way round here, but the effect matches the neighbours:
        // present keeps the value, absent gives 0.0.
        this.outerRadius = (mask & 0x200000) != 0 ? outerRadius : 0.0;
        if ((mask & 0x400000) == 0) {
            this.innerRadius = null;
        } else {
            this.innerRadius = innerRadius;
        }
        // An absent type falls back to defaultType, matching what write() skips.
        this.type = (mask & 0x800000) == 0 ? defaultType : type;
        // seen, dateActivated and previousSuggestion have no serialized element, so every decoded
        // instance starts with them cleared.
        this.seen = false;
        if ((mask & 0x1000000) == 0) {
            this.expiresAt = null;
        } else {
            this.expiresAt = expiresAt;
        }
        this.dateActivated = null;
        if ((mask & 0x2000000) == 0) {
            this.showDelay = null;
        } else {
            this.showDelay = showDelay;
        }
        if ((mask & 0x4000000) == 0) {
            this.parameters = null;
        } else {
            this.parameters = parameters;
        }
        this.previousSuggestion = null;
        // When coolDownTime was not in the input, it is recomputed from coolDownHours. That field
        // is assigned above, and the order matters because this reads the field rather than the
        // argument. Null hours give 0, which isCoolDownOver reads as having no cool-down.
        if ((mask & 0x8000000) == 0) {
            Float hours = this.coolDownHours;
            this.coolDownTime = hours != null ? TimeUtils.toMillis(hours, TimeUtils.TimeUnit.HOURS) : 0L;
        } else {
            this.coolDownTime = coolDownTime;
        }
        // When expired is absent, it is derived from the already assigned expiresAt against the
        // clock at decode time. An expiresAt equal to now counts as expired, because after() is
        // strict.
        if ((mask & 0x10000000) == 0) {
            Date date = this.expiresAt;
            this.expired = date != null && !date.after(new Date());
        } else {
            this.expired = expired;
        }
    }

    /**
     * Full constructor used by the Parcel creator and by the defaults constructor. It takes the
     * client state directly but never accepts coolDownTime or expired, deriving both from
     * coolDownHours and expiresAt at this moment.
     */
    public Suggestion(
            long id,
            Long poiId,
            String _titleEN,
            String _titleZH,
            String _titleDE,
            String _titleFR,
            String _detailsEn,
            String _detailsDe,
            String _detailsFr,
            String _detailsZh,
            boolean disabled,
            String imageURL,
            String textColor,
            Integer iconId,
            String linkURL,
            boolean isShowDistance,
            ImportAction importAction,
            Float coolDownHours,
            Long previousSuggestionId,
            double longitude,
            double latitude,
            double outerRadius,
            Double innerRadius,
            String type,
            boolean seen,
            Date expiresAt,
            Date dateActivated,
            Float showDelay,
            Parameter parameters,
            Suggestion previousSuggestion) {
        this.id = id;
        this.poiId = poiId;
        this._titleEN = _titleEN;
        this._titleZH = _titleZH;
        this._titleDE = _titleDE;
        this._titleFR = _titleFR;
        this._detailsEn = _detailsEn;
        this._detailsDe = _detailsDe;
        this._detailsFr = _detailsFr;
        this._detailsZh = _detailsZh;
        this.disabled = disabled;
        this.imageURL = imageURL;
        this.textColor = textColor;
        this.iconId = iconId;
        this.linkURL = linkURL;
        this.isShowDistance = isShowDistance;
        this.importAction = importAction;
        this.coolDownHours = coolDownHours;
        this.previousSuggestionId = previousSuggestionId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.outerRadius = outerRadius;
        this.innerRadius = innerRadius;
        this.type = type;
        this.seen = seen;
        this.expiresAt = expiresAt;
        this.dateActivated = dateActivated;
        this.showDelay = showDelay;
        this.parameters = parameters;
        this.previousSuggestion = previousSuggestion;
        // Null hours mean 0 ms, so isCoolDownOver always reports false and shouldDisplay falls
        // back to the seen flag.
        this.coolDownTime = coolDownHours == null ? 0L : TimeUtils.toMillis(coolDownHours.floatValue(), TimeUtils.TimeUnit.HOURS);
        // Same rule as the serializer path: expired only when expiresAt is at or before now.
        this.expired = expiresAt != null && !expiresAt.after(new Date());
    }

    // Each set bit of mask replaces the matching argument with its default value
    public Suggestion(
            long id,
            Long poiId,
            String _titleEN,
            String _titleZH,
            String _titleDE,
            String _titleFR,
            String _detailsEn,
            String _detailsDe,
            String _detailsFr,
            String _detailsZh,
            boolean disabled,
            String imageURL,
            String textColor,
            Integer iconId,
            String linkURL,
            boolean isShowDistance,
            ImportAction importAction,
            Float coolDownHours,
            Long previousSuggestionId,
            double longitude,
            double latitude,
            double outerRadius,
            Double innerRadius,
            String type,
            boolean seen,
            Date expiresAt,
            Date dateActivated,
            Float showDelay,
            Parameter parameters,
            Suggestion previousSuggestion,
            int mask,
            DefaultConstructorMarker marker) {
        // The bit layout here follows the 30 arguments in order, not the serialized elements.
        // 0x1000000 is seen here but expiresAt in the serialization constructor, and 0x4000000 and
        // 0x20000000 cover dateActivated and previousSuggestion. The defaults match the serialized
        // ones, including disabled true, importAction NEW and type defaultType.
        this((mask & 1) != 0 ? 0L : id, (mask & 2) != 0 ? null : poiId, (mask & 4) != 0 ? null : _titleEN,
                (mask & 8) != 0 ? null : _titleZH, (mask & 0x10) != 0 ? null : _titleDE,
                (mask & 0x20) != 0 ? null : _titleFR, (mask & 0x40) != 0 ? null : _detailsEn,
                (mask & 0x80) != 0 ? null : _detailsDe, (mask & 0x100) != 0 ? null : _detailsFr,
                (mask & 0x200) != 0 ? null : _detailsZh, (mask & 0x400) != 0 ? true : disabled,
                (mask & 0x800) != 0 ? null : imageURL, (mask & 0x1000) != 0 ? null : textColor,
                (mask & 0x2000) != 0 ? null : iconId, (mask & 0x4000) != 0 ? null : linkURL,
                (mask & 0x8000) != 0 ? false : isShowDistance,
                (mask & 0x10000) != 0 ? ImportAction.NEW : importAction, (mask & 0x20000) != 0 ? null : coolDownHours,
                (mask & 0x40000) != 0 ? null : previousSuggestionId, (mask & 0x80000) != 0 ? 0.0 : longitude,
                (mask & 0x100000) != 0 ? 0.0 : latitude, (mask & 0x200000) == 0 ? outerRadius : 0.0,
                (mask & 0x400000) != 0 ? null : innerRadius, (mask & 0x800000) != 0 ? defaultType : type,
                (mask & 0x1000000) == 0 ? seen : false, (mask & 0x2000000) != 0 ? null : expiresAt,
                (mask & 0x4000000) != 0 ? null : dateActivated, (mask & 0x8000000) != 0 ? null : showDelay,
                (mask & 0x10000000) != 0 ? null : parameters, (mask & 0x20000000) != 0 ? null : previousSuggestion);
    }

    /**
     * Passes 1073741823, which is 0x3FFFFFFF with all 30 argument bits set, so every argument is
     * replaced by its default: id 0, disabled true, importAction NEW, type defaultType,
     * coordinates 0.0, and null or false for the rest.
     */
    public Suggestion() {
        this(0L, null, null, null, null, null, null, null, null, null, false, null, null, null, null, false, null, null,
                null, 0.0, 0.0, 0.0, null, null, false, null, null, null, null, null, 1073741823, null);
    }

    /**
     * The static accessors let the Companion expose the type constants.
     */
    public static final String getDefaultType() {
        return defaultType;
    }

    public static final String getWarningType() {
        return warningType;
    }

    /**
     * Writes each element only when the encoder asks for defaults or the value differs from what
     * the masked constructor would fill in, so decoding the output rebuilds the same fields. The
     * indices here must line up with the descriptor, childSerializers and the deserialize switch.
     */
    public static final void write(Suggestion self, CompositeEncoder output, SerialDescriptor serialDesc) {
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.id != 0) {
            output.encodeLongElement(serialDesc, 0, self.id);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.poiId != null) {
            output.encodeNullableSerializableElement(serialDesc, 1, LongSerializer.INSTANCE, self.poiId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self._titleEN != null) {
            output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, self._titleEN);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self._titleZH != null) {
            output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self._titleZH);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || self._titleDE != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self._titleDE);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || self._titleFR != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self._titleFR);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || self._detailsEn != null) {
            output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self._detailsEn);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || self._detailsDe != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self._detailsDe);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 8) || self._detailsFr != null) {
            output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self._detailsFr);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 9) || self._detailsZh != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, self._detailsZh);
        }
        // disabled defaults to true, so only false is written unless defaults are requested.
        if (output.shouldEncodeElementDefault(serialDesc, 10) || !self.disabled) {
            output.encodeSerializableElement(serialDesc, 10, BooleanSerializer.INSTANCE, self.disabled);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 11) || self.imageURL != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, self.imageURL);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 12) || self.textColor != null) {
            output.encodeNullableSerializableElement(serialDesc, 12, StringSerializer.INSTANCE, self.textColor);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 13) || self.iconId != null) {
            output.encodeNullableSerializableElement(serialDesc, 13, IntSerializer.INSTANCE, self.iconId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 14) || self.linkURL != null) {
            output.encodeNullableSerializableElement(serialDesc, 14, StringSerializer.INSTANCE, self.linkURL);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 15) || self.isShowDistance) {
            output.encodeSerializableElement(serialDesc, 15, BooleanSerializer.INSTANCE, self.isShowDistance);
        }
        // Nothing is written for NEW, since a missing action decodes back to NEW.
        if (output.shouldEncodeElementDefault(serialDesc, 16) || self.importAction != ImportAction.NEW) {
            output.encodeSerializableElement(serialDesc, 16, ImportActionSerializer.INSTANCE, self.importAction);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 17) || self.coolDownHours != null) {
            output.encodeNullableSerializableElement(serialDesc, 17, FloatSerializer.INSTANCE, self.coolDownHours);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 18) || self.previousSuggestionId != null) {
            output.encodeNullableSerializableElement(serialDesc, 18, LongSerializer.INSTANCE, self.previousSuggestionId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 19) || Double.compare(self.longitude, 0.0d) != 0) {
            output.encodeDoubleElement(serialDesc, 19, self.longitude);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 20) || Double.compare(self.latitude, 0.0d) != 0) {
            output.encodeDoubleElement(serialDesc, 20, self.latitude);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 21) || Double.compare(self.outerRadius, 0.0d) != 0) {
            output.encodeDoubleElement(serialDesc, 21, self.outerRadius);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 22) || self.innerRadius != null) {
            output.encodeNullableSerializableElement(serialDesc, 22, DoubleSerializer.INSTANCE, self.innerRadius);
        }
        // type is encoded as a non-null string, matching its plain StringSerializer child.
        if (output.shouldEncodeElementDefault(serialDesc, 23) || !Intrinsics.areEqual(self.type, defaultType)) {
            output.encodeStringElement(serialDesc, 23, self.type);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 24) || self.expiresAt != null) {
            output.encodeNullableSerializableElement(serialDesc, 24, new DateSerializer(), self.expiresAt);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 25) || self.showDelay != null) {
            output.encodeNullableSerializableElement(serialDesc, 25, FloatSerializer.INSTANCE, self.showDelay);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 26) || self.parameters != null) {
            output.encodeNullableSerializableElement(serialDesc, 26, Parameter.$serializer.INSTANCE, self.parameters);
        }
        // coolDownTime is skipped when it equals the value derived from coolDownHours. That holds
        // for every instance built through the full constructor, so normally only the hours are
        // written.
        if (output.shouldEncodeElementDefault(serialDesc, 27) || self.coolDownTime != (self.coolDownHours != null ? TimeUtils.toMillis(self.coolDownHours.floatValue(), TimeUtils.TimeUnit.HOURS) : 0L)) {
            output.encodeLongElement(serialDesc, 27, self.coolDownTime);
        }
        // The default for expired is recomputed against the clock at write time. Only a true flag
        // that the clock would not derive is written, so a not-expired snapshot is never stored
        // and decoding derives expired afresh.
        boolean expiredNow = self.expiresAt != null && !self.expiresAt.after(new Date());
        if (output.shouldEncodeElementDefault(serialDesc, 28) || self.expired && !expiredNow) {
            output.encodeBooleanElement(serialDesc, 28, self.expired || expiredNow);
        }
    }

    /**
     * Not part of equals, hashCode or the serialized form.
     */
    public final boolean isSeen() {
        return seen;
    }

    /**
     * Marking a suggestion seen hides it from shouldDisplay only while its coolDownTime is zero;
     * with a non-zero cool-down this flag has no effect.
     */
    public final void setSeen(boolean seen) {
        this.seen = seen;
    }

    /**
     * Passes the language helper and this instance to SuggestionCheckResult.
     */
    public final SuggestionCheckResult toCheckResult(LanguageUtilKt languageUtilKt) {
        return new SuggestionCheckResult(languageUtilKt, this);
    }

    public final long getId() {
        return this.id;
    }

    /**
     * Links the predecessor consulted by shouldDisplay; passing null removes the link. The chain
     * must not loop back to this instance, because writeToParcel and toString follow it
     * recursively.
     */
    public final void setPreviousSuggestion(Suggestion suggestion) {
        this.previousSuggestion = suggestion;
    }

    /**
     * Fills the link template. Every case-sensitive <user_id> is replaced with userId, and
     * <latitude> and <longitude> are replaced only when both coordinates are given. For the
     * template a?u=<user_id>&at=<latitude>,<longitude> with userId 42, latitude 1.5 and longitude
     * 2.5, the result is a?u=42&at=1.5,2.5. Returns null when there is no template.
     */
    public final String buildLinkURL(String userId, String latitude, String longitude) {
        String link = this.linkURL;
        if (link == null) {
            return null;
        }
        String result = StringsKt.replace(link, "<user_id>", userId, false);
        // Both coordinates must be present; with only one, neither placeholder is touched and both
        // stay in the result.
        if (!(latitude == null || longitude == null)) {
            String withLatitude = StringsKt.replace(result, "<latitude>", latitude, false);
            result = StringsKt.replace(withLatitude, "<longitude>", longitude, false);
        }
        return result;
    }

    /**
     * Starts the cool-down clock read by isCoolDownOver; setting null makes the cool-down count as
     * over.
     */
    public final void setDateActivated(Date date) {
        dateActivated = date;
    }

    public final Date getDateActivated() {
        return dateActivated;
    }

    /**
     * Folds the 64-bit id into an int the same way Long.hashCode does, keeping it consistent with
     * equals, which compares ids only.
     */
    public int hashCode() {
        long id = this.id;
        return (int) (id ^ (id >>> 32));
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class, so objects of any other type are never equal.
        if (other == null || !Intrinsics.areEqual(Suggestion.class, other.getClass())) {
            return false;
        }
        // All other fields, including titles, geometry and seen, are ignored.
        return this.id == ((Suggestion) other).id;
    }

    /**
     * Compares by value against warningType; a null type is not a warning.
     */
    public final boolean isWarning() {
        return Intrinsics.areEqual(this.type, warningType);
    }

    public final Date getExpiresAt() {
        return this.expiresAt;
    }

    public final Float getShowDelay() {
        return this.showDelay;
    }

    public final boolean isShowDistance() {
        return this.isShowDistance;
    }

    public final Parameter getParameters() {
        return this.parameters;
    }

    /**
     * Plain-named accessor that duplicates getLongitude; both read the same field.
     */
    public final double longitude() {
        return this.longitude;
    }

    /**
     * Each title and details getter returns the raw field after TextUtilKt.normalize.
     */
    public final String getTitleEN() {
        return TextUtilKt.normalize(this._titleEN);
    }

    public final String getTitleDE() {
        return TextUtilKt.normalize(this._titleDE);
    }

    public final String getTitleFR() {
        return TextUtilKt.normalize(this._titleFR);
    }

    public final String getDetailsEn() {
        return TextUtilKt.normalize(this._detailsEn);
    }

    public final String getDetailsDe() {
        return TextUtilKt.normalize(this._detailsDe);
    }

    public final String getDetailsFr() {
        return TextUtilKt.normalize(this._detailsFr);
    }

    public final String getDetailsZh() {
        return TextUtilKt.normalize(this._detailsZh);
    }

    public final double getLongitude() {
        return this.longitude;
    }

    /**
     * Returns the same value as getLatitude.
     */
    public final double latitude() {
        return this.latitude;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final Long getPoiId() {
        return this.poiId;
    }

    public final String getImageUrl() {
        return this.imageURL;
    }

    public final Double getInnerRadius() {
        return this.innerRadius;
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    public final String getLinkURL() {
        return this.linkURL;
    }

    public final String getTitleZH() {
        return TextUtilKt.normalize(this._titleZH);
    }

    /**
     * Reports whether the show delay, given in hours, has passed since lastConfirmationTime, which
     * is compared against System.currentTimeMillis. A 0 timestamp or a null showDelay gives false,
     * and a delay of exactly 0.0 gives true at once. Otherwise the deadline is inclusive: with
     * showDelay 2, the result turns true once the clock reaches lastConfirmationTime plus
     * TimeUtils.toMillis(2, HOURS).
     */
    public final boolean isShowDelayOver(long lastConfirmationTime) {
        Float delay;
        // The assignment inside the condition caches showDelay for the zero check below.
        if (lastConfirmationTime == 0 || (delay = this.showDelay) == null) {
            return false;
        }
        // A zero delay short-circuits before any conversion or clock read.
        if (Intrinsics.areEqual(delay, 0.0f) || lastConfirmationTime + TimeUtils.toMillis(this.showDelay, TimeUtils.TimeUnit.HOURS) <= System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public final ImportAction getImportAction() {
        return importAction;
    }

    public final Long getPreviousSuggestionId() {
        return previousSuggestionId;
    }

    public final Integer getIconId() {
        return iconId;
    }

    public final String getTextColor() {
        return textColor;
    }

    public final String getType() {
        return type;
    }

    public final double getOuterRadius() {
        return outerRadius;
    }

    public final Float getCoolDownHours() {
        return this.coolDownHours;
    }

    /**
     * An expired snapshot is never shown. Otherwise the suggestion qualifies when it has no
     * cool-down and is unseen, or when its own cool-down is over. A qualifying suggestion is then
     * shown only if it has no predecessor or the predecessor's cool-down is still running.
     */
    public final boolean shouldDisplay() {
        if (expired) {
            return false;
        }
        // For coolDownTime 0, unseen gives true and seen gives false, because isCoolDownOver
        // returns false for a zero cool-down. For a non-zero cool-down with dateActivated null,
        // isCoolDownOver is true, so the suggestion qualifies whatever seen says.
        if ((coolDownTime == 0 && !seen || isCoolDownOver())) {
            Suggestion suggestion = previousSuggestion;
            if (suggestion == null) {
                return true;
            }
            // A predecessor without a cool-down never reports it over, so it never blocks. One
            // with a cool-down and no activation date reports it over and so hides this
            // suggestion.
            return !suggestion.isCoolDownOver();
        }
        return false;
    }

    /**
     * A zero cool-down is never over, and a non-zero one with no activation date is over at once.
     * Otherwise it ends strictly after coolDownTime milliseconds have passed since dateActivated,
     * so at exactly coolDownTime it is still running. The clock is read on every call.
     */
    public final boolean isCoolDownOver() {
        long coolDown = coolDownTime;
        if (coolDown == 0) {
            return false;
        }
        if (dateActivated == null) {
            return true;
        }
        Date date = new Date();
        return date.getTime() - dateActivated.getTime() > coolDown;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Prints the raw fields rather than the normalized getters and recurses into
     * previousSuggestion; coolDownTime and expired are left out.
     */
    public String toString() {
        return "Suggestion(id=" + id + ", poiId=" + poiId + ", _titleEN=" + _titleEN + ", _titleZH=" + _titleZH + ", _titleDE=" + _titleDE + ", _titleFR=" + _titleFR + ", _detailsEn=" + _detailsEn + ", _detailsDe=" + _detailsDe + ", _detailsFr=" + _detailsFr + ", _detailsZh=" + _detailsZh + ", disabled=" + disabled + ", imageURL=" + imageURL + ", textColor=" + textColor + ", iconId=" + iconId + ", linkURL=" + linkURL + ", isShowDistance=" + isShowDistance + ", importAction=" + importAction + ", coolDownHours=" + coolDownHours + ", previousSuggestionId=" + previousSuggestionId + ", longitude=" + longitude + ", latitude=" + latitude + ", outerRadius=" + outerRadius + ", innerRadius=" + innerRadius + ", type=" + type + ", isSeen=" + seen + ", expiresAt=" + expiresAt + ", dateActivated=" + dateActivated + ", showDelay=" + showDelay + ", parameters=" + parameters + ", previousSuggestion=" + previousSuggestion + ")";
    }

    /**
     * The field order and null flags here define the layout CREATOR reads back. seen,
     * dateActivated and previousSuggestion are included, unlike in the serialized form.
     * coolDownTime and expired are not written, because the creator derives them again.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        // Each nullable boxed value is copied to a local, then written as a 0 flag, or as a 1 flag
        // followed by the value.
        Long poiId = this.poiId;
        if (poiId == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeLong(poiId);
        }
        out.writeString(_titleEN);
        out.writeString(_titleZH);
        out.writeString(_titleDE);
        out.writeString(_titleFR);
        out.writeString(_detailsEn);
        out.writeString(_detailsDe);
        out.writeString(_detailsFr);
        out.writeString(_detailsZh);
        out.writeInt(disabled ? 1 : 0);
        out.writeString(imageURL);
        out.writeString(textColor);
        Integer iconId = this.iconId;
        if (iconId == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(iconId);
        }
        out.writeString(linkURL);
        out.writeInt(isShowDistance ? 1 : 0);
        // Stored by constant name so CREATOR can restore it with valueOf; a parcel holding a name
        // that is not an ImportAction constant cannot be read back.
        out.writeString(importAction.name());
        Float coolDownHours = this.coolDownHours;
        if (coolDownHours == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeFloat(coolDownHours);
        }
        Long previousSuggestionId = this.previousSuggestionId;
        if (previousSuggestionId == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeLong(previousSuggestionId);
        }
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeDouble(outerRadius);
        Double innerRadius = this.innerRadius;
        if (innerRadius == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(innerRadius);
        }
        out.writeString(type);
        out.writeInt(seen ? 1 : 0);
        // Dates go through Java serialization and are cast back to Date in CREATOR.
        out.writeSerializable(expiresAt);
        out.writeSerializable(dateActivated);
        Float showDelay = this.showDelay;
        if (showDelay == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeFloat(showDelay);
        }
        Parameter parameters = this.parameters;
        if (parameters == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            // Nested objects are written inline into the same parcel right after their flag.
            parameters.writeToParcel(out, flags);
        }
        Suggestion previousSuggestion = this.previousSuggestion;
        if (previousSuggestion == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            // Recurses into the predecessor, which writes its own predecessor in turn.
            previousSuggestion.writeToParcel(out, flags);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getDefaultType() {
            return Suggestion.getDefaultType();
        }

        public final String getWarningType() {
            return Suggestion.getWarningType();
        }

        /**
         * Entry point through which kotlinx.serialization obtains the generated serializer.
         */
        public final KSerializer<Suggestion> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Serializer whose descriptor, childSerializers, write() and deserialize all share one element
     * numbering from 0 to 28.
     */
    public static final class $serializer implements GeneratedSerializer<Suggestion> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // 29 elements, each added as optional, so any of them may be missing from the input
            // and the constructor supplies its default. Element names are the wire keys and differ
            // from the field names in places: description_* feeds the details fields, menu_icon_id
            // feeds iconId, url feeds linkURL, action feeds importAction, cooldown feeds
            // coolDownHours and install_delay feeds showDelay.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.data_and_sync.entity.Suggestion", INSTANCE, 29);
            serialDescriptor.addElement("id", true);
            serialDescriptor.addElement("poi_id", true);
            serialDescriptor.addElement("title_en", true);
            serialDescriptor.addElement("title_zh", true);
            serialDescriptor.addElement("title_de", true);
            serialDescriptor.addElement("title_fr", true);
            serialDescriptor.addElement("description_en", true);
            serialDescriptor.addElement("description_de", true);
            serialDescriptor.addElement("description_fr", true);
            serialDescriptor.addElement("description_zh", true);
            serialDescriptor.addElement("disabled", true);
            serialDescriptor.addElement("image_url", true);
            serialDescriptor.addElement("text_color", true);
            serialDescriptor.addElement("menu_icon_id", true);
            serialDescriptor.addElement("url", true);
            serialDescriptor.addElement("show_distance", true);
            serialDescriptor.addElement("action", true);
            serialDescriptor.addElement("cooldown", true);
            serialDescriptor.addElement("previous_suggestion_id", true);
            serialDescriptor.addElement("longitude", true);
            serialDescriptor.addElement("latitude", true);
            serialDescriptor.addElement("outer_radius", true);
            serialDescriptor.addElement("inner_radius", true);
            serialDescriptor.addElement("type", true);
            serialDescriptor.addElement("expires_at", true);
            serialDescriptor.addElement("install_delay", true);
            serialDescriptor.addElement("parameters", true);
            // coolDownTime and isExpired carry the derived values; when the input leaves them out,
            // the constructor computes them.
            serialDescriptor.addElement("coolDownTime", true);
            serialDescriptor.addElement("isExpired", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Position i holds the serializer for element i; nullable fields are wrapped with
            // getNullable.
            KSerializer[] serializers = new KSerializer[29];
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            serializers[0] = longSerializer;
            serializers[1] = BuiltinSerializersKt.getNullable(longSerializer);
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[4] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[5] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[6] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[7] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[8] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[9] = BuiltinSerializersKt.getNullable(stringSerializer);
            // Elements 10 and 15 use the project's BooleanSerializer, the same one write() and
            // deserialize use for them.
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            serializers[10] = booleanSerializer;
            serializers[11] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[12] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[13] = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
            serializers[14] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializers[15] = booleanSerializer;
            serializers[16] = ImportActionSerializer.INSTANCE;
            FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
            serializers[17] = BuiltinSerializersKt.getNullable(floatSerializer);
            serializers[18] = BuiltinSerializersKt.getNullable(longSerializer);
            DoubleSerializer doubleSerializer = DoubleSerializer.INSTANCE;
            serializers[19] = doubleSerializer;
            serializers[20] = doubleSerializer;
            serializers[21] = doubleSerializer;
            serializers[22] = BuiltinSerializersKt.getNullable(doubleSerializer);
            serializers[23] = stringSerializer;
            serializers[24] = BuiltinSerializersKt.getNullable(new DateSerializer());
            serializers[25] = BuiltinSerializersKt.getNullable(floatSerializer);
            serializers[26] = BuiltinSerializersKt.getNullable(Parameter.$serializer.INSTANCE);
            serializers[27] = longSerializer;
            // Element 28 uses the library's boolean serializer, in line with encodeBooleanElement
            // and decodeBooleanElement for expired.
            serializers[28] = kotlinx.serialization.internal.BooleanSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        /**
         * Collects element values and a presence mask, then hands both to the masked constructor,
         * which turns unset bits into defaults and derives coolDownTime and expired where they are
         * absent.
         */
        @Override
        public Suggestion deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            long id;
            Long poiId;
            String titleEN;
            String titleZH;
            String titleDE;
            String titleFR;
            String detailsEn;
            String detailsDe;
            String detailsFr;
            String detailsZh;
            boolean disabled;
            String imageURL;
            String textColor;
            Integer iconId;
            String linkURL;
            boolean isShowDistance;
            ImportAction importAction;
            Float coolDownHours;
            Long previousSuggestionId;
            double longitude;
            double latitude;
            double outerRadius;
            Double innerRadius;
            String type;
            Date expiresAt;
            Float showDelay;
            Parameter parameters;
            long coolDownTime;
            boolean expired;
            int mask;
            // When the decoder guarantees every element in order, each one is read once, with no
            // index lookup.
            if (input.decodeSequentially()) {
                id = input.decodeLongElement(descriptor, 0);
                LongSerializer longSerializer = LongSerializer.INSTANCE;
                poiId = input.decodeNullableSerializableElement(descriptor, 1, longSerializer, null);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                titleEN = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                titleZH = input.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                titleDE = input.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                titleFR = input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                detailsEn = input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
                detailsDe = input.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null);
                detailsFr = input.decodeNullableSerializableElement(descriptor, 8, stringSerializer, null);
                detailsZh = input.decodeNullableSerializableElement(descriptor, 9, stringSerializer, null);
                BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
                Boolean defaultBoolean = Boolean.FALSE;
                disabled = input.decodeSerializableElement(descriptor, 10, booleanSerializer, defaultBoolean).booleanValue();
                imageURL = input.decodeNullableSerializableElement(descriptor, 11, stringSerializer, null);
                textColor = input.decodeNullableSerializableElement(descriptor, 12, stringSerializer, null);
                iconId = input.decodeNullableSerializableElement(descriptor, 13, IntSerializer.INSTANCE, null);
                linkURL = input.decodeNullableSerializableElement(descriptor, 14, stringSerializer, null);
                isShowDistance = input.decodeSerializableElement(descriptor, 15, booleanSerializer, defaultBoolean).booleanValue();
                importAction = input.decodeSerializableElement(descriptor, 16, ImportActionSerializer.INSTANCE, null);
                FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
                coolDownHours = input.decodeNullableSerializableElement(descriptor, 17, floatSerializer, null);
                previousSuggestionId = input.decodeNullableSerializableElement(descriptor, 18, longSerializer, null);
                longitude = input.decodeDoubleElement(descriptor, 19);
                latitude = input.decodeDoubleElement(descriptor, 20);
                outerRadius = input.decodeDoubleElement(descriptor, 21);
                innerRadius = input.decodeNullableSerializableElement(descriptor, 22, DoubleSerializer.INSTANCE, null);
                type = input.decodeStringElement(descriptor, 23);
                expiresAt = input.decodeNullableSerializableElement(descriptor, 24, new DateSerializer(), null);
                showDelay = input.decodeNullableSerializableElement(descriptor, 25, floatSerializer, null);
                parameters = input.decodeNullableSerializableElement(descriptor, 26, Parameter.$serializer.INSTANCE, null);
                coolDownTime = input.decodeLongElement(descriptor, 27);
                expired = input.decodeBooleanElement(descriptor, 28);
                // 536870911 is 2^29 - 1, which marks all 29 elements as present, so the
                // constructor keeps every decoded value and derives nothing.
                mask = 536870911;
            } else {
                // These starting values matter only as the previous values handed to the decoders.
                // Any field whose bit stays clear is replaced with its default by the constructor.
                previousSuggestionId = null;
                showDelay = null;
                imageURL = null;
                innerRadius = null;
                coolDownHours = null;
                iconId = null;
                textColor = null;
                detailsZh = null;
                parameters = null;
                expiresAt = null;
                poiId = null;
                titleEN = null;
                titleZH = null;
                titleDE = null;
                type = null;
                titleFR = null;
                detailsEn = null;
                detailsDe = null;
                detailsFr = null;
                id = 0L;
                coolDownTime = 0L;
                longitude = 0.0;
                latitude = 0.0;
                outerRadius = 0.0;
                mask = 0;
                expired = false;
                disabled = false;
                boolean reading = true;
                linkURL = null;
                importAction = null;
                isShowDistance = false;
                // Reads elements in whatever order the input provides; a repeated element
                // overwrites the earlier value and sets the same bit again.
                while (reading) {
                    int index = input.decodeElementIndex(descriptor);
                    switch (index) {
                        // -1 is the decoder's signal that no elements remain.
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            id = input.decodeLongElement(descriptor, 0);
                            mask |= 1;
                            break;
                        case 1:
                            poiId = input.decodeNullableSerializableElement(descriptor, 1, LongSerializer.INSTANCE, poiId);
                            mask |= 2;
                            break;
                        case 2:
                            titleEN = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, titleEN);
                            mask |= 4;
                            break;
                        case 3:
                            titleZH = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, titleZH);
                            mask |= 8;
                            break;
                        case 4:
                            titleDE = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, titleDE);
                            mask |= 0x10;
                            break;
                        case 5:
                            titleFR = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, titleFR);
                            mask |= 0x20;
                            break;
                        case 6:
                            detailsEn = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, detailsEn);
                            mask |= 0x40;
                            break;
                        case 7:
                            detailsDe = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, detailsDe);
                            mask |= 0x80;
                            break;
                        case 8:
                            detailsFr = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer.INSTANCE, detailsFr);
                            mask |= 0x100;
                            break;
                        case 9:
                            detailsZh = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer.INSTANCE, detailsZh);
                            mask |= 0x200;
                            break;
                        case 10:
                            disabled = input.decodeSerializableElement(descriptor, 10, BooleanSerializer.INSTANCE, disabled).booleanValue();
                            mask |= 0x400;
                            break;
                        case 11:
                            imageURL = input.decodeNullableSerializableElement(descriptor, 11, StringSerializer.INSTANCE, imageURL);
                            mask |= 0x800;
                            break;
                        case 12:
                            textColor = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer.INSTANCE, textColor);
                            mask |= 0x1000;
                            break;
                        case 13:
                            iconId = input.decodeNullableSerializableElement(descriptor, 13, IntSerializer.INSTANCE, iconId);
                            mask |= 0x2000;
                            break;
                        case 14:
                            linkURL = input.decodeNullableSerializableElement(descriptor, 14, StringSerializer.INSTANCE, linkURL);
                            mask |= 0x4000;
                            break;
                        case 15:
                            isShowDistance = input.decodeSerializableElement(descriptor, 15, BooleanSerializer.INSTANCE, isShowDistance).booleanValue();
                            mask |= 0x8000;
                            break;
                        case 16:
                            importAction = input.decodeSerializableElement(descriptor, 16, ImportActionSerializer.INSTANCE, importAction);
                            mask |= 0x10000;
                            break;
                        case 17:
                            coolDownHours = input.decodeNullableSerializableElement(descriptor, 17, FloatSerializer.INSTANCE, coolDownHours);
                            mask |= 0x20000;
                            break;
                        case 18:
                            previousSuggestionId = input.decodeNullableSerializableElement(descriptor, 18, LongSerializer.INSTANCE, previousSuggestionId);
                            mask |= 0x40000;
                            break;
                        case 19:
                            longitude = input.decodeDoubleElement(descriptor, 19);
                            // The decimal constants are the same single bits as the hex ones:
                            // 524288 is 0x80000, 1048576 is 0x100000, 2097152 is 0x200000 and
                            // 33554432 is 0x2000000.
                            mask |= 524288;
                            break;
                        case 20:
                            latitude = input.decodeDoubleElement(descriptor, 20);
                            mask |= 1048576;
                            break;
                        case 21:
                            outerRadius = input.decodeDoubleElement(descriptor, 21);
                            mask |= 2097152;
                            break;
                        case 22:
                            innerRadius = input.decodeNullableSerializableElement(descriptor, 22, DoubleSerializer.INSTANCE, innerRadius);
                            mask |= 0x400000;
                            break;
                        case 23:
                            type = input.decodeStringElement(descriptor, 23);
                            mask |= 0x800000;
                            break;
                        case 24:
                            expiresAt = input.decodeNullableSerializableElement(descriptor, 24, new DateSerializer(), expiresAt);
                            mask |= 0x1000000;
                            break;
                        case 25:
                            showDelay = input.decodeNullableSerializableElement(descriptor, 25, FloatSerializer.INSTANCE, showDelay);
                            mask |= 33554432;
                            break;
                        case 26:
                            parameters = input.decodeNullableSerializableElement(descriptor, 26, Parameter.$serializer.INSTANCE, parameters);
                            mask |= 0x4000000;
                            break;
                        case 27:
                            coolDownTime = input.decodeLongElement(descriptor, 27);
                            mask |= 0x8000000;
                            break;
                        case 28:
                            expired = input.decodeBooleanElement(descriptor, 28);
                            mask |= 0x10000000;
                            break;
                        // An index outside 0 to 28 aborts decoding with UnknownFieldException.
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(descriptor);
            // For input holding only id and disabled false, the mask is 1 | 0x400. The result
            // keeps those two values and takes defaultType, importAction NEW, coolDownTime 0
            // (coolDownHours is null) and expired false (expiresAt is null).
            return new Suggestion(mask, id, poiId, titleEN, titleZH, titleDE,
                    titleFR, detailsEn, detailsDe, detailsFr, detailsZh,
                    disabled, imageURL, textColor, iconId, linkURL,
                    isShowDistance, importAction, coolDownHours, previousSuggestionId,
                    longitude, latitude, outerRadius, innerRadius, type, expiresAt,
                    showDelay, parameters, coolDownTime, expired, null);
        }

        /**
         * Delegates field output to write() between beginStructure and endStructure.
         */
        @Override
        public void serialize(Encoder encoder, Suggestion value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            Suggestion.write(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }
}
