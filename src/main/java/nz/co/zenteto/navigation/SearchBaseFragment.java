/*
 * Adds a search box and a category picker to the options menu of a drawer-based screen, with
 * results listed in a sliding-up panel; subclasses supply the layout and react to results,
 * category changes, cancellation and single-POI display. A Search object exists only while the
 * search action view is expanded: onSearchExpand creates it, onSearchCollapse cancels and clears
 * it, and a saved instance state can restore it, which re-expands the view. Submitting a query or
 * picking a category runs the search, and searchTaskComplete refills the one list backing the
 * results adapter before handing the results to the subclass. The selected category is resolved
 * lazily from AppSettings or a default resource, and is saved on destroy and in the instance
 * state.
 */
package nz.co.zenteto.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.menu.MenuSelectable;
import nz.co.zenteto.menu.SelectorWrapper;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.search.Search;
import nz.co.zenteto.userinputs.createpoi.CategoryListAdapter;
import nz.co.zenteto.userinputs.search.SimplePoiSearchResultsListAdapter;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.LocationException;
import nz.co.zenteto.util.ResourceUtil;
import nz.co.zenteto.util.SharedConstants;

public abstract class SearchBaseFragment extends DrawerBaseFragment implements Search.SearchTaskCallback {
    /**
     * Stays null until getSelectedCategory resolves it or a saved state restores it; code that
     * reads the field directly depends on one of those having run first.
     */
    private Category                               selectedCategory;
    private ImageView                              menuCategoryImage;
    /**
     * Position in the menu category list of the row currently marked selected; starts at 0 and
     * keeps its old value if loadCategoryList finds no matching id.
     */
    private int                                    lastSelectedCategoryIndex;
    /**
     * This same list instance is handed to poiListAdapter, so it is always cleared and refilled in
     * place rather than replaced.
     */
    private List<PointOfInterest>                  searchResults                = new ArrayList<PointOfInterest>();
    private SimplePoiSearchResultsListAdapter      poiListAdapter;
    private ProgressBar                            progressBar;
    private CategoryListAdapter                    categoryListAdapter;
    private View                                   contentView;
    private ListView                               categoryListView;
    protected SlidingUpPanelLayout                 slidingUpPanelLayout;
    private TextView                               searchResultInfo;
    private ListView                               searchResultsList;
    /**
     * Non-null only between expanding and collapsing the search view, or after a restore; every
     * method that runs a search checks it first.
     */
    private Search                                 search;

    /**
     * True while the category list is showing; it decides whether the category menu button opens
     * the list or closes it.
     */
    private boolean                                isCategorySelectionActive;

