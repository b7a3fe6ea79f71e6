/*
 * Moves comments between the local "user_comment" table, server JSON and pending user inputs. Rows
 * become Comment objects through getResultFromRow, and comments become rows through
 * buildContentValues. Both call cypher.setId with the row id before running the text columns
 * through decipher or cipher. Queries go through the DAO base class and return lists produced by
 * DAOResultFactory with this class as the row mapper. Checks for the current user's comment use
 * AppSettings.getUserId.
 */
package nz.co.zenteto.profile.comment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.db.SelviFenDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class CommentDAO extends DAO implements DAOResultIterator<Comment> {

    private final String tableName = "user_comment";

    /**
     * Column names must match the keys read in getResultFromRow and written in buildContentValues;
     * the query in getCommentsByPoiID selects only these.
     */
    private String[] columns = {"_id", "poi_id", "user_id", "modified", "comment_text_en", "comment_text_de",
        "comment_text_fr", "comment_text_zh", "reply_text_en", "reply_text_de", "reply_text_fr",
        "reply_text_zh", "rating", "photo_id","comment_text_language", "reply_text_language"};

    public CommentDAO(Context context) {
        super(context, SelviFenDBConnectionHelper.getInstance(context));
    }


    @Override
    public Comment getResultFromRow(Cursor c) {
        // Sets the shared cypher's id from this row before any decipher call below; moving this
        // line after the text reads would decipher with the previous row's id.
        cypher.setId(getLong(c, "_id"));
        Comment review = new Comment();

        // Only the eight text columns pass through decipher; the two language columns are read as
        // stored.
        review.setComment(LanguageUtil.LanguageCode.en, decipher(getString(c, "comment_text_en")));
        review.setComment(LanguageUtil.LanguageCode.zh, decipher(getString(c, "comment_text_zh")));
        review.setComment(LanguageUtil.LanguageCode.de, decipher(getString(c, "comment_text_de")));
        review.setComment(LanguageUtil.LanguageCode.fr, decipher(getString(c, "comment_text_fr")));

        review.setReply(LanguageUtil.LanguageCode.en, decipher(getString(c, "reply_text_en")));
        review.setReply(LanguageUtil.LanguageCode.zh, decipher(getString(c, "reply_text_zh")));
        review.setReply(LanguageUtil.LanguageCode.de, decipher(getString(c, "reply_text_de")));
        review.setReply(LanguageUtil.LanguageCode.fr, decipher(getString(c, "reply_text_fr")));

        review.setId(getLong(c, "_id"));
        review.setModified(getDateFromSeconds(c, "modified"));
        review.setPoiId(getLong(c, "poi_id"));
        review.setUserId(getLong(c, "user_id"));
        review.setPhotoId(getLong(c, "photo_id"));
        review.setRating(getInt(c, "rating"));
        review.setCommentOriginalLanguage(getString(c, "comment_text_language"));
        review.setReplyOriginalLanguage(getString(c, "reply_text_language"));
        return review;
    }

    private ContentValues buildContentValues(Comment review) {

        ContentValues values = new ContentValues();

        // Must run before the cipher calls below for the same reason as in getResultFromRow: every
        // text column of this row is ciphered after the id is set.
        cypher.setId(review.getId());

        values.put("_id", review.getId());
        // Stored as whole seconds, dropping milliseconds; for example, 1500000123 ms becomes
        // 1500000, and getDateFromSeconds reads it back as 1500000000 ms.
        values.put("modified", review.getModified().getTime() / 1000);
        values.put("poi_id", review.getPoiId());

        values.put("user_id", review.getUserId());

        values.put("photo_id", review.getPhotoId());
        values.put("rating", review.getRating());

        // Reads through getComment(lang), so stored text is trimmed. A missing German, Chinese or
        // French text stays null, because getComment(lang) does not fall back to English.
        values.put("comment_text_en", cipher(review.getComment(LanguageUtil.LanguageCode.en)));
        values.put("comment_text_zh", cipher(review.getComment(LanguageUtil.LanguageCode.zh)));
        values.put("comment_text_de", cipher(review.getComment(LanguageUtil.LanguageCode.de)));
        values.put("comment_text_fr", cipher(review.getComment(LanguageUtil.LanguageCode.fr)));

        values.put("reply_text_en", cipher(review.getReply(LanguageUtil.LanguageCode.en)));
        values.put("reply_text_zh", cipher(review.getReply(LanguageUtil.LanguageCode.zh)));
        values.put("reply_text_de", cipher(review.getReply(LanguageUtil.LanguageCode.de)));
        values.put("reply_text_fr", cipher(review.getReply(LanguageUtil.LanguageCode.fr)));

        values.put("comment_text_language", review.getCommentOriginalLanguage());
        values.put("reply_text_language", review.getReplyOriginalLanguage());

        return values;

    }



    /**
     * Converts each element through the Comment JSON constructor, so delete records come back as
     * id-only comments with DELETE set. On a JSONException, the comments parsed so far are
     * discarded and null is returned instead of a list.
     */
    public List<Comment> getCommentsFromJson(JSONArray json) {

        try {
            List<Comment> comments = new ArrayList<>();
            Comment comment;
            for (int i = 0; i < json.length(); i++) {
                comment = new Comment(json.getJSONObject(i));
                comments.add(comment);
            }
            return comments;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return  null;
        }
    }

    public List<Comment> getCommentsByPoiID(long poiID) {
        // Newest first by stored seconds; only rows for the given place are returned.
        QueryBuilder builder = new QueryBuilder()
                .table(tableName)
                .columns(columns)
                .where("poi_id=?")
                .whereArgs(String.valueOf(poiID))
                .orderBy("modified DESC");
        return new DAOResultFactory<>(retrieve(builder), this).toArray();
    }


    public void insertOrUpdate(Comment comment) {
        // Passes the comment's own id as _id, so a later call with the same id targets the same
        // row.
        insertWithOnConflict(tableName, buildContentValues(comment));
    }

    /**
     * Builds a comment from the user's pending input for this place. Any failure, including a
     * lookup or parse error, is swallowed and yields null.
     */
    public Comment getSubmittedCommentByPoiID(long poiID) {
        Comment comment = null;
        try {
            comment = Comment.fromUserInput(new UserInputDAO(getContext()).getCommentInputByPoiID(poiID));
        }
        catch (Exception ignore) {}
        return comment;
    }


    public void delete(Comment comment) {
        super.delete(tableName, "_id=?", String.valueOf(comment.getId()));
    }


    /**
     * Scans the given list with no database access; an empty list gives false.
     */
    public static boolean hasUserComment(List<Comment> comments) {
        for (Comment comment : comments) if (comment.getUserId() == AppSettings.getUserId()) return true;
        return false;
    }


    public boolean hasUserComment(long poiId) {
        // Counts rows by the current user for this place; the alias "count" is what getInt reads
        // below.
        Cursor c = rawQuery("SELECT COUNT(_id) as count from user_comment where user_id =? AND poi_id = ?", String.valueOf(AppSettings.getUserId()), String.valueOf(poiId));
        try {
            c.moveToFirst();
            int count = getInt(c, "count");
            return count > 0;
        } finally {
            // Closing in finally releases the cursor even when reading the count throws.
            c.close();
        }
    }
}
