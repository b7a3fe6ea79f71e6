package nz.co.zenteto.profile;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import nz.co.zenteto.R;
import nz.co.zenteto.favourite.FavouriteItem;
import nz.co.zenteto.favourite.FavouriteItemDAO;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.profile.gallery.GalleryImage;
import nz.co.zenteto.profile.gallery.GetGalleryTask;
import nz.co.zenteto.profile.gallery.ImageGalleryAdapter;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.ui.BasePagerAdapter;
import nz.co.zenteto.ui.BasePagerSlidingActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.ImageLoaderConfig;
import nz.co.zenteto.util.LanguageUtil;

/**
 * The profile of one point of interest: a header with its image (or photo gallery) and name above
 * tabbed pages that subclasses supply. Opened with the extras "poiId" (long) and "origin" (which
 * screen opened it: map, list, deal, suggestion, ...). The menu marks the POI as a favourite and
 * shares it; categories with custom data are shown as notes below the pages.
 */
public abstract class SuperProfileActivity extends BasePagerSlidingActivity implements GetGalleryTask.GalleryTaskCallback {

    /**
     * PoiViewModel.select puts these extras. The id must be a long; otherwise getLongExtra reads
     * 0.
     */
    public static final String EXTRA_POI_ID = "poiId";
    public static final String EXTRA_ORIGIN = "origin";

    protected PointOfInterest poi;
    protected String origin;

    private FavouriteItemDAO favouriteItemDAO;
    private MenuItem favouriteMenuItem;
    /**
     * Ids of the categories whose note is already shown, so each note is added only once per
     * screen.
     */
    private final Set<Integer> customCategoriesShown = new HashSet<>();

    /**
     * @return the adapter holding this profile's tab pages for {@link #poi}
     */
    protected abstract BasePagerAdapter createPagerAdapter(FragmentManager fm);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class looks up the header, tabs, pager and toolbar, so the layout comes first.
        setContentView(R.layout.activity_profile);
        super.onCreate(savedInstanceState);

        favouriteItemDAO = new FavouriteItemDAO(this);

