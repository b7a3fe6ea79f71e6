package nz.co.zenteto.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class UserDBConnectionHelper extends SQLiteOpenHelper implements ConnectionHelper{

    private static final String TAG = UserDBConnectionHelper.class.getName();
    private static UserDBConnectionHelper instance;

    private UserDBConnectionHelper(Context context) {
        super(context, DBConstants.user_db_name, null, DBConstants.user_db_verion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new file, and its definitions already include the columns that onUpgrade
        // adds to older files, such as poi_id here and is_inrange, original_price, discount_price
        // and promo_lines in deal.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_input (_id integer PRIMARY KEY AUTOINCREMENT," +
                "isSent integer NOT NULL ," +
                "content text NOT NULL ," +
                "poi_id INTEGER," +
                "type text NOT NULL);");


        db.execSQL("CREATE TABLE deal (id  INTEGER   PRIMARY KEY, poi_id INTEGER, title TEXT, description TEXT," +
                " terms_and_conditions TEXT, price TEXT,discount REAL, starts_at TEXT,ends_at TEXT, claimed_count INTEGER " +
                ",redemptions INTEGER , maximum_redemptions INTEGER, maximum_redemptions_per_user INTEGER, longitude REAL," +
                " latitude REAL, poi_icon INTEGER, claimed_date TEXT, original_price TEXT, discount_price TEXT, has_notified_user INTEGER DEFAULT 0," +
                "is_seen INTEGER DEFAULT 0," +
                "is_inrange INTEGER DEFAULT 1," +
                "promo_lines TEXT," +
                "is_claimed INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS product_order (order_id INTEGER  PRIMARY KEY ,dealId INTEGER ,total_price TEXT , receipt_url TEXT, order_date TEXT,email_sent INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE IF NOT EXISTS voucher (dealId INTEGER ,order_id INTEGER ,voucher_code TEXT);");

        // These helpers use CREATE TABLE IF NOT EXISTS, so a repeated call on a file that already
        // has the table leaves it as it is.
        createSuggestionTable(db);

        createFavouriteTable(db);

        createOfflineMapTable(db);

        createMapsforgeMapTable(db);

        createCategoryFilterTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A step runs when the stored version is at or below the step's starting version and the
        // target reaches its ending version, so one call can chain several steps. Going from 14 to
        // 19 runs the 14 to 15, 15 to 16, 16 to 17, 17 to 18 and 18 to 19 steps in that order, and
        // skips the earlier ones.
        if (oldVersion <= 10 && newVersion >= 11) {
            // Existing deal rows take the column default, so every old deal starts out in range
            // with 1.
            db.execSQL("ALTER TABLE deal ADD COLUMN is_inrange INTEGER DEFAULT 1;");
        }
        if (oldVersion <= 11 && newVersion >= 12) {
            createSuggestionTable(db);
            db.execSQL("ALTER TABLE deal ADD COLUMN original_price TEXT;");
            db.execSQL("ALTER TABLE deal ADD COLUMN discount_price TEXT;");
        }
        if (oldVersion <= 12 && newVersion >= 13) {
            createFavouriteTable(db);
        }
        if (oldVersion <= 13 && newVersion >= 14) {
            createOfflineMapTable(db);
        }
        if (oldVersion <= 14 && newVersion >= 15) {
            createMapsforgeMapTable(db);
        }

        if (oldVersion <= 15 && newVersion >= 16) {
            createCategoryFilterTable(db);
        }

        // a suggestion table created above already has these columns
        if (oldVersion >= 12 && oldVersion <= 16 && newVersion >= 17) {
            // ALTER TABLE fails on a column that already exists, so files at version 11 or below
            // are left out of this step.
            db.execSQL("ALTER TABLE suggestion ADD COLUMN image_url TEXT;");
            db.execSQL("ALTER TABLE suggestion ADD COLUMN text_color TEXT;");
            db.execSQL("ALTER TABLE suggestion ADD COLUMN menu_icon_id INTEGER");
        }

        if (oldVersion <= 17 && newVersion >= 18) {
            // onCreate already includes this column for new files; this step adds it to user_input
            // tables from files stored at version 17 or below.
            db.execSQL("ALTER TABLE user_input ADD COLUMN poi_id INTEGER;");
        }

        if (oldVersion <= 18 && newVersion >= 19) {
            db.execSQL("ALTER TABLE deal ADD COLUMN promo_lines TEXT");
        }

    }

    private void createCategoryFilterTable(SQLiteDatabase db) {
        // The composite key lets each category and filter category pair appear only once, and
        // inserting the same pair again fails on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS category_filter (category_id INTEGER, filter_category_id INTEGER, PRIMARY KEY (category_id, filter_category_id))");
    }

    private void createSuggestionTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS suggestion (id INTEGER PRIMARY KEY, poi_id INTEGER, type TEXT, title_de TEXT, title_en TEXT, title_fr TEXT,title_zh TEXT,is_seen INTEGER DEFAULT 0,image_url TEXT, text_color TEXT, menu_icon_id INTEGER, date_received TEXT)");
    }

    private void createFavouriteTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS favourite_item (id integer PRIMARY KEY AUTOINCREMENT," +
                "poi_id integer NOT NULL ," +
                "date_created text NOT NULL);");
    }

    private void createOfflineMapTable(SQLiteDatabase db) {
        // The key pairs country_id with region_name, not region_id, so one country cannot hold two
        // rows with the same region name.
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_map (country_id integer NOT NULL, country_name text NOT NULL, region_name text NOT NULL, region_id integer NOT NULL, last_updated text, PRIMARY KEY (country_id, region_name));");
    }

    private void createMapsforgeMapTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS mapsforge_map (name text NOT NULL, file_name text NOT NULL, map_id INTEGER NOT NULL, PRIMARY KEY (file_name, map_id));");
    }

    @Override
    public SQLiteDatabase getDB() {
        return getWritableDatabase();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onOpen(SQLiteDatabase db) {
        // This is the same open-time setup as the poi helper: synchronous writes are turned off,
        // then write-ahead logging is requested on API 11 and later, or a persistent journal is
        // set on older platforms.
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("PRAGMA synchronous=OFF", null);
        }finally {
            if(cursor !=null){
                cursor.close();
            }
        }

        if(Build.VERSION.SDK_INT >= 11) {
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

    /**
     * Only the first call creates the helper, and later calls ignore their context argument and
     * return the same object.
     */
    public static UserDBConnectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserDBConnectionHelper(context);
        }
        return instance;
    }

}
