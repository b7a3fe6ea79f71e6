/*
 * Runs a manual poll, reports a paid booking through the booking page's JavaScript bridge, then
 * opens the booking's details screen and checks what it shows and the two activities its buttons
 * start. The test relies on the stub server's responses for the poll and the booking page; the
 * details screen is then opened by booking id alone, so it can only show data saved by the steps
 * before it.
 */
package nz.co.selvifen;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import nz.co.zenteto.R;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app_component.booking.details.ui.BookingDetailsActivity;
import nz.co.zenteto.app_component.profile.booking.ui.BookingWebViewActivity;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A booking the booking page reported paid, shown by its details screen with its place and distance. */
public class BookingDetailsTest extends StubServerTest {

    @Test
    public void aSavedBookingShowsItsDatesPlaceDistanceReceiptAndProfile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        registerAndInstallDatabase();
        // handleIntent runs the manual poll on this thread, so whatever it stores is in place
        // before the booking is reported.
        Robolectric.buildIntentService(PollService.class, new Intent(context, PollService.class)
                .putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL)).handleIntent();

        String url = server.url() + "/booking/101";
        BookingWebViewActivity page = Robolectric.buildActivity(BookingWebViewActivity.class,
                new Intent(context, BookingWebViewActivity.class).putExtras(BookingWebViewActivity.Companion.buildArguments(url))).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ((BookingWebViewActivity.JsBridge) shadowOf(web).getJavascriptInterface("GeoZone")).paymentSuccessful(
                "{\"poi_id\": 101, \"receipt\": \"https://pay.example/receipt/77\", \"order\": {\"id\": 77},"
                        + " \"booking\": {\"room_type_name\": \"Powered site\", \"arrival_date\": \"2030-01-10\","
                        + " \"leave_date\": \"2030-01-12\", \"total_price_formatted\": \"$50.00\"}}");

        Location auckland = new Location("network");
        auckland.setLatitude(-36.8485);
        auckland.setLongitude(174.7633);
        // The last fetched location is set before the details screen is built; the distance
        // asserted below depends on it.
        AppSettings.setLastFetchedLocation(auckland);
        // Id 1 is the id the test expects the single payment reported above to be saved under.
        BookingDetailsActivity a = Robolectric.buildActivity(BookingDetailsActivity.class,
                new Intent(context, BookingDetailsActivity.class).putExtra("booking_id", 1L)).setup().get();
        assertEquals("Powered site", text(a, R.id.title));
        // The expected text is made with the default locale's short date format, so the check
        // holds in whatever locale the test runs.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT)
                .format(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2030-01-12")), text(a, R.id.endDateView));
        assertEquals("North Shore Beach Camp", text(a, R.id.poiName));
        assertEquals("6.8 km", text(a, R.id.distanceView));

        a.findViewById(R.id.actionButton).performClick();
        // The action button starts a view intent whose data is the receipt address from the
        // reported payment.
        assertEquals("https://pay.example/receipt/77", shadowOf(a).getNextStartedActivity().getDataString());
        a.findViewById(R.id.poiButton).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check against the place id 101 given in
        // the payment data.
        assertEquals(101, profile.getLongExtra("poiId", 0));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
