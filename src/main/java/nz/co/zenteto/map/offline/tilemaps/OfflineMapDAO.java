/*
 * Records which offline map regions have been saved, one row per country and region pair in the
 * offline_map table of the user database. Rows are written from a TilePackage with the current
 * time as last_updated. getTileSource reads that time back onto a package matched by country_id
 * and region_id, which is how TilePackage.isUpdateAvailable gets its local date. getResultFromRow
 * turns a cursor row back into a TilePackage for the result factory.
 */
package nz.co.zenteto.map.offline.tilemaps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.Date;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;

public class OfflineMapDAO extends DAO implements DAOResultIterator<TilePackage> {

	private final String tableName = "offline_map";
	private String[] columns = new String[] { "country_id",
			"country_name", "region_name", "region_id", "last_updated"};

	public OfflineMapDAO(Context context) {
		super(context, UserDBConnectionHelper.getInstance(context));
	}

	@Override
	public TilePackage getResultFromRow(Cursor row) {
		TilePackage r = new TilePackage();
		r.setRegion( getString(row, "region_name"));
		r.setLastUpdated( getDate(row, "last_updated"));
		r.setCountryId(getInt(row, "country_id"));
		r.setCountryName(getString(row, "country_name"));
		r.setRegionId(getInt(row, "region_id"));
		return r;
	}

	private ContentValues buildContentValues(TilePackage tilePackage) {
		// last_updated is stamped with the moment of saving, not with the server's updated_at, so
		// a later change on the server compares as newer than the stored row.
		ContentValues values = new ContentValues();
		values.put("region_name", tilePackage.getRegion());
		values.put("last_updated", putDate(new Date()));
		values.put("country_name", tilePackage.getCountryName());
		values.put("country_id", tilePackage.getCountryId() );
		values.put("region_id", tilePackage.getRegionId());
		return values;
	}

	public TilePackage getTileSource(TilePackage p) {
		// When no row matches, p comes back with lastUpdated untouched, so a region that was never
		// saved keeps a null date.
		QueryBuilder builder = new QueryBuilder();
		builder.table(tableName).columns(columns).where("country_id = ? AND region_id = ?").whereArgs(String.valueOf(p.getCountryId()), String.valueOf(p.getRegionId()));
		TilePackage dp = (TilePackage) new DAOResultFactory<TilePackage>(
				retrieve(builder), this).getSingleResult();
		if (dp != null) {
			p.setLastUpdated(dp.getLastUpdated());
		}
		return p;
	}

	public void update(TilePackage p) {
		update(tableName, buildContentValues(p), "country_id = ? AND region_id = ?", String.valueOf(p.getCountryId()), String.valueOf(p.getRegionId()));
	}
	/**
	 * True when the table holds at least one row, whatever the region.
	 */
	public static boolean hasDownloadedMaps(Context context){
		UserDBConnectionHelper helper = UserDBConnectionHelper.getInstance( context );
		return DatabaseUtils.queryNumEntries(helper.getDB(), "offline_map") > 0;
	}

	public void insertOrUpdate(TilePackage tilePackage) {
		// The returned row id is only logged, not checked.
		long success = insertWithOnConflict(tableName, buildContentValues(tilePackage));
		Log.d("mapsforge", "insert :"+success);
		
	}

	public void deleteAll() {
		delete(tableName, null);
		
	}

}
