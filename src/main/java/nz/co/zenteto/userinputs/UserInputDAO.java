/*
 * Maps UserInput objects to rows of the user_input table and back, using the DAO base class
 * helpers for booleans, JSON and longs. getResultFromRow is the row converter passed to
 * DAOResultFactory, which turns query cursors into lists or single results. Besides inserts and
 * upserts, it fetches unsent inputs in id order and removes inputs once they are handled, deleting
 * photo files but keeping comments as rows with an updated sent flag.
 */
package nz.co.zenteto.userinputs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;
import nz.co.zenteto.util.FileUtil;

import org.json.JSONException;

public class UserInputDAO extends DAO
										implements DAOResultIterator<UserInput> {
	
	//Table Name constant
	private final String tableName = "user_input";
	
	//Array of columns used in querying for the user_input data
	private String[] columns = { "_id", "isSent", "content", "type", "poi_id" };
	
	public UserInputDAO(Context context) {
		super(context, UserDBConnectionHelper.getInstance(context));
	}

	
	/********************************************
	 * Methods
	 ********************************************/
	@Override
	public UserInput getResultFromRow(Cursor cursor) {
		// Arguments follow UserInput's constructor order: id, sent flag, content, type, poi id.
		return new UserInput(getLong(cursor, "_id"), getBoolean(cursor, "isSent"), getJSONObject(cursor, "content"), getString(cursor, "type"), getLong(cursor, "poi_id"));
	}
	
	
	/********************************************
	 * Specific Query Methods
	 ********************************************/
	private ContentValues buildContentValues(UserInput ui){
		ContentValues data = new ContentValues();
		// _id is written only when known, so a new input goes into the table without one.
		if (ui.getId() != null){
			data.put("_id", ui.getId());
		}
		data.put("isSent", putBoolean(ui.isSent()));
		data.put("content", putJSONObject(ui.getContent()));
		data.put("type", ui.getType());
		data.put("poi_id", ui.getPoiId());
		return data;
	}
	public long insertUserInput(UserInput ui){
		return insert(tableName, buildContentValues(ui));
	}
	public long insertOrUpdate(UserInput ui){
		return insertWithOnConflict(tableName, buildContentValues(ui));
	}
	
	public List<UserInput> getUnsentUserInputs(){
		QueryBuilder builder = new QueryBuilder();
		builder.table(tableName)
			.columns(columns)
			.where("isSent = ?")
			.whereArgs(String.valueOf(putBoolean(false)))
			.limit("500") //Limit to 500 items
			.orderBy("_id ASC");
		// Returns the oldest rows first by _id, at most 500 per call; any further unsent rows are
		// left for a later call.
		return new DAOResultFactory<UserInput>(retrieve(builder), this).toArray();
	}
	
	public UserInput getCommentInputByPoiID(long poiID){
		QueryBuilder builder = new QueryBuilder();
		builder.table(tableName)
			.columns(columns)
			.where("type = ? AND poi_id = ?")
			.whereArgs(UserInput.TYPE_COMMENT, String.valueOf(poiID));
		return new DAOResultFactory<UserInput>(retrieve(builder), this).getSingleResult();
	}
	
	public void delete(List<UserInput> userInputs){
		for(UserInput userInput : userInputs){
			delete(tableName, "_id = ?", String.valueOf(userInput.getId()));
		}
	}
	
	public void deleteExcludingComments(List<UserInput> userInputs, boolean isSent){
		for(UserInput userInput : userInputs){
			// Comment inputs are never deleted here; they are rewritten with the given sent flag,
			// while every other type has its row removed.
			if(!userInput.getType().equals(UserInput.TYPE_COMMENT)){
				if(userInput.isTypePhoto()){
					try {
						// The photo file is deleted before its row; getString can still throw
						// JSONException, which is ignored so the row is removed anyway.
						FileUtil.deleteFromPath(userInput.getContent().getString("file_path"));
					} catch (JSONException e) {}
				}
				delete(tableName, "_id = ?", String.valueOf(userInput.getId()));
			}else{
				userInput.isSent(isSent);
				insertOrUpdate(userInput);
			}
		}
	}
}
