/*
 * Shows each tab fragment alone on a freshly built AppCompatActivity against the stub server, then
 * checks what it loads and where its callbacks lead. A fixed last location and user id 1001 are
 * set before every test. Web tabs are checked through the last URL their WebView loaded, by
 * fetching that URL from the stub server, and by calling the page's JavaScript interface through
 * reflection. Started screens are read one at a time from the current host with next().
 * Recommendation tests first register, install the places database and run a manual poll,
 * publishing extra places on the server beforehand when needed.
 */
package nz.co.selvifen;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nz.co.zenteto.R;
import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.app_component.activities.ActivitiesTabFragment;
import nz.co.zenteto.app_component.navigation.tabs.ExploreFragment;
import nz.co.zenteto.app_component.recommendation.RecommendationListFragment;
import nz.co.zenteto.app_component.recommendation.SuggestionsWebViewFragment;
import nz.co.zenteto.app_component.suggestion.SuggestionDetailBottomSheet;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.deals.PoiDealListActivity;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.ui.webview.GenericWebViewActivity;
import nz.co.zenteto.ui.webview.WebViewContent;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The explore, recommendations, suggestions and activities tabs, each shown on a plain host
 * activity the way the main screen hosts its tabs; web pages are played by calling the page's
 * "GeoZone" object.
 */
public class TabsTest extends StubServerTest {
    /**
     * Written as the last fetched location before each test; expected URLs concatenate the same
     * doubles, giving latitude=-36.85&longitude=174.76.
     */
    private static final double LAT = -36.85, LNG = 174.76;   // Auckland
    /**
     * Replaced on each show() call, so next() only sees activities started from the latest host.
     */
    private FragmentActivity host;

    @Before
    public void userInAuckland() {
        Location here = new Location("network");
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        AppSettings.setLastFetchedLocation(here);
        // 1001 is the user_id expected in every page URL below.
        AppSettings.setUserId(1001);
    }

