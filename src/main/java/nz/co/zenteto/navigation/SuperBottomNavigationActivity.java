package nz.co.zenteto.navigation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nispok.snackbar.Snackbar;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.app_component.deals.view.ui.DealListFragment;
import nz.co.zenteto.app_component.navigation.tabs.AddContentMainFragment;
import nz.co.zenteto.app_component.navigation.tabs.ExploreFragment;
import nz.co.zenteto.app_component.recommendation.RecommendationListFragment;
import nz.co.zenteto.broadcast.SelvifenNotificationBroadcastReceiver;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.navigation.tabs.MainMapFragment;
import nz.co.zenteto.ui.webview.GenericWebViewActivity;
import nz.co.zenteto.ui.webview.WebViewContent;

/**
 * The main screen: a bottom navigation bar over the content of the selected tab. KEY_TAB_ID names
 * the menu id of the tab to open (R.id.tab_map when absent). Each tab's fragment is made on its
 * first selection and then shown and hidden, so it keeps its state. The deals tab carries the
 * count of unseen deals, which showing that tab marks seen. An intent with custom_action "web" (a
 * link push) opens its url in the web view screen. While the screen is in front, a new
 * suggestion shows the map's banner, new deals update the count and a message snackbar lifts the
 * map logo above it.
 */
