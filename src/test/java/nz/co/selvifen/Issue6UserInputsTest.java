package nz.co.selvifen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import nz.co.zenteto.app.AppRegistration;
import nz.co.zenteto.app.AppRegistrationTask;
import nz.co.zenteto.app_component.navigation.tabs.AddContentMainFragment;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;
import nz.co.zenteto.db.update.DatabaseUpdateTask;
import nz.co.zenteto.map.LiteMapFragment;
import nz.co.zenteto.poll.PollService;
import nz.co.zenteto.profile.comment.CommentDAO;
import nz.co.zenteto.userinputs.addcontent.BlankFragment;
import nz.co.zenteto.userinputs.placecomment.AddContentReviewFragment;
import nz.co.zenteto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: each kind of user input, from where the app opens it to the stub server. */
public class Issue6UserInputsTest extends StubServerTest {

    @Before
    public void registerInstallAndPoll() throws Exception {
        boolean[] done = {false};
        new AppRegistrationTask(new nz.co.zenteto.tasks.TaskCallback() {
            @Override
            public <E> void taskComplete(nz.co.zenteto.tasks.TaskResult<E> result) {
                done[0] = true;
            }
        }).execute(new AppRegistration());
        waitFor(() -> done[0]);
        new DatabaseUpdateTask(RuntimeEnvironment.getApplication(), null).doDBUpdate();
        poll();
    }

    private static void poll() {
        Intent intent = new Intent().putExtra(PollService.EXTRA_POLL_REASON, PollService.REASON_MANUAL);
        Robolectric.buildIntentService(PollService.class, intent).handleIntent();
    }

    /** The add tab on a host, as the main screen shows it; tapping a button opens the flow it asks for. */
    private static AddContentFlowActivity openFromAddTab(int button) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new AddContentMainFragment()).commitNow();
        host.findViewById(button).performClick();
        return open(shadowOf(host).getNextStartedActivity());
    }

    private static AddContentFlowActivity open(Intent intent) {
        AddContentFlowActivity flow = Robolectric.buildActivity(AddContentFlowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return flow;
    }

    private static Fragment step(Activity flow) {
        shadowOf(Looper.getMainLooper()).idle();
        return flow.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void clickRow(Activity a, int list, int row) {
        shadowOf((ListView) a.findViewById(list)).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject sent(String kind, String key) throws Exception {
        for (JSONObject o : server.received(kind)) {
            if (o.has(key)) return o;
        }
        throw new AssertionError("no " + kind + " with " + key + " in " + server.received(kind));
    }

    @Test
    public void addingAPlaceQueuesItWithCategoriesLocationDetailsAndPhoto() throws Exception {
        AddContentFlowActivity flow = openFromAddTab(R.id.btAddPoi);
        clickRow(flow, R.id.listViewCategories, 2);                       // Holiday Parks: accommodation
        click(flow, R.id.buttonContinue);
        clickRow(flow, R.id.listViewCategories, 0);                       // Dump Station
        click(flow, R.id.buttonContinue);
        assertEquals(1, ((ListView) flow.findViewById(R.id.listViewCategories)).getCount()); // Showers only
        clickRow(flow, R.id.listViewCategories, 0);
        click(flow, R.id.buttonContinue);

        LiteMapFragment map = (LiteMapFragment) step(flow).getChildFragmentManager().findFragmentById(R.id.map);
        map.getMapAsync((GoogleMap m) -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-41.29, 174.78), 14)));
        shadowOf(Looper.getMainLooper()).idle();
        click(flow, R.id.buttonCaptureLocation);

        type(flow, R.id.editText_name, "Seaview Motor Camp");
        type(flow, R.id.editText_details, "Nice spot");                   // under the 20 required
        assertFalse(flow.findViewById(R.id.buttonSubmit).isEnabled());
        type(flow, R.id.editText_details, "Sheltered sites beside the harbour.");
        assertTrue(flow.findViewById(R.id.buttonSubmit).isEnabled());

        click(flow, R.id.btAddPhotoCamera);
        Intent camera = shadowOf(flow).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        try (OutputStream out = flow.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);
        }
        shadowOf(flow).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((GridView) flow.findViewById(R.id.gridview)).getCount());
        click(flow, R.id.buttonSubmit);
        assertTrue(step(flow) instanceof BlankFragment);

        poll();
        JSONObject place = sent("poi", "name");
        assertEquals("Seaview Motor Camp", place.getString("name"));
        assertEquals(4, place.getInt("category_major"));
        assertEquals("[7,8]", place.getJSONArray("category_others").toString());
        assertEquals(-41.29, place.getDouble("latitude"), 0.01);
        assertEquals(174.78, place.getDouble("longitude"), 0.01);
        assertEquals("Sheltered sites beside the harbour.", place.getString("details"));
        JSONObject photo = sent("poi", "file_id");
        assertEquals(place.getLong("remote_id"), photo.getLong("remote_id"));
        assertTrue(Arrays.equals(jpeg, server.files().get("file_" + photo.getString("file_id"))));
    }

    private static void search(Activity flow, String query) throws InterruptedException {
        ((SearchView) flow.findViewById(R.id.search)).setQuery(query, true);
        ListView results = flow.findViewById(R.id.lvSearchResults);
        waitFor(() -> results.getCount() > 0);
        shadowOf(results).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReviewFromTheAddTabSearchIsSentAndComesBackAsTheUsersComment() throws Exception {
        AddContentFlowActivity flow = openFromAddTab(R.id.btAddReview);
        search(flow, "Hutt Valley");
        click(flow, R.id.btSubmit);                                       // no comment yet: stays
        assertTrue(step(flow) instanceof AddContentReviewFragment);
        type(flow, R.id.etComment, "Windy but friendly staff.");
        click(flow, R.id.ratingNegative);
        click(flow, R.id.btSubmit);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        poll();
        JSONObject review = sent("user_comment", "comment_text");
        assertEquals(104, review.getLong("poi_id"));
        assertEquals("Windy but friendly staff.", review.getString("comment_text"));
        assertEquals(-1, review.getInt("rating"));
        assertEquals(JSONObject.NULL, review.get("photo_id"));     // sent as null, not left out
        assertTrue(new CommentDAO(flow).hasUserComment(104));
    }
}