    /**
     * Builds a new host each time and commits synchronously. It then idles the main looper so that
     * work the fragment posted while starting, such as its first page load, has run before the
     * caller looks.
     */
    private <F extends Fragment> F show(F fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Tests that skip this run with location permission denied, which the no-permission tests rely
     * on.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Calls a method of the page's JavaScript object as the page's script would. */
    private static void js(WebView webView, String method, Object arg) throws Exception {
        // The page's script reaches the app through the object registered under this name, so
        // looking it up from the shadow gives the same methods the page would call.
        Object bridge = shadowOf(webView).getJavascriptInterface("GeoZone");
        if (arg == null) {
            bridge.getClass().getMethod(method).invoke(bridge);
        } else {
            // A Long argument looks up a method taking a primitive long, and invoke unboxes it;
            // any other argument is looked up as a String. So ids must be passed as Long, e.g.
            // 101L rather than 101. A null argument means the method takes no parameters.
            bridge.getClass().getMethod(method, arg instanceof Long ? long.class : String.class).invoke(bridge, arg);
        }
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one
        // started, or null.
        return shadowOf(host).getNextStartedActivity();
    }

    private static String get(String url) throws Exception {
        // Fetches the page over plain HTTP from the stub server, outside the WebView, to check the
        // markup the WebView would get.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void exploreLoadsThePageForTheUserAndItsLinksOpenTheirScreens() throws Exception {
        grantLocation();
        ExploreFragment explore = show(ExploreFragment.Companion.create());
        WebView webView = explore.requireView().findViewById(R.id.webView);

        String url = shadowOf(webView).getLastLoadedUrl();
        // With permission granted, the URL carries user_id and both coordinates, in that order.
        assertEquals(server.url() + "/api-v1/explore-feed/index?user_id=1001&latitude=" + LAT + "&longitude=" + LNG, url);
        String page = get(url);
        // Both links must be present and 101 must come first. If 101 were missing, indexOf gives
        // -1 and the first check fails. If 109 were missing, the comparison with -1 fails.
        assertTrue(page.indexOf("GeoZone.openPOI(101)") >= 0 && page.indexOf("GeoZone.openPOI(101)") < page.indexOf("GeoZone.openPOI(109)"));

        js(webView, "openPOI", 101L);
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The id arrives as a long extra; 0 is only the default when it is absent.
        assertEquals(101L, profile.getLongExtra("poiId", 0));
        assertEquals("explore", profile.getStringExtra("origin"));

        // The deal arrives as JSON text. Besides opening the deal screen, the deal is expected to
        // be stored, so the DAO can find it by id 301.
        js(webView, "openDealForPoi", "{\"id\": 301, \"poi_id\": 101, \"title\": \"Second night half price\", \"price\": 2500, \"discount\": 50}");
        Intent deal = next();
        assertEquals(DealActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(301L, deal.getLongExtra("dealId", 0));
        assertEquals("Second night half price", new DealDAO(host).getDealById(301).getTitle());

        js(webView, "openDealsForPoi", 101L);
        Intent deals = next();
        assertEquals(PoiDealListActivity.class.getName(), deals.getComponent().getClassName());
        assertEquals(101L, deals.getLongExtra("poiId", 0));

        // openAllDeals takes no argument, hence null; it returns to the main screen with the deals
        // tab chosen through KEY_TAB_ID.
        js(webView, "openAllDeals", null);
        Intent allDeals = next();
        assertEquals(SuperBottomNavigationActivity.class.getName(), allDeals.getComponent().getClassName());
        assertEquals(R.id.tab_deals, allDeals.getIntExtra(SuperBottomNavigationActivity.KEY_TAB_ID, 0));

        js(webView, "openLink", "https://www.doc.govt.nz/parks-and-recreation/");
        Intent link = next();
        assertEquals(GenericWebViewActivity.class.getName(), link.getComponent().getClassName());

        // A link to another host leaves explore for the generic web view; one on the explore host stays.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false lets the WebView load a stub-server page itself; true means the app took over the
        // link and started another screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, server.url() + "/api-v1/explore-feed/index?page=2"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.doc.govt.nz/"));
        // This is the intent started by the override call just above, since the openLink intent
        // was already taken.
        WebViewContent content = next().getParcelableExtra(GenericWebViewActivity.EXTRA_CONTENT);
        assertEquals("https://www.doc.govt.nz/", content.getUrl());

        // The generic web view screen shows the link's page.
        AppCompatActivity page2 = Robolectric.buildActivity(GenericWebViewActivity.class, link).setup().get();
        WebView linkView = page2.findViewById(R.id.webView);
        assertEquals("https://www.doc.govt.nz/parks-and-recreation/", shadowOf(linkView).getLastLoadedUrl());
    }

    @Test
    public void exploreWithoutAConnectionShowsTheOfflineErrorAndRetryReloads() {
        grantLocation();
        ExploreFragment explore = show(ExploreFragment.Companion.create());
        View view = explore.requireView();
        WebView webView = view.findViewById(R.id.webView);
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the expected error views are the offline ones rather than a
        // generic error.
        shadowOf(cm).setActiveNetworkInfo(null);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A load error built by hand with the host-lookup code, as the WebView would report it
        // when the device is offline.
        WebResourceError offline = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };
        // A failed image leaves the page shown; only a failed page shows the error.
        client.onReceivedError(webView, request(server.url() + "/logo.png", false), offline);
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The same error on the main frame, followed by onPageFinished, hides the WebView and
        // fills in the error views.
        client.onReceivedError(webView, request(webView.getUrl()), offline);
        client.onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());

        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(host.getString(R.string.currently_offline), ((TextView) view.findViewById(R.id.errorTitle)).getText().toString());
        assertEquals(host.getString(R.string.explore_no_connection), ((TextView) view.findViewById(R.id.errorMessage)).getText().toString());
        view.findViewById(R.id.retryButton).performClick();
        // Retry reloads the existing WebView exactly once rather than building a new page.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void exploreWithoutLocationPermissionLoadsThePageWithoutAPositionAndAsksToShareIt() {
        ExploreFragment explore = show(ExploreFragment.Companion.create());
        WebView webView = explore.requireView().findViewById(R.id.webView);
        // Without permission the URL has only user_id, and the view asking the user to share
        // location is shown.
        assertEquals(server.url() + "/api-v1/explore-feed/index?user_id=1001", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, explore.requireView().findViewById(R.id.vPermissionSwipe).getVisibility());
    }

