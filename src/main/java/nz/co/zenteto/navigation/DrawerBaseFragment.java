/*
 * Base for tab fragments whose layout holds a toolbar and a navigation drawer. Subclasses supply
 * the layout id. onCreateView inflates it, makes the toolbar the activity's action bar, links the
 * toolbar to the drawer through an ActionBarDrawerToggle and wires every drawer entry. Fixed
 * entries open favourites, claimed deals, offline map settings or a settings dialog, ask for a
 * manual poll, or open outside pages. Further menu rows come from MenuCategroyDAO and are built as
 * icons and text views at run time. The last-sync line is refreshed on creation and each time the
 * drawer opens, and the drawer closes whenever the fragment is hidden or shown.
 */
package nz.co.zenteto.navigation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.db.Status;
import nz.co.zenteto.db.StatusDAO;
import nz.co.zenteto.deals.DealClaimedListActivity;
import nz.co.zenteto.deals.SettingDealDialogFragment;
import nz.co.zenteto.favourite.FavouritesActivity;
import nz.co.zenteto.map.offline.OfflineMapSettingsActivity;
import nz.co.zenteto.menu.MenuCategory;
import nz.co.zenteto.menu.MenuCategroyDAO;
import nz.co.zenteto.navigation.tabs.BottomNavigationTabBaseFragment;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.search.Search;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.DeviceUtil;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.TimeUtil;

public abstract class DrawerBaseFragment extends BottomNavigationTabBaseFragment implements Search.SearchTaskCallback {

