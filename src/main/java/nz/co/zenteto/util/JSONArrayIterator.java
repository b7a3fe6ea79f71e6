/*
 * Wraps a JSONArray so its elements can be walked in a for-each loop, each cast unchecked to E.
 * The object is its own iterator, so it can be traversed only once: a second loop over the same
 * instance finds hasNext false.
 */
package nz.co.zenteto.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayIterator<E> extends JSONArray implements Iterable<E>, Iterator<E> {


    private int pointerIndex;
    private JSONArray array;
    private int size;

    public JSONArrayIterator(JSONArray jsonArray) {

        array = jsonArray;
        // The length is fixed here; later changes to the wrapped array's length are not seen.
        size = jsonArray.length();
        pointerIndex = 0;

    }

    @Override
    public boolean hasNext() {
        return pointerIndex < size;
    }

    @Override
    public E next() {
        // On a JSONException the error is printed and null is returned without advancing, so the
        // next call tries the same index again.
        E next = null;
        try {
            next = (E)array.get(pointerIndex);
            pointerIndex+=1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return next;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation not Supported");
    }

    @Override
    public Iterator<E> iterator() {
        return this;
    }

}