    @Test
    public void activitiesPageThroughTheSourcesFromTheStubServerWithNewZealandFirstForUsersThere() throws Exception {
        ActivitiesTabFragment activities = show(ActivitiesTabFragment.Companion.newInstance());
        ViewPager pager = activities.requireView().findViewById(R.id.viewPager);
        TabLayout tabs = activities.requireView().findViewById(R.id.tabs);
        // The sources arrive asynchronously, so the pager has no adapter until the stub server's
        // answer is in.
        waitFor(() -> pager.getAdapter() != null);

        // Two sources: Australia as tab 0 and New Zealand as tab 1. The pager is expected to open
        // on index 1 for this user's coordinates.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Australia", tabs.getTabAt(0).getText().toString());
        assertEquals("New Zealand", tabs.getTabAt(1).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // loadedPage finds each page fragment by its pager tag; each page loads its own source's
        // URL from the stub server.
        assertEquals(server.url() + "/activities/nz", loadedPage(activities, 1));
        tabs.getTabAt(0).select();
        // Selecting a tab only queues the page change, so the looper is idled before the Australia
        // page is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(server.url() + "/activities/au", loadedPage(activities, 0));
        // Showing the tab records a shown flag in the activities preferences.
        assertTrue(host.getSharedPreferences("activities", 0).getBoolean("shown", false));
    }

    @Test
    public void activitiesWithoutTheServerPageThroughTheSourcesLastLoaded() throws Exception {
        ActivitiesTabFragment first = show(ActivitiesTabFragment.Companion.newInstance());
        waitFor(() -> ((ViewPager) first.requireView().findViewById(R.id.viewPager)).getAdapter() != null);
        // The first fragment has already fetched the sources; stopping the server leaves the
        // second fragment only what was kept from that load.
        server.stop();
        ActivitiesTabFragment again = show(ActivitiesTabFragment.Companion.newInstance());
        ViewPager pager = again.requireView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void suggestionsShowTheSuggestionsPageWhoseCallbacksOpenTheirScreensAndMarkSuggestionsSeen() throws Exception {
        SuggestionDAO suggestions = new SuggestionDAO(RuntimeEnvironment.getApplication());
        // The suggestion is inserted unseen before the tab opens, so the wait below shows that
        // opening the tab marks it seen.
        suggestions.insert(new Suggestion(new JSONObject().put("id", 401).put("poi_id", 103).put("type", "suggestion")
                .put("title_en", "Rainy day? Visit the Waterfront National Museum")));
        SuggestionsWebViewFragment tab = show(SuggestionsWebViewFragment.Companion.create());
        WebView webView = tab.requireView().findViewById(R.id.webView);

        String url = shadowOf(webView).getLastLoadedUrl();
        // The suggestions URL carries user_id only, without coordinates, even though a location is
        // set.
        assertEquals(server.url() + "/suggestions?user_id=1001", url);
        assertTrue(get(url).contains("GeoZone.openPOI(103)"));
        // The marking is not done by the time show() returns, so the test waits until no unseen
        // suggestion remains.
        waitFor(() -> suggestions.getUnseenSuggestion() == null);

        js(webView, "openPOI", 103L);
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(103L, profile.getLongExtra("poiId", 0));
        // The same deal JSON as on explore; here only the deal id on the started intent is
        // checked.
        js(webView, "openDealForPoi", "{\"id\": 301, \"poi_id\": 101, \"title\": \"Second night half price\", \"price\": 2500, \"discount\": 50}");
        assertEquals(301L, next().getLongExtra("dealId", 0));
        js(webView, "openLink", "https://www.doc.govt.nz/");
        assertEquals(GenericWebViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void suggestionsWithoutAConnectionShowTheOfflineError() {
        SuggestionsWebViewFragment tab = show(SuggestionsWebViewFragment.Companion.create());
        WebView webView = tab.requireView().findViewById(R.id.webView);
        shadowOf((ConnectivityManager) host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Only the error callback is sent here, with no onPageFinished, yet the error layout is
        // already expected to show.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(webView.getUrl()), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            @Override public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        });
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.errorLayout).getVisibility());
        assertEquals(host.getString(R.string.currently_offline), ((TextView) tab.requireView().findViewById(R.id.errorTitle)).getText().toString());
    }

    @Test
    public void recommendationsListFeaturedThenRecommendedPlacesNearTheUserAndARowOpensTheProfile() throws Exception {
        // Must come before show(), so the places are in the database when the list first reads it.
        pollPlaces();
        grantLocation();
        RecommendationListFragment tab = show(new RecommendationListFragment());
        RecyclerView list = tab.requireView().findViewById(R.id.lvRecommendations);
        // The list fills asynchronously; rows() then lays it out to read every name.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // The two places the stub server serves by default: the featured one first, then the
        // recommended one. With rows shown, the info text stays hidden.
        assertEquals(List.of("North Shore Beach Camp", "Domain War Museum"), rows(list));
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.tvRecommendationInfo).getVisibility());
        list.getChildAt(0).performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The first row's place has id 101, the same place the explore page links to.
        assertEquals(101L, profile.getLongExtra("poiId", 0));
        assertEquals("recommendation", profile.getStringExtra("origin"));
    }

    @Test
    public void recommendationsKeepTwoFeaturedAndSixRecommendedWithin100KmLeavingOutCategory132() throws Exception {
        // Every published place uses longitude LNG, so distance from the user depends only on
        // latitude, at about 111 km per degree. Place 201 sits about 5 km south and 202 about 10
        // km south, both featured. Place 221 is about 0.1 km away but in category 132.
        server.publish("poi", poi(201, -36.895, 1, 0, 2));
        server.publish("poi", poi(202, -36.94, 1, 0, 2));
        server.publish("poi", poi(221, -36.851, 1, 0, 132));
        for (int k = 1; k <= 7; k++) {
            // Recommended places 211 to 217 each sit a further 0.018 degrees, about 2 km, south:
            // 211 near 2 km and 217 near 14 km. All of them are well within 100 km.
            server.publish("poi", poi(210 + k, LAT - 0.018 * k, 0, 1, 2));
        }
        pollPlaces();
        grantLocation();
        RecommendationListFragment tab = show(new RecommendationListFragment());
        RecyclerView list = tab.requireView().findViewById(R.id.lvRecommendations);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // Expected: two featured places, then six recommended. Place 202 is dropped as a third
        // featured place, 221 is left out by its category, and 216 and 217 fall past the six.
        assertEquals(List.of("North Shore Beach Camp", "Place 201", "Domain War Museum",
                "Place 211", "Place 212", "Place 213", "Place 214", "Place 215"), rows(list));
    }

    @Test
    public void recommendationsWithoutLocationPermissionAskForItAndListOnceGranted() throws Exception {
        pollPlaces();
        RecommendationListFragment tab = show(new RecommendationListFragment());
        View view = tab.requireView();
        RecyclerView list = view.findViewById(R.id.lvRecommendations);
        // Without permission the list shows a permission view instead of rows.
        waitFor(() -> view.findViewById(R.id.vPermissionInfo).getVisibility() == View.VISIBLE);

        view.findViewById(R.id.vPermissionInfo).findViewById(R.id.shareButton).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        grantLocation();
        // The permissions are granted in the shadow first, then the result is delivered with 0
        // (PERMISSION_GRANTED) for each of the two entries. The fragment is expected to hide the
        // permission view and list the two default places.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        waitFor(() -> view.findViewById(R.id.vPermissionInfo).getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void suggestionDetailSheetShowsTheSuggestionAndItsDetailsOpenItsPlace() throws Exception {
        new SuggestionDAO(RuntimeEnvironment.getApplication()).insert(new Suggestion(new JSONObject().put("id", 401)
                .put("poi_id", 103).put("type", "suggestion").put("title_en", "Rainy day? Visit the Waterfront National Museum")));
        // An empty fragment only serves to create the host the sheet is shown on.
        show(new Fragment());
        SuggestionDetailBottomSheet sheet = new SuggestionDetailBottomSheet();
        android.os.Bundle args = new android.os.Bundle();
        // The sheet is given the inserted suggestion's id, and the profile's expected origin
        // matches the source passed here.
        args.putLong("suggestionId", 401);
        args.putString("source", "suggestion");
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "suggestion");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        View view = sheet.requireView();
        // The heading is fixed text for suggestions, while the message is the suggestion's
        // title_en.
        assertEquals("GeoZone suggestion nearby", ((TextView) view.findViewById(R.id.tvDialogHeading)).getText().toString());
        assertEquals("Rainy day? Visit the Waterfront National Museum", ((TextView) view.findViewById(R.id.tvMessage)).getText().toString());
        view.findViewById(R.id.bt_details).performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(103L, profile.getLongExtra("poiId", 0));
        assertEquals("suggestion", profile.getStringExtra("origin"));
        // Dismissal goes through the looper, so it is idled before checking that the sheet is
        // gone.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }

    /**
     * Builds one place record for the poll, with action new. Only id, latitude, the two flags and
     * the major category vary, and the name comes from the id, e.g. 201 gives "Place 201".
     */
    private static JSONObject poi(long id, double lat, int featured, int recommended, int category) throws Exception {
        return new JSONObject().put("action", "new").put("_id", id).put("name", "Place " + id).put("latitude", lat)
                .put("longitude", LNG).put("priority", 0).put("poi_icon_id", 2).put("category_major", category)
                .put("category_others", new org.json.JSONArray()).put("country_id", 1).put("details_en", "A place.")
                .put("featured", featured).put("recommended", recommended);
    }

    /** Registers, installs the places database and polls the stub server's places into it. */
    private void pollPlaces() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        registerAndInstallDatabase();
        // handleIntent runs the poll synchronously on the test thread with the manual reason, so
        // the places are stored when this returns.
        Robolectric.buildIntentService(PollService.class, new Intent(app, PollService.class)
                .putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL)).handleIntent();
    }

    /** The names on the list's rows, once laid out. */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at exactly 1080 by 5000 px. Rows past that height would not be created and so would not
        // be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvPoiName)).getText().toString());
        }
        return names;
    }

    private static String loadedPage(Fragment tab, int position) {
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            // FragmentPagerAdapter tags each page with a name ending in a colon and its position,
            // e.g. ":1" for the second page.
            if (page.getTag() != null && page.getTag().endsWith(":" + position)) {
                return shadowOf((WebView) page.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
            }
        }
        // Fails when the fragment for that position has not been created yet.
        throw new AssertionError("no page " + position);
    }

    static WebResourceRequest request(String url) {
        return request(url, true);
    }

    /**
     * A minimal request for calling the WebViewClient by hand. mainFrame tells the page itself
     * apart from its images and scripts, and the one-argument form stands for the page.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
