/*
 * Gives out one shared SQLiteOpenHelper for the poi database file, named and versioned from
 * DBConstants, with writable connections coming from getDB. Each time a connection opens, onOpen
 * turns off synchronous writes and picks a journal mode by platform level: write-ahead logging on
 * API 11 and later, a persistent journal before that. getInstance creates the helper lazily,
 * reinstatiateInstance replaces it, and DAOs such as StatusDAO fetch it when they are constructed.
 */
package nz.co.zenteto.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class SelviFenDBConnectionHelper extends SQLiteOpenHelper implements ConnectionHelper{


    private static final String TAG = SelviFenDBConnectionHelper.class.getName();
    private static SelviFenDBConnectionHelper instance;

    private SelviFenDBConnectionHelper(Context context) {
        super(context, DBConstants.poi_db_name, null, DBConstants.poi_db_verion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    @Override
    public SQLiteDatabase getDB() {
        return getWritableDatabase();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onOpen(SQLiteDatabase db) {
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("PRAGMA synchronous=OFF", null);
        }finally {
            if(cursor !=null){
                cursor.close();
            }
        }

        if(Build.VERSION.SDK_INT >= 11) {
            // The result is only logged, and the open continues either way.
            boolean supportsWal = db.enableWriteAheadLogging();
            if(supportsWal){
                Log.d(TAG, "Write Ahead Logging Enabled");
            }else {
                Log.d(TAG, "WAL Failed to start");
            }
        }else{
            cursor = null;
            try{
                cursor = db.rawQuery("PRAGMA journal_mode=PERSIST", null);
            }finally {
                if(cursor != null){
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void close(){
        getDB().close();
        super.close();
    }

    public static SelviFenDBConnectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SelviFenDBConnectionHelper(context);
        }
        return instance;
    }

    /**
     * Objects that already hold the previous helper keep it; only later getInstance calls return
     * the new one.
     */
    public static void reinstatiateInstance(Context context) {
        instance = new SelviFenDBConnectionHelper(context);
    }

}
