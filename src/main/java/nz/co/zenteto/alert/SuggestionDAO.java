/*
 * Stores suggestions in the "suggestion" table of the user database through the DAO base class's
 * insert, update, delete and query helpers. getResultFromRow turns each row into a Suggestion,
 * called by DAOResultFactory, and buildContentValues turns a Suggestion into a row, both using the
 * same column names as the columns array. Server JSON is parsed by getSuggestionFromJson and
 * merged in by importSuggestions, which inserts only ids not yet stored. getUnseenSuggestion and
 * setAllSeen work on the is_seen flag.
 */
package nz.co.zenteto.alert;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionDAO extends DAO implements DAOResultIterator<Suggestion> {

    /**
     * Used by the queries; insert, update and delete write the same name as a literal.
     */
    private final String tableName = "suggestion";
    private String[] columns;

	public SuggestionDAO(Context context) {
		super(context, UserDBConnectionHelper.getInstance(context));
		
		// Every column that getResultFromRow reads must be listed here, or queries would not
		// return it.
		columns = new String[]{"id", "poi_id", "type", "title_en", "title_de", "title_fr", "title_zh", "is_seen",
				"date_received", "image_url", "text_color", "menu_icon_id"};

	}

    public  List<Suggestion> getSuggestionFromJson(JSONArray json) {
        List<Suggestion> l = new ArrayList<Suggestion>();

        try {
            // A JSONException on any element stops the loop but keeps what came before: if element
            // 3 of 5 fails, elements 0 to 2 are returned.
            for(int i = 0; i < json.length(); i++){
                Suggestion suggestion = new Suggestion(json.getJSONObject(i));

                l.add(suggestion);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return l;
    }

	public void insert(Suggestion suggestion){
		insert("suggestion", buildContentValues(suggestion));
	}

	@Override
	public Suggestion getResultFromRow(Cursor row) {
		Suggestion suggestion = new Suggestion();
		suggestion.setId(getLong(row, "id"));
		suggestion.setPoiId(getLong(row, "poi_id"));
        suggestion.setType(getString(row, "type"));
        suggestion.setTitleEN(getString(row, "title_en"));
		suggestion.setTitleDE(getString(row, "title_de"));
		suggestion.setTitleFR(getString(row, "title_fr"));
		suggestion.setTitleZH(getString(row, "title_zh"));
		suggestion.setSeen(getBoolean(row, "is_seen"));
		suggestion.setDateReceived(getDate(row, "date_received"));
        suggestion.setImageURL(getString(row, "image_url"));
        suggestion.setTextColor(getString(row, "text_color"));
        suggestion.setIconId(getInt(row, "menu_icon_id"));

		return suggestion;
	}

	public ContentValues buildContentValues(Suggestion msg) {

        ContentValues values = new ContentValues();
        values.put("id", msg.getId());
        values.put("poi_id", msg.getPoiId());
        values.put("type", msg.getType());
        // The title getters return "" for null, so rows written here store empty titles and never
        // nulls.
        values.put("title_en", msg.getTitleEN());
        values.put("title_fr", msg.getTitleFR());
        values.put("title_de", msg.getTitleDE());
        values.put("title_zh", msg.getTitleZH());
        // Booleans and dates are converted by the DAO base class helpers, and the queries below
        // compare against the same putBoolean form.
        values.put("is_seen", putBoolean(msg.isSeen()));
        values.put("date_received", putDate(msg.getDateReceived()));
        values.put("image_url", msg.getImageURL());
        values.put("text_color", msg.getTextColor());
        values.put("menu_icon_id", msg.getIconId());


        return values;
    }

	
	public List<Suggestion> getSuggestions(){
		QueryBuilder builder = new QueryBuilder()
				.table(tableName).columns(columns);
		// Reads the whole table, with no filter and no order.
		return new DAOResultFactory<Suggestion>(retrieve(builder), this).toArray();
	}

    /**
     * Returns the suggestion with the given id, or null.
     */
    public Suggestion findSuggestion(long id){
        QueryBuilder builder = new QueryBuilder()
                .table(tableName).columns(columns).where("id=?").whereArgs(String.valueOf(id));
        return new DAOResultFactory<Suggestion>(retrieve(builder), this).getSingleResult();
    }

    public Suggestion getUnseenSuggestion(){
        QueryBuilder builder = new QueryBuilder()
                .table(tableName).columns(columns).where("is_seen=?").whereArgs(String.valueOf(putBoolean(false))).orderBy("type DESC, image_url IS NULL");
        return new DAOResultFactory<Suggestion>(retrieve(builder), this).getSingleResult();
    }

    public void update(Suggestion suggestion){

        // Rewrites every column of the row with the matching id from the object's current values.
        update("suggestion", buildContentValues(suggestion), "id = ?", String.valueOf(suggestion.getId()));
    }

    public void setAllSeen(){
        ContentValues values = new ContentValues();
        values.put("is_seen", putBoolean(true));
        // Passes only the values and no selection, to mark each stored row as seen.
        update("suggestion", values);
    }

    /**
     * Inserts the suggestions that are not already in the DB. Removes the already persisted ones from the given list.
     * @return true if any suggestion was inserted.
     */
    public boolean importSuggestions(List<Suggestion> suggestions){
        boolean hasChanges = false;
        // Example: given ids [1, 2, 3] with ids [2, 5] stored, retained becomes [2] and the given
        // list becomes [1, 3]; both are inserted and the method returns true. The caller's list is
        // changed in place. Matching uses Suggestion.equals, so only ids count, and an id repeated
        // in the given list is inserted once per copy.
        List<Suggestion> persisted = getSuggestions();

        List<Suggestion> retained = new ArrayList<Suggestion>(suggestions);
        /**
         * List of unique items that both suggestions and persisted contain.
         */
        retained.retainAll(persisted);
        /**
         * Now remove the retained items from suggestions, as all that remains are new items.
         */
        suggestions.removeAll(retained);
        for(Suggestion sug : suggestions){
            insert(sug);
            hasChanges = true;
        }

        return hasChanges;
    }

    /**
     * Deletes all suggestions from the table.
     */
    public void deleteAll(){
        // A null where clause, passed to delete, removes each row of the table.
        delete("suggestion", null);
    }


}
