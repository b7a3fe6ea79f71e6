/*
 * Drives the deals feature under Robolectric from the screens down to the database. Each test
 * starts from a registered install whose data comes from a manual poll against the test server.
 * The reservation tests call four helpers in a fixed order: reserve, openPayment, payOnThePage,
 * then returnResult. Booking in the dialog starts the payment screen for a result, and the page's
 * bridge callback finishes that screen. Only after that is its result handed back to the deal
 * screen. The main looper is idled after clicks, so posted work, dialogs and visibility changes
 * have landed before anything is asserted.
 */
package nz.co.selvifen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nz.co.zenteto.deals.payment.PaymentActivity;
import nz.co.zenteto.deals.payment.ProductOrder;
import nz.co.zenteto.deals.payment.ProductOrderDAO;
import nz.co.zenteto.deals.payment.Reservation;
import nz.co.zenteto.deals.payment.VoucherDAO;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app_component.deals.view.ui.DealListFragment;
import nz.co.zenteto.deals.DealClaimedListActivity;
import nz.co.zenteto.deals.PoiDealListActivity;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.ui.BasePagerAdapter;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DealsTest extends StubServerTest {
    /**
     * Application context shared by every DAO the tests build, so they all read the database the
     * setup installs and fills.
     */
    private Context context;

    @Before
    public void registerInstallAndPoll() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Must run before the poll, since the poll writes into the database this installs.
        registerAndInstallDatabase();
        Intent poll = new Intent(context, PollService.class).putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL);
        // handleIntent runs the service synchronously on the test thread. The rows the tests look
        // up by id (place 101, deals 301 and 302) therefore exist before any test body runs.
        Robolectric.buildIntentService(PollService.class, poll).handleIntent();
    }

    /**
     * Casts the found view to TextView, so an id that is missing or is not a text view fails the
     * test with an exception rather than an assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void poiDealListShowsThePlacesDealsAndARowOpensTheDeal() {
        Intent intent = new Intent(context, PoiDealListActivity.class)
                .putExtra("poi", new PointOfInterestDAO(context).getPointOfInterestById(101));
        // setup() takes the activity through create, start and resume, so the list's adapter is
        // attached before it is queried.
        PoiDealListActivity activity = Robolectric.buildActivity(PoiDealListActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.lvDealList);
        // Place 101 has two deals in the polled data.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("North Shore Beach Camp deals", text(activity, R.id.tvDealListHeading));
        // Row 0 is deal 302 (checked below), so the list is not in id order.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Kayak hire for two", ((TextView) first.findViewById(R.id.tvDealName)).getText().toString());
        assertEquals("$30.00", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());

        // The click is recorded, not carried out: getNextStartedActivity pops the intent the row
        // would have launched.
        first.performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealActivity.class.getName(), opened.getComponent().getClassName());
        // The deal travels as a Parcelable extra, so the opened screen gets the whole object, not
        // just an id.
        assertEquals(302, ((Deal) opened.getParcelableExtra("deal")).getId());
    }

    private DealActivity openDeal(long id) {
        // Passes the Deal read back from the database as a Parcelable, plus origin "list", as the
        // deal list does when it opens a deal.
        Intent intent = new Intent(context, DealActivity.class)
                .putExtra("deal", new DealDAO(context).getDealById(id)).putExtra("origin", "list");
        return Robolectric.buildActivity(DealActivity.class, intent).setup().get();
    }

    @Test
    public void dealDetailsShowPricesTabsAndInfoWithItsPlaceAndCountdown() {
        DealActivity activity = openDeal(301);

        assertEquals("Second night half price", text(activity, R.id.psaTitleTv));
        assertEquals("$25.00", text(activity, R.id.tvPrice));
        assertEquals("$50.00", text(activity, R.id.tvPriceOriginal));
        assertEquals("Prices in NZD", text(activity, R.id.tvPriceIn));
        // The distance depends on the last known location, so only the unit suffix is fixed.
        assertTrue(text(activity, R.id.tvDistance).endsWith(" km"));
        ViewPager pager = activity.findViewById(R.id.psaPager);
        BasePagerAdapter tabs = (BasePagerAdapter) pager.getAdapter();
        assertEquals("Info", tabs.getPageTitle(0));
        assertEquals("Terms", tabs.getPageTitle(1));
        assertEquals("Payment", tabs.getPageTitle(2));
        assertEquals("Stay two nights, pay half for the second.", text(activity, R.id.tvDescription));
        assertTrue(text(activity, R.id.tvPromotion).startsWith("Stay 2 nights"));
        // The countdown depends on the current time, so only its shape is checked. Whole days are
        // followed by two-digit hours and minutes, e.g. "Expires in 3d 04h:07m".
        assertTrue(text(activity, R.id.tvExpiry).matches("Expires in \\d+d \\d\\dh:\\d\\dm"));

        activity.findViewById(R.id.btViewPoi).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Deal 301 belongs to place 101. Origin "deal" is what makes the profile leave out its
        // deal card (see ProfileTest.openedFromADealTheProfileLeavesOutTheDealCard).
        assertEquals(101, profile.getLongExtra("poiId", 0));
        assertEquals("deal", profile.getStringExtra("origin"));
        activity.findViewById(R.id.btDirections).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // Only the target activity class is checked; the destination data depends on the place's
        // coordinates.
        assertEquals("com.google.android.maps.MapsActivity", directions.getComponent().getClassName());
    }

    /** Book now, pick the quantity in the dialog and Pay now; returns the dialog's cost text. */
    private String reserve(DealActivity activity, int quantity) throws InterruptedException {
        activity.findViewById(R.id.btBookNow).performClick();
        // The dialog is shown through posted work, so the looper is idled before getLatestDialog
        // can return it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner1);
        // Spinner positions are zero-based: quantity 1 selects position 0, quantity 3 selects
        // position 2.
        spinner.setSelection(quantity - 1);
        // Lets the selection listener run, so the cost text reflects the chosen quantity before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        String cost = ((TextView) dialog.findViewById(R.id.tvCosts)).getText().toString();
        // The positive button sends the reservation request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request finishes off the main thread. The progress bar going back to GONE marks that
        // the screen has handled the server's answer, whether a payment screen or a refusal
        // dialog.
        waitFor(() -> activity.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        return cost;
    }

    /** The payment page as the WebView shows it: the reservation's URL loaded, its form posted. */
    private static String submitPaymentPage(String url) throws Exception {
        // Sends the form body over a real HTTP connection to the reservation's payment URL, as the
        // page's form would from the WebView.
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("card=4111111111111111".getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on an error status, so a refused payment fails here rather than at
        // the regex.
        String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the quoted string literal passed to the page's paymentSuccessful call, quotes
        // included. The greedy .* stops at the last `");` on that line.
        Matcher script = Pattern.compile("paymentSuccessful\\((\".*\")\\);").matcher(page);
        // The whole page is the failure message, so a page without the call shows what came back
        // instead.
        assertTrue(page, script.find());
        // JSONTokener parses the literal as a JSON string and unescapes it. A literal of
        // "{\"a\":1}" becomes the text {"a":1}, which is what the page hands to the bridge.
        return (String) new JSONTokener(script.group(1)).nextValue();
    }

    /** Reserves on the deal screen and returns the payment screen it opens. */
    private ActivityController<PaymentActivity> openPayment(DealActivity deal, int quantity) throws InterruptedException {
        // The cost text reserve returns is not needed here.
        reserve(deal, quantity);
        // The deal screen starts payment for a result; getNextStartedActivityForResult pops that
        // request, and .intent is the intent it used.
        Intent payment = shadowOf(deal).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The controller is returned, not the activity, so returnResult can later run the
        // remaining lifecycle steps.
        return Robolectric.buildActivity(PaymentActivity.class, payment).setup();
    }

    /** The page's part: it loads in the WebView, its form is posted, its script calls the bridge. */
    private static void payOnThePage(PaymentActivity page) throws Exception {
        // An empty pattern matches only empty spans, so replaceAll leaves the result text as it
        // is.
        payOnThePage(page, "");
    }

    private static void payOnThePage(PaymentActivity page, String leaveOut) throws Exception {
        // The payment URL comes from the Reservation the deal screen put on the intent.
        String url = ((Reservation) page.getIntent().getParcelableExtra("reservation")).getPaymentUrl();
        WebView webView = page.findViewById(R.id.wvPayment);
        // The activity loads the URL itself when it is created; the assertion pins that.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Reports the page's URL to the WebViewClient as the page that started. The bridge call
        // below is then judged against it (aPaymentCallbackFromAnotherOriginIsIgnored shows a
        // different host is refused).
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        ((PaymentActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("GeoZone")).paymentSuccessful(submitPaymentPage(url).replaceAll(leaveOut, ""));
    }

    /** Hands the payment screen's result back to the deal screen, as Android does when it ends. */
    private static void returnResult(DealActivity deal, ActivityController<PaymentActivity> payment) {
        PaymentActivity page = payment.get();
        // The bridge callback must already have finished the payment screen; otherwise there is no
        // result to hand back.
        assertTrue(page.isFinishing());
        // Ends the payment screen's lifecycle, as the system does after finish().
        payment.pause().stop().destroy();
        // Passing the intent the payment screen was started with lets Robolectric match it to the
        // request code the deal screen used. The deal screen's onActivityResult then runs with the
        // payment's result code and data.
        shadowOf(deal).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        // Lets the deal screen finish its result handling, including showing the vouchers dialog,
        // before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reservingAndPayingClaimsTheDealAndStoresTheOrderAndVouchers() throws Exception {
        DealActivity deal = openDeal(301);
        ActivityController<PaymentActivity> payment = openPayment(deal, 1);
        Reservation reservation = payment.get().getIntent().getParcelableExtra("reservation");
        // The reservation carries the order in the query of a URL on the test server.
        assertTrue(reservation.getPaymentUrl().startsWith(server.url() + "/deals/pay?order="));

        payOnThePage(payment.get());

        // paymentSuccessful alone sets the result and writes the claim, order and vouchers, before
        // any result reaches the deal screen.
        assertEquals(Activity.RESULT_OK, shadowOf(payment.get()).getResultCode());
        assertTrue(new DealDAO(context).getDealById(301).isClaimed());
        ProductOrder order = new ProductOrderDAO(context).getOrdersByDealId(301).get(0);
        assertEquals(reservation.getOrderId(), order.getOrderId());
        // One voucher at the $25.00 shown on the deal screen gives a total of 25.00 NZD.
        assertEquals("25.00 NZD", order.getTotalPrice());
        // Voucher codes join the order id and a 1-based index, e.g. order 77 gives GZ-77-1 for its
        // first voucher.
        assertEquals("GZ-" + order.getOrderId() + "-1", new VoucherDAO(context).getVouchersByDealId(301).get(0).getVoucherCode());

        returnResult(deal, payment);
        // With the deal claimed, the deal screen offers its vouchers and hides Book now.
        assertEquals(View.VISIBLE, deal.findViewById(R.id.btViewVouchers).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.btBookNow).getVisibility());
    }

    @Test
    public void cancellingThePaymentReleasesTheVouchersForTheNextReservation() throws Exception {
        DealActivity deal = openDeal(302);
        // Deal 302 has two vouchers left (the server refuses three in
        // bookingNeedsAConnectionAndTheServersRefusalsAreShown), so this reservation holds all of
        // them.
        ActivityController<PaymentActivity> payment = openPayment(deal, 2);
        // Backing out of the payment page cancels it without a callback from the page.
        payment.get().onBackPressed();
        returnResult(deal, payment);

        // The release runs before the next reservation (both are serial tasks); without it none is left.
        openPayment(deal, 2);
    }

    @Test
    public void vouchersShowTheirCodesAndTheReceiptCanBeViewedAndSent() throws Exception {
        DealActivity deal = openDeal(301);
        ActivityController<PaymentActivity> payment = openPayment(deal, 1);
        payOnThePage(payment.get());
        returnResult(deal, payment);
        // After a successful result the deal screen opens the vouchers dialog on its own. It is
        // dismissed so the later getLatestDialog calls see the dialog the button opens.
        ShadowDialog.getLatestDialog().dismiss();
        long orderId = new ProductOrderDAO(context).getOrdersByDealId(301).get(0).getOrderId();

        deal.findViewById(R.id.btViewVouchers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog vouchers = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each voucher code is on its own line ending in a newline; one voucher gives one line.
        assertEquals("GZ-" + orderId + "-1\n", ((TextView) vouchers.findViewById(R.id.tvVoucherCodes)).getText().toString());
        ((EditText) vouchers.findViewById(R.id.etEmail)).setText("ann+trip@example.com");
        vouchers.findViewById(R.id.btSendReceipt).performClick();
        // The receipt is sent in the background, and the toast appears only once that has
        // finished.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The receipt has been sent.", ShadowToast.getTextOfLatestToast());
        // The sent flag is stored on the order, not just shown in the toast.
        assertTrue(new ProductOrderDAO(context).getOrdersByDealId(301).get(0).isReceiptSent());

        deal.findViewById(R.id.btViewVouchers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button opens the receipt in a browser through the application context. That
        // is why the intent is popped from the application's shadow rather than the activity's.
        shadowOf(Looper.getMainLooper()).idle();
        Intent receipt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, receipt.getAction());
        // startsWith allows further query parameters after the order id.
        assertTrue(receipt.getDataString().startsWith(server.url() + "/deals/receipt?order=" + orderId));
    }

    @Test
    public void aReceiptSentAsTheVouchersAreClosedIsStillRecorded() throws Exception {
        DealActivity deal = openDeal(301);
        ActivityController<PaymentActivity> payment = openPayment(deal, 1);
        payOnThePage(payment.get());
        returnResult(deal, payment);
        // The vouchers dialog the deal screen opened after the payment result.
        AlertDialog vouchers = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Runnable> sending = new ArrayList<>();
        // Collects the AsyncTasks' runnables instead of running them. The receipt send can then be
        // held back until the dialog is gone.
        ShadowPausedAsyncTask.overrideExecutor(sending::add);

        ((EditText) vouchers.findViewById(R.id.etEmail)).setText("ann@example.com");
        vouchers.findViewById(R.id.btSendReceipt).performClick();
        // Closes the dialog while the send is still queued.
        vouchers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the receipt send was queued, so index 0 is that task; it now runs after the dialog
        // has closed.
        sending.get(0).run();
        // Delivers the task's result to the main thread, where the sent flag is written.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new ProductOrderDAO(context).getOrdersByDealId(301).get(0).isReceiptSent());
    }

    @Test
    public void claimedDealsAreGroupedByPlaceNearestFirst() throws Exception {
        // The payment screen writes the claim itself, so no result has to be returned to the deal
        // screens here.
        for (long id : new long[]{301, 302}) {
            DealActivity deal = openDeal(id);
            ActivityController<PaymentActivity> payment = openPayment(deal, 1);
            payOnThePage(payment.get());
        }
        // The latest claim, kept from before, is at a place further from the user (the expired pass).
        Deal pass = new Deal(new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/backend/data/deal.json")))).getJSONObject(2));
        // Claimed directly through the DAO, with no server round trip, so this deal never needs to
        // be reservable.
        pass.setClaimed(true);
        // A minute ahead of now, this is the newest claim. Finding it in the second group below
        // shows the groups follow distance, not claim date.
        pass.setClaimedDate(new Date(System.currentTimeMillis() + 60000));
        new DealDAO(context).insert(pass);
        Location takapuna = new Location("gps");
        takapuna.setLatitude(-36.7876);
        takapuna.setLongitude(174.7736);
        // Distances are measured from this point, the one stored as the last fetched location.
        AppSettings.setLastFetchedLocation(takapuna);

        DealClaimedListActivity activity = Robolectric.buildActivity(DealClaimedListActivity.class).setup().get();

        assertEquals("Claimed deals", text(activity, R.id.tvDealListHeading));
        RecyclerView list = activity.findViewById(R.id.lvDealList);
        // Two groups: place 101, which holds deals 301 and 302, and the further place of the pass.
        assertEquals(2, list.getAdapter().getItemCount());
        ViewPager nearest = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.dealsPager);
        assertEquals(2, nearest.getAdapter().getCount());
        ViewPager further = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.dealsPager);
        // The first page of the further group's pager is the pass.
        assertEquals("Winter exhibition pass", ((TextView) further.getChildAt(0).findViewById(R.id.tvDealName)).getText().toString());
    }

    private static String message() {
        // Dialogs appear through posted work, so the looper is idled first. The message is read
        // from the platform's android.R.id.message view of the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bookingNeedsAConnectionAndTheServersRefusalsAreShown() throws Exception {
        DealActivity kayak = openDeal(302);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network is how the screen sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        kayak.findViewById(R.id.btBookNow).performClick();
        // The refusal is shown without a request, straight from the click.
        assertEquals("Connect to the internet to reserve this deal.", message());
        shadowOf(cm).setActiveNetworkInfo(network);

        // Three is more than the two vouchers left; the refusal comes back from the server.
        reserve(kayak, 3);
        assertEquals("Only 2 vouchers are left.", message());

        // The path is relative to the directory the tests run in. Entry 2 is the pass, the same
        // one claimedDealsAreGroupedByPlaceNearestFirst inserts.
        JSONObject pass = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/backend/data/deal.json")))).getJSONObject(2);
        pass.put("ends_at", "2099-12-31T23:59:59");   // the copy the app kept; the server has ended it
        // Built from JSON and never written to the database, so the screen knows only this copy.
        Intent intent = new Intent(context, DealActivity.class).putExtra("deal", new Deal(pass));
        DealActivity expired = Robolectric.buildActivity(DealActivity.class, intent).setup().get();
        reserve(expired, 1);
        assertEquals("This deal has expired.", message());
        // No payment screen is started for a refused reservation.
        assertNull(shadowOf(expired).getNextStartedActivityForResult());
    }

    @Test
    public void unseenDealsCountOnlyUnclaimedOnes() {
        DealDAO dao = new DealDAO(context);
        // Both polled deals start unseen and unclaimed.
        assertEquals(2, dao.getUnseenDealsCount());
        Deal claimed = dao.getDealById(301);
        claimed.setClaimed(true);
        // The claim must be written back through update before the count sees it.
        dao.update(claimed);
        assertEquals(1, dao.getUnseenDealsCount());
    }

    @Test
    public void aPaymentWhoseResponseCannotBeReadStillClaimsTheDeal() throws Exception {
        DealActivity deal = openDeal(301);
        ActivityController<PaymentActivity> payment = openPayment(deal, 1);
        // Removes the closing brace at the end of the result, so the text the bridge receives is
        // not valid JSON.
        payOnThePage(payment.get(), "\\}\\s*$");

        assertEquals(Activity.RESULT_OK, shadowOf(payment.get()).getResultCode());
        // The deal is claimed even though the result could not be parsed.
        assertTrue(new DealDAO(context).getDealById(301).isClaimed());
        returnResult(deal, payment);
        assertEquals(View.VISIBLE, deal.findViewById(R.id.btViewVouchers).getVisibility());
    }

    @Test
    public void vouchersOfAnOrderWithoutReceiptShowWithoutTheReceiptActions() throws Exception {
        DealActivity deal = openDeal(301);
        ActivityController<PaymentActivity> payment = openPayment(deal, 1);
        payOnThePage(payment.get(), ",\"receipt\":\"[^\"]*\"");
        returnResult(deal, payment);

        AlertDialog vouchers = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) vouchers.findViewById(R.id.tvVoucherCodes)).getText().toString().startsWith("GZ-"));
        // With no receipt the email panel is hidden, and so is the neutral view-receipt button.
        assertEquals(View.GONE, vouchers.findViewById(R.id.sendReceiptExpansionPanel).getVisibility());
        assertEquals(View.GONE, vouchers.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void aPaymentCallbackFromAnotherOriginIsIgnored() throws Exception {
        DealActivity deal = openDeal(301);
        PaymentActivity page = openPayment(deal, 1).get();
        String url = ((Reservation) page.getIntent().getParcelableExtra("reservation")).getPaymentUrl();
        // Fetches a valid result first, so the only thing wrong below is the page's origin.
        String result = submitPaymentPage(url);
        WebView webView = page.findViewById(R.id.wvPayment);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url.replace("127.0.0.1", "localhost"), null);

        ((PaymentActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("GeoZone")).paymentSuccessful(result);

        // The payment screen stays open, and neither the claim nor an order is written.
        assertFalse(page.isFinishing());
        assertFalse(new DealDAO(context).getDealById(301).isClaimed());
        assertTrue(new ProductOrderDAO(context).getOrdersByDealId(301).isEmpty());
    }

    /** Shows the deals tab the way the main screen hosts its tabs: in its activity's fragment manager. */
    private DealListFragment showDealsTab() {
        // A plain AppCompatActivity is enough to host the fragment; it needs a support fragment
        // manager.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DealListFragment tab = DealListFragment.Companion.newInstance();
        // commitNow attaches the fragment synchronously into the content view, so its view exists
        // on return.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab, "dealsTab").commitNow();
        // Runs the loads the fragment posts while it starts.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    @Test
    public void dealsTabListsTheDealsNearTheLastLocationAndOpensOne() {
        // With location granted, the permission rationale stays hidden and the swipe view shows
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location takapuna = new Location("gps");
        takapuna.setLatitude(-36.7876);
        takapuna.setLongitude(174.7736);
        // The tab lists deals near this stored location.
        AppSettings.setLastFetchedLocation(takapuna);

        View tab = showDealsTab().requireView();

        assertEquals("Deals near you", ((TextView) tab.findViewById(R.id.tvDealListHeading)).getText().toString());
        assertEquals("Deals are managed by GeoZone.", ((TextView) tab.findViewById(R.id.tvDealManaged)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.vPermissionInfo).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vPermissionSwipe).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ad).getVisibility());
        RecyclerView list = tab.findViewById(R.id.lvDealList);
        // One place near the location, holding both polled deals.
        assertEquals(1, list.getAdapter().getItemCount());
        ViewPager place = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.dealsPager);
        assertEquals(2, place.getAdapter().getCount());

        // Pages are plain views inside the pager, so a click on page 0 opens its deal.
        place.getChildAt(0).performClick();

        // The tab starts the deal through the application context, so the intent is popped from
        // the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DealActivity.class.getName(), opened.getComponent().getClassName());
        // Either deal may come first in the pager, so both ids are accepted.
        assertTrue(opened.getLongExtra("dealId", 0) == 301 || opened.getLongExtra("dealId", 0) == 302);
    }

    @Test
    public void withoutLocationTheDealsTabExplainsAndNotNowShowsTheDeniedCard() {
        // No location permission is granted here, unlike
        // dealsTabListsTheDealsNearTheLastLocationAndOpensOne.
        View tab = showDealsTab().requireView();

        View rationale = tab.findViewById(R.id.vPermissionInfo);
        assertEquals(View.VISIBLE, rationale.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.vPermissionSwipe).getVisibility());
        // The negative button dismisses the rationale for now.
        rationale.findViewById(R.id.negativeButton).performClick();
        assertEquals(View.GONE, rationale.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vPermissionDeniedInfo).getVisibility());
    }
}