public class SuperBottomNavigationActivity extends BaseActivity implements
        SelvifenNotificationBroadcastReceiver.SelvifenNotificationBroadcastReceiverUpdateMenuCallback,
        SelvifenNotificationBroadcastReceiver.SelvifenNotificationBroadcastReceiverSuggestionCallback,
        SelvifenNotificationBroadcastReceiver.SelvifenNotificationBroadcastReceiverSnackbarEventCallback {

    public static final String KEY_TAB_ID = "KEY_TAB_ID";

    protected BottomNavigationView bottomNavigation;
    private SelvifenNotificationBroadcastReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_navigation);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            showTab(item.getItemId());
            return true;
        });
        // Selecting the item fires the listener, which builds or shows that tab. When KEY_TAB_ID
        // is absent, the map opens.
        bottomNavigation.setSelectedItemId(getIntent().getIntExtra(KEY_TAB_ID, R.id.tab_map));
        notificationReceiver = new SelvifenNotificationBroadcastReceiver(this, this, this, this);
        // This runs only on a fresh start. After recreation the same intent is still present and
        // would open the link a second time.
        if (savedInstanceState == null) openLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see this intent, not the one that started the screen.
        setIntent(intent);
        // Without KEY_TAB_ID the current tab stays, so the default below is never used.
        if (intent.hasExtra(KEY_TAB_ID)) {
            bottomNavigation.setSelectedItemId(intent.getIntExtra(KEY_TAB_ID, R.id.tab_map));
        }
        openLink(intent);
    }

    /**
     * Opens the url of a "web" custom action (a link push) in the web view screen.
     */
    private void openLink(Intent intent) {
        if ("web".equals(intent.getStringExtra("custom_action"))) {
            Intent web = new Intent(this, GenericWebViewActivity.class);
            web.putExtra(GenericWebViewActivity.EXTRA_CONTENT, new WebViewContent(intent.getStringExtra("url")));
            startActivity(web);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, which pairs with unregister in onPause. Suggestion, deal
        // and snackbar callbacks therefore reach only a screen in front.
        notificationReceiver.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        notificationReceiver.unregister();
    }

    /**
     * The screen of a tab that is an android.app fragment (map, add), or null.
     */
    protected Fragment createTab(int tabId) {
        if (tabId == R.id.tab_map) return new MainMapFragment();
        if (tabId == R.id.tab_add) return AddContentMainFragment.newInstance();
        return null;
    }

    /**
     * The screen of a tab that is a later-version androidx fragment (explore, deals,
     * recommendations), or null.
     */
    protected androidx.fragment.app.Fragment createLaterTab(int tabId) {
        if (tabId == R.id.tab_explore) return ExploreFragment.Companion.create();
        if (tabId == R.id.tab_deals) return DealListFragment.Companion.newInstance();
        if (tabId == R.id.tab_recomendation) return new RecommendationListFragment();
        return null;
    }

    /**
     * Hides every other visible tab, then shows this one, creating it on first selection. The tag
     * comes from the menu id, so one tag finds the tab in whichever manager holds it.
     */
    private void showTab(int tabId) {
        FragmentManager fm = getFragmentManager();
        androidx.fragment.app.FragmentManager laterFm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        androidx.fragment.app.FragmentTransaction laterTransaction = laterFm.beginTransaction();
        String tag = tabTag(tabId);
        for (Fragment tab : fm.getFragments()) {
            // Tabs live in two managers, the framework one and the androidx one, so each is
            // scanned and hidden on its own.
            if (!tag.equals(tab.getTag()) && !tab.isHidden()) transaction.hide(tab);
        }
        for (androidx.fragment.app.Fragment tab : laterFm.getFragments()) {
            if (!tag.equals(tab.getTag()) && !tab.isHidden()) laterTransaction.hide(tab);
        }
        Fragment tab = fm.findFragmentByTag(tag);
        androidx.fragment.app.Fragment laterTab = laterFm.findFragmentByTag(tag);
        // An existing tab is shown as it is, so it keeps its state. A missing one is asked first
        // of createTab, then of createLaterTab. An id neither knows gets no fragment and only
        // hides the others.
        if (tab != null) {
            transaction.show(tab);
        } else if (laterTab != null) {
            laterTransaction.show(laterTab);
        } else if ((tab = createTab(tabId)) != null) {
            transaction.add(R.id.tabContent, tab, tag);
        } else if ((laterTab = createLaterTab(tabId)) != null) {
            laterTransaction.add(R.id.tabContent, laterTab, tag);
        }
        // commitNow applies both transactions synchronously, so the tab is in place when this
        // method returns.
        transaction.commitNow();
        laterTransaction.commitNow();
        // Deals are marked seen before the recount below, so the badge reflects the deals just
        // shown.
        if (tabId == R.id.tab_deals) new DealDAO(this).setAllDealsSeen();
        updateDealsBadge();
    }

    /**
     * The deals tab's badge shows the number of unseen deals, coloured as active while unclaimed
     * deals remain and as disabled otherwise; there is no badge at zero.
     */
    private void updateDealsBadge() {
        DealDAO deals = new DealDAO(this);
        int dealsCount = deals.getUnseenDealsCount();
        // At zero the badge is removed rather than showing 0.
        if (dealsCount == 0) {
            bottomNavigation.removeBadge(R.id.tab_deals);
        } else {
            BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.tab_deals);
            badge.setNumber(dealsCount);
            badge.setBackgroundColor(ContextCompat.getColor(this,
                    deals.getUnclaimedDealsCount() > 0 ? R.color.brand_accent : R.color.disabled));
        }
    }

    @Override
    public void onUpdateMenu(String action) {
        // The action is not used; any menu update recounts the badge.
        updateDealsBadge();
    }

    private static String tabTag(int tabId) {
        // For example, a menu id of 42 gives the tag "tab42".
        return "tab" + tabId;
    }

    private MainMapFragment mapTab() {
        Fragment map = getFragmentManager().findFragmentByTag(tabTag(R.id.tab_map));
        // Null until the map tab exists and has its view, so the callbacks below do nothing before
        // then.
        return map != null && map.getView() != null ? (MainMapFragment) map : null;
    }

    @Override
    public void showSuggestion() {
        MainMapFragment map = mapTab();
        if (map != null) map.showSuggestionBanner();
    }

    @Override
    public void onShowSnackbarEvent(Snackbar snackbar) {
        MainMapFragment map = mapTab();
        // The logo is raised while a snackbar shows and lowered again when it is dismissed.
        if (map != null) map.moveMapLogo(MainMapFragment.MoveMapLogo.UP);
    }

    @Override
    public void onDismissSnackbarEvent(Snackbar snackbar) {
        MainMapFragment map = mapTab();
        if (map != null) map.moveMapLogo(MainMapFragment.MoveMapLogo.DOWN);
    }
}
