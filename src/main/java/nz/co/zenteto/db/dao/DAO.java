/*
 * Wraps a database connection from a ConnectionHelper with helpers that subclasses use to write
 * rows, run queries and convert column values to and from Java types. Every database call fetches
 * the connection afresh through dbHelper.getDB(), so subclasses never hold a database reference
 * themselves. A transaction runs as beginTransaction, then commitTransaction to mark success, then
 * endTransaction, which commits or rolls back. The cipher helpers delegate to a Cypher created for
 * each DAO, and QueryBuilder collects the arguments that retrieve passes to SQLiteDatabase.query.
 */
package nz.co.zenteto.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nz.co.zenteto.db.ConnectionHelper;
import nz.co.zenteto.util.Cypher;
import nz.co.zenteto.util.CypherException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DAO {

    private ConnectionHelper dbHelper;
    private Context context;
    /**
     * Created in the constructor, one per DAO instance, and protected so subclasses can call it
     * directly.
     */
    protected Cypher cypher;

    public DAO(Context context, ConnectionHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.cypher = new Cypher();
        this.context = context;
    }


    protected void beginTransaction(){
        dbHelper.getDB().beginTransaction();
    }

    /**
     * Only marks the transaction as successful and writes nothing itself; without this call,
     * endTransaction rolls the work back.
     */
    protected void commitTransaction(){
        dbHelper.getDB().setTransactionSuccessful();
    }

    /**
     * Must follow beginTransaction on the same thread; it commits if commitTransaction was called
     * since then and otherwise rolls back.
     */
    protected void endTransaction(){
        dbHelper.getDB().endTransaction();
    }
    protected double geo_decipher(String out){
        return cypher.geo_decipher(out);
    }

    protected String geo_cipher(double i) throws CypherException {
        return cypher.geo_cipher(i);
    }

    /**
     * Makes the same call as cipher but with the last flag set to true, which is how the two
     * methods pick their direction; both use the id held by the Cypher.
     */
    protected String decipher(String out) {
        return cypher.cipher_it(out, cypher.getId(),true);
    }

    protected String cipher(String i) {
        return cypher.cipher_it(i,cypher.getId(),false);
    }

    protected Context getContext() {
        return context;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the new row id, or -1 on error; a row that clashes on a unique constraint is removed
     * before the new one is inserted.
     */
    protected long replace(String tableName, ContentValues values){
        return dbHelper.getDB().replace(tableName,null,values);
    }

    protected long delete(String tableName, String query, String... queryArgs){
        return dbHelper.getDB().delete(tableName,query,queryArgs);
    }

    protected long insert(String tableName, ContentValues values){
        return dbHelper.getDB().insert(tableName,null,values);
    }

    /**
     * Has the same effect as replace, with the conflict strategy spelled out.
     */
    protected long insertWithOnConflict(String tableName, ContentValues values){
        return dbHelper.getDB().insertWithOnConflict(tableName,null,values,SQLiteDatabase.CONFLICT_REPLACE);
    }

    protected int update(String tableName, ContentValues values, String query, String... queryArgs){
        return dbHelper.getDB().update(tableName,values,query, queryArgs);
    }

    /**
     * With no where clause, this changes every row in the table.
     */
    protected int update(String tableName, ContentValues values){
        return dbHelper.getDB().update(tableName,values,null,null);
    }

    protected Cursor retrieve(QueryBuilder builder) {

            // Builder fields that were never set stay null, and query treats null as omitting that
            // clause, so a builder with only table set reads all columns of all rows.
            return dbHelper.getDB().query(builder.tableName, builder.cols, builder.where, builder.whereArgs, builder.groupBy, builder.having, builder.orderBy, builder.limit);
    }

    protected Cursor rawQuery(String sql, String... whereArgs) {
        return dbHelper.getDB().rawQuery(sql, whereArgs);    }

    /**
     * getColumnIndex gives -1 for an unknown column, so these getters expect the column to be in
     * the cursor; exists can check first.
     */
    protected int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndex(column));
    }
    protected String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    protected Integer putBoolean(boolean status){
        return (status)?1:0;
    }   
    /**
     * Only a stored 1 reads as true, so 0, 2 or -1 all give false, matching the 1 or 0 that
     * putBoolean writes.
     */
    protected Boolean getBoolean(Cursor cursor, String column) {
        return (getInt(cursor,column)==1);
    }

    /**
     * A null date stays null, so the column is stored as NULL; the pattern and the ENGLISH locale
     * must match getDate for values to round-trip.
     */
    protected String putDate(Date date){
        String text = null;
        if(date!=null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
            text = dateFormat.format(date);
        }

        return text;
    }

    protected Date getDate(Cursor cursor, String column) {
        Date date = null;
        String datestr = getString(cursor,column);
        // A NULL column stays null, and text that does not match the pattern is logged and also
        // gives null.
        if(datestr!=null){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
            try {
                date = dateFormat.parse(datestr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }
    protected Date getDateFromSeconds(Cursor cursor, String column) {
        long seconds = getLong(cursor,column);
        // Zero, which includes a NULL column read as 0, means no date; any other value is turned
        // from seconds into milliseconds, e.g. 1500 becomes 1,500,000.
        return (seconds!=0)?new Date(seconds*1000):null;
    }

    protected Date getDateFromMiliseconds(Cursor cursor, String column) {
        long miliseconds = getLong(cursor,column);
        return (miliseconds!=0)?new Date(miliseconds):null;
    }
    protected Long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndex(column));
    }
    protected Double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndex(column));
    }
    protected Float getFloat(Cursor cursor, String column) {
        return cursor.getFloat(cursor.getColumnIndex(column));
    }
    protected boolean exists(Cursor cursor, String column){
        return cursor.getColumnIndex(column)>-1;
    }

    protected JSONObject getJSONObject(Cursor cursor, String column) {
        String jsonString = getString(cursor,column);
        JSONObject obj = null;
        if(jsonString!=null) {
            try {
                // An empty string gives null just as NULL does, and malformed JSON is logged and
                // also gives null.
                if(!jsonString.isEmpty())
                    obj = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    protected String putJSONObject(JSONObject obj){
        return (obj==null)?null:obj.toString();
    }



    /**
     * Builds a comma-separated list of ? markers for an IN clause: len 3 gives "?,?,?", five
     * characters, matching the len * 2 - 1 capacity. A len below 1 throws, because an empty IN
     * list is not valid SQL.
     */
    protected String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    /**
     * Each setter stores one argument and returns the builder so calls can chain; the fields are
     * package-private so retrieve can read them directly.
     */
    public static  class QueryBuilder {
        String tableName;
        String[] cols;
        String where;
        String[] whereArgs;
        String groupBy;
        String having;
        String orderBy;
        String limit;

        public QueryBuilder table(String tableName){
            this.tableName = tableName;
            return this;
        }
        public QueryBuilder columns(String[] cols){
            this.cols = cols;
            return this;
        }
        public QueryBuilder where(String where){
            this.where = where;
            return this;
        }
        public QueryBuilder whereArgs(String... whereArgs){
            this.whereArgs = whereArgs;
            return this;
        }
        public QueryBuilder orderBy(String orderBy){
            this.orderBy = orderBy;
            return this;
        }
        public QueryBuilder limit(String limit){
            this.limit = limit;
            return this;
        }
    }
}
