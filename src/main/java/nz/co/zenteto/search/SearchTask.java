/*
 * Runs a Search's query through PointOfInterestDAO on a worker thread and hands the list to the
 * search's callback on the main thread. COMPLEX searches use the location-sorted query, and every
 * other type, null included, uses the simple one. It checks for cancellation before each step and
 * returns an empty list when cancelled. A CypherException is printed and the empty starting list
 * is returned.
 */
package nz.co.zenteto.search;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.util.CypherException;

class SearchTask extends AsyncTask<Search, Integer, List<PointOfInterest>> {

    private Search.SearchTaskCallback callback;

    @Override
    protected List<PointOfInterest> doInBackground(Search... params) {
        Search search = params[0];

        if (isCancelled()) {
            return new ArrayList<>();
        }

        callback = search.getCallback();

        if (isCancelled()) {
            return new ArrayList<>();
        }

        List<PointOfInterest> results = new ArrayList<>();
        try {
            if (search.getType() == Search.SearchType.COMPLEX) {
                if (isCancelled()) {
                    return new ArrayList<>();
                }
                results = new PointOfInterestDAO(GeoZoneApplication.getAppContext()).searchPointOfInterestSortedByLocation(search);
            } else {
                if (isCancelled()) {
                    return new ArrayList<>();
                }
                results = new PointOfInterestDAO(GeoZoneApplication.getAppContext()).searchSimplePointOfInterests(search);
            }
        } catch (CypherException e) {
            e.printStackTrace();
        }

        return results;
    }


    @Override
    protected void onPostExecute(List<PointOfInterest> result) {
        // The callback was read on the worker thread in doInBackground. It is null if the task was
        // cancelled before that read or the Search has no callback, and then nothing is delivered.
        if (callback != null) {
            callback.searchTaskComplete(result);
        }
    }
}
