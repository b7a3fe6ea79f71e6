/*
 * Holds one comment and its reply, each in four language fields, together with ids, a modified
 * date, rating, photo id, the original language of each text and an import action, and moves it
 * between forms in two ways. Parcel transport goes through writeToParcel and CREATOR, which must
 * handle fields in the same order. kotlinx.serialization goes through the nested $serializer:
 * serialize hands the fields to writeSelf, which skips values equal to their defaults, and
 * deserialize records which elements appeared in a bit mask that the seen constructor uses to fill
 * the rest with defaults. The field order, the bits of seen and mask, the descriptor and
 * childSerializers all share one numbering from 0 to 16, so they must be changed together.
 */
package nz.co.zenteto.app_component.profile.comment;

import android.os.Parcel;
import android.os.Parcelable;

import importaction.ImportActionSerializer;

import java.util.Date;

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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import language.LanguageUtilKt;

import locale.Language;

import localization.LocalizedComment;

import nz.co.zenteto.data_and_sync.entity.ImportAction;

import serializer.DateSerializer;
import serializer.LanguageSerializer;

import text.TextUtilKt;

/**
 * Every element has a default, so input carrying any subset of the keys, including none, can be
 * decoded.
 */
@Serializable
public final class Comment implements Parcelable {

    /**
     * Declaration order fixes each field's element index: commentId is 0, poiId 1, userId 2, on to
     * importAction at 16, and bit 1 << index marks that field in the seen and mask arguments.
     */
    private final long commentId;
    private final long poiId;
    private final long userId;
    /**
     * May be null; a null date is written to a Parcel as a null Serializable and left out by
     * writeSelf unless the format asks for defaults.
     */
    private final Date modified;
    /**
     * Each text field may be null; the public getters pass it through TextUtilKt.orEmpty, while
     * equals, hashCode, toString and both writers use the raw field.
     */
    private final String commentEN;
    private final String commentZH;
    private final String commentDE;
    private final String commentFR;
    private final String replyEN;
    private final String replyZH;
    private final String replyDE;
    private final String replyFR;
    /**
     * Stored as a plain int, but getRating boxes it and the rest of the class reads the rating
     * through that getter.
     */
    private final int rating;
    private final long photoId;
    /**
     * The public constructor rejects null for both language fields and importAction; hashCode,
     * writeToParcel and writeSelf call methods on them without a null test.
     */
    private final Language commentOriginalLanguage;
    private final Language replyOriginalLanguage;
    private final ImportAction importAction;

    public final Language getCommentOriginalLanguage() {
        return this.commentOriginalLanguage;
    }
    public final Language getReplyOriginalLanguage() {
        return this.replyOriginalLanguage;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a missing text shows as null; commentId is labelled id and the
        // text fields carry a leading underscore.
        return "Comment(id=" + commentId + ", poiId=" + poiId + ", userId=" + getUserId() + ", modified=" + this.modified + ", _commentEN=" + this.commentEN + ", _commentZH=" + this.commentZH + ", _commentDE=" + this.commentDE + ", _commentFR=" + this.commentFR + ", _replyEN=" + this.replyEN + ", _replyZH=" + this.replyZH + ", _replyDE=" + this.replyDE + ", _replyFR=" + this.replyFR + ", rating=" + getRating() + ", photoId=" + this.photoId + ", commentOriginalLanguage=" + this.commentOriginalLanguage + ", replyOriginalLanguage=" + this.replyOriginalLanguage + ", importAction=" + this.importAction + ')';
    }

