/*
 * Holds one point-of-interest comment with the author's text and a reply, each in English,
 * Chinese, German and French, plus rating, photo, author and modification time. An instance comes
 * from a server JSON record, from a pending user input, from a database row read by a data-access
 * class, or from a Parcel. Getters trim the stored text and setters keep it as given. The
 * no-argument display getters choose the device language when that translation is non-empty and
 * otherwise use English. The "original" getters return the text in its source language only when
 * that language differs from the one being displayed.
 */
package nz.co.zenteto.profile.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.LanguageUtil;
import nz.co.zenteto.util.SharedConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity is the id alone: equals and hashCode compare only id. Two comments that were never
 * given an id (both 0) count as equal.
 */
public class Comment implements Parcelable {
    public static final int RATING_NEGATIVE = -1;
    public static final int RATING_NEUTRAL = 0;
    public static final int RATING_POSITIVE = 1;

    private long id;
    private long poiId;
    private long userId;
    private Date modified;

    private String commentEN;
    private String commentZH;
    private String commentDE;
    private String commentFR;
    private String replyEN;
    private String replyZH;
    private String replyDE;
    private String replyFR;
    /**
     * Meant to hold one of the RATING_* values, but the setter and the JSON and row readers store
     * any int unchecked.
     */
    private int rating;
    private long photoId;
    /**
     * Raw language names as received; the *Code getters convert them with LanguageCode.valueOf,
     * which matches constant names exactly, such as "en" but not "EN".
     */
    private String commentOriginalLanguage, replyOriginalLanguage;

    /**
     * Stays null for comments built by fromUserInput, the no-argument constructor or a database
     * row; only the JSON constructor sets it.
     */
    private SharedConstants.ImportAction importAction;


    public Comment() { }


    /**
     * Fills only poiId, the English text, the time and the rating from the input's JSON content.
     * id stays 0 and importAction stays null, so such comments are equal to each other under
     * equals.
     */
    public static Comment fromUserInput(UserInput i) throws JSONException {
        JSONObject json = i.getContent();
        Comment c = new Comment();
        c.setPoiId(i.getPoiId());
        c.setCommentEN(JSONHelper.getStringSafe(json, "comment_text"));
        c.setModified(JSONHelper.getUNIXDateTimeSafe(json,"timestamp"));
        c.setRating(JSONHelper.getIntSafe(json, "rating"));
        return c;
    }

