/*
 * Exercises the offline maps settings screen against the stub server's catalogue and map files:
 * listing, downloading and unpacking, moving, deleting, storage checks, rendering with Mapsforge,
 * and the older tile maps. Before each test a fresh LocalBroadcastManager is forced and the
 * default maps folder is given ample free space through ShadowStatFs. Helpers open the screen and
 * wait until its loading bar is gone, read list rows back as text by inflating each adapter view,
 * tap buttons of the newest dialog, and run the download service by hand from the queue of started
 * services. The results are checked on disk, through the map DAOs, in toasts and notifications,
 * and through the tile providers that OfflineMapManager picks.
 */
package nz.co.selvifen;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.db.update.DatabaseUpdateTask;
import nz.co.zenteto.map.MapType;
import nz.co.zenteto.map.offline.MapsForgeTileProvider;
import nz.co.zenteto.map.offline.MapsforgeMapSource;
import nz.co.zenteto.map.offline.MapsforgeOfflineMapDAO;
import nz.co.zenteto.map.offline.OfflineMapManager;
import nz.co.zenteto.map.offline.OfflineMapSettingsActivity;
import nz.co.zenteto.map.offline.tilemaps.OfflineMapDAO;
import nz.co.zenteto.map.offline.tilemaps.OfflineTileProvider;
import nz.co.zenteto.map.offline.tilemaps.TilePackage;
import nz.co.zenteto.navigation.SuperBottomNavigationActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.filedownloader.FileDownloaderService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline maps screen against the stub server's catalogue and map files. */
public class OfflineMapsTest extends StubServerTest {
    /**
     * Set before every test to the Robolectric application.
     */
    private Context context;
    /**
     * Default maps folder inside the app's files dir; downloads are expected to land here.
     */
    private File mapsFolder;

    @Before
    public void storage() throws Exception {
        // LocalBroadcastManager is a process-wide singleton: a new process starts without the
        // receivers of the screens of earlier tests.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // Reflection clears the static instance, so the next getInstance call builds a new manager
        // with no receivers.
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        mapsFolder = new File(context.getFilesDir(), "map");
        // Block count, free blocks and available blocks all set to 100000, so free-space checks
        // pass. The storage test lowers them to 100, 0 and 0 to force the space warning.
        ShadowStatFs.registerStats(mapsFolder, 100000, 100000, 100000);
    }

    private OfflineMapSettingsActivity open() throws InterruptedException {
        Intent intent = new Intent(context, OfflineMapSettingsActivity.class);
        OfflineMapSettingsActivity activity = Robolectric.buildActivity(OfflineMapSettingsActivity.class, intent).setup().get();
        // The catalogue loads asynchronously; the screen counts as ready once the loading bar is
        // GONE.
        waitFor(() -> activity.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        return activity;
    }

    private static View row(OfflineMapSettingsActivity activity, String text) {
        ListView list = activity.findViewById(R.id.lvTileSources);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no view to reuse inflates a new row, so rows that would be off screen
            // are read too.
            View row = list.getAdapter().getView(i, null, list);
            // The first row whose joined text starts with the given text; for example "Lakeside"
            // matches "Lakeside | Download Size: …".
            if (texts(row).startsWith(text)) return row;
        }
        // The failure message includes the text of every row.
        throw new AssertionError("no row " + text + " in " + rows(activity));
    }

