/*
 * Lets the user search points of interest by text and pick one for the add-content flow. Query
 * text goes to a shared Search object, which runs and reports back through searchTaskComplete.
 * That method refills searchResults in place, which the SimplePoiListAdapter wraps, then refreshes
 * the list, the result-count line and the progress bar. Tapping a row records that point's id
 * through setUserInputId and calls finish(false). The search, the search view's iconified state
 * and the results survive recreation through the saved-state bundle.
 */
package nz.co.zenteto.userinputs.search;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.search.Search;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;

/**
 * Lists Poi in a list,
 * allows live searching
 */
public class AddContentSearchFragment extends AddContentBaseFragment implements Search.SearchTaskCallback {

    private ListView listView;
    /**
     * The adapter holds this very list, so results are cleared and refilled in place rather than
     * the field being replaced.
     */
    private List<PointOfInterest> searchResults = new ArrayList<>();
    private SearchView searchView;
    private SimplePoiListAdapter adapter;
    private Search search;
    private TextView searchResultInfo;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_content_search, container, false);

        listView = (ListView) v.findViewById(R.id.lvSearchResults);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        searchResultInfo = (TextView) v.findViewById(R.id.tvSearchResultsInfo);
        searchView = (SearchView) v.findViewById(R.id.search);
        // A fresh simple search with this fragment as its callback; replaced below when there is
        // saved state.
        search = new Search(null,null,this, Search.SearchType.SIMPLE);

        if (savedInstanceState != null) {
            // The restored search comes back from the bundle without its callback, so this fragment
            // is set as its callback again.
            search = savedInstanceState.getParcelable("search");
            search.setCallback(this);
            searchView.setIconified(savedInstanceState.getBoolean("isSearchIconified", true));
            // Restored before the adapter is built further down, so the adapter wraps the restored
            // list.
            searchResults = savedInstanceState.getParcelableArrayList("searchResults");
        }

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchSubmit(s);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                searchTextChanged(s);
                return false;
            }
        });

        // Puts a restored term back into the box without submitting it.
        if (search.getSearchTerm() != null && !search.getSearchTerm().isEmpty()) searchView.setQuery(search.getSearchTerm(), false);
        // The box is expanded on every creation, whatever iconified flag was restored above.
        searchView.setIconified(false);

        // The activity's intent must carry ADD_CONTENT_KEY; when it asks for a review, the adapter
        // gets that type and greys out points whose category disallows comments.
        String extraContent = getActivity().getIntent().getStringExtra(AddContentFlowActivity.ADD_CONTENT_KEY);
        String type = null;
        if (extraContent.equals(AddContentFlowActivity.ADD_CONTENT_REVIEW))  {
            type = AddContentFlowActivity.ADD_CONTENT_REVIEW;
        }
        adapter = new SimplePoiListAdapter(getActivity(), searchResults, type);
        listView.setAdapter(adapter);

        // Handle on list item click
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                setUserInputId(searchResults.get(i).getId());
                finish(false);
            }
        });

        return v;
    }
    private void searchTextChanged(String searchQuery) {
        if (search != null) {
            // Typing starts a live search only past 15 characters, so a 15-character query waits
            // for submit while a 16-character one searches at once.
            if (searchQuery.length() > 15) {
                search.setSearchTerm(searchQuery);
                startSearch();
            } else if (searchQuery.length() == 0) {
            }
        }
    }


    /**
     * Start search OnSubmit
     */
    private void searchSubmit(String searchQuery) {
        if (search != null) {
            // Submitting searches from 3 characters upward: "ab" is ignored while "abc" runs.
            if (searchQuery.length() >= 3) {
                search.setSearchTerm(searchQuery);
                startSearch();
            }
        }

    }

    private void startSearch() {

        // The spinner stays visible until searchTaskComplete hides it.
        progressBar.setVisibility(View.VISIBLE);
        search.execute();
    }

    @Override
    public void searchTaskComplete(List<PointOfInterest> pois) {
        searchResults.clear();
        searchResults.addAll(pois);
        searchResultInfo.setVisibility(View.VISIBLE);
        // More results than the search's limit asks the user to refine; otherwise the count is
        // shown, so 7 results under a higher limit format the count string with 7.
        if (pois.size() > search.getResultLimit()) {
            searchResultInfo.setText(getString(R.string.search_result_info_refine));
        } else {
            searchResultInfo.setText(String.format(getString(R.string.search_result_info_count), pois.size()));
        }
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("search", search);
        outState.putBoolean("isSearchIconified", searchView.isIconified());
        // Copied into an ArrayList because the bundle call needs that type while the field is
        // declared as List.
        outState.putParcelableArrayList("searchResults", new ArrayList<>(searchResults));
    }

}