    /**
     * Reads "action" before anything else so that a delete record skips every other field. Such a
     * comment carries only its id and importAction, and every other field keeps its default of 0
     * or null.
     */
    public Comment(JSONObject json) throws JSONException {
        setImportAction(JSONHelper.getStringSafe(json, "action"));
        setId(JSONHelper.getLongSafe(json, "_id"));
        if (getImportAction() != SharedConstants.ImportAction.DELETE) {
            setComment(LanguageUtil.LanguageCode.en, JSONHelper.getStringSafe(json, "comment_text_en"));
            setComment(LanguageUtil.LanguageCode.zh, JSONHelper.getStringSafe(json, "comment_text_zh"));
            setComment(LanguageUtil.LanguageCode.de, JSONHelper.getStringSafe(json, "comment_text_de"));
            setComment(LanguageUtil.LanguageCode.fr, JSONHelper.getStringSafe(json, "comment_text_fr"));
            setReply(LanguageUtil.LanguageCode.en, JSONHelper.getStringSafe(json, "reply_text_en"));
            setReply(LanguageUtil.LanguageCode.zh, JSONHelper.getStringSafe(json, "reply_text_zh"));
            setReply(LanguageUtil.LanguageCode.de, JSONHelper.getStringSafe(json, "reply_text_de"));
            setReply(LanguageUtil.LanguageCode.fr, JSONHelper.getStringSafe(json, "reply_text_fr"));
            setModified(JSONHelper.getUNIXDateTimeSafe(json, "modified"));
            setPoiId(JSONHelper.getLongSafe(json, "poi_id"));
            setUserId(JSONHelper.getLongSafe(json, "user_id"));
            setPhotoId(JSONHelper.getLongSafe(json, "photo_id"));
            setRating(JSONHelper.getIntSafe(json, "rating"));
            setCommentOriginalLanguage(JSONHelper.getStringSafe(json, "comment_text_language"));
            setReplyOriginalLanguage(JSONHelper.getStringSafe(json, "reply_text_language"));
        }
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    // COMMENT

    private String getCommentEN() {
        // Trimming here rather than in the setter means whitespace-only text reads back as "",
        // which the display-language check treats as missing.
        return  (commentEN == null)? null: commentEN.trim();
    }

    private void setCommentEN(String commentEN) {
        this.commentEN = commentEN;
    }

    private String getCommentZH() {
        return  (commentZH == null)? null: commentZH.trim();
    }

    private void setCommentZH(String commentZH) {
        this.commentZH = commentZH;
    }

    private String getCommentDE() {
        return (commentDE == null)? null: commentDE.trim();
    }

    private void setCommentDE(String commentDE) {
        this.commentDE = commentDE;
    }

    private String getCommentFR() {
        return  (commentFR == null)? null: commentFR.trim();
    }

    private void setCommentFR(String commentFR) {
        this.commentFR = commentFR;
    }

    // REPLY

    private String getReplyEN() {
        return  (replyEN == null)? null: replyEN.trim();
    }

    private void setReplyEN(String replyEN) {
        this.replyEN = replyEN;
    }

    private String getReplyZH() {
        return  (replyZH == null)? null: replyZH.trim();
    }

    private void setReplyZH(String replyZH) {
        this.replyZH = replyZH;
    }

    private String getReplyDE() {
        return  (replyDE == null)? null: replyDE.trim();}

    private void setReplyDE(String replyDE) {
        this.replyDE = replyDE;
    }

    private String getReplyFR() {
        return  (replyFR == null)? null: replyFR.trim();
    }

    private void setReplyFR(String replyFR) {
        this.replyFR = replyFR;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }


    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getCommentOriginalLanguage() {
        return commentOriginalLanguage;
    }

    public void setCommentOriginalLanguage(String commentOriginalLanguage) {
        this.commentOriginalLanguage = commentOriginalLanguage;
    }

    public String getReplyOriginalLanguage() {
        return replyOriginalLanguage;
    }

    public void setReplyOriginalLanguage(String replyOriginalLanguage) {
        this.replyOriginalLanguage = replyOriginalLanguage;
    }

    /**
     * Throws NullPointerException when the stored language is null and IllegalArgumentException
     * when it names no constant; getReplyOriginal catches both.
     */
    public LanguageUtil.LanguageCode getReplyOriginalLanguageCode() throws IllegalArgumentException, NullPointerException {
        return LanguageUtil.LanguageCode.valueOf(replyOriginalLanguage);
    }

    public LanguageUtil.LanguageCode getCommentOriginalLanguageCode() throws IllegalArgumentException, NullPointerException {
        return LanguageUtil.LanguageCode.valueOf(commentOriginalLanguage);
    }

    // get a comment in any language

    public String getComment(LanguageUtil.LanguageCode lang) {

        String comment;

        // Any LanguageCode other than the four handled falls to English, so asking for an
        // unsupported language returns the English text rather than null.
        switch (lang) {
            case en: comment = getCommentEN(); break;
            case fr: comment = getCommentFR(); break;
            case zh: comment = getCommentZH(); break;
            case de: comment = getCommentDE(); break;
            default:
                comment = getCommentEN(); break;
        }

        return comment;
    }


    // get a comment in device language if available, otherwise use english

    public String getComment() {

        String comment;

        // No en case is needed, because English is both the fallback and the default branch.
        switch (getCommentDisplayLanguageCode()) {
            case fr: comment = getCommentFR(); break;
            case zh: comment = getCommentZH(); break;
            case de: comment = getCommentDE(); break;
            default:

                comment = getCommentEN(); break;
        }

        return comment;
    }

    // get the comment in the original language, if different to device language
    public String getCommentOriginal() {
        // Returns null when the original language equals the display language, or when the stored
        // language is null or not a constant name. For example, with a French device, non-empty
        // French text and original "en", display is fr, so the English text is returned. With a
        // German device, empty German text and original "de", display falls back to en and "de"
        // differs, so the trimmed empty German text "" is returned.
        try {
            if (!getCommentDisplayLanguageCode().equals(getCommentOriginalLanguageCode()))
                return getComment(getCommentOriginalLanguageCode());
        }
        catch (IllegalArgumentException | NullPointerException  ignore){}
        return null;
    }

    /**
     * Falls back to en when the device language is de, zh or fr but that translation is empty. The
     * text is trimmed first, so whitespace-only text also falls back. A null translation also
     * falls back.
     */
    private LanguageUtil.LanguageCode getCommentDisplayLanguageCode() {
        // Checks de, then zh, then fr; any other device language goes straight to en without
        // looking at the text.
        if (LanguageUtil.deviceLanguageEqualsToLanguage(LanguageUtil.LanguageCode.de))  return (getCommentDE() == null || getCommentDE().isEmpty()) ? LanguageUtil.LanguageCode.en: LanguageUtil.LanguageCode.de;
        if (LanguageUtil.deviceLanguageEqualsToLanguage(LanguageUtil.LanguageCode.zh)) return (getCommentZH() == null || getCommentZH().isEmpty()) ? LanguageUtil.LanguageCode.en: LanguageUtil.LanguageCode.zh;
        if (LanguageUtil.deviceLanguageEqualsToLanguage(LanguageUtil.LanguageCode.fr)) return (getCommentFR() == null || getCommentFR().isEmpty()) ? LanguageUtil.LanguageCode.en: LanguageUtil.LanguageCode.fr;
        return LanguageUtil.LanguageCode.en;
    }


    /**
     * Unlike the getters, this stores the value untrimmed, and null is kept as null.
     */
    public void setComment(LanguageUtil.LanguageCode lang, String comment) {
        switch (lang) {
            case en: setCommentEN(comment); break;
            case fr: setCommentFR(comment); break;
            case zh: setCommentZH(comment); break;
            case de: setCommentDE(comment); break;
            default:
                setCommentEN(comment); break;
        }
    }


    public String getReply(LanguageUtil.LanguageCode lang) {

        String reply;

        switch (lang) {
            case en: reply = getReplyEN(); break;
            case fr: reply = getReplyFR(); break;
            case zh: reply = getReplyZH(); break;
            case de: reply = getReplyDE(); break;
            default: reply = getReplyEN(); break;
        }

        return reply;
    }


    /**
     * Mirrors getComment(), using the reply display rule, so the reply and the comment can show in
     * different languages on the same device.
     */
    public String getReply() {
        String reply;
        switch (getReplyDisplayLanguageCode()) {
            case fr: reply = getReplyFR(); break;
            case zh: reply = getReplyZH(); break;
            case de: reply = getReplyDE(); break;
            default:
                reply  = getReplyEN(); break;
        }

        return reply;
    }


    // get the reply in the original language, if different to device language
    public String getReplyOriginal() {

        try {
            // Same rule as getCommentOriginal: null when the languages match or when the stored
            // reply language cannot be converted to a code.
            if (!getReplyDisplayLanguageCode().equals(getReplyOriginalLanguageCode()))
                return getReply(getReplyOriginalLanguageCode());
        }
        catch (IllegalArgumentException | NullPointerException  ignore) {}
        return null;
    }

    /**
     * Same rule as the comment display language: an empty trimmed or null reply for the device
     * language falls back to en.
     */
    private LanguageUtil.LanguageCode getReplyDisplayLanguageCode() {
        if (LanguageUtil.deviceLanguageEqualsToLanguage(LanguageUtil.LanguageCode.de))  return (getReplyDE() == null || getReplyDE().isEmpty()) ? LanguageUtil.LanguageCode.en: LanguageUtil.LanguageCode.de;
        if (LanguageUtil.deviceLanguageEqualsToLanguage(LanguageUtil.LanguageCode.zh)) return (getReplyZH() == null || getReplyZH().isEmpty()) ? LanguageUtil.LanguageCode.en: LanguageUtil.LanguageCode.zh;
        if (LanguageUtil.deviceLanguageEqualsToLanguage(LanguageUtil.LanguageCode.fr)) return (getReplyFR() == null || getReplyFR().isEmpty()) ? LanguageUtil.LanguageCode.en: LanguageUtil.LanguageCode.fr;
        return  LanguageUtil.LanguageCode.en;
    }




    public void setReply(LanguageUtil.LanguageCode lang, String reply) {
        switch (lang) {
            case en: setReplyEN(reply); break;
            case fr: setReplyFR(reply); break;
            case zh: setReplyZH(reply); break;
            case de: setReplyDE(reply); break;
            default: setReplyEN(reply); break;
        }
    }


    public SharedConstants.ImportAction getImportAction() {
        return importAction;
    }

    /**
     * Matching ignores case, so "Update" and "DELETE" are recognised; any other string, including
     * an empty one, maps to NEW.
     */
    private void setImportAction(String importActionString) {
        if (importActionString.equalsIgnoreCase("update")) {
            importAction = SharedConstants.ImportAction.UPDATE;
        }
        else if (importActionString.equalsIgnoreCase("delete")) {
            importAction = SharedConstants.ImportAction.DELETE;
        }
        else {
            importAction = SharedConstants.ImportAction.NEW;
        }
    }

    /**
     * Formats with the default locale's date style but a UTC time zone, so the shown day follows
     * UTC rather than the device zone. Returns "" when no time is set.
     */
    public String getModifiedString() {
        if (modified == null) return "";
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(modified);
    }

    /**
     * True only when the author id equals the user id currently held in AppSettings.
     */
    public boolean isUserComment() {
        return (userId == AppSettings.getUserId());
    }

    // equals and hashcode are based on the comment id

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        return id == comment.id;

    }

