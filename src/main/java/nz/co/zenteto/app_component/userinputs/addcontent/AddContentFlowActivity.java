/*
 * Runs a step-by-step flow that fills one UserInput. The content type extra picks a user input
 * type and a set of tabs, with each tab tag mapped to a fragment in fragmentsByTab. Selecting a
 * tab swaps the container to that tab's fragment, and steps advance through goToNextTab. Past the
 * last tab, the input is optionally submitted and a placeholder replaces the tabs. The input, the
 * selected tab index and the fragment in the container survive recreation through the saved state,
 * and the setup methods reuse that fragment instead of creating a new one.
 */
package nz.co.zenteto.app_component.userinputs.addcontent;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

import nz.co.zenteto.R;

import nz.co.zenteto.userinputs.submitphoto.AddContentPhotoFragment;

import nz.co.zenteto.userinputs.addcontent.BlankFragment;

import nz.co.zenteto.userinputs.search.AddContentSearchFragment;

import nz.co.zenteto.userinputs.createpoi.AddContentCategoryFragment;
import nz.co.zenteto.userinputs.createpoi.AddContentPoiDetailsFragment;
import nz.co.zenteto.userinputs.createpoi.AddContentLocationFragment;

import nz.co.zenteto.userinputs.placecomment.AddContentReviewFragment;

import nz.co.zenteto.userinputs.shoutout.AddContentShoutOutFragment;

import nz.co.zenteto.userinputs.addcontent.UserInputDialog;

import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputable;

/**
 * Builds one UserInput through tabbed steps chosen by the "contentType" intent extra; steps
 * change only in code because tab touches are swallowed.
 */
public class AddContentFlowActivity extends AppCompatActivity {

  /**
   * Mutable public statics. The final aliases below copy their values when the class initializes,
   * so reassigning one of these later does not change its alias.
   */
  public static String contentTypeExtra = "contentType";
  public static String reviewContentType = "addContentReview";
  public static String reviewPoiContentType = "addContentReviewPoi";
  public static String photoContentType = "addContentPhoto";
  public static String photoPoiContentType = "addContentPhotoPoi";
  public static String poiContentType = "addContentPoi";
  public static String locationContentType = "addContentLocation";
  public static String categoryContentType = "addContentCategory";
  public static String shoutoutContentType = "addContentShoutout";

  /** The same extra and content types under the names the userinputs classes use. */
  public static final String ADD_CONTENT_KEY = contentTypeExtra;
  public static final String ADD_CONTENT_REVIEW = reviewContentType;
  public static final String ADD_CONTENT_REVIEW_POI = reviewPoiContentType;
  public static final String ADD_CONTENT_POI_CATEGORY = categoryContentType;
  public static final String ADD_CONTENT_POI_LOCATION = locationContentType;

