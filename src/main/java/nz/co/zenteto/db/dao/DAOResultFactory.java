/*
 * Turns a Cursor into objects, one per row, through a DAOResultIterator that maps the current row.
 * Construction moves the cursor to the first row; next maps a row and advances, and hasNext closes
 * the cursor once it is past the last row, so a full loop or toArray leaves it closed.
 * getSingleResult reads at most one row and closes the cursor straight away.
 */
package nz.co.zenteto.db.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DAOResultFactory<E> implements Iterator<E>,Iterable<E>{
    Cursor results;
    /**
     * Counts the rows read so far through next or nextSingle.
     */
    int interation;
    DAOResultIterator<E> dao;


    public DAOResultFactory(Cursor results,DAOResultIterator<E> dao) {
        this.results = results;
        this.dao = dao;
        // On an empty cursor this leaves it after the last row, so the first hasNext returns false
        // and closes it.
        this.results.moveToFirst();
        this.interation = 0;
    }

    public E nextSingle(){
        E returner = dao.getResultFromRow(results);
        results.moveToNext();
        interation++;
        // Closes the cursor after one row, so no further rows can be read from this factory.
        cleanup();
        return returner;
    }

    @Override
    public boolean hasNext() {
        boolean status =  false;
        if (results!=null) {
            status = (!results.isAfterLast());
            if (!status) {
                cleanup();
            }
        }
        return status;
    }

    public List<E> toArray(){
        List<E> array = new ArrayList<E>();
        while(hasNext()) {
            array.add(next());
        }
        return array;
    }

    public int getCount(){
        return results.getCount();
    }

    public int getIteration() {
        return interation;
    }

    protected void cleanup(){
        results.close();
    }

    public E getSingleResult(){
        return hasNext() ? nextSingle() : null;
    }

    @Override
    public E next() {
        E returner = dao.getResultFromRow(results);
        results.moveToNext();
        interation++;
        return returner;
    }

    @Override
    public void remove() {

    }

    @Override
    public Iterator<E> iterator() {
        // Returns itself, so the results can be iterated only once.
        return this;
    }

    public void close() {
        cleanup();
    }
}