    @Override
    public int hashCode()
    {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves. For example, id 1
        // gives 1, and id 4294967296 (high half 1, low half 0) also gives 1.
        return (int) (id ^ (id >>> 32));

    }


    //  Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.poiId);
        dest.writeLong(this.userId);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.modified != null ? this.modified.getTime() : -1);
        dest.writeString(this.commentEN);
        dest.writeString(this.commentZH);
        dest.writeString(this.commentDE);
        dest.writeString(this.commentFR);
        dest.writeString(this.replyEN);
        dest.writeString(this.replyZH);
        dest.writeString(this.replyDE);
        dest.writeString(this.replyFR);
        dest.writeInt(this.rating);
        dest.writeLong(this.photoId);
        dest.writeString(this.commentOriginalLanguage);
        dest.writeString(this.replyOriginalLanguage);
        // A null action is written as -1. Otherwise the enum ordinal is written, so reading back
        // depends on ImportAction keeping the same constant order.
        dest.writeInt(this.importAction == null ? -1 : this.importAction.ordinal());
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or reordering a field in
     * one method without the other shifts every later value.
     */
    protected Comment(Parcel in) {
        this.id = in.readLong();
        this.poiId = in.readLong();
        this.userId = in.readLong();
        long tmpModified = in.readLong();
        this.modified = tmpModified == -1 ? null : new Date(tmpModified);
        this.commentEN = in.readString();
        this.commentZH = in.readString();
        this.commentDE = in.readString();
        this.commentFR = in.readString();
        this.replyEN = in.readString();
        this.replyZH = in.readString();
        this.replyDE = in.readString();
        this.replyFR = in.readString();
        this.rating = in.readInt();
        this.photoId = in.readLong();
        this.commentOriginalLanguage = in.readString();
        this.replyOriginalLanguage = in.readString();
        int tmpImportAction = in.readInt();
        this.importAction = tmpImportAction == -1 ? null : SharedConstants.ImportAction.values()[tmpImportAction];
    }

    /**
     * Android uses this to rebuild comments passed in Intents or Bundles; createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };





}
