/*
 * Runs each kind of user input end to end under Robolectric. A screen is opened the way the app
 * opens it, the test fills in and submits the form, and then a manual PollService run sends what
 * was queued to the server, whose received records the assertions read. Before each test the base
 * class registers and installs the database and one poll runs. Most UI actions are followed by
 * idling the main looper, so posted fragment transactions, dialogs and callbacks have run before
 * the next lookup or assert.
 */
package nz.co.selvifen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.Arrays;

import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app_component.navigation.tabs.AddContentMainFragment;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;
import nz.co.zenteto.map.LiteMapFragment;
import nz.co.zenteto.menu.SelectorWrapper;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.profile.comment.CommentDAO;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.userinputs.addcontent.BlankFragment;
import nz.co.zenteto.userinputs.placecomment.AddContentReviewFragment;
import nz.co.zenteto.userinputs.reportproblem.ReportProblemDialogFragement;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each kind of user input, from where the app opens it to the stub server. */
public class UserInputsTest extends StubServerTest {

    /**
     * Runs before each test, so every test starts after registration, database install and one
     * completed poll.
     */
    @Before
    public void registerInstallAndPoll() throws Exception {
        registerAndInstallDatabase();
        poll();
    }

    /**
     * Handles one intent on PollService synchronously on the test thread with the manual reason
     * instead of starting the service. Tests call it after a submit so the queued input reaches
     * the server before server.received is read.
     */
    private static void poll() {
        Intent intent = new Intent().putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL);
        Robolectric.buildIntentService(PollService.class, intent).handleIntent();
    }

    /** The add tab on a host, as the main screen shows it: the intent a tap on one of its buttons sends. */
    private static Intent addTab(int button) {
        // A bare Activity hosts the fragment, so the intent captured is exactly what the
        // fragment's button starts, with no main-screen code involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow attaches the fragment and creates its views at once, so the button can be
        // found on the next line.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new AddContentMainFragment()).commitNow();
        host.findViewById(button).performClick();
        // Returns and removes the intent the click started, or null if the button started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    private static AddContentFlowActivity openFromAddTab(int button) {
        return open(addTab(button));
    }

    private static AddContentFlowActivity open(Intent intent) {
        // setup takes the activity through create, start and resume. Idling then runs anything it
        // posted to the main looper, so its first step is in place before the test looks.
        AddContentFlowActivity flow = Robolectric.buildActivity(AddContentFlowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return flow;
    }

    /**
     * Idles first, then returns the fragment currently in fragment_container. Tests use instanceof
     * on it to tell which step the flow has reached.
     */
    private static Fragment step(Activity flow) {
        shadowOf(Looper.getMainLooper()).idle();
        return flow.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Idles after the click so a fragment change or dialog the click posts is done before the next
     * lookup.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No idle is needed here because setText calls text watchers at once. The submit-button checks
     * right after typing rely on that.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Goes through the ListView's item click listener for the given position, then idles so the
     * selection's effects have run.
     */
    private static void clickRow(Activity a, int list, int row) {
        shadowOf((ListView) a.findViewById(list)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pans the location step's map to the place, then captures its centre. */
    private static void captureLocation(Activity flow, double lat, double lng) {
        // The map is a child fragment of the current step, found by its container id.
        LiteMapFragment map = (LiteMapFragment) step(flow).getChildFragmentManager().findFragmentById(R.id.map);
        // Moves the camera without animation to zoom 15. Idling lets a callback delivered through
        // the main looper run before the capture button reads the centre.
        map.getMapAsync((GoogleMap m) -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15)));
        shadowOf(Looper.getMainLooper()).idle();
        click(flow, R.id.buttonCaptureLocation);
    }

    /**
     * Scans the received records of the kind in order and returns the first that has the key. If
     * none has it, it fails with all the received records of that kind in the message. For
     * example, a place with a photo sends two poi records: the key name picks the place, and
     * file_id picks the photo.
     */
    private JSONObject sent(String kind, String key) throws Exception {
        for (JSONObject o : server.received(kind)) {
            if (o.has(key)) return o;
        }
        throw new AssertionError("no " + kind + " with " + key + " in " + server.received(kind));
    }

    /**
     * Walks the add-place flow through three category pages, location, details and a camera photo,
     * then submits and polls. The place record and its photo record are then checked.
     */
    @Test
    public void addingAPlaceQueuesItWithCategoriesLocationDetailsAndPhoto() throws Exception {
        AddContentFlowActivity flow = openFromAddTab(R.id.btAddPoi);
        clickRow(flow, R.id.listViewCategories, 2);                       // Holiday Parks: accommodation
        click(flow, R.id.buttonContinue);
        clickRow(flow, R.id.listViewCategories, 0);                       // Dump Station
        click(flow, R.id.buttonContinue);
        assertEquals(2, ((ListView) flow.findViewById(R.id.listViewCategories)).getCount()); // Showers and Hot Showers
        clickRow(flow, R.id.listViewCategories, 0);
        click(flow, R.id.buttonContinue);

        captureLocation(flow, -41.29, 174.78);

        type(flow, R.id.editText_name, "Seaview Motor Camp");
        type(flow, R.id.editText_details, "Nice spot");                   // under the 20 required
        assertFalse(flow.findViewById(R.id.buttonSubmit).isEnabled());
        // At 35 characters this text passes the length check, so Submit turns on.
        type(flow, R.id.editText_details, "Sheltered sites beside the harbour.");
        assertTrue(flow.findViewById(R.id.buttonSubmit).isEnabled());

        click(flow, R.id.btAddPhotoCamera);
        Intent camera = shadowOf(flow).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // No camera app runs. The test writes the photo itself to the URI the flow put in
        // EXTRA_OUTPUT, as a camera would, and then delivers RESULT_OK with no data intent.
        try (OutputStream out = flow.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);
        }
        // receiveResult matches the started camera intent and calls the flow's result handling for
        // it.
        shadowOf(flow).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((GridView) flow.findViewById(R.id.gridview)).getCount());
        click(flow, R.id.buttonSubmit);
        // BlankFragment in the container marks that the flow has ended after the submit.
        assertTrue(step(flow) instanceof BlankFragment);

        poll();
        JSONObject place = sent("poi", "name");
        assertEquals("Seaview Motor Camp", place.getString("name"));
        assertEquals(4, place.getInt("category_major"));
        // Compared as JSON text, so both the ids and their order must match.
        assertEquals("[7,8]", place.getJSONArray("category_others").toString());
        // A delta of 0.01 degrees lets the captured map centre differ slightly from the point
        // panned to.
        assertEquals(-41.29, place.getDouble("latitude"), 0.01);
        assertEquals(174.78, place.getDouble("longitude"), 0.01);
        assertEquals("Sheltered sites beside the harbour.", place.getString("details"));
        JSONObject photo = sent("poi", "file_id");
        // A shared remote_id ties the photo record to the place record.
        assertEquals(place.getLong("remote_id"), photo.getLong("remote_id"));
        // The server keeps uploads under file_ plus the file id, and the bytes must equal those
        // written to the camera URI.
        assertTrue(Arrays.equals(jpeg, server.files().get("file_" + photo.getString("file_id"))));
    }

    /**
     * Submits the query, waits through waitFor until the result list has at least one row, then
     * picks the first row and idles so the chosen result's step is shown.
     */
    private static void search(Activity flow, String query) throws InterruptedException {
        ((SearchView) flow.findViewById(R.id.search)).setQuery(query, true);
        ListView results = flow.findViewById(R.id.lvSearchResults);
        waitFor(() -> results.getCount() > 0);
        shadowOf(results).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The review step for POI 104, picked in the add tab's search. */
    private static AddContentFlowActivity reviewFromAddTab() throws InterruptedException {
        AddContentFlowActivity flow = openFromAddTab(R.id.btAddReview);
        search(flow, "Hutt Valley");
        return flow;
    }

    @Test
    public void aReviewFromTheAddTabSearchIsSentAndComesBackAsTheUsersComment() throws Exception {
        AddContentFlowActivity flow = reviewFromAddTab();
        // The first submit is made with an empty comment, and the flow must stay on the review
        // step.
        click(flow, R.id.btSubmit);                                       // no comment yet: stays
        assertTrue(step(flow) instanceof AddContentReviewFragment);
        type(flow, R.id.etComment, "Windy but friendly staff.");
        click(flow, R.id.ratingNegative);
        click(flow, R.id.btSubmit);
        // The second submit has text and a rating, and an alert dialog must be showing afterwards.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        poll();
        JSONObject review = sent("user_comment", "comment_text");
        assertEquals(104, review.getLong("poi_id"));
        assertEquals("Windy but friendly staff.", review.getString("comment_text"));
        // ratingNegative is sent as -1.
        assertEquals(-1, review.getInt("rating"));
        assertEquals(JSONObject.NULL, review.get("photo_id"));     // sent as null, not left out
        // Right after the poll, the local comment store must report a comment by this user for POI
        // 104.
        assertTrue(new CommentDAO(flow).hasUserComment(104));
    }

    @Test
    public void photosPickedFromTheGalleryAreSentWithTheirFiles() throws Exception {
        AddContentFlowActivity flow = openFromAddTab(R.id.btPhoto);
        search(flow, "North Shore");
        click(flow, R.id.btAddPhotoGallery);
        Intent gallery = shadowOf(flow).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // No gallery app runs. The shadow content resolver serves these bytes for the made-up URI,
        // and the result carries that URI as its data, as ACTION_GET_CONTENT results do.
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7};
        shadowOf(flow.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
        shadowOf(flow).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        GridView grid = flow.findViewById(R.id.gridview);
        shadowOf(grid).performItemClick(0);                               // unticked: nothing to send
        assertFalse(flow.findViewById(R.id.btSubmit).isEnabled());
        // A second click ticks the photo again, so Submit can be used.
        shadowOf(grid).performItemClick(0);
        click(flow, R.id.btSubmit);
        assertTrue(step(flow) instanceof BlankFragment);

        poll();
        JSONObject photo = sent("poi", "file_id");
        // The first North Shore result is POI 101, and the photo goes out as an update of that
        // place.
        assertEquals(101, photo.getLong("poi_id"));
        assertEquals("update", photo.getString("action"));
        assertTrue(Arrays.equals(jpeg, server.files().get("file_" + photo.getString("file_id"))));
    }

    @Test
    public void aShoutOutOfFiveOrMoreCharactersIsSentWithTheLocation() throws Exception {
        Location here = new Location("gps");
        here.setLatitude(-45.87);
        here.setLongitude(170.50);
        // The stored last location is set before the flow opens. The asserts below expect the
        // shout to carry exactly these coordinates.
        AppSettings.setLastFetchedLocation(here);
        AddContentFlowActivity flow = openFromAddTab(R.id.btShout);
        // Wow! has four characters, one fewer than the five the test requires, so Submit stays
        // off.
        type(flow, R.id.etComment, "Wow!");
        assertFalse(flow.findViewById(R.id.btSubmit).isEnabled());
        type(flow, R.id.etComment, "Penguins on the beach now");
        click(flow, R.id.btSubmit);
        // Submitting asks for confirmation. The positive button confirms, after which the flow
        // must be finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flow.isFinishing());

        poll();
        JSONObject shout = server.received("shout_out").get(0);
        assertEquals("Penguins on the beach now", shout.getString("message"));
        // The tolerance is only 1e-9 because the coordinates must pass through unchanged rather
        // than be read back from a map.
        assertEquals(-45.87, shout.getDouble("latitude"), 1e-9);
        assertEquals(170.50, shout.getDouble("longitude"), 1e-9);
    }

    /** The profile of POI 101 with its Report-a-problem dialog open. */
    private static ProfileActivity reportProblem() {
        ProfileActivity profile = profile(101);
        click(profile, R.id.btReportProblem);
        return profile;
    }

    private static void chooseProblem(int option) {
        // The latest dialog must be an AlertDialog that contains lvList. The option is a row
        // position in that list.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf((ListView) dialog.findViewById(R.id.lvList)).performItemClick(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPlaceReportedAsNotThereIsSentWithTheUsersWords() throws Exception {
        ProfileActivity profile = reportProblem();
        ShadowDialog.getLatestDialog().onBackPressed();                   // backed out: nothing queued
        shadowOf(Looper.getMainLooper()).idle();
        // Read before any poll, so a problem queued by backing out would still be listed as unsent
        // here.
        assertTrue(new UserInputDAO(profile).getUnsentUserInputs().stream().noneMatch(i -> i.getType().equals("problem")));
        click(profile, R.id.btReportProblem);
        chooseProblem(2);                                                 // It doesn't appear to be here
        // Choosing that option opens a second dialog for the user's words, which is now the latest
        // dialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etInput)).setText("Closed down, gate locked");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        poll();
        JSONObject problem = sent("poi", "problem");
        assertEquals(101, problem.getLong("poi_id"));
        // The option goes out as not_here, with the typed text as comment.
        assertEquals("not_here", problem.getString("problem"));
        assertEquals("Closed down, gate locked", problem.getString("comment"));
    }

    /** The report dialog for POI 101 as its profile shows it; choosing an option opens the flow it starts. */
    private static AddContentFlowActivity reportedInFlow(int option) throws Exception {
        // A bare host shows the dialog fragment, so the intent an option starts can be opened
        // directly as the flow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // POI 101 is read through the DAO from the database installed before the test.
        ReportProblemDialogFragement.newInstance(new PointOfInterestDAO(host).getPointOfInterestById(101)).show(host.getFragmentManager(), "Report problem");
        shadowOf(Looper.getMainLooper()).idle();
        chooseProblem(option);
        return open(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void wrongInformationGoesToTheCategoryStepAndSendsTheCorrectedCategories() throws Exception {
        AddContentFlowActivity flow = reportedInFlow(0);                  // Missing or wrong information
        ListView categories = flow.findViewById(R.id.listViewCategories);
        assertEquals(1, categories.getCount());                           // Dump Station, ticked as the place has it
        assertTrue(((SelectorWrapper<?>) categories.getItemAtPosition(0)).isSelected());
        clickRow(flow, R.id.listViewCategories, 0);                       // untick it
        click(flow, R.id.buttonContinue);
        assertEquals(8, ((SelectorWrapper<Category>) categories.getItemAtPosition(0)).getBaseObject().getId()); // a holiday park's facilities
        clickRow(flow, R.id.listViewCategories, 0);
        click(flow, R.id.buttonContinue);
        poll();
        JSONObject problem = sent("poi", "category_others");
        assertEquals(101, problem.getLong("poi_id"));
        // This report is sent as a category change, without a problem key.
        assertFalse(problem.has("problem"));
        // Compared as JSON text, so the order of 4, 20 and 8 matters as well as the ids.
        assertEquals("[4,20,8]", problem.getJSONArray("category_others").toString());
    }

    @Test
    public void aSlightlyWrongLocationGoesToTheLocationStepAndSendsTheMapCentre() throws Exception {
        AddContentFlowActivity flow = reportedInFlow(1);                  // Location is slightly wrong
        captureLocation(flow, -36.79, 174.77);
        poll();
        JSONObject problem = sent("poi", "problem");
        assertEquals("change_location", problem.getString("problem"));
        // The tolerance here is 0.001 degrees, tighter than the add-place test's 0.01.
        assertEquals(-36.79, problem.getDouble("latitude"), 0.001);
        assertEquals(174.77, problem.getDouble("longitude"), 0.001);
    }

    /** The profile screen of a POI, as a list row opens it. */
    private static ProfileActivity profile(long poiId) {
        // The intent carries the POI id and the list origin, and idling afterwards lets the
        // profile finish loading what it posts.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent()
                .putExtra(ProfileActivity.EXTRA_POI_ID, poiId).putExtra(ProfileActivity.EXTRA_ORIGIN, "list")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    private static View commentsTab(ProfileActivity profile) {
        ViewPager pager = profile.findViewById(R.id.psaPager);
        // Selects page 2, idles so the pager has added that page, then asks the adapter for page
        // 2's fragment to reach its view.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
    }

    @Test
    public void aSecondReviewIsRefusedWhileTheFirstIsPendingAndOnceItIsPublished() throws Exception {
        ProfileActivity profile = profile(104);
        // The first review is written from the comments tab and submitted before any poll, so it
        // is still pending when the add tab is tried.
        commentsTab(profile).findViewById(R.id.btComment).performClick();
        AddContentFlowActivity flow = open(shadowOf(profile).getNextStartedActivity());
        type(flow, R.id.etComment, "Great showers.");
        click(flow, R.id.btSubmit);

        flow = reviewFromAddTab();
        // While the first review is pending, the add tab shows comment_submission_info and hides
        // Submit.
        assertEquals(flow.getString(R.string.comment_submission_info), ((TextView) flow.findViewById(R.id.ratingInfo)).getText().toString());
        assertEquals(View.GONE, flow.findViewById(R.id.btSubmit).getVisibility());
        poll();
        // After the poll, the same search shows comment_exists instead, and Submit is still
        // hidden.
        flow = reviewFromAddTab();
        assertEquals(flow.getString(R.string.comment_exists), ((TextView) flow.findViewById(R.id.ratingInfo)).getText().toString());
        assertEquals(View.GONE, flow.findViewById(R.id.btSubmit).getVisibility());
    }

    @Test
    public void theUsersOwnCommentIsReplacedFromTheCommentsTab() throws Exception {
        // The server publishes a comment under this user's own id for POI 104. After the poll it
        // appears in the profile as the user's comment.
        server.publish("user_comment", new JSONObject().put("action", "new").put("_id", 777).put("poi_id", 104)
                .put("user_id", AppSettings.getUserId()).put("comment_text_en", "Muddy sites.").put("rating", -1).put("modified", 1700000000));
        poll();
        ProfileActivity profile = profile(104);
        ListView comments = commentsTab(profile).findViewById(R.id.listView);
        // Builds row 1's view straight from the adapter, without laying out the list, and taps its
        // edit button.
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.btEdit).performClick();
        // Passing null with position 0 calls the dialog list's item listener for the first option.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // Replace
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog replace = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) replace.findViewById(R.id.etComment)).setText("Dry now, sites are fine.");
        replace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        poll();
        assertEquals("Dry now, sites are fine.", sent("user_comment", "comment_text").getString("comment_text"));
        // Row 0 of the stored comments for POI 104 must now hold the new text in English.
        assertEquals("Dry now, sites are fine.", new CommentDAO(profile).getCommentsByPoiID(104).get(0).getComment(LanguageUtil.LanguageCode.en));
    }

    @Test
    public void aSearchRestoredWithTheFlowStillDeliversItsResults() throws Exception {
        // The controller is kept so the activity can be recreated, as after a configuration
        // change.
        ActivityController<AddContentFlowActivity> controller = Robolectric.buildActivity(AddContentFlowActivity.class, addTab(R.id.btAddReview)).setup();
        // recreate destroys and rebuilds the activity from its saved state. The search must still
        // deliver its results into the new instance and move it to the review step.
        controller.recreate();
        search(controller.get(), "Hutt Valley");
        assertTrue(step(controller.get()) instanceof AddContentReviewFragment);
    }
}
