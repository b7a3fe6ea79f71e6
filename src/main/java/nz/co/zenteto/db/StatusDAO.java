/*
 * Reads and writes the status row of the poi database and maps its columns to Status objects.
 * getStatus queries the three columns and lets DAOResultFactory turn the cursor into one Status
 * through getResultFromRow. The update methods write either the update id together with its
 * timestamp, or the update id alone.
 */
package nz.co.zenteto.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;

public class StatusDAO extends DAO implements DAOResultIterator<Status>{
    private final String tableName = "status";

    private String[] columns = new String[]{
            "poll_version",
            "update_id",
            "update_timestamp"
    };

    public StatusDAO(Context context) {
        super(context, SelviFenDBConnectionHelper.getInstance(context));
    }

    @Override
    public Status getResultFromRow(Cursor innerCursor) {
        Status status = new Status();
        // The poll_version column becomes the Status db version; this class reads it but none of
        // its writes set it.
        status.setDbVersion(getInt(innerCursor, "poll_version"));
        status.setUpdateId(getInt(innerCursor, "update_id"));
        status.setLastUpdated(getDateFromSeconds(innerCursor, "update_timestamp"));
        return  status;
    }

    private ContentValues buildContentValues(Status status) {
        ContentValues values = new ContentValues();
        values.put("update_id", status.getUpdateId());
        // Stored as whole seconds with the remainder dropped, so 1999 ms becomes 1; lastUpdated
        // must not be null or this line throws.
        values.put("update_timestamp", status.getLastUpdated().getTime()/1000);
        return  values;
    }

    public void update(Status status) {
        super.update(tableName, buildContentValues(status));
    }

    public void updateUpdateId (long update_id) {
        ContentValues values = new ContentValues();
        values.put("update_id", update_id);
        super.update(tableName, values);
    }

    public Status getStatus() {
        QueryBuilder builder = new QueryBuilder();
        builder.table(tableName).columns(columns);

        return new DAOResultFactory<Status>(retrieve(builder), this).getSingleResult();
    }
}
