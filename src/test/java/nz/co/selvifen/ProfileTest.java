/*
 * Each test starts from a registered install filled by a manual poll. It opens ProfileActivity
 * with a poiId and origin, reaches a tab's view through the pager adapter's fragment, and reads
 * the intents Robolectric records in place of launching them. The comment tests call poll() again
 * mid-test: the poll sends queued user input to the server and pulls the server's copy back, so a
 * queued edit becomes visible only after a poll. The booking tests drive BookingWebViewActivity's
 * bridge directly, after telling its WebViewClient which page finished loading.
 */
package nz.co.selvifen;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import nz.co.zenteto.R;
import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.deals.PoiDealListActivity;
import nz.co.zenteto.favourite.FavouritesActivity;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.profile.comment.CommentDAO;
import nz.co.zenteto.profile.gallery.ImageGalleryActivity;
import nz.co.zenteto.app_component.booking.BookingStorage;
import nz.co.zenteto.app_component.profile.booking.model.Booking;
import nz.co.zenteto.app_component.profile.booking.model.BookingType;
import nz.co.zenteto.app_component.profile.booking.ui.BookingWebViewActivity;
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
public class ProfileTest extends StubServerTest {
    /**
     * Pager positions of the profile's tabs: details, contact, comments, then the review summary.
     */
    private static final int DETAILS = 0, CONTACT = 1, COMMENTS = 2, TRIPADVISOR = 3;
    /**
     * Application context that every DAO and storage object here is built from.
     */
    private Context context;

