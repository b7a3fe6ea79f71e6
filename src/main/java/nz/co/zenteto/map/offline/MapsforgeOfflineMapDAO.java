/*
 * Reads and writes the mapsforge_map table of the user database, which links a map id and name to
 * the file name of a downloaded map. Each query names the table and three columns in a
 * QueryBuilder and runs it with the inherited retrieve. DAOResultFactory then turns the cursor
 * into objects through getResultFromRow. Only id, name and file name are stored, so sources read
 * back have no URL, sizes, dates or storage path.
 */
package nz.co.zenteto.map.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;

public class MapsforgeOfflineMapDAO extends DAO implements DAOResultIterator<MapsforgeMapSource>
{

    private final String tableName = "mapsforge_map";
    /**
     * getResultFromRow reads these same three column names, so the two lists must match.
     */
    private String[] columns = {"name", "file_name", "map_id"};

    public MapsforgeOfflineMapDAO(Context context)
    {
        super(context, UserDBConnectionHelper.getInstance(context));
    }

    @Override
    public MapsforgeMapSource getResultFromRow(Cursor row)
    {
        // Fields that are not in the table stay at their defaults, null or 0.
        MapsforgeMapSource r = new MapsforgeMapSource();
        r.setMapId(getInt(row, "map_id"));
        r.setMapName(getString(row, "name"));
        r.setFileName(getString(row, "file_name"));
        return r;
    }

    private ContentValues buildContentValues(MapsforgeMapSource s)
    {
        ContentValues values = new ContentValues();
        values.put("map_id", s.getMapId());
        values.put("name", s.getMapName());
        values.put("file_name", s.getFileName());
        return values;
    }


    public List<MapsforgeMapSource> getMaps()
    {
        QueryBuilder builder = new QueryBuilder();
        builder.table(tableName).columns(columns);
        return new DAOResultFactory<>(retrieve(builder), this).toArray();
    }

    public void insertOrUpdate(MapsforgeMapSource c)
    {
        // The conflict handling comes from DAO.insertWithOnConflict; which column counts as a
        // conflict depends on the table's constraints.
        insertWithOnConflict(tableName, buildContentValues(c));
    }

    public MapsforgeMapSource getMapByFileName(String filename)
    {
        QueryBuilder builder = new QueryBuilder();
        // MapFilesProvider.MapFile treats a null result here as an unknown map, named "NA" with id
        // 0.
        builder.table(tableName).columns(columns).where("file_name=?").whereArgs(String.valueOf(filename));
        return new DAOResultFactory<>(retrieve(builder), this).getSingleResult();
    }

    public MapsforgeMapSource getMapById(int mapId)
    {
        QueryBuilder builder = new QueryBuilder();
        builder.table(tableName).columns(columns).where("map_id=?").whereArgs(String.valueOf(mapId));
        return new DAOResultFactory<>(retrieve(builder), this).getSingleResult();
    }

    public void deleteByFileName(String fileName)
    {
        // Removes every row whose file name matches.
        delete(tableName, "file_name = ?", String.valueOf(fileName));
    }
}