    /**
     * Rebuilds a Comment by reading values in exactly the order writeToParcel writes them; moving
     * one read or write shifts every later value onto the wrong field.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        @Override
        public final Comment createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Enum values travel as their name() strings, and valueOf throws
            // IllegalArgumentException for a name that matches no constant.
            return new Comment(parcel.readLong(), parcel.readLong(), parcel.readLong(), (Date) parcel.readSerializable(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readLong(), Language.valueOf(parcel.readString()), Language.valueOf(parcel.readString()), ImportAction.valueOf(parcel.readString()));
        }

        @Override
        public final Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Write order: three ids, the date as a Serializable, the four comment texts and then the
        // four reply texts (EN, ZH, DE, FR each time), rating, photo id, then the three enum
        // names.
        out.writeLong(this.commentId);
        out.writeLong(this.poiId);
        out.writeLong(this.userId);
        out.writeSerializable(this.modified);
        out.writeString(this.commentEN);
        out.writeString(this.commentZH);
        out.writeString(this.commentDE);
        out.writeString(this.commentFR);
        out.writeString(this.replyEN);
        out.writeString(this.replyZH);
        out.writeString(this.replyDE);
        out.writeString(this.replyFR);
        out.writeInt(rating);
        out.writeLong(this.photoId);
        // Enums are written by name so that CREATOR can map each one back with valueOf.
        out.writeString(this.commentOriginalLanguage.name());
        out.writeString(this.replyOriginalLanguage.name());
        out.writeString(this.importAction.name());
    }

    // Used by the generated serializer; each bit of seen marks a field that was present in the input.
    public Comment(int seen,
            long commentId,
            long poiId,
            long userId,
            Date modified,
            String commentEN,
            String commentZH,
            String commentDE,
            String commentFR,
            String replyEN,
            String replyZH,
            String replyDE,
            String replyFR,
            int rating,
            long photoId,
            Language commentOriginalLanguage,
            Language replyOriginalLanguage,
            ImportAction importAction,
            SerializationConstructorMarker serializationConstructorMarker) {
        // The required-field mask is 0, so no element is mandatory and this test never throws.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        // Each absent element gets its default: 0 for ids, rating and photo id, null for the date
        // and texts. Example: input holding only _id = 7 and rating = 4 gives seen = 1 | 0x1000 =
        // 4097, so commentId is 7, rating is 4 and poiId is 0.
        if ((seen & 1) == 0) {
            this.commentId = 0L;
        } else {
            this.commentId = commentId;
        }
        if ((seen & 2) == 0) {
            this.poiId = 0L;
        } else {
            this.poiId = poiId;
        }
        if ((seen & 4) == 0) {
            this.userId = 0L;
        } else {
            this.userId = userId;
        }
        if ((seen & 8) == 0) {
            this.modified = null;
        } else {
            this.modified = modified;
        }
        if ((seen & 0x10) == 0) {
            this.commentEN = null;
        } else {
            this.commentEN = commentEN;
        }
        if ((seen & 0x20) == 0) {
            this.commentZH = null;
        } else {
            this.commentZH = commentZH;
        }
        if ((seen & 0x40) == 0) {
            this.commentDE = null;
        } else {
            this.commentDE = commentDE;
        }
        if ((seen & 0x80) == 0) {
            this.commentFR = null;
        } else {
            this.commentFR = commentFR;
        }
        if ((seen & 0x100) == 0) {
            this.replyEN = null;
        } else {
            this.replyEN = replyEN;
        }
        if ((seen & 0x200) == 0) {
            this.replyZH = null;
        } else {
            this.replyZH = replyZH;
        }
        if ((seen & 0x400) == 0) {
            this.replyDE = null;
        } else {
            this.replyDE = replyDE;
        }
        if ((seen & 0x800) == 0) {
            this.replyFR = null;
        } else {
            this.replyFR = replyFR;
        }
        if ((seen & 0x1000) == 0) {
            this.rating = 0;
        } else {
            this.rating = rating;
        }
        if ((seen & 0x2000) == 0) {
            this.photoId = 0L;
        } else {
            this.photoId = photoId;
        }
        // Absent language and action elements fall back to Language.EN and ImportAction.NEW, the
        // same values writeSelf treats as defaults and omits.
        this.commentOriginalLanguage = (seen & 0x4000) == 0 ? Language.EN : commentOriginalLanguage;
        this.replyOriginalLanguage = (0x8000 & seen) == 0 ? Language.EN : replyOriginalLanguage;
        this.importAction = (seen & 0x10000) == 0 ? ImportAction.NEW : importAction;
    }

    /**
     * Stores every value as given; only the two languages and importAction are checked for null,
     * while the ids, date and texts may hold anything, including null.
     */
    public Comment(long commentId,
            long poiId,
            long userId,
            Date modified,
            String commentEN,
            String commentZH,
            String commentDE,
            String commentFR,
            String replyEN,
            String replyZH,
            String replyDE,
            String replyFR,
            int rating,
            long photoId,
            Language commentOriginalLanguage,
            Language replyOriginalLanguage,
            ImportAction importAction) {
        Intrinsics.checkNotNullParameter(commentOriginalLanguage, "commentOriginalLanguage");
        Intrinsics.checkNotNullParameter(replyOriginalLanguage, "replyOriginalLanguage");
        Intrinsics.checkNotNullParameter(importAction, "importAction");
        this.commentId = commentId;
        this.poiId = poiId;
        this.userId = userId;
        this.modified = modified;
        this.commentEN = commentEN;
        this.commentZH = commentZH;
        this.commentDE = commentDE;
        this.commentFR = commentFR;
        this.replyEN = replyEN;
        this.replyZH = replyZH;
        this.replyDE = replyDE;
        this.replyFR = replyFR;
        this.rating = rating;
        this.photoId = photoId;
        this.commentOriginalLanguage = commentOriginalLanguage;
        this.replyOriginalLanguage = replyOriginalLanguage;
        this.importAction = importAction;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public Comment(long commentId,
            long poiId,
            long userId,
            Date modified,
            String commentEN,
            String commentZH,
            String commentDE,
            String commentFR,
            String replyEN,
            String replyZH,
            String replyDE,
            String replyFR,
            int rating,
            long photoId,
            Language commentOriginalLanguage,
            Language replyOriginalLanguage,
            ImportAction importAction,
            int mask,
            DefaultConstructorMarker marker) {
        // Bit i of mask stands for argument i in declaration order, the same numbering as seen.
        // Example: mask 0x4000 keeps every argument except commentOriginalLanguage, which becomes
        // Language.EN.
        this((mask & 1) != 0 ? 0L : commentId, (mask & 2) != 0 ? 0L : poiId, (mask & 4) != 0 ? 0L : userId,
                (mask & 8) != 0 ? null : modified, (mask & 0x10) != 0 ? null : commentEN,
                (mask & 0x20) != 0 ? null : commentZH, (mask & 0x40) != 0 ? null : commentDE,
                (mask & 0x80) != 0 ? null : commentFR, (mask & 0x100) != 0 ? null : replyEN,
                (mask & 0x200) != 0 ? null : replyZH, (mask & 0x400) != 0 ? null : replyDE,
                (mask & 0x800) != 0 ? null : replyFR, (mask & 0x1000) != 0 ? 0 : rating,
                (mask & 0x2000) != 0 ? 0L : photoId, (mask & 0x4000) != 0 ? Language.EN : commentOriginalLanguage,
                (mask & 0x8000) != 0 ? Language.EN : replyOriginalLanguage,
                (mask & 0x10000) != 0 ? ImportAction.NEW : importAction);
    }

    public Comment() {
        // 131071 is 0x1FFFF, all 17 bits set, so every argument passed here is discarded and each
        // field gets its default: zero ids and rating, null date and texts, EN languages and a NEW
        // action.
        this(0L, 0L, 0L, null, null, null, null, null, null, null, null, null, 0, 0L, null, null, null, 131071, null);
    }

    public final String getCommentDE() {
        // Hands back the stored text through TextUtilKt.orEmpty instead of the raw field, which
        // may be null; the other seven text getters work the same way.
        return TextUtilKt.orEmpty(this.commentDE);
    }

    public final String getCommentEN() {
        return TextUtilKt.orEmpty(this.commentEN);
    }

    public final String getCommentFR() {
        return TextUtilKt.orEmpty(this.commentFR);
    }

    public final String getCommentZH() {
        return TextUtilKt.orEmpty(this.commentZH);
    }

    public final long getCommentId() {
        return this.commentId;
    }

    public final ImportAction getImportAction() {
        return this.importAction;
    }

    public final Date getModified() {
        // Returns the raw date, which can be null for a comment built by the no-argument
        // constructor or decoded without modified.
        return this.modified;
    }

    public final long getPhotoId() {
        return this.photoId;
    }

    public final long getPoiId() {
        return this.poiId;
    }

    public Integer getRating() {
        // Boxes the int field, so the result is never null; equals, hashCode, toString and
        // writeSelf all read the rating through this method.
        return this.rating;
    }

    public final String getReplyDE() {
        return TextUtilKt.orEmpty(this.replyDE);
    }

    public final String getReplyEN() {
        return TextUtilKt.orEmpty(this.replyEN);
    }

    public final String getReplyFR() {
        return TextUtilKt.orEmpty(this.replyFR);
    }

    public final String getReplyZH() {
        return TextUtilKt.orEmpty(this.replyZH);
    }

    public long getUserId() {
        // equals, hashCode, toString and writeSelf read the user id through this getter rather
        // than the field.
        return this.userId;
    }

    public final LocalizedComment localize(LanguageUtilKt languageUtilKt) {
        Intrinsics.checkNotNullParameter(languageUtilKt, "languageUtilKt");
        // Builds a new LocalizedComment from this comment and the given helper on every call;
        // nothing is cached here.
        return new LocalizedComment(this, languageUtilKt);
    }

    public int hashCode() {
        // Folds every field in declaration order with multiplier 31, starting from the three ids;
        // a null date or text adds 0 at its step. It covers the same 17 fields that equals
        // compares, so equal comments get equal hash codes.
        int hashCode = (((Long.hashCode(this.commentId) * 31) + Long.hashCode(this.poiId)) * 31 + Long.hashCode(getUserId())) * 31;
        Date date = this.modified;
        int hashCode2 = (hashCode + (date == null ? 0 : date.hashCode())) * 31;
        String commentEN = this.commentEN;
        int hashCode3 = (hashCode2 + (commentEN == null ? 0 : commentEN.hashCode())) * 31;
        String commentZH = this.commentZH;
        int hashCode4 = (hashCode3 + (commentZH == null ? 0 : commentZH.hashCode())) * 31;
        String commentDE = this.commentDE;
        int hashCode5 = (hashCode4 + (commentDE == null ? 0 : commentDE.hashCode())) * 31;
        String commentFR = this.commentFR;
        int hashCode6 = (hashCode5 + (commentFR == null ? 0 : commentFR.hashCode())) * 31;
        String replyEN = this.replyEN;
        int hashCode7 = (hashCode6 + (replyEN == null ? 0 : replyEN.hashCode())) * 31;
        String replyZH = this.replyZH;
        int hashCode8 = (hashCode7 + (replyZH == null ? 0 : replyZH.hashCode())) * 31;
        String replyDE = this.replyDE;
        int hashCode9 = (hashCode8 + (replyDE == null ? 0 : replyDE.hashCode())) * 31;
        String replyFR = this.replyFR;
        return (((((((((hashCode9 + (replyFR != null ? replyFR.hashCode() : 0)) * 31) + getRating().hashCode()) * 31) + Long.hashCode(this.photoId)) * 31) + this.commentOriginalLanguage.hashCode()) * 31) + this.replyOriginalLanguage.hashCode()) * 31 + this.importAction.hashCode();
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Comment)) {
            return false;
        }
        Comment comment = (Comment) other;
        // Two comments are equal only when all 17 fields match: primitives and enums by ==, the
        // date and texts by null-aware areEqual, so a null text equals null but not an empty
        // string.
        if (this.commentId != comment.commentId || this.poiId != comment.poiId || getUserId() != comment.getUserId() || !Intrinsics.areEqual(this.modified, comment.modified) || !Intrinsics.areEqual(this.commentEN, comment.commentEN) || !Intrinsics.areEqual(this.commentZH, comment.commentZH) || !Intrinsics.areEqual(this.commentDE, comment.commentDE)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.commentFR, comment.commentFR)  ||  !Intrinsics.areEqual(this.replyEN, comment.replyEN) ||  !Intrinsics.areEqual(this.replyZH, comment.replyZH)) {
            return false;
        }
        // Rating is compared as int values, not as Integer references.
        if (!Intrinsics.areEqual(this.replyDE, comment.replyDE) || !Intrinsics.areEqual(this.replyFR, comment.replyFR) || getRating().intValue() != comment.getRating().intValue()) {
            return false;
        }
        if (this.photoId != comment.photoId) {
            return false;
        }
        if (this.commentOriginalLanguage != comment.commentOriginalLanguage) {
            return false;
        }
        if (this.replyOriginalLanguage != comment.replyOriginalLanguage) {
            return false;
        }
        return this.importAction == comment.importAction;
    }

    // Writes a field only when it differs from its default or the format asks for defaults.
    public static final void writeSelf(Comment self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // Called by $serializer.serialize between beginStructure and endStructure; it only writes
        // elements, so the caller must open and close the structure around it.
        Intrinsics.checkNotNullParameter(self, "self");
        Intrinsics.checkNotNullParameter(output, "output");
        Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
        // A field equal to its default (0, null, EN or NEW) is skipped unless
        // shouldEncodeElementDefault says the format wants defaults; on decoding, the seen
        // constructor restores that same default, so the value survives the round trip either way.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || self.commentId != 0L) {
            output.encodeLongElement(serialDesc, 0, self.commentId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 1) || self.poiId != 0L) {
            output.encodeLongElement(serialDesc, 1, self.poiId);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 2) || self.getUserId() != 0L) {
            output.encodeLongElement(serialDesc, 2, self.getUserId());
        }
        if (output.shouldEncodeElementDefault(serialDesc, 3) || self.modified != null) {
            // A new DateSerializer is made for each call, while the texts share
            // StringSerializer.INSTANCE.
            output.encodeNullableSerializableElement(serialDesc, 3, new DateSerializer(), self.modified);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 4) || self.commentEN != null) {
            output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, self.commentEN);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 5) || self.commentZH != null) {
            output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, self.commentZH);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 6) || self.commentDE != null) {
            output.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, self.commentDE);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 7) || self.commentFR != null) {
            output.encodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, self.commentFR);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 8) || self.replyEN != null) {
            output.encodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, self.replyEN);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 9) || self.replyZH != null) {
            output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, self.replyZH);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 10) || self.replyDE != null) {
            output.encodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, self.replyDE);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 11) || self.replyFR != null) {
            output.encodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, self.replyFR);
        }
        // The boxed rating is unboxed for both the default test and the int write.
        if (output.shouldEncodeElementDefault(serialDesc, 12) || self.getRating().intValue() != 0) {
            output.encodeIntElement(serialDesc, 12, self.getRating());
        }
        if (output.shouldEncodeElementDefault(serialDesc, 13) || self.photoId != 0L) {
            output.encodeLongElement(serialDesc, 13, self.photoId);
        }
        // Languages go through LanguageSerializer and the action through ImportActionSerializer,
        // the same serializers that deserialize and childSerializers use for indices 14 to 16.
        if (output.shouldEncodeElementDefault(serialDesc, 14) || self.commentOriginalLanguage != Language.EN) {
            output.encodeSerializableElement(serialDesc, 14, LanguageSerializer.INSTANCE, self.commentOriginalLanguage);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 15) || self.replyOriginalLanguage != Language.EN) {
            output.encodeSerializableElement(serialDesc, 15, LanguageSerializer.INSTANCE, self.replyOriginalLanguage);
        }
        if (output.shouldEncodeElementDefault(serialDesc, 16) || self.importAction != ImportAction.NEW) {
            output.encodeSerializableElement(serialDesc, 16, ImportActionSerializer.INSTANCE, self.importAction);
        }
    }

    /**
     * Companion.serializer() hands out the single $serializer instance.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Singleton that reads and writes a Comment as one structure made of the 17 elements named in
     * its static descriptor.
     */
    public static final class $serializer implements GeneratedSerializer<Comment> {

        public static final $serializer INSTANCE = new $serializer();
        /**
         * Built once in the static block below; its element order sets the indices used by
         * writeSelf, deserialize and childSerializers.
         */
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        public Comment deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            SerialDescriptor serialDesc = getDescriptor();
            // Opens the structure; both decoding paths below reach endStructure before the Comment
            // is built.
            CompositeDecoder input = decoder.beginStructure(serialDesc);

            long commentId;
            long poiId;
            long userId;
            Date modified;
            String commentEN;
            String commentZH;
            String commentDE;
            String commentFR;
            String replyEN;
            String replyZH;
            String replyDE;
            String replyFR;
            int rating;
            long photoId;
            Language commentOriginalLanguage;
            Language replyOriginalLanguage;
            ImportAction importAction;
            int seen;

            // When the format promises every element in index order, each one is read directly
            // with no index lookup and seen is set to 131071 (all 17 bits), so the seen
            // constructor keeps every decoded value.
            if (input.decodeSequentially()) {
                commentId = input.decodeLongElement(serialDesc, 0);
                poiId = input.decodeLongElement(serialDesc, 1);
                userId = input.decodeLongElement(serialDesc, 2);
                // null is given as the previous value because nothing has been read for this
                // element yet.
                modified = input.decodeNullableSerializableElement(serialDesc, 3, new DateSerializer(), null);

                StringSerializer stringSerializer = StringSerializer.INSTANCE;

                commentEN = input.decodeNullableSerializableElement(serialDesc, 4, stringSerializer, null);
                commentZH = input.decodeNullableSerializableElement(serialDesc, 5, stringSerializer, null);
                commentDE = input.decodeNullableSerializableElement(serialDesc, 6, stringSerializer, null);
                commentFR = input.decodeNullableSerializableElement(serialDesc, 7, stringSerializer, null);
                replyEN = input.decodeNullableSerializableElement(serialDesc, 8, stringSerializer, null);
                replyZH = input.decodeNullableSerializableElement(serialDesc, 9, stringSerializer, null);
                replyDE = input.decodeNullableSerializableElement(serialDesc, 10, stringSerializer, null);
                replyFR = input.decodeNullableSerializableElement(serialDesc, 11, stringSerializer, null);
                rating = input.decodeIntElement(serialDesc, 12);
                photoId = input.decodeLongElement(serialDesc, 13);
                LanguageSerializer languageSerializer = LanguageSerializer.INSTANCE;
                commentOriginalLanguage = input.decodeSerializableElement(serialDesc, 14, languageSerializer, null);
                replyOriginalLanguage = input.decodeSerializableElement(serialDesc, 15, languageSerializer, null);
                importAction = input.decodeSerializableElement(serialDesc, 16, ImportActionSerializer.INSTANCE, null);
                seen = 131071;
            } else {
                // Otherwise the locals start from defaults and an empty mask, and elements are
                // read in whatever order the input gives them. The enum locals start as null; if
                // their element never appears, the seen constructor replaces them with EN or NEW.
                commentId = 0L;
                poiId = 0L;
                userId = 0L;
                modified = null;
                commentEN = null;
                commentZH = null;
                commentDE = null;
                commentFR = null;
                replyEN = null;
                replyZH = null;
                replyDE = null;
                replyFR = null;
                rating = 0;
                photoId = 0L;
                commentOriginalLanguage = null;
                replyOriginalLanguage = null;
                importAction = null;
                seen = 0;
                boolean decoding = true;
                while (decoding) {
                    // Returns the next element's index, or DECODE_DONE once the structure has no
                    // more elements.
                    int index = input.decodeElementIndex(serialDesc);

                    switch (index) {
                        case CompositeDecoder.DECODE_DONE:
                            decoding = false;
                            break;
                        case 0:
                            commentId = input.decodeLongElement(serialDesc, 0);
                            // Each case stores its value and sets bit 1 << index; a repeated key
                            // overwrites the earlier value. The decimal masks equal the hex masks
                            // in the seen constructor, for example 16 is 0x10 and 4096 is 0x1000.
                            seen |= 1;
                            break;
                        case 1:
                            poiId = input.decodeLongElement(serialDesc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            userId = input.decodeLongElement(serialDesc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            // The current local is passed to the decoder as the previous value for
                            // this element.
                            modified = input.decodeNullableSerializableElement(serialDesc, 3, new DateSerializer(), modified);
                            seen |= 8;
                            break;
                        case 4:
                            commentEN = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, commentEN);
                            seen |= 16;
                            break;
                        case 5:
                            commentZH = input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, commentZH);
                            seen |= 32;
                            break;
                        case 6:
                            commentDE = input.decodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, commentDE);
                            seen |= 64;
                            break;
                        case 7:
                            commentFR = input.decodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, commentFR);
                            seen |= 128;
                            break;
                        case 8:
                            replyEN = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, replyEN);
                            seen |= 256;
                            break;
                        case 9:
                            replyZH = input.decodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, replyZH);
                            seen |= 512;
                            break;
                        case 10:
                            replyDE = input.decodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, replyDE);
                            seen |= 1024;
                            break;
                        case 11:
                            replyFR = input.decodeNullableSerializableElement(serialDesc, 11, StringSerializer.INSTANCE, replyFR);
                            seen |= 2048;
                            break;
                        case 12:
                            rating = input.decodeIntElement(serialDesc, 12);
                            seen |= 4096;
                            break;
                        case 13:
                            photoId = input.decodeLongElement(serialDesc, 13);
                            seen |= 8192;
                            break;
                        case 14:
                            commentOriginalLanguage = input.decodeSerializableElement(serialDesc, 14, LanguageSerializer.INSTANCE, commentOriginalLanguage);
                            seen |= 16384;
                            break;
                        case 15:
                            replyOriginalLanguage = input.decodeSerializableElement(serialDesc, 15, LanguageSerializer.INSTANCE, replyOriginalLanguage);
                            seen |= 32768;
                            break;
                        case 16:
                            importAction = input.decodeSerializableElement(serialDesc, 16, ImportActionSerializer.INSTANCE, importAction);
                            seen |= 65536;
                            break;
                        default:
                            // Any index other than 0 to 16 or DECODE_DONE ends decoding with
                            // UnknownFieldException instead of being skipped.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the structure after either path; the seen constructor then puts defaults into
            // every field whose bit is still clear.
            input.endStructure(serialDesc);
            return new Comment(seen, commentId, poiId, userId, modified, commentEN, commentZH, commentDE, commentFR, replyEN, replyZH, replyDE, replyFR, rating, photoId, commentOriginalLanguage, replyOriginalLanguage, importAction, null);
        }

        @Override
        public void serialize(Encoder encoder, Comment value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");

            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);

            // writeSelf does all element writing, skipping defaults; this method only opens and
            // closes the structure around it.
            Comment.writeSelf(value, output, serialDesc);
            output.endStructure(serialDesc);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            // Returns the shared descriptor built in the static initializer.
            return descriptor;
        }

        static {
            // Declares 17 elements, each added with optional set to true, so a decoder needs none
            // of them. Serial names differ from the Java fields: commentId is read and written as
            // _id, the language fields as comment_text_language and reply_text_language, and
            // importAction as action.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("nz.co.zenteto.app_component.profile.comment.Comment", INSTANCE, 17);
            pluginGeneratedSerialDescriptor.addElement("_id", true);
            pluginGeneratedSerialDescriptor.addElement("poi_id", true);
            pluginGeneratedSerialDescriptor.addElement("user_id", true);
            pluginGeneratedSerialDescriptor.addElement("modified", true);
            pluginGeneratedSerialDescriptor.addElement("comment_text_en", true);
            pluginGeneratedSerialDescriptor.addElement("comment_text_zh", true);
            pluginGeneratedSerialDescriptor.addElement("comment_text_de", true);
            pluginGeneratedSerialDescriptor.addElement("comment_text_fr", true);
            pluginGeneratedSerialDescriptor.addElement("reply_text_en", true);
            pluginGeneratedSerialDescriptor.addElement("reply_text_zh", true);
            pluginGeneratedSerialDescriptor.addElement("reply_text_de", true);
            pluginGeneratedSerialDescriptor.addElement("reply_text_fr", true);
            pluginGeneratedSerialDescriptor.addElement("rating", true);
            pluginGeneratedSerialDescriptor.addElement("photo_id", true);
            pluginGeneratedSerialDescriptor.addElement("comment_text_language", true);
            pluginGeneratedSerialDescriptor.addElement("reply_text_language", true);
            pluginGeneratedSerialDescriptor.addElement("action", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Serializers are listed by element index and must line up with the descriptor:
            // nullable wrappers for the date and the eight texts, plain serializers for the longs,
            // the int rating and the three enums.
            KSerializer<?>[] serializerArr = new KSerializer[17];
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            serializerArr[0] = longSerializer;
            serializerArr[1] = longSerializer;
            serializerArr[2] = longSerializer;
            serializerArr[3] = BuiltinSerializersKt.getNullable(new DateSerializer());
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            serializerArr[4] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[5] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[6] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[7] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[8] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[9] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[10] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[11] = BuiltinSerializersKt.getNullable(stringSerializer);
            serializerArr[12] = IntSerializer.INSTANCE;
            serializerArr[13] = longSerializer;
            // The chained assignment gives indices 14 and 15 the same LanguageSerializer instance.
            serializerArr[15] = serializerArr[14] = LanguageSerializer.INSTANCE;

            serializerArr[16] = ImportActionSerializer.INSTANCE;

            return serializerArr;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Uses the library's default implementation, since Comment has no type parameters.
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers($serializer.this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This public constructor only takes the marker and forwards to the private one, which
         * does nothing else.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public KSerializer<Comment> serializer() {
            // Returns the same singleton that $serializer.INSTANCE holds, so every caller shares
            // one descriptor.
            return $serializer.INSTANCE;
        }
    }

}