    /** The list's rows, each as its shown texts joined by " | ". */
    private static List<String> rows(OfflineMapSettingsActivity activity) {
        ListView list = activity.findViewById(R.id.lvTileSources);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View v) {
        // Hidden and gone views contribute nothing, so only the texts a user sees are joined.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the condition guards the cast; a view that is neither TextView
        // nor ViewGroup yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            // Empty child texts are skipped so that no stray separators appear: children
            // "Lakeside", "" and "Device storage" join to "Lakeside | Device storage".
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(t);
        }
        return sb.toString();
    }

    private static AlertDialog dialog() {
        // The most recently created dialog, cast to AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the newest dialog. */
    private static void tap(int button) {
        dialog().getButton(button).performClick();
        // Idling runs any work the button's handler posted to the main thread before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the download service with the intent the screen started, then lets its results arrive. */
    private void runDownloadService() {
        Intent started;
        // Skips earlier started services until the downloader's. If the queue runs out first,
        // started is null and the loop condition throws NullPointerException.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(FileDownloaderService.class.getName()));
        // create() and then handleIntent() run the whole download synchronously on the test
        // thread.
        Robolectric.buildIntentService(FileDownloaderService.class, started).create().handleIntent();
        // Idling delivers the service's results to the screen on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks Lakeside, taps Download and confirms. */
    private void chooseLakesideAndDownload(OfflineMapSettingsActivity activity) {
        // Clicking the row ticks the map for download.
        row(activity, "Lakeside").performClick();
        activity.findViewById(R.id.btDownload).performClick();
        // Confirms the download in the dialog that btDownload opened.
        tap(AlertDialog.BUTTON_POSITIVE);
    }

    private OfflineMapSettingsActivity openAndDownloadLakeside() throws InterruptedException {
        OfflineMapSettingsActivity activity = open();
        chooseLakesideAndDownload(activity);
        runDownloadService();
        // Row 1 follows the "Downloaded maps" header; it reads "No maps downloaded yet" until the
        // map is recorded and then starts with "Lakeside".
        waitFor(() -> rows(activity).get(1).startsWith("Lakeside"));
        return activity;
    }

    @Test
    public void catalogueFromTheServerIsListedWithItsSizes() throws Exception {
        OfflineMapSettingsActivity activity = open();

        List<String> rows = rows(activity);
        assertEquals(List.of("Downloaded maps", "No maps downloaded yet", "Maps available to download"), rows.subList(0, 3));
        // Any whole number of bytes is accepted as the download size, while the file size must be
        // 984 bytes, the length of the unpacked lakeside.map checked in the next test.
        assertTrue(rows.get(3), rows.get(3).matches("Lakeside \\| Download Size: \\d+\\.0 B \\| File Size: 984\\.0 B"));
        // Header, placeholder, header and one map make four rows.
        assertEquals(4, rows.size());
    }

    @Test
    public void chosenMapDownloadsUnpacksAndIsRecorded() throws Exception {
        OfflineMapSettingsActivity activity = open();
        chooseLakesideAndDownload(activity);
        // While the download runs, the button text starts with the number of maps being
        // downloaded.
        assertTrue(((TextView) activity.findViewById(R.id.btDownload)).getText().toString().startsWith("Download 1 - "));

        runDownloadService();
        waitFor(() -> rows(activity).get(1).startsWith("Lakeside"));

        File map = new File(mapsFolder, "lakeside.map");
        assertEquals(984, map.length());
        // The downloaded archive is gone once the map is unpacked.
        assertFalse(new File(mapsFolder, "lakeside.tar.gz").exists());
        MapsforgeMapSource recorded = new MapsforgeOfflineMapDAO(context).getMapByFileName("lakeside.map");
        assertEquals(7, recorded.getMapId());
        assertEquals("Lakeside", recorded.getMapName());
        assertTrue(rows(activity).get(1), rows(activity).get(1).startsWith("Lakeside | Device storage"));
        assertEquals("Download", ((TextView) activity.findViewById(R.id.btDownload)).getText().toString());
        // Finds the progress dialog among all shown dialogs; it must end at 100 and be dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 carries the download's outcome.
        assertEquals("Download complete", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }

    @Test
    public void downloadedMapMovesToTheSdCard() throws Exception {
        File sdCard = context.getExternalFilesDir(null);
        // Marks the external files dir as mounted and removable, so the storage dialog offers two
        // storages.
        ShadowEnvironment.setExternalStorageState(sdCard, Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageRemovable(sdCard, true);
        OfflineMapSettingsActivity activity = openAndDownloadLakeside();

        row(activity, "Lakeside").findViewById(R.id.ivMove).performClick();
        ListView storages = dialog().getListView();
        assertEquals(2, storages.getCount());
        // Picks the second storage in the list, the SD card.
        storages.performItemClick(storages.getAdapter().getView(1, null, storages), 1, 1);
        tap(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Map moved".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(984, new File(sdCard, "map/lakeside.map").length());
        assertFalse(new File(mapsFolder, "lakeside.map").exists());
        // Robolectric answers isExternalStorageRemovable for the exact path only; a device, for its volume.
        ShadowEnvironment.setExternalStorageRemovable(new File(sdCard, "map/lakeside.map"), true);
        assertTrue(rows(activity).get(1), rows(activity).get(1).startsWith("Lakeside | SD card"));
    }

    @Test
    public void downloadedMapIsDeletedAfterConfirmation() throws Exception {
        OfflineMapSettingsActivity activity = openAndDownloadLakeside();

        row(activity, "Lakeside").findViewById(R.id.ivCheck).performClick();
        // Tapping the row's check icon on a downloaded map asks for deletion rather than toggling
        // it.
        assertEquals("Delete the map Lakeside?", shadowOf(dialog()).getMessage().toString());
        tap(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Deleted Lakeside".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(new File(mapsFolder, "lakeside.map").exists());
        assertNull(new MapsforgeOfflineMapDAO(context).getMapByFileName("lakeside.map"));
        // The list refreshes asynchronously, hence the wait for the placeholder row.
        waitFor(() -> rows(activity).get(1).equals("No maps downloaded yet"));
    }

    @Test
    public void failedDownloadIsReportedAndNothingRecorded() throws Exception {
        OfflineMapSettingsActivity activity = open();
        // With the stub server stopped, the download cannot succeed.
        server.stop();
        chooseLakesideAndDownload(activity);
        runDownloadService();

        assertEquals("The download failed. Please try again.", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download failed", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
        assertFalse(new File(mapsFolder, "lakeside.map").exists());
        assertTrue(new MapsforgeOfflineMapDAO(context).getMaps().isEmpty());
        // A new stub server replaces the stopped one in the field shared with the base class.
        server = backend.StubServer.start(0);
    }

    @Test
    public void storageThatCannotHoldTheMapStopsOrWarnsBeforeDownloading() throws Exception {
        OfflineMapSettingsActivity activity = open();
        // A read-only maps folder makes the screen refuse the download.
        ShadowEnvironment.setExternalStorageState(mapsFolder, Environment.MEDIA_MOUNTED_READ_ONLY);
        chooseLakesideAndDownload(activity);
        assertEquals("The selected storage cannot be written to. Please choose another storage location.",
                shadowOf(dialog()).getMessage().toString());

        ShadowEnvironment.setExternalStorageState(mapsFolder, Environment.MEDIA_MOUNTED);
        // Zero free and available blocks bring up the space warning, which can be overridden; the
        // test declines it instead.
        ShadowStatFs.registerStats(mapsFolder, 100, 0, 0);
        activity.findViewById(R.id.btDownload).performClick();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("There may not be enough free space for this download. Download anyway?",
                shadowOf(dialog()).getMessage().toString());
        tap(AlertDialog.BUTTON_NEGATIVE);

        // Drains the started services and asserts that none of them is the downloader.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertFalse(i.getComponent().getClassName().equals(FileDownloaderService.class.getName()));
        }
    }

    @Test
    public void okInTheStorageChoiceWithNoStorageMatchedKeepsTheSetting() throws Exception {
        // A stored location that matches none of the storages the dialog lists.
        AppSettings.setCurrentMapsStorageLocation("/storage/removed-card");
        OfflineMapSettingsActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        // OK with no storage matched leaves the stored setting unchanged.
        tap(AlertDialog.BUTTON_POSITIVE);

        assertEquals("/storage/removed-card", AppSettings.getCurrentMapsStorageLocation());
    }

    /** Mapsforge renders the installed map: its lake water-blue, the land around it land-coloured, the world outside grey. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void installedMapIsRenderedIntoOfflineTiles() throws Exception {
        openAndDownloadLakeside();

        TileProvider provider = OfflineMapManager.getOfflineTileProvider();
        assertTrue(provider instanceof MapsForgeTileProvider);
        // Tile x 7975, y 5213 at zoom 13 covers the two points whose coordinates are noted below.
        Tile tile = provider.getTile(7975, 5213, 13);
        Bitmap image = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
        assertEquals(256, image.getWidth());
        assertColour(0xaad3df, image.getPixel(47, 98));   // -44.005, 170.472
        assertColour(0xf4f1ea, image.getPixel(47, 199));  // -44.0175, 170.472
        // Tile 0, 0 at zoom 13 lies at the world's north-west corner, far from the installed map,
        // so only the grey background is drawn.
        Tile elsewhere = provider.getTile(0, 0, 13);
        assertColour(0xdddddd, BitmapFactory.decodeByteArray(elsewhere.data, 0, elsewhere.data.length).getPixel(128, 128));
    }

    /** Equal to the theme's colour but for RGB 565 rounding. */
    private static void assertColour(int rgb, int pixel) {
        // Compares blue, green and red one byte at a time with a tolerance of 8. For example, an
        // expected 0xaa against a rendered 0xad passes with a difference of 3.
        for (int shift = 0; shift < 24; shift += 8) {
            // The failure message shows the whole pixel in hex.
            assertEquals(Integer.toHexString(pixel), (rgb >> shift) & 0xff, (pixel >> shift) & 0xff, 8);
        }
    }

    @Test
    public void legacyTileMapsAreServedUntilConfirmingAVectorMapDownloadDeletesThem() throws Exception {
        TilePackage region = new TilePackage();
        region.setCountryId(1);
        region.setCountryName("New Zealand");
        region.setRegion("Canterbury");
        region.setRegionId(3);
        // With this region recorded in the legacy DAO, OfflineMapManager hands out the PNG tile
        // provider.
        new OfflineMapDAO(context).insertOrUpdate(region);
        // Legacy tiles are stored as zoom/x/y.png under the provider's data dir.
        File png = new File(OfflineTileProvider.getDataDir(context), "13/7975/5213.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 256×256 PNG whose bytes the provider must return unchanged.
            Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TileProvider provider = OfflineMapManager.getOfflineTileProvider();
        assertTrue(provider instanceof OfflineTileProvider);
        assertArrayEquals(Files.readAllBytes(png.toPath()), provider.getTile(7975, 5213, 13).data);
        // A tile without a file yields NO_TILE.
        assertEquals(TileProvider.NO_TILE, provider.getTile(7975, 5214, 13));

        OfflineMapSettingsActivity activity = open();
        // With a legacy region recorded, the update notice is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapsUpdateInfoTv).getVisibility());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Dropping the active network makes the vector download fail, and the legacy tiles must
        // survive the failure.
        shadowOf(cm).setActiveNetworkInfo(null);
        chooseLakesideAndDownload(activity);
        assertEquals("The download failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(png.exists());

        // Restores the saved network so the retry can go ahead.
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.findViewById(R.id.btDownload).performClick();
        tap(AlertDialog.BUTTON_POSITIVE);
        // Confirming again deletes the legacy tiles, reported by a "Deleted" toast. After that the
        // manager hands out the Mapsforge provider.
        waitFor(() -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(png.exists());
        assertTrue(OfflineMapManager.getOfflineTileProvider() instanceof MapsForgeTileProvider);
    }

    @Test
    public void withMapTypeOfflineTheMapTabDrawsTheInstalledMapsTiles() throws Exception {
        openAndDownloadLakeside();
        AppSettings.setMapType(MapType.Type.OFFLINE);
        // The database update runs synchronously before the main screen is built.
        new DatabaseUpdateTask(context, null).doDBUpdate();

        SuperBottomNavigationActivity main = Robolectric.buildActivity(SuperBottomNavigationActivity.class).setup().get();
        // The map tab's fragment is tagged "tab" followed by the tab's id.
        android.app.Fragment mapTab = main.getFragmentManager().findFragmentByTag("tab" + R.id.tab_map);
        // A one-element array lets the callback store the map.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.fMap)).getMapAsync(m -> map[0] = m);
        // Waits until the map is ready and carries at least one tile overlay.
        waitFor(() -> map[0] != null && !map[0].getTileOverlays().isEmpty());

        // MAP_TYPE_NONE leaves no base map under the overlay, so only the offline tiles are drawn.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map[0].getMapType());
        assertTrue(map[0].getTileOverlays().get(0).getTileProvider() instanceof MapsForgeTileProvider);
    }
}
