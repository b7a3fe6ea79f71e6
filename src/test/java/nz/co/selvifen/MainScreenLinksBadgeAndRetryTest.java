/*
 * Checks three main-screen behaviours under Robolectric against the stub server: link pushes
 * opening the web view screen, the deals tab badge counting new deals, and the Retry button on
 * Explore. linkPushTap feeds a link-type message through NotificationTest.receiveGcm and returns
 * the intent saved in the posted alert's content intent. openedUrl checks that an intent targets
 * GenericWebViewActivity and reads the URL from its content extra. load plays the page load by
 * hand, because the shadow WebView fetches nothing itself.
 */
package nz.co.selvifen;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import backend.StubServer;
import nz.co.zenteto.broadcast.NotificationService;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.ui.webview.GenericWebViewActivity;
import nz.co.zenteto.ui.webview.WebViewContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Link pushes, the deals count and Explore's Retry on the main screen. */
public class MainScreenLinksBadgeAndRetryTest extends MainScreenTestBase {

    private static Intent linkPushTap(String url) {
        NotificationTest.receiveGcm(new Intent().putExtra("alert", "Read this").putExtra("type", "link").putExtra("url", url));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by NOTIFICATION_ID_ALERT; a second push under the same id
        // replaces the first, so each call returns the newest tap intent.
        return shadowOf(shadowOf(notifications).getNotification(NotificationService.NOTIFICATION_ID_ALERT).contentIntent).getSavedIntent();
    }

    private static String openedUrl(Intent web) {
        assertEquals(GenericWebViewActivity.class.getName(), web.getComponent().getClassName());
        return ((WebViewContent) web.getParcelableExtra(GenericWebViewActivity.EXTRA_CONTENT)).getUrl();
    }

    @Test
    public void aTappedLinkPushOpensItsPageInTheWebViewScreen() throws Exception {
        launch();
        // Opened with the tap's intent, the screen starts the web view screen straight away, which
        // the next line takes as the next started activity.
        SuperBottomNavigationActivity screen = open(linkPushTap("https://www.doc.govt.nz/"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.doc.govt.nz/", openedUrl(web));
        AppCompatActivity page = Robolectric.buildActivity(GenericWebViewActivity.class, web).setup().get();
        // Building the web view screen from that intent shows it loads the pushed URL into its
        // WebView.
        assertEquals("https://www.doc.govt.nz/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // newIntent covers a tap while the screen is already running; the second link must be
        // opened too.
        mainScreen.newIntent(linkPushTap("https://www.doc.govt.nz/walks/"));
        assertEquals("https://www.doc.govt.nz/walks/", openedUrl(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void newDealsFromAPollCountOnTheDealsTabUntilItIsShown() throws Exception {
        SuperBottomNavigationActivity screen = open(launch());
        BottomNavigationView tabs = screen.findViewById(R.id.bottomNavigation);
        assertNull(tabs.getBadge(R.id.tab_deals));

        poll();
        // Idling lets the poll's result reach the badge; the polled data gives two new deals, so
        // the badge reads 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getBadge(R.id.tab_deals).getNumber());

        screen.findViewById(R.id.tab_deals).performClick();
        assertNull(tabs.getBadge(R.id.tab_deals));
        BottomNavigationView again = open(new Intent(screen, SuperBottomNavigationActivity.class)).findViewById(R.id.bottomNavigation);
        // A newly opened main screen must not bring the badge back once the deals tab has been
        // shown.
        assertNull(again.getBadge(R.id.tab_deals));
    }

    @Test
    public void exploreRetryBringsThePageBackOnceTheServerAnswers() throws Exception {
        SuperBottomNavigationActivity screen = open(launch());
        // The port is kept so the server can come back at the same address the web view already
        // loaded.
        int port = URI.create(server.url()).getPort();
        server.stop();
        screen.findViewById(R.id.tab_explore).performClick();
        // Tab fragments are tagged "tab" followed by the tab's menu id.
        View explore = screen.getSupportFragmentManager().findFragmentByTag("tab" + R.id.tab_explore).requireView();
        WebView webView = explore.findViewById(R.id.webView);

        load(webView);
        assertEquals(View.GONE, webView.getVisibility());
        // With the server down the load fails, which hides the web view and shows the error title.
        assertEquals(screen.getString(R.string.something_went_wrong), ((TextView) explore.findViewById(R.id.errorTitle)).getText().toString());

        server = StubServer.start(port);
        explore.findViewById(R.id.retryButton).performClick();
        // Retry must reload exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        load(webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    /** Plays the web view's load of its page: an error if the server does not answer, then the page finished. */
    private static void load(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        try (InputStream in = new URL(url).openStream()) {
            // A plain stream read tells whether the server answers; the bytes themselves are
            // dropped.
            in.readAllBytes();
        } catch (IOException e) {
            // Only an IOException counts as failure and is reported as a connect error;
            // onPageFinished follows in both cases, as it would after a real load.
            client.onReceivedError(webView, TabsTest.request(url), new WebResourceError() {
                @Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
            });
        }
        client.onPageFinished(webView, url);
    }
}