    protected Toolbar toolbar;
    protected DrawerLayout drawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Root of the inflated layout, kept between onCreateView calls; every view lookup in this
     * class goes through it.
     */
    private View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call may still be attached to its old parent, so it is
        // detached before the new inflation replaces it.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) parent.removeView(contentView);
        }

        // An InflateException is swallowed here, which leaves contentView with its earlier value.
        try {
            contentView = inflater.inflate(getContentViewLayout(), container, false);
        } catch (InflateException e) {
        }
        // Both helpers look up views in contentView, so they must run after inflation, and the
        // toolbar has to exist before the drawer toggle below is built with it.
        initToolBar();
        loadCustomIconMenuItems();
        drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawer_layout);

        // The toggle drives the toolbar's navigation icon and opens or closes the drawer from it.
        // Opening also refreshes the last-sync text, so it is current each time the drawer is
        // shown.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateLastSyncInfo();
            }
        };
        // syncState matches the icon to the drawer's current state. Only after the toggle is added
        // as a drawer listener does it follow later slides.
        mDrawerToggle.syncState();
        drawerLayout.addDrawerListener(mDrawerToggle);

        View offlineMenue = contentView.findViewById(R.id.menuOfflineMaps);
        // The entry is hidden while AppSettings reports no offline maps, but it still gets its
        // click listener below.
        if (!AppSettings.hasOfflineMaps()) offlineMenue.setVisibility(View.GONE);

        offlineMenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), OfflineMapSettingsActivity.class);
                startActivity(i);
            }
        });

        contentView.findViewById(R.id.menuFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackSimpeleEvent("favourite_list_shown");
                Intent i = new Intent(getActivity(), FavouritesActivity.class);
                startActivity(i);
            }
        });
        contentView.findViewById(R.id.menuDeals).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackSimpeleEvent("claimed_deal_list_shown");
                Intent i = new Intent(getActivity(), DealClaimedListActivity.class);
                startActivity(i);
            }
        });

        contentView.findViewById(R.id.menuSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingDealDialogFragment dialog = new SettingDealDialogFragment();
                dialog.show(getFragmentManager(), "DealSettingsDialog");
            }
        });

        loadCustomTextMenuItems();

        contentView.findViewById(R.id.syncLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a manual poll through a broadcast to this app's receiver of
                // "ACTION_POLL" (Android 8 and later deliver no implicit broadcast to receivers
                // declared in the manifest). The spin only gives feedback and does not track poll
                // completion.
                Intent intent = new Intent("ACTION_POLL");
                intent.setPackage(getActivity().getPackageName());
                intent.putExtra("POLL_REASON", "MANUAL");
                getActivity().sendBroadcast(intent);

                ImageView favicon = (ImageView) contentView.findViewById(R.id.ivSyncIcon);
                // Two full turns (0 to 720 degrees) around the icon's center, lasting 2 seconds
                // and played once.
                RotateAnimation r = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                r.setDuration(TimeUtil.milliseconds(2, TimeUtil.TimeUnit.SECONDS));
                r.setRepeatCount(0);
                favicon.startAnimation(r);
            }
        });

        contentView.findViewById(R.id.tomoLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example"));
                startActivity(intent);
            }
        });

        contentView.findViewById(R.id.getRoadtrippers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A market: URI hands the listing to a store app installed on the device.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.roadtrippers"));
                startActivity(intent);
            }
        });

        updateLastSyncInfo();
        return contentView;
    }

    protected abstract int getContentViewLayout();

    @Override
    public void onStart() {
        super.onStart();
        // The toggle icon is synced again on every start, after the drawer may have restored its
        // open state.
        mDrawerToggle.syncState();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Any change of visibility, hiding or showing, closes the drawer, so a tab does not come
        // back with its drawer open.
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void initToolBar() {
        toolbar = (Toolbar) contentView.findViewById(R.id.tbToolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // In dev mode the toolbar icon gets a red background, a visible marker of that mode.
        if (AppSettings.isDevMode()) {
            View toolbarIcon = toolbar.findViewById(R.id.toolbarIcon);
            toolbarIcon.setBackgroundColor(Color.RED);
        }
    }

    private void loadCustomTextMenuItems() {
        LinearLayout wrapper = (LinearLayout) contentView.findViewById(R.id.wrapperCustomMenu);
        wrapper.removeAllViews();
        List<MenuCategory> categoies = new MenuCategroyDAO().getTextMenuCategories();
        for (final MenuCategory cat : categoies) {
            TextView tv = new TextView(getActivity());
            // The text appearance is applied before the typeface, so the font set next overrides
            // any face the style sets.
            tv.setTextAppearance(getActivity(), R.style.SelviFenText_Light);
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.axiforma);
            tv.setTypeface(typeface);
            tv.setText(cat.getTitle());
            // setPadding takes raw pixels, not dp.
            tv.setPadding(16, 8, 16, 8);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setAlpha(0.5f);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row launches only when it has an intent that some installed app can
                    // handle. In that case the tap is tracked, the activity started and the drawer
                    // closed; otherwise a long toast with a red background is shown. getView can
                    // return null, so the background is set only when a view exists.
                    Intent i = cat.getMenuIntent();
                    if (i != null && DeviceUtil.isIntentSupported(i)) {
                        EventTracker.trackMenuEvent("menu_tap", cat);
                        startActivity(i);

                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Toast toast = Toast.makeText(getActivity(), R.string.call_not_supported, Toast.LENGTH_LONG);
                        View toastView = toast.getView();
                        if (toastView != null) toastView.setBackgroundColor(0xffff0000);
                        toast.show();
                    }
                }
            });
            wrapper.addView(tv);
        }
    }

    private void loadCustomIconMenuItems() {

        // Cleared first, like the text menu, because this runs on every onCreateView.
        LinearLayout wrapper = (LinearLayout) contentView.findViewById(R.id.wrapperMenuIcons);
        wrapper.removeAllViews();
        List<MenuCategory> categoies = new MenuCategroyDAO().getIconMenuCategories();
        for (final MenuCategory cat : categoies) {
            ImageView tv = new ImageView(getActivity());

            // Each icon gets weight 1/n for n icon categories, so the icons share the row equally:
            // with 4 categories each weight is 0.25. When the list is empty the loop body never
            // runs, so the division is not reached.
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.icon_size), 1.0f / categoies.size()
            ));

            tv.setImageResource(cat.getIconResourceId());
            // mutate gives this view its own drawable state, so the color filter tints only this
            // icon and not other users of the same resource.
            tv.getDrawable().mutate();
            // MULTIPLY scales each pixel by the brand accent color, which tints the icon.
            tv.getDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.brand_accent), PorterDuff.Mode.MULTIPLY);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent i = cat.getMenuIntent();
                    // Same launch rule as the text rows: track, start and close the drawer, or
                    // show the red toast.
                    if (i != null && DeviceUtil.isIntentSupported(i)) {
                        EventTracker.trackMenuEvent("menu_tap", cat);
                        startActivity(i);
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        Toast toast = Toast.makeText(getActivity(), R.string.call_not_supported, Toast.LENGTH_LONG);
                        View toastView = toast.getView();
                        if (toastView != null) toastView.setBackgroundColor(0xffff0000);
                        toast.show();
                    }
                }
            });
            wrapper.addView(tv);
        }
    }

    private void updateLastSyncInfo() {

        //Update Last Sync Info
        Status status = new StatusDAO(getActivity()).getStatus();
        // With no stored status the line shows NA and the warning icon keeps whatever visibility
        // it had. Otherwise the line shows the last-updated text, and the warning shows only while
        // PollService reports the poll out of date.
        if (status == null) {
            ((TextView) contentView.findViewById(R.id.tvSyncLast)).setText(String.format(getResources().getString(R.string.sync_last), "NA"));

        } else {

            ((TextView) contentView.findViewById(R.id.tvSyncLast)).setText(String.format(getResources().getString(R.string.sync_last), status.getLastUpdatedString()));
            if (PollService.isPollOutOfDate()) contentView.findViewById(R.id.ivUpdateWarning).setVisibility(View.VISIBLE);
            else contentView.findViewById(R.id.ivUpdateWarning).setVisibility(View.GONE);
        }
    }
}
