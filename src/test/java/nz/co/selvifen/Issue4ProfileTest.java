package nz.co.selvifen;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import nz.co.zenteto.R;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app.AppRegistrationTask;
import nz.co.zenteto.db.update.DatabaseUpdateTask;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.favourite.FavouritesActivity;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.profile.comment.CommentDAO;
import nz.co.zenteto.profile.gallery.ImageGalleryActivity;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;
import nz.co.zenteto.ui.BasePagerAdapter;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.userinputs.placecomment.UserInputComment;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place profile as the map, lists and notifications open it (extras poiId and origin), on
 * places the poll brought in from the stub server.
 */
public class Issue4ProfileTest extends StubServerTest {
    private static final int DETAILS = 0, CONTACT = 1, COMMENTS = 2, TRIPADVISOR = 3;
    private Context context;

    @Before
    public void registerAndPoll() throws Exception {
        context = RuntimeEnvironment.getApplication();
        boolean[] done = {false};
        new AppRegistrationTask(new nz.co.zenteto.tasks.TaskCallback() {
            @Override
            public <E> void taskComplete(nz.co.zenteto.tasks.TaskResult<E> result) {
                done[0] = true;
            }
        }).execute(new AppRegistration());
        waitFor(() -> done[0]);
        new DatabaseUpdateTask(context, null).doDBUpdate();
        poll();
    }

    private void poll() {
        Robolectric.buildIntentService(PollService.class, new Intent(context, PollService.class)
                .putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL)).handleIntent();
    }

    private ProfileActivity open(long poiId, String origin) {
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("poiId", poiId).putExtra("origin", origin);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static View tab(ProfileActivity a, int position) throws InterruptedException {
        BasePagerAdapter pages = (BasePagerAdapter) ((ViewPager) a.findViewById(R.id.psaPager)).getAdapter();
        Fragment page = pages.getItem(position);
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent clicked(android.app.Activity a, View root, int id) {
        root.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void detailsTabShowsThePlaceAndItsButtonsOpenWhatTheyName() throws Exception {
        ProfileActivity a = open(101, "map");
        View d = tab(a, DETAILS);

        assertEquals("North Shore Beach Camp", text(a.findViewById(R.id.psaHeaderLayout), R.id.psaTitleTv));
        assertEquals("Beachfront holiday park with powered sites.", text(d, R.id.tvDescription));
        assertEquals("Gate closes at 10pm.", text(d, R.id.tvNotes));
        assertEquals("$25 per person", text(d, R.id.tvFees));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvFeeNote).getVisibility());
        assertEquals("8am-8pm", text(d, R.id.tvHours));
        assertEquals("Turn left at the surf club.", text(d, R.id.tvDirectionsInfo));
        // maximum stay, the Dump Station category and the Showers facility
        LinearLayout rows = d.findViewById(R.id.lvCategories);
        assertEquals(3, rows.getChildCount());
        assertEquals("14 nights maximum stay", text(rows.getChildAt(0), R.id.tvCategroyName));
        assertEquals("Dump Station", text(rows.getChildAt(1), R.id.tvCategroyName));
        assertEquals("Showers", text(rows.getChildAt(2), R.id.tvCategroyName));
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.llFacilitiesIcons)).getChildCount());
        assertEquals(View.GONE, d.findViewById(R.id.cvCampResponsible).getVisibility());

        Intent directions = clicked(a, d, R.id.btDirections);
        assertEquals(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"), directions.getComponent());
        assertTrue(directions.getDataString(), directions.getDataString().startsWith("http://maps.google.com/maps?daddr=-36.7876"));

        assertEquals(View.VISIBLE, d.findViewById(R.id.btCheckAvailability).getVisibility());
        Intent booking = clicked(a, d, R.id.btCheckAvailability);
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        assertTrue(booking.getDataString(), booking.getDataString().startsWith(server.url() + "/api-v1/poi/link/redirect?ua="));
        assertTrue(booking.getDataString().endsWith("&poi_id=101&type=booking&user_id=" + AppSettings.getUserId()));

        assertEquals("Second night half price", text(d, R.id.tvDealName));
        Intent deal = clicked(a, d, R.id.btViewDeals);
        assertEquals(DealActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("profile", deal.getStringExtra("origin"));

        d.findViewById(R.id.btReportProblem).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null || shadowOf(a).getNextStartedActivity() != null);
        assertTrue(ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFreePlanCampgroundShowsNearbyPremiumParksAndACampInNzItsResponsibleCampingCard() throws Exception {
        android.location.Location wellington = new android.location.Location("network");
        wellington.setLatitude(-41.2865);
        wellington.setLongitude(174.7762);
        AppSettings.setLastFetchedLocation(wellington);
        ProfileActivity a = open(104, "list");
        View d = tab(a, DETAILS);
        assertEquals(View.VISIBLE, d.findViewById(R.id.wrapperCampgroundAds).getVisibility());
        LinearLayout nearby = d.findViewById(R.id.wrapperNearby);
        assertEquals(1, nearby.getChildCount());
        assertEquals("Petone Beach Top Park", text(nearby.getChildAt(0), R.id.tvName));
        nearby.getChildAt(0).performClick();
        Intent competitor = shadowOf(a).getNextStartedActivity();
        assertEquals(110, competitor.getLongExtra("poiId", 0));
        assertEquals("competitor", competitor.getStringExtra("origin"));
        assertEquals(View.GONE, d.findViewById(R.id.cvCampResponsible).getVisibility());

        ProfileActivity camp = open(109, "map");
        View c = tab(camp, DETAILS);
        assertEquals(View.VISIBLE, c.findViewById(R.id.cvCampResponsible).getVisibility());
        assertEquals("https://www.youtube.com/watch?v=iJqWuJyffCU", clicked(camp, c, R.id.cvCampResponsible).getDataString());
        assertEquals(View.GONE, c.findViewById(R.id.wrapperCampgroundAds).getVisibility());
    }

    @Test
    public void openedFromADealTheProfileLeavesOutTheDealCard() throws Exception {
        View d = tab(open(101, "deal"), DETAILS);
        assertEquals(View.GONE, d.findViewById(R.id.wrapperOpenDeal).getVisibility());
    }
}