    /**
     * Anchors the results panel before the subclass shows the chosen POI, so the map above stays
     * partly visible.
     */
    SimplePoiSearchResultsListAdapter.SimplePoiSearchResultsListAdapterCallback poiListAdapterCallback = new SimplePoiSearchResultsListAdapter.SimplePoiSearchResultsListAdapterCallback() {
        @Override
        public void showOnMapButtonPressed(PointOfInterest poi) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            slidingUpPanelLayout.requestLayout();
            viewSinglePoi(poi);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The restored Search is pointed back at this fragment instance so that its results still
        // reach searchTaskComplete.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SELECTED_CATEGORY")) {
                selectedCategory = savedInstanceState.getParcelable("SELECTED_CATEGORY");
            }
            if (savedInstanceState.containsKey("SEARCH")) {
                search = savedInstanceState.getParcelable("SEARCH");
                if (search != null) {
                    search.setCallback(this);
                }
            }
        }

        slidingUpPanelLayout = (SlidingUpPanelLayout) contentView.findViewById(R.id.sliding_layout);
        // 0.4 anchors the panel at 40 percent of its travel; onSearchCollapse sets it to 1.0, so
        // onSearchExpand restores this value.
        slidingUpPanelLayout.setAnchorPoint(0.4f);

        searchResultInfo = (TextView) contentView.findViewById(R.id.tvSearchResultsInfo);
        searchResultInfo.setVisibility(View.GONE);

        searchResultsList = (ListView) contentView.findViewById(R.id.rvPois);
        // The adapter receives the category current at creation; later taps on the category list
        // update it through poiListAdapter.category.
        poiListAdapter = new SimplePoiSearchResultsListAdapter(getActivity(), searchResults, (Category) getSelectedCategory(), poiListAdapterCallback);
        searchResultsList.setAdapter(poiListAdapter);

        progressBar = (ProgressBar) contentView.findViewById(R.id.pbProgress);

        // Without this, onCreateOptionsMenu is never called, and neither the search view nor the
        // category picker is built.
        setHasOptionsMenu(true);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getSelectedCategory() resolves the category if onCreateView never did.
        AppSettings.setLastSelectedCategoryId(getSelectedCategory().getCategoryId());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);
        initOptionsMenuSearch(menu);
        initOptionsMenuCategories(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case R.id.menu_categories:
            // With the list open, a tap re-runs the selection only when the adapter reports a
            // filter change on the already-selected category; showCategoryList clears that marker,
            // so only a change made during this opening counts.
            if (isCategorySelectionActive) {
                if (selectedCategory.equals(categoryListAdapter.getCategoryWithFilterChange())) {
                    onMenuCategorySelected();
                }
                hideCategroyList();
            } else {
                showCategoryList();
            }
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }

        return handled;
    }

    /* Search Section */
    protected void initOptionsMenuSearch(Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.search);

        // MULTIPLY tints the search icon with the brand text colour.
        searchItem.getIcon().setColorFilter(ContextCompat.getColor(getActivity(), R.color.brand_text), PorterDuff.Mode.MULTIPLY);
        final SearchView sv = (SearchView) searchItem.getActionView();

        TextView searchText = (TextView) sv.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.axiforma));

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchSubmit(query);
                // Returning false leaves SearchView to carry out its default submit handling after
                // the search has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

        });

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                onSearchExpand();
                // Returning true lets the action view expand or collapse; false would veto it.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                onSearchCollapse();
                return true;
            }
        });

        // After a restore, posting waits until the view is attached; expanding fires
        // onSearchExpand, which keeps this existing Search, and the old term is shown without
        // resubmitting, with focus cleared so the keyboard stays down.
        if (search != null) {
            sv.post(new Runnable() {
                @Override
                public void run() {
                    searchItem.expandActionView();
                    sv.setQuery(search.getSearchTerm(), false);
                    sv.clearFocus();
                }
            });
        }
    }

    protected void onSearchExpand() {
        hideCategroyList();
        // The anchor is reset here because onSearchCollapse set it to 1.0.
        slidingUpPanelLayout.setAnchorPoint(0.4f);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        drawerLayout.closeDrawer(Gravity.START);

        Location targetLocation = null;
        // Without a stored location the search falls back to the shared default location instead
        // of failing.
        try {
            targetLocation = AppSettings.getLastFetchedLocation();
        } catch (LocationException e) {
            targetLocation = SharedConstants.DEFAULT_LOCATION;
        }

        // A Search restored from saved state is kept, together with its term; a new one is built
        // only when none exists.
        if (search == null) {
            search = new Search((Category) getSelectedCategory(), targetLocation, this, Search.SearchType.COMPLEX);
        }
    }

    protected void onSearchCollapse() {
        // Nulling the search makes later submits and category changes do nothing until the view is
        // expanded again.
        search.cancel();
        search = null;
        slidingUpPanelLayout.setAnchorPoint(1.0f);
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        progressBar.setVisibility(View.GONE);
        searchResultInfo.setVisibility(View.GONE);
        onSearchCancled();
    }

    private void startSearch() {
        // The caller must ensure search is non-null; the event is tracked before execution, so it
        // records the term and category being sent.
        progressBar.setVisibility(View.VISIBLE);
        EventTracker.trackSearchEvent(search);
        search.execute();
    }

    public void searchSubmit(String searchQuery) {
        // Queries shorter than three characters are ignored: "ca" does nothing and "caf" runs the
        // search, as does any submit while collapsed.
        if (search != null && searchQuery.length() >= 3) {
            search.setSearchTerm(searchQuery);
            startSearch();
        }
    }

    public void updateSearchWithNewCategory(MenuSelectable category) {
        // The search re-runs only while it is active; subclasses still learn about the category
        // through onMenuCategorySelected.
        if (search != null) {
            search.setCategory((Category) category);
            startSearch();
        }
    }

    // Search task completed
    @Override
    public void searchTaskComplete(final List<PointOfInterest> pois) {
        // The info line is shown before the null check, so it appears even if the search was
        // collapsed meanwhile, though its text is then left unchanged.
        searchResultInfo.setVisibility(View.VISIBLE);
        if (search != null) {
            // If the limit were 50, then 51 results would show the refine message and 50 results
            // would show the count message with 50.
            if (pois.size() > search.getResultLimit()) {
                searchResultInfo.setText(getString(R.string.search_result_info_refine));
            } else {
                searchResultInfo.setText(String.format(getString(R.string.search_result_info_count), pois.size()));
            }

            // The clear and addAll keep the adapter bound to the same list; the click listener
            // below reads the pois argument, which holds the same items in the same order.
            searchResults.clear();
            searchResults.addAll(pois);
            poiListAdapter.notifyDataSetChanged();

            searchResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    PointOfInterest poi = pois.get(position);
                    startPoiProfileActivity(poi.getId());
                }

            });
            // The subclass receives the results before the progress bar is hidden.
            searchResultsReturned(pois);

            progressBar.setVisibility(View.GONE);

            if (pois.size() > 0 && search.getSearchTerm().length() != 0) {
                // Hide keyboard when there is at least 1 search result. Otherwise the user can't see the results.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * ProfileActivity receives the POI id and the origin "list".
     */
    private void startPoiProfileActivity(long poiId) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("poiId", poiId);
        intent.putExtra("origin", "list");
        startActivity(intent);
    }

    /**
     * This default simply forwards to the subclass; overriders that skip it bypass
     * updateFragmentWithSearchResults.
     */
    protected void searchResultsReturned(List<PointOfInterest> pois) {
        updateFragmentWithSearchResults(pois);
    }

    /**
     * Used to fill the list without a search; its click handling matches searchTaskComplete.
     */
    protected void updatePoiList(final List<PointOfInterest> pois) {
        searchResults.clear();
        searchResults.addAll(pois);
        poiListAdapter.notifyDataSetChanged();
        // The return value is unused; the call only makes sure selectedCategory is resolved and
        // cached.
        getSelectedCategory();
        searchResultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                PointOfInterest poi = pois.get(position);
                startPoiProfileActivity(poi.getId());
            }

        });
    }

    /* Category Section */
    private void initOptionsMenuCategories(Menu menu) {
        final MenuItem categoryMenuItem = menu.findItem(R.id.menu_categories);
        // A custom action view takes the tap itself, so it is routed to onOptionsItemSelected to
        // reach the same open/close toggle.
        categoryMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(categoryMenuItem);
            }
        });
        menuCategoryImage = (ImageView) categoryMenuItem.getActionView().findViewById(R.id.cat);
        menuCategoryImage.setImageResource(ResourceUtil.getSliderIconResourceId(((Category) getSelectedCategory()).getIconId()));

        // The order matters: loadCategoryList assigns categoryListView, which hideCategroyList
        // then uses, leaving the menu starting closed and tinted.
        loadCategoryList();
        hideCategroyList();
    }

    private void showCategoryList() {
        isCategorySelectionActive = true;
        // While open, the icon is shown untinted, and the filter-change marker is reset so the
        // close logic only reacts to changes made now.
        menuCategoryImage.setColorFilter(null);
        categoryListView.setVisibility(View.VISIBLE);
        categoryListAdapter.setCategoryWithFilterChange(null);
    }

    private void hideCategroyList() {
        isCategorySelectionActive = false;
        // mutate() gives this image its own drawable state, so the tint does not spread to other
        // users of the same drawable.
        menuCategoryImage.getDrawable().mutate();
        menuCategoryImage.setColorFilter(ContextCompat.getColor(getActivity(), R.color.brand_text), PorterDuff.Mode.MULTIPLY);
        categoryListView.setVisibility(View.GONE);
    }

    private void loadCategoryList() {
        // Query the database
        CategoryDAO catDao = new CategoryDAO(getActivity());
        final List<Category> categories = catDao.getMenuCategoriesForMenu();

        final List<SelectorWrapper<Category>> selectableCategories = new ArrayList<SelectorWrapper<Category>>();
        for (Category category : categories) {
            SelectorWrapper<Category> sel = new SelectorWrapper<Category>(category);
            // Categories are matched by id rather than equals, so a stored category still marks
            // its row even as a separate object.
            if (category.getCategoryId() == getSelectedCategory().getCategoryId()) {
                sel.setSelected(true);
                lastSelectedCategoryIndex = categories.indexOf(category);
            }
            selectableCategories.add(sel);
        }

        categoryListView = (ListView) contentView.findViewById(R.id.lvCategories);
        categoryListView.setVisibility(View.GONE);
        categoryListAdapter = new CategoryListAdapter(getActivity(), selectableCategories, 1, true);
        categoryListView.setAdapter(categoryListAdapter);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // For a tap on the row already selected, the selection re-runs only if the adapter
                // recorded a filter change on it; otherwise nothing changes. A tap on another row
                // moves the marker: with row 2 selected, tapping row 5 selects row 5, clears row
                // 2, and sets the index to 5.
                selectedCategory = selectableCategories.get(position).getBaseObject();
                if (lastSelectedCategoryIndex == position && selectedCategory.equals(categoryListAdapter.getCategoryWithFilterChange())) {
                    onMenuCategorySelected();
                } else if (lastSelectedCategoryIndex != position || selectedCategory.equals(categoryListAdapter.getCategoryWithFilterChange())) {
                    selectableCategories.get(position).setSelected(true);
                    selectableCategories.get(lastSelectedCategoryIndex).setSelected(false);
                    categoryListAdapter.notifyDataSetChanged();

                    lastSelectedCategoryIndex = position;
                    poiListAdapter.category = selectedCategory;
                    menuCategoryImage.setImageResource(ResourceUtil.getSliderIconResourceId(selectedCategory.getIconId()));
                    onMenuCategorySelected();
                }
                // Each tap is tracked and closes the list, whichever branch ran.
                EventTracker.trackCategoryEvent("menu_tap", selectedCategory);
                hideCategroyList();
            }
        });
    }

    /**
     * The lookup uses the application context, so it also works before the fragment has an
     * activity, for instance from onDestroy.
     */
    public MenuSelectable getSelectedCategory() {
        if (selectedCategory == null) {
            CategoryDAO catDao = new CategoryDAO(GeoZoneApplication.getAppContext());
            // A stored id of 0 counts as "none saved", and the integer resource defaultCategory is
            // used instead.
            if (AppSettings.getLastSelectedCategoryId() != 0) {
                selectedCategory = catDao.getCategoryById(AppSettings.getLastSelectedCategoryId());
            } else {
                selectedCategory = catDao.getCategoryById(GeoZoneApplication.getAppContext().getResources().getInteger(R.integer.defaultCategory));
            }
        }
        return selectedCategory;
    }

    /**
     * The active search is updated first, then the subclass is notified with the same category.
     */
    private void onMenuCategorySelected() {
        updateSearchWithNewCategory(selectedCategory);
        onMenuCategorySelected(selectedCategory);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The search may be null here; on restore the key is still present, which is why
        // onCreateView checks the restored value for null.
        outState.putParcelable("SELECTED_CATEGORY", (Category) getSelectedCategory());
        outState.putParcelable("SEARCH", search);
    }

    /* ********************************************************************
     * *********** ABSTRACT METHODS *****************
     * ******************************************************************** */
    protected abstract void updateFragmentWithSearchResults(List<PointOfInterest> pois);

    /**
     * Called on every category change from the menu, after any active search has been re-run with
     * the new category.
     */
    protected abstract void onMenuCategorySelected(Category selectedCategory);

    /**
     * Called last in onSearchCollapse, after the panel is collapsed and the progress and info
     * views are hidden.
     */
    protected abstract void onSearchCancled();

    /**
     * This layout must provide the sliding_layout, tvSearchResultsInfo, rvPois, pbProgress and
     * lvCategories views that this class looks up.
     */
    @Override
    protected abstract int getContentViewLayout();

    /**
     * Called from a result's show-on-map button after the panel has been moved to its anchored
     * state.
     */
    protected abstract void viewSinglePoi(PointOfInterest poi);

}
