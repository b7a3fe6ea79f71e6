/*
 * Holds one query (search term, selected categories, location, default category, country
 * selection, result limit and search type) and runs it on a background SearchTask. The results go
 * to the SearchTaskCallback. execute cancels any task this object started before, and AsyncTask
 * does not call onPostExecute for a cancelled task, so a task cancelled before it finishes never
 * reports. The Parcelable members write and read every query field in one fixed order. The
 * callback and the running task are not parcelled, so a Search rebuilt from a Parcel needs
 * setCallback before execute can report results.
 */
package nz.co.zenteto.search;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.category.Category;

public class Search implements Parcelable {
    private SearchTaskCallback callback;
    private String searchTerm = "";
    /**
     * Through setCategory this holds zero or one entry. A list read from a Parcel may hold more.
     */
    private List<Category> categories = new ArrayList<>();
    private Location location;
    private Category defaultCategory;
    private List<String> countriesSelection;
    /**
     * Both constructors start with 100 results. setResultLimit can change it, and the Parcel keeps
     * the changed value.
     */
    private final int DEFAULT_RESULT_LIMIT = 100;
    private int resultLimit;
    private SearchTask searchTask;
    private SearchType type;

    /**
     * Leaves the callback, location, default category and type null. SearchTask runs a null type
     * as a simple search.
     */
    public Search() {
        searchTerm = "";
        categories = new ArrayList<>();
        resultLimit = DEFAULT_RESULT_LIMIT;
    }

    public Search(Category defaultCategory, Location location, SearchTaskCallback callback, SearchType type) {
        this.searchTerm = "";
        categories = new ArrayList<>();
        this.callback = callback;
        this.defaultCategory = defaultCategory;
        this.location = location;
        this.resultLimit = DEFAULT_RESULT_LIMIT;
        this.type = type;
    }

    public void setCallback(SearchTaskCallback callback) {
        this.callback = callback;
    }

    public SearchTaskCallback getCallback() {
        return callback;
    }

    public Location getLocation() {
        return location;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public int getResultLimit() {
        return resultLimit;
    }

    public void setResultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
    }

    public List<String> getCountriesSelection() {
        return countriesSelection;
    }

    public void setCountriesSelection(List<String> countriesSelection) {
        this.countriesSelection = countriesSelection;
    }

    public Search.SearchType getType() {
        return type;
    }

    public void setType(Search.SearchType type) {
        this.type = type;
    }

    /**
     * Returns a list of Categories to BE SEARCHED by the query attached to this object. This will
     * either be a list of the category set using setCategory() or the default category instated by
     * the constructor if no categories are currently attached to this object.
     */
    public List<Category> getCategoriesToSearch() {
        // With nothing selected, the result is a new one-element list holding defaultCategory,
        // which may be a null element. Otherwise the internal list itself is returned, so changing
        // it changes this Search.
        List<Category> categoriesToSearch;
        if (categories.size() == 0) {
            categoriesToSearch = new ArrayList<>();
            categoriesToSearch.add(defaultCategory);
        } else {
            categoriesToSearch = categories;
        }
        return categoriesToSearch;
    }

    public enum SearchType {
        SIMPLE,
        COMPLEX
    }

    /**
     * Passing null only clears the selection, so getCategoriesToSearch falls back to the default
     * category.
     */
    public void setCategory(Category category) {
        clearCategories();
        if (category != null)
            addCategory(category);

    }

    public Category getCategory(){
        // Throws IndexOutOfBoundsException when no category is selected.
        return categories.get(0);
    }


    private void addCategory(Category category) {
        // Duplicate checks use Category.equals.
        if (!categories.contains(category)) {
            categories.add(category);
        }
    }

    public void removeCategory(Category category) {
        categories.remove(category);
    }

    private void clearCategories() {
        categories.clear();
    }

    /**
     * Clears only the term; the categories, location, limit and type stay as they were.
     */
    public void reset() {
        this.searchTerm = "";
    }

    public interface SearchTaskCallback {
        public void searchTaskComplete(List<PointOfInterest> result);
    }

    /**
     * Cancelling first means that of two quick calls, only the newer task's results reach the
     * callback, unless the older one had already finished.
     */
    public void execute() {
        cancel();
        searchTask = new SearchTask();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor. The Search itself is the single parameter.
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
    }

    /**
     * cancel(true) may interrupt the worker thread. The field is not cleared, so a second cancel
     * is harmless.
     */
    public void cancel() {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    /**
     * Parcelable Implementation
     */
    protected Search(Parcel in) {
        // Fields must be read in exactly the order writeToParcel writes them; any mismatch shifts
        // every later read.
        searchTerm = in.readString();
        categories = in.createTypedArrayList(Category.CREATOR);
        location = in.readParcelable(Location.class.getClassLoader());
        defaultCategory = in.readParcelable(Category.class.getClassLoader());
        countriesSelection = in.createStringArrayList();
        resultLimit = in.readInt();
        int tmpType = in.readInt();
        // -1 is the marker written for a null type; any other value is an index into
        // SearchType.values().
        this.type = tmpType == -1 ? null : SearchType.values()[tmpType];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchTerm);
        dest.writeTypedList(categories);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(defaultCategory, flags);
        dest.writeStringList(countriesSelection);
        dest.writeInt(resultLimit);
        // Stores the enum's ordinal, so the order of SIMPLE and COMPLEX must match between writer
        // and reader.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
    }

    public static final Parcelable.Creator<Search> CREATOR = new Parcelable.Creator<Search>() {
        @Override
        public Search createFromParcel(Parcel source) {
            return new Search(source);
        }

        @Override
        public Search[] newArray(int size) {
            return new Search[size];
        }
    };
}
