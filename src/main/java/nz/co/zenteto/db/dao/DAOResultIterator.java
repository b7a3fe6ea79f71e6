package nz.co.zenteto.db.dao;

import android.database.Cursor;

/**
 * Builds one object from the cursor's current row.
 */
public interface DAOResultIterator<E> {
    /**
     * Works on the row the cursor is positioned at; E is the object type a row becomes.
     */
    E getResultFromRow(Cursor cursor);
}