  /**
   * Insertion-ordered map from tab tag to the fragment shown for that tab; the keys match the tags
   * set on the tabs.
   */
  private LinkedHashMap<String, Fragment> fragmentsByTab = new LinkedHashMap<>();
  private HashMap<String, String> titlesByContentType = new HashMap<>();
  private TabLayout tabLayout;
  private Fragment currentFragment;
  private String contentType;
  private UserInput userInput = new UserInput();
  /**
   * Position of the shown tab, or -1 once the placeholder has replaced the tabs; saved and
   * restored under currentTabIndex.
   */
  private int selectedTabIndex = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_content_flow);

    // On recreation the restored fragment is kept in currentFragment, so the setup methods below
    // map it to its tab rather than adding a second instance.
    if (savedInstanceState != null) {
      // retrieve the userInput from the saved instance
      this.userInput = savedInstanceState.getParcelable("userInput");
      // retrieve the current fragment
      this.currentFragment = getFragmentManager().findFragmentById(R.id.fragment_container);
      // get the selected tab index
      this.selectedTabIndex = savedInstanceState.getInt("currentTabIndex");
    }

    tabLayout = findViewById(R.id.tabLayout);

    // set mapping for each content type to a title for Toolbar
    titlesByContentType.put(photoContentType, getString(R.string.add_content_title_photo));
    titlesByContentType.put(photoPoiContentType, getString(R.string.add_content_title_photo));
    titlesByContentType.put(reviewContentType, getString(R.string.add_content_title_review));
    titlesByContentType.put(poiContentType, getString(R.string.add_content_title_poi));
    // Category and location steps show an empty toolbar title.
    titlesByContentType.put(categoryContentType, "");
    titlesByContentType.put(locationContentType, "");
    titlesByContentType.put(reviewPoiContentType, getString(R.string.add_content_title_review));
    titlesByContentType.put(shoutoutContentType, getString(R.string.add_content_title_shoutout));

    // retrieve the content type
    TextView tvToolbarTitle = findViewById(R.id.tvTitle);
    this.contentType = getIntent().getStringExtra(contentTypeExtra);
    // A content type without an entry here, including a missing extra, gets a null title.
    tvToolbarTitle.setText(titlesByContentType.get(contentType));

    // A restored -1 means the flow had finished, so the tabs are not rebuilt and the placeholder
    // is added again.
    if (selectedTabIndex == -1) {
      // the placeholder was showing before, so show it again
      showPlaceholder();
    } else {
      if (contentType != null) {
        // retrieve the content type and setup tabs accordingly
        if (contentType.equals(photoContentType)) {
          // Both photo variants share the type photo and both review variants share comment; the
          // category and location steps share problem, and the poi flow uses poi_photo.
          userInput.setType("photo");
          setupPhotoTabs();
        } else if (contentType.equals(photoPoiContentType)) {
          userInput.setType("photo");
          setupPhotoPoiTabs();
        } else if (contentType.equals(reviewContentType)) {
          userInput.setType("comment");
          setupReviewTabs();
        } else if (contentType.equals(poiContentType)) {
          userInput.setType("poi_photo");
          setupPoiTabs();
        } else if (contentType.equals(categoryContentType)) {
          userInput.setType("problem");
          setupCategoryTab();
        } else if (contentType.equals(locationContentType)) {
          userInput.setType("problem");
          setupLocationTab();
        } else if (contentType.equals(reviewPoiContentType)) {
          userInput.setType("comment");
          setupReviewTab();
        } else if (contentType.equals(shoutoutContentType)) {
          userInput.setType("shout_out");
          setupShoutoutTab();
        }
      }

      // check for poi and poiId
      UserInputable poi = getIntent().getParcelableExtra("poi");
      // When present, the poi extra ties the input to that place and is kept whole as its raw
      // input.
      if (poi != null) {
        userInput.setPoiId(poi.getPoiId());
        userInput.setRawUserInput(poi);
      }

      // disable touch input on the tabLayout
      disableTabTouch();

      // set the onTabSelectedListener
      TabLayout.OnTabSelectedListener onTabSelected = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
          onTabSelected(tab);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
          AddContentFlowActivity.this.onTabSelected(tab);
        }
      };
      // The listener is added after the tabs, so it misses TabLayout's automatic selection of the
      // first added tab. Selecting tab 0 below then reaches onTabReselected, which is why
      // reselection forwards to the same handler.
      tabLayout.addOnTabSelectedListener(onTabSelected);

      // select the current tab
      tabLayout.getTabAt(selectedTabIndex).select();
    }
  }

  /**
   * Replaces the container's content with the fragment mapped to the tab's tag, first removing
   * every other mapped fragment. When that fragment is already in the container nothing changes,
   * including selectedTabIndex. For example, moving from tab_search to tab_photo removes the
   * search fragment and adds the photo one.
   */
  private void onTabSelected(TabLayout.Tab tab) {
    // show fragment
    FragmentManager fragmentManager = this.getFragmentManager();
    String tabId = (String) tab.getTag();
    Fragment selectedFragment = fragmentsByTab.get(tabId);
    Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

    if (selectedFragment != currentFragment) {
      // get the FragmentManager and start a transaction
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

      for (String key : fragmentsByTab.keySet()) {
        if (!tabId.equals(key)) {
          fragmentTransaction.remove(fragmentsByTab.get(key));
        }
      }

      // put the selected fragment into the container
      fragmentTransaction.add(R.id.fragment_container, selectedFragment);

      // set the selected tab index
      selectedTabIndex = tab.getPosition();

      // commit the transaction
      fragmentTransaction.commit();
    }
  }

  /**
   * executePendingTransactions applies the removal at once instead of leaving it queued, so the
   * container is empty before recreate continues.
   */
  private void clearFragments() {
    getFragmentManager()
        .beginTransaction()
        .remove(getFragmentManager().findFragmentById(R.id.fragment_container))
        .commit();

    getFragmentManager()
        .executePendingTransactions();
  }

  /**
   * TabLayout's first child is the strip holding one view per tab. A touch listener returning true
   * consumes each event on those views.
   */
  private void disableTabTouch() {
    // disable touch input on the tabLayout
    LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
    for (int i = 0; i < tabStrip.getChildCount(); i++) {
      tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return true;
        }
      });
    }
  }

  /**
   * Single-step photo flow. The counter makes each tab label read as the step number, a line
   * break, then the step name, here starting at 1.
   */
  private void setupPhotoPoiTabs() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_photo))
        .setTag("tab_photo"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_photo", new AddContentPhotoFragment());
    } else {
      fragmentsByTab.put("tab_photo", currentFragment);
    }
  }

  /**
   * Two-step flow: choose a place, then add the photo. When restoring on the photo step only
   * tab_photo is mapped, and the forward-only navigation of goToNextTab never returns to the place
   * step.
   */
  private void setupPhotoTabs() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_place))
        .setTag("tab_search"));

    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_photo))
        .setTag("tab_photo"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_search", new AddContentSearchFragment());
      fragmentsByTab.put("tab_photo", new AddContentPhotoFragment());
    } else {
      if (currentFragment.getClass() == AddContentSearchFragment.class) {
        fragmentsByTab.put("tab_search", currentFragment);
        fragmentsByTab.put("tab_photo", new AddContentPhotoFragment());
      }
      if (currentFragment.getClass() == AddContentPhotoFragment.class) {
        fragmentsByTab.put("tab_photo", currentFragment);
      }
    }
  }

  private void setupCategoryTab() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_categories))
        .setTag("tab_category"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_category", new AddContentCategoryFragment());
    } else {
      fragmentsByTab.put("tab_category", currentFragment);
    }
  }

  private void setupLocationTab() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_location))
        .setTag("tab_location"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_location", new AddContentLocationFragment());
    } else {
      fragmentsByTab.put("tab_location", currentFragment);
    }
  }

  /**
   * Three steps: category, location and details. The restored fragment's class shows which step
   * was showing; that step and every later one get mapped, earlier ones do not. For example,
   * restoring on the location step maps tab_location to the restored fragment and tab_details to a
   * new details fragment.
   */
  private void setupPoiTabs() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_categories))
        .setTag("tab_category"));

    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_location))
        .setTag("tab_location"));

    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.details))
        .setTag("tab_details"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_category", new AddContentCategoryFragment());
      fragmentsByTab.put("tab_location", new AddContentLocationFragment());
      fragmentsByTab.put("tab_details", new AddContentPoiDetailsFragment());
    } else {
      if (currentFragment.getClass() == AddContentCategoryFragment.class) {
        fragmentsByTab.put("tab_category", currentFragment);
        fragmentsByTab.put("tab_location", new AddContentLocationFragment());
        fragmentsByTab.put("tab_details", new AddContentPoiDetailsFragment());
      }

      if (currentFragment.getClass() == AddContentLocationFragment.class) {
        fragmentsByTab.put("tab_location", currentFragment);
        fragmentsByTab.put("tab_details", new AddContentPoiDetailsFragment());
      }

      if (currentFragment.getClass() == AddContentPoiDetailsFragment.class) {
        fragmentsByTab.put("tab_details", currentFragment);
      }
    }
  }

  /**
   * Single-step variant of setupReviewTabs, without the place search.
   */
  private void setupReviewTab() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_review))
        .setTag("tab_review"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_review", new AddContentReviewFragment());
    } else {
      fragmentsByTab.put("tab_review", currentFragment);
    }
  }

  /**
   * Same restore rule as setupPhotoTabs, with the review fragment as the second step.
   */
  private void setupReviewTabs() {
    int index = 0;

    // set default tab FIRST
    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_place))
        .setTag("tab_search"));

    tabLayout.addTab(tabLayout.newTab()
        .setText((index = index + 1) + "\n" + getString(R.string.add_content_tab_review))
        .setTag("tab_review"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_search", new AddContentSearchFragment());
      fragmentsByTab.put("tab_review", new AddContentReviewFragment());
    } else {
      if (currentFragment.getClass() == AddContentSearchFragment.class) {
        fragmentsByTab.put("tab_search", currentFragment);
        fragmentsByTab.put("tab_review", new AddContentReviewFragment());
      }
      if (currentFragment.getClass() == AddContentReviewFragment.class) {
        fragmentsByTab.put("tab_review", currentFragment);
      }
    }
  }

  /**
   * This flow's tab label has no step number.
   */
  private void setupShoutoutTab() {
    tabLayout.addTab(tabLayout.newTab()
        .setText(getString(R.string.add_content_shoutout))
        .setTag("tab_shoutout"));

    if (currentFragment == null) {
      fragmentsByTab.put("tab_shoutout", new AddContentShoutOutFragment());
    } else {
      fragmentsByTab.put("tab_shoutout", currentFragment);
    }
  }

  /**
   * Setting -1 last is what onSaveInstanceState records, so a later recreation shows the
   * placeholder instead of rebuilding the tabs.
   */
  private void showPlaceholder() {
    // hide the tabs and show the placeholder fragment
    tabLayout.setVisibility(View.GONE);
    FragmentTransaction fm = getFragmentManager().beginTransaction();
    fm.remove(getFragmentManager().findFragmentById(R.id.fragment_container));
    fm.add(R.id.fragment_container, new BlankFragment());
    fm.commit();
    selectedTabIndex = -1;
  }

  public String getContentType() {
    return contentType;
  }

  /**
   * Returns the live instance, not a copy, so changes made through it are what gets saved and
   * submitted.
   */
  public UserInput getUserInput() {
    return userInput;
  }

  /**
   * Finds the next tab by position. Past the last tab getTabAt returns null, and tab.select()
   * throws the NullPointerException that ends the flow. For example, on the third POI step
   * getTabAt(3) is null, so the input is submitted when isLastFragment is true and the placeholder
   * is shown either way.
   */
  public void goToNextTab(boolean isLastFragment) {
    try {
      TabLayout.Tab currentTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
      TabLayout.Tab tab = tabLayout.getTabAt(currentTab.getPosition() + 1);
      tab.select();
    } catch (NullPointerException noNextTabException) {
      // there is no next tab: submit if requested, then show the placeholder
      if (isLastFragment) {
        submitUserInput();
      }
      showPlaceholder();
    }
  }

  public void submitUserInput() {
    // A new dialog is created for each submission and handed the shared userInput.
    new UserInputDialog(this).submit(userInput);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("userInput", userInput);
    outState.putInt("currentTabIndex", selectedTabIndex);
  }

  @Override
  public void recreate() {
    userInput = new UserInput();
    clearFragments();
    selectedTabIndex = 0;
    super.recreate();
  }
}