    @Before
    public void registerAndPoll() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Must run before poll(), which writes into the database this installs.
        registerAndInstallDatabase();
        poll();
    }

    /**
     * Called again inside tests, to send queued user input and pull in the server's answer.
     */
    private void poll() {
        // handleIntent runs the service synchronously, so the poll has finished when this returns.
        Robolectric.buildIntentService(PollService.class, new Intent(context, PollService.class)
                .putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL)).handleIntent();
    }

    private ProfileActivity open(long poiId, String origin) {
        // The activity reads poiId and origin from the intent; origin changes what the details tab
        // shows (see openedFromADealTheProfileLeavesOutTheDealCard).
        Intent intent = new Intent(context, ProfileActivity.class).putExtra("poiId", poiId).putExtra("origin", origin);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static View tab(ProfileActivity a, int position) throws InterruptedException {
        BasePagerAdapter pages = (BasePagerAdapter) ((ViewPager) a.findViewById(R.id.psaPager)).getAdapter();
        // Relies on getItem returning the fragment the pager shows, since it then waits for that
        // fragment's view to exist.
        Fragment page = pages.getItem(position);
        // Pages are created after the activity, so the view is awaited rather than read at once.
        waitFor(() -> page.getView() != null);
        return page.getView();
    }

    private static String text(View root, int id) {
        // Fails with an exception, not an assertion, if the view is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent clicked(android.app.Activity a, View root, int id) {
        // The click only records the intent. Popping it here means each call sees the intent its
        // own click started, or null if none was started.
        root.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void detailsTabShowsThePlaceAndItsButtonsOpenWhatTheyName() throws Exception {
        ProfileActivity a = open(101, "map");
        View d = tab(a, DETAILS);

        // The title lives in the activity's header, not in the details tab.
        assertEquals("North Shore Beach Camp", text(a.findViewById(R.id.psaHeaderLayout), R.id.psaTitleTv));
        assertEquals("Beachfront holiday park with powered sites.", text(d, R.id.tvDescription));
        assertEquals("Gate closes at 10pm.", text(d, R.id.tvNotes));
        assertEquals("$25 per person", text(d, R.id.tvFees));
        // The fee note shows alongside the fee text for this place.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tvFeeNote).getVisibility());
        assertEquals("8am-8pm", text(d, R.id.tvHours));
        assertEquals("Turn left at the surf club.", text(d, R.id.tvDirectionsInfo));
        // maximum stay, the Dump Station category and the Hot Showers facility
        LinearLayout rows = d.findViewById(R.id.lvCategories);
        // One row each for maximum stay, category and facility.
        assertEquals(3, rows.getChildCount());
        assertEquals("14 nights maximum stay", text(rows.getChildAt(0), R.id.tvCategroyName));
        assertEquals("Dump Station", text(rows.getChildAt(1), R.id.tvCategroyName));
        assertEquals("Hot Showers", text(rows.getChildAt(2), R.id.tvCategroyName));
        // a category icon sits on its colour, a facility's (flag 4096) does not
        assertNotNull(rows.getChildAt(1).findViewById(R.id.ivCategroyIcon).getBackground());
        assertEquals(null, rows.getChildAt(2).findViewById(R.id.ivCategroyIcon).getBackground());
        // Three icons in the facilities strip, separate from the rows above.
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.llFacilitiesIcons)).getChildCount());
        // Place 101 does not get the responsible-camping card; compare place 109 below.
        assertEquals(View.GONE, d.findViewById(R.id.cvCampResponsible).getVisibility());

        Intent directions = clicked(a, d, R.id.btDirections);
        // The directions intent targets the maps app's activity explicitly.
        assertEquals(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"), directions.getComponent());
        // The destination starts with the place's latitude. The data string is the failure
        // message.
        assertTrue(directions.getDataString(), directions.getDataString().startsWith("http://maps.google.com/maps?daddr=-36.7876"));

        assertEquals(View.VISIBLE, d.findViewById(R.id.btCheckAvailability).getVisibility());
        Intent booking = clicked(a, d, R.id.btCheckAvailability);
        assertEquals(Intent.ACTION_VIEW, booking.getAction());
        // Masks out the other flags, so only the new-task flag is compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, booking.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The booking link goes through the server's redirect endpoint.
        assertTrue(booking.getDataString(), booking.getDataString().startsWith(server.url() + "/api-v1/poi/link/redirect?ua="));
        // Query order matters here: poi_id, type and the user id come last, with the id read from
        // settings.
        assertTrue(booking.getDataString().endsWith("&poi_id=101&type=booking&user_id=" + AppSettings.getUserId()));

        // The card names the lowest price, so only its fixed prefix is compared.
        assertTrue(text(d, R.id.tvDealName), text(d, R.id.tvDealName).startsWith("Deals from $"));
        Intent deals = clicked(a, d, R.id.btViewDeals);
        assertEquals(PoiDealListActivity.class.getName(), deals.getComponent().getClassName());
        // The deal list gets the whole place as a Parcelable, not just its id.
        assertEquals(101, ((PointOfInterest) deals.getParcelableExtra("poi")).getId());

        d.findViewById(R.id.btReportProblem).performClick();
        // The report dialog appears after posted work, so it is awaited before isShowing is
        // checked.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFreePlanCampgroundShowsNearbyPremiumParksAndACampInNzItsResponsibleCampingCard() throws Exception {
        android.location.Location wellington = new android.location.Location("network");
        wellington.setLatitude(-41.2865);
        wellington.setLongitude(174.7762);
        // The location decides which nearby parks the details tab offers.
        AppSettings.setLastFetchedLocation(wellington);
        ProfileActivity a = open(104, "list");
        View d = tab(a, DETAILS);
        // Place 104 shows the campground ads block.
        assertEquals(View.VISIBLE, d.findViewById(R.id.wrapperCampgroundAds).getVisibility());
        LinearLayout nearby = d.findViewById(R.id.wrapperNearby);
        // One nearby park is listed for this place and location.
        assertEquals(1, nearby.getChildCount());
        assertEquals("Petone Beach Top Park", text(nearby.getChildAt(0), R.id.tvName));
        nearby.getChildAt(0).performClick();
        Intent competitor = shadowOf(a).getNextStartedActivity();
        assertEquals(110, competitor.getLongExtra("poiId", 0));
        // A park opened from this list carries origin "competitor".
        assertEquals("competitor", competitor.getStringExtra("origin"));
        assertEquals(View.GONE, d.findViewById(R.id.cvCampResponsible).getVisibility());

        ProfileActivity camp = open(109, "map");
        View c = tab(camp, DETAILS);
        // Place 109 gets the responsible-camping card, and its ads block is hidden.
        assertEquals(View.VISIBLE, c.findViewById(R.id.cvCampResponsible).getVisibility());
        // The card opens a fixed video URL as an ACTION_VIEW data string.
        assertEquals("https://www.youtube.com/watch?v=iJqWuJyffCU", clicked(camp, c, R.id.cvCampResponsible).getDataString());
        assertEquals(View.GONE, c.findViewById(R.id.wrapperCampgroundAds).getVisibility());
    }

    @Test
    public void openedFromADealTheProfileLeavesOutTheDealCard() throws Exception {
        View d = tab(open(101, "deal"), DETAILS);
        // Origin "deal" hides the card that links back to the place's deals.
        assertEquals(View.GONE, d.findViewById(R.id.wrapperOpenDeal).getVisibility());
    }

    @Test
    public void contactTabShowsTheWaysThePlaceCanBeReachedAndEachOneFiresItsIntent() throws Exception {
        ProfileActivity a = open(101, "map");
        View c = tab(a, CONTACT);
        // The phone button's label is the number itself.
        assertEquals("+64 9 555 0101", text(c, R.id.btPhone));
        // No Instagram account for this place, so the button is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.btInstagram).getVisibility());
        // The no-contact-details text is hidden because the place has contact details.
        assertEquals(View.GONE, c.findViewById(R.id.tvNoContactDetails).getVisibility());

        // Registers one activity for dial on tel and one for view on sms, so the phone and text
        // buttons' intents resolve to a handler.
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_VIEW}) {
            IntentFilter filter = new IntentFilter(action);
            filter.addDataScheme(action.equals(Intent.ACTION_DIAL) ? "tel" : "sms");
            // Implicit intents resolve only to filters with the default category.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            ComponentName handler = new ComponentName("com.example.phone", "Handler" + action.length());
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(handler);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(handler, filter);
        }
        Intent dial = clicked(a, c, R.id.btPhone);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The data is URI-encoded (spaces become %20), so it is decoded before comparing.
        assertEquals("tel:+64 9 555 0101", android.net.Uri.decode(dial.getDataString()));
        assertEquals("sms:+64 21 555 0101", android.net.Uri.decode(clicked(a, c, R.id.btTxt).getDataString()));
        // Email opens a chooser. The SENDTO intent is the chooser's EXTRA_INTENT, not the started
        // intent itself.
        Intent mail = clicked(a, c, R.id.btEmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:stay@northshorecamp.example", android.net.Uri.decode(mail.getDataString()));
        assertEquals("http://www.northshorecamp.example", clicked(a, c, R.id.btWebsite).getDataString());
        assertEquals("https://facebook.example/northshorecamp", clicked(a, c, R.id.btFacebook).getDataString());
        assertEquals("https://twitter.example/northshorecamp", clicked(a, c, R.id.btTwitter).getDataString());
    }

    @Test
    public void aPlaceThatHidesItsContactDetailsPointsToTheWebsiteOfItsCountry() throws Exception {
        View c = tab(open(106, "map"), CONTACT);
        for (int id : new int[]{R.id.btPhone, R.id.btTxt, R.id.btEmail, R.id.btWebsite, R.id.btFacebook}) {
            // Place 106 hides its contact details, so each of these buttons is gone.
            assertEquals(View.GONE, c.findViewById(id).getVisibility());
        }
        // The text names the website for the place's country.
        assertEquals("Contact details for this place are listed at www.geozone.com.au", text(c, R.id.tvNoContactDetails));
    }

    private static View commentRow(View comments, String text) throws InterruptedException {
        ListView list = comments.findViewById(R.id.listView);
        // The list adapter is set once comments load.
        waitFor(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            TextView comment = row.findViewById(R.id.tvComment);
            // Rows without a comment view are skipped.
            if (comment != null && comment.getText().toString().equals(text)) return row;
        }
        // The text of the comment that was sought becomes the failure message.
        throw new AssertionError("no comment row " + text);
    }

    @Test
    public void commentsTabListsThePlacesReviewsAndCommentOpensTheReviewFlow() throws Exception {
        ProfileActivity a = open(101, "map");
        View c = tab(a, COMMENTS);
        View row = commentRow(c, "Clean showers and right on the beach.");
        // The owner's reply shows under the review.
        assertEquals("Thanks for staying with us!", text(row, R.id.tvReply));
        // Editing is offered only on the user's own review.
        assertEquals(View.GONE, row.findViewById(R.id.btEdit).getVisibility());

        Intent review = clicked(a, c, R.id.btComment);
        assertEquals(AddContentFlowActivity.class.getName(), review.getComponent().getClassName());
        // The extra selects the review step of the add-content flow.
        assertEquals(AddContentFlowActivity.ADD_CONTENT_REVIEW_POI, review.getStringExtra(AddContentFlowActivity.ADD_CONTENT_KEY));
        // The flow gets the place as a Parcelable, and its id matches.
        assertEquals(101, ((nz.co.zenteto.userinputs.UserInputPoi) review.getParcelableExtra("poi")).getId());
    }

    @Test
    public void theUsersOwnCommentIsPendingThenShownAndCanBeReplacedOrDeleted() throws Exception {
        // A review built locally, just as the comment dialog would queue it, rated 1, with the
        // add-or-replace action.
        UserInputComment mine = new UserInputComment();
        mine.setComment(LanguageUtil.LanguageCode.en, "Quiet at night.");
        mine.setPoiId(101);
        mine.setRating(1);
        mine.setAction(UserInputComment.ADD_REPLACE_ACTION);
        // Stored as pending user input for place 101; nothing has reached the server yet.
        new UserInputDAO(context).insertUserInput(new UserInput(mine.toJSON(), UserInput.TYPE_COMMENT, 101));

        View pending = tab(open(101, "map"), COMMENTS);
        // The pending notice is set after the tab loads, so it is awaited.
        waitFor(() -> pending.findViewById(R.id.tvCommentSubmissionInfo).getVisibility() == View.VISIBLE);
        assertEquals("Your review has been sent and is waiting for approval.", text(pending, R.id.tvCommentSubmissionInfo));
        // While a review is pending, the comment button is hidden.
        assertEquals(View.GONE, pending.findViewById(R.id.btComment).getVisibility());

        // Sends the queued review and brings the server's copy back as a comment of place 101.
        poll();
        ProfileActivity a = open(101, "map");
        View c = tab(a, COMMENTS);
        View row = commentRow(c, "Quiet at night.");
        // The user's own row carries a marker that others' rows do not.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvUserCommentInfo).getVisibility());
        assertEquals("Thanks, your review is shown below.", text(c, R.id.tvCommentSubmissionInfo));

        // Replace: the comment dialog queues the new text
        row.findViewById(R.id.btEdit).performClick();
        // Item 0 of the edit menu replaces the review.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // The replace dialog opens after the menu closes, so it is awaited.
        waitFor(() -> ShadowAlertDialog.getLatestDialog().findViewById(R.id.etComment) != null);
        AlertDialog replace = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) replace.findViewById(R.id.etComment)).setText("Quiet at night, noisy birds at dawn.");
        // Queues the new text as user input; it reaches the server only at the next poll.
        replace.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        poll();
        // Index 1 is the second comment the server received, the replacement; index 0 is the first
        // submission.
        assertEquals("Quiet at night, noisy birds at dawn.", server.received("user_comment").get(1).getString("comment_text"));
        // After the poll, the stored comment holds the replacement text.
        assertEquals("Quiet at night, noisy birds at dawn.", new CommentDAO(context).getCommentsByPoiID(101).get(0).getComment());

        // Delete: confirmed, it is queued for the poll, which removes it
        row.findViewById(R.id.btEdit).performClick();
        // Item 1 of the edit menu deletes the review, and its confirmation dialog follows.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        poll();
        // The third submission carries the delete action.
        assertEquals("delete", server.received("user_comment").get(2).getString("action"));
        // One comment, another reviewer's, is left, and the user has none on this place.
        assertEquals(1, new CommentDAO(context).getCommentsByPoiID(101).size());
        assertFalse(new CommentDAO(context).hasUserComment(101));
    }

    @Test
    public void tripAdvisorTabShowsTheSummaryAndReviewsFromTheServer() throws Exception {
        ProfileActivity a = open(101, "map");
        View t = tab(a, TRIPADVISOR);
        // The reviews load in the background; the progress bar going to GONE marks the end.
        waitFor(() -> t.findViewById(R.id.bpProgress).getVisibility() == View.GONE);
        // The summary's review count.
        assertEquals("Based on 128 reviews", text(t, R.id.tvReviewBased));
        LinearLayout reviews = t.findViewById(R.id.listView);
        // Two reviews come back for this place.
        assertEquals(2, reviews.getChildCount());
        assertEquals("Right on the beach", text(reviews.getChildAt(0), R.id.tvTitle));
        assertEquals("Woke up to the sound of the waves.", text(reviews.getChildAt(0), R.id.tvComment));
        // The review date is shown as day, short month and year.
        assertEquals("Reviewed 05 Mar 2024", text(reviews.getChildAt(0), R.id.tvReviewDate));
        // Each review links to its full text; this is the second review.
        assertEquals("https://tripadvisor.example/review/2", clicked(a, reviews.getChildAt(1), R.id.btFullReview).getDataString());
        assertEquals("https://tripadvisor.example/north-shore-beach-camp", clicked(a, t, R.id.btAllReviews).getDataString());
        assertEquals("https://tripadvisor.example/north-shore-beach-camp/write", clicked(a, t, R.id.btComment).getDataString());
        // The error text stays hidden when a summary exists.
        assertEquals(View.GONE, t.findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void aPlaceWithoutATripAdvisorSummaryShowsTheErrorText() throws Exception {
        View t = tab(open(109, "map"), TRIPADVISOR);
        waitFor(() -> t.findViewById(R.id.bpProgress).getVisibility() == View.GONE);
        // Place 109 has no summary, so the error shows in place of the reviews.
        assertEquals(View.VISIBLE, t.findViewById(R.id.tvError).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.wrapperReviews).getVisibility());
    }

    @Test
    public void thePlacesPhotosReplaceTheHeaderImageAndOpenFullScreen() throws Exception {
        ProfileActivity a = open(101, "map");
        ViewPager header = a.findViewById(R.id.psaGallery);
        // The gallery is shown only once photos have loaded and a page exists.
        waitFor(() -> header.getVisibility() == View.VISIBLE && header.getChildCount() > 0);
        // Three photos for place 101.
        assertEquals(3, header.getAdapter().getCount());
        // INVISIBLE hides the header image but keeps its space in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.psaHeaderImage).getVisibility());

        header.getChildAt(0).performClick();
        // A click on a header photo opens the full-screen gallery.
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), full.getComponent().getClassName());
        ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, full).setup().get();
        ViewPager pages = gallery.findViewById(R.id.imagePager);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps to the third photo without a smooth scroll.
        pages.setCurrentItem(2, false);
        // Lets the pager build the page for the new position before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayList<View> shown = new java.util.ArrayList<>();
        // Finds views by their content description, so the third photo's caption is matched.
        pages.findViewsWithText(shown, "Camp kitchen", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one view carries that caption.
        assertEquals(1, shown.size());
    }

    @Test
    public void aDrivewayShowsItsNextDaysWithSpotsAndPriceAndCanBeBooked() throws Exception {
        ProfileActivity a = open(107, "map");
        View d = tab(a, DETAILS);
        // The driveway block shows only after its availability has loaded.
        waitFor(() -> d.findViewById(R.id.wrapperDriveway).getVisibility() == View.VISIBLE);
        LinearLayout days = d.findViewById(R.id.llAvailavilityDaysWrapper);
        // Four days are shown for driveway 107.
        assertEquals(4, days.getChildCount());
        assertEquals("Available", text(days.getChildAt(0), R.id.tvAvailable));
        assertEquals("Sold out", text(days.getChildAt(1), R.id.tvAvailable));
        // The price is shown with the NZ$ currency prefix.
        assertEquals("NZ$25.00", text(days.getChildAt(0), R.id.tvPrice));
        // The first day is today, formatted in the default locale, e.g. "Mon 05".
        assertEquals(new java.text.SimpleDateFormat("EE dd").format(new java.util.Date()), text(days.getChildAt(0), R.id.tvDay));
        // For a driveway the booking button reads Book now.
        assertEquals("Book now", text(d, R.id.btCheckAvailability));
        // Driveways use the same redirect link as campgrounds, with type booking.
        assertTrue(clicked(a, d, R.id.btCheckAvailability).getDataString().contains("&poi_id=107&type=booking"));
    }

    @Test
    public void aDrivewayTheServerHasNoAvailabilityForSaysSoAndOffersNoBooking() throws Exception {
        View d = tab(open(108, "map"), DETAILS);
        waitFor(() -> d.findViewById(R.id.wrapperDriveway).getVisibility() == View.VISIBLE);
        // Driveway 108 has no availability from the server.
        assertEquals("No availability for the next days.", text(d, R.id.tvNoAvailabilty));
        // No booking button without availability.
        assertEquals(View.GONE, d.findViewById(R.id.btCheckAvailability).getVisibility());
    }

    @Test
    public void theMenuAddsAndRemovesTheFavouriteThatTheFavouritesListOpens() throws Exception {
        ProfileActivity a = open(101, "map");
        // The menu item comes from the activity's toolbar menu, not from an options menu.
        android.view.MenuItem favourite = ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.psaToolbar)).getMenu().findItem(R.id.menuAddFavourite);
        assertEquals("Add favourite", favourite.getTitle().toString());
        // Adds the favourite and retitles the item to Remove favourite.
        a.onOptionsItemSelected(favourite);
        assertEquals("Remove favourite", favourite.getTitle().toString());

        FavouritesActivity list = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView pois = list.findViewById(R.id.lvPoiList);
        // The favourites list has just the place added above.
        assertEquals(1, pois.getAdapter().getItemCount());
        // Rows are laid out after the adapter, so the row view is awaited.
        waitFor(() -> pois.getChildCount() == 1);
        pois.getChildAt(0).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(101, profile.getLongExtra("poiId", 0));
        // A profile opened from the favourites list carries origin "favourite_list".
        assertEquals("favourite_list", profile.getStringExtra("origin"));

        // Selecting the item again removes the favourite.
        a.onOptionsItemSelected(favourite);
        assertEquals("Add favourite", favourite.getTitle().toString());
        FavouritesActivity none = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        // With no favourites left, the empty-list info text shows.
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvInfo).getVisibility());
    }

    @Test
    public void campResponsibleCuesItsVideoInTheYouTubePlayer() throws Exception {
        CampResponsibleActivity a = Robolectric.buildActivity(CampResponsibleActivity.class).setup().get();
        android.view.ViewGroup player = a.findViewById(R.id.videoView);
        // Cueing finishes after setup, so the player's first child is awaited until its text is
        // non-empty.
        waitFor(() -> ((TextView) player.getChildAt(0)).getText().length() > 0);
        // The player's first child names the video that was cued.
        assertEquals("Video qYkDrlMEW5o", ((TextView) player.getChildAt(0)).getText().toString());
    }

    /**
     * A bridge payload with the place, receipt link, order id and booking details; these are the
     * fields the saved booking is checked against below.
     */
    private static final String PAID = "{\"poi_id\": 101, \"receipt\": \"https://pay.example/receipt/77\", \"order\": {\"id\": 77},"
            + " \"booking\": {\"accomodation_type_id\": \"12\", \"room_type_name\": \"Powered site\", \"arrival_date\": \"2030-01-10\","
            + " \"leave_date\": \"2030-01-12\", \"total_price_formatted\": \"$50.00\", \"photo\": \"https://photos.example/site.jpg\"}}";

    /** Opens the booking page as the booking button's web view does, the page served from pageUrl. */
    private BookingWebViewActivity.JsBridge bookingPage(BookingWebViewActivity a, String pageUrl) {
        android.webkit.WebView web = a.findViewById(R.id.webView);
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
        // Tells the WebViewClient which page finished loading. The bridge judges later calls by
        // that page's URL, so another host is ignored (see the next test).
        shadow.getWebViewClient().onPageFinished(web, pageUrl);
        return (BookingWebViewActivity.JsBridge) shadow.getJavascriptInterface("GeoZone");
    }

    @Test
    public void theBookingPagesPaymentIsSavedAsABooking() throws Exception {
        String url = server.url() + "/booking/101";
        BookingWebViewActivity a = Robolectric.buildActivity(BookingWebViewActivity.class,
                new Intent(context, BookingWebViewActivity.class).putExtras(BookingWebViewActivity.Companion.buildArguments(url))).setup().get();
        // The activity loads the booking URL it was given.
        assertEquals(url, shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());

        // A valid payload from a page on the booking URL's own server.
        bookingPage(a, url).paymentSuccessful(PAID);

        // The payment is saved as the first stored booking.
        Booking booking = new BookingStorage(context).getAll().get(0);
        assertEquals(BookingType.ACCOMMODATION, booking.getType());
        assertEquals(101, booking.getPoiId());
        assertEquals(77, booking.getOrderId());
        assertEquals("Powered site", booking.getRoomTypeName());
        assertEquals("$50.00", booking.getTotalPrice());
        // The leave date is stored as a Date and formatted back for comparison.
        assertEquals("2030-01-12", new java.text.SimpleDateFormat("yyyy-MM-dd").format(booking.getLeaveDate()));
        assertTrue(a.isFinishing());
        // The screen closes with RESULT_OK after saving.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aPaymentReportedByAPageFromAnotherSiteIsIgnoredAndABadOneShowsTheError() throws Exception {
        BookingWebViewActivity a = Robolectric.buildActivity(BookingWebViewActivity.class,
                new Intent(context, BookingWebViewActivity.class).putExtra("booking_url", server.url() + "/booking/101")).setup().get();
        // The page reported is on another host, so the payload is ignored: nothing is saved and
        // the screen stays open.
        bookingPage(a, "https://elsewhere.example/booking/101").paymentSuccessful(PAID);
        assertTrue(new BookingStorage(context).getAll().isEmpty());
        assertFalse(a.isFinishing());

        // From the right page, but the payload lacks order and booking details, so nothing can be
        // saved.
        bookingPage(a, server.url() + "/booking/101").paymentSuccessful("{\"poi_id\": 101}");
        // The error dialog is shown through posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new BookingStorage(context).getAll().isEmpty());
        // The error dialog is the androidx AlertDialog, not the platform one.
        androidx.appcompat.app.AlertDialog error = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // Confirming the error closes the booking screen.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