        Intent intent = getIntent();
        origin = intent.getStringExtra(EXTRA_ORIGIN);
        // A missing id reads as 0. If no POI is found, poi stays null and the screen shows only
        // the no-info text.
        poi = new PointOfInterestDAO(this).getPointOfInterestById(intent.getLongExtra(EXTRA_POI_ID, 0));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.findViewById(R.id.toolbarIcon).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText("");
        try {
            // mutate() so the tint changes only this copy of the shared drawable.
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material).mutate();
            upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception e) {
            // keep the default up arrow if it can't be tinted
        }

        // Returns before the pager, the gallery and the tracking event, so no code below runs
        // without a POI. The menu checks poi for the same reason.
        if (poi == null) {
            findViewById(R.id.tvNoPoiInfo).setVisibility(View.VISIBLE);
            findViewById(R.id.psaPager).setVisibility(View.GONE);
            return;
        }

        setHeaderText(poi.getName());
        // An empty image string counts as none, and the category's placeholder is shown instead.
        if (poi.getImage() != null && !poi.getImage().isEmpty()) {
            ImageLoader.getInstance().displayImage(poi.getImageUrl(), headerImageView, ImageLoaderConfig.getOptions());
        } else {
            headerImageView.setImageResource(poi.getPlaceholderImageId());
        }

        // Must come after the null check: the adapter builds its pages from poi.
        setPagerAdapter(createPagerAdapter(getFragmentManager()));

        // Photos replace the header image once they arrive, unless the gallery is turned off for
        // a category this POI is in.
        if (!(AppSettings.isDisabledGalleryForCategory() && poi.containsCategoryId(AppSettings.getDisabledGalleryCategoryId()))) {
            // The result comes back in galleryTaskComplete, possibly after the screen has started
            // finishing.
            new GetGalleryTask(this).execute(poi.getId());
        }

        EventTracker.trackPoiEvent("profile_shown", origin, poi.getId(), LanguageUtil.getLanguage());
    }

    /**
     * A notification may bring this screen back to the front for another POI: it is then built
     * anew for that one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long poiId = intent.getLongExtra(EXTRA_POI_ID, 0);
        // The same POI keeps the current screen as it is. A profile without a POI is always
        // rebuilt.
        if (poi == null || poi.getId() != poiId) {
            // setIntent comes first so that the recreated activity reads the new extras from
            // getIntent().
            setIntent(intent);
            recreate();
        }
    }

    @Override
    public void galleryTaskComplete(TaskResult<List<GalleryImage>> result) {
        // A failed or empty result leaves the header image as it is.
        if (isFinishing() || !result.isSuccess() || result.getResult() == null || result.getResult().isEmpty()) {
            return;
        }
        ViewPager gallery = (ViewPager) findViewById(R.id.psaGallery);
        gallery.setAdapter(new ImageGalleryAdapter(this, result.getResult(), ImageGalleryAdapter.TYPE_HEADER));
        gallery.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the image's space in the layout.
        headerImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the note a category with custom data carries ("set_display", or its translation
     * "set_display_de|fr|zh"), once per category, below the pages. Category 159 is a warning.
     */
    public void handleCustomCategory(Category category) {
        JSONObject custom = category.getCustom();
        // add returns false for a category already shown, so its note is not added twice. A
        // category without custom data is never recorded.
        if (custom == null || !customCategoriesShown.add(category.getId())) {
            return;
        }
        // e.g. language "DE" looks up "set_display_de"; Locale.ROOT makes the lower-casing the
        // same on every device.
        String text = custom.optString("set_display_" + LanguageUtil.getLanguage().toLowerCase(Locale.ROOT), "");
        if (text.isEmpty()) {
            text = custom.optString("set_display", "");
        }
        if (text.isEmpty()) {
            return;
        }
        LinearLayout wrapper = (LinearLayout) findViewById(R.id.llCustomCategoryInfo);
        // Inflated against the wrapper for its layout params but not attached; addView attaches
        // it.
        TextView note = (TextView) getLayoutInflater().inflate(R.layout.row_custom_category, wrapper, false);
        note.setText(text);
        note.setTextColor(ContextCompat.getColor(this, category.getId() == 159 ? R.color.warning : R.color.text_dark));
        wrapper.addView(note);
        wrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a POI there are no favourite or share items, since both need one.
        if (poi == null) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.profile, menu);
        // updateFavouriteMenu does nothing until this field is set.
        favouriteMenuItem = menu.findItem(R.id.menuAddFavourite);
        updateFavouriteMenu();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menuAddFavourite) {
            toggleFavourite();
            return true;
        } else if (id == R.id.menu_share) {
            sharePoi();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isFavourite() {
        return poi != null && favouriteItemDAO.isFavourited(poi);
    }

    /**
     * Adds the POI to the favourites (favourite_item) or removes it.
     */
    public void toggleFavourite() {
        // Asks the store each time rather than keeping a flag, so the menu follows the
        // favourite_item table.
        if (isFavourite()) {
            favouriteItemDAO.deleteFavouriteItem(new FavouriteItem(poi, new Date()));
        } else {
            favouriteItemDAO.insertFavouriteItem(new FavouriteItem(poi, new Date()));
        }
        updateFavouriteMenu();
    }

    private void updateFavouriteMenu() {
        if (favouriteMenuItem == null) {
            return;
        }
        boolean favourite = isFavourite();
        favouriteMenuItem.setTitle(favourite ? R.string.remove_favourite : R.string.add_favourite);
        favouriteMenuItem.setIcon(favourite ? R.drawable.menu_icon_21001 : R.drawable.menu_icon_21000);
    }

    /**
     * Shares the POI's name, address and map location as text.
     */
    private void sharePoi() {
        StringBuilder text = new StringBuilder(getString(R.string.share_poi_invitation, getString(R.string.app_name)));
        text.append("\n").append(poi.getName());
        if (poi.getAddress() != null && !poi.getAddress().isEmpty()) {
            text.append("\n").append(poi.getAddress());
        }
        // Latitude before longitude, as the maps query takes them. Double's text always uses a "."
        // decimal, e.g. "-41.2,174.8".
        text.append("\nhttps://maps.google.com/maps?q=").append(poi.getLatitude()).append(",").append(poi.getLongitude());

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, poi.getName());
        share.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser asks the user to pick the receiving app each time.
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }
}
