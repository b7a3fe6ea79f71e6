package nz.co.selvifen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.map.offline.MapFilesProvider;
import nz.co.zenteto.map.offline.MapsforgeMapSource;
import nz.co.zenteto.map.offline.MapsforgeOfflineMapDAO;
import nz.co.zenteto.map.offline.OfflineMapSettingsActivity;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.filedownloader.FileDownloaderService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the offline maps screen against the stub server's catalogue and map files. */
public class Issue8OfflineMapsTest extends StubServerTest {
    private Context context;
    private File mapsFolder;

    @Before
    public void storage() {
        context = RuntimeEnvironment.getApplication();
        mapsFolder = new File(context.getFilesDir(), "map");
        ShadowStatFs.registerStats(mapsFolder, 100000, 100000, 100000);
    }

    private OfflineMapSettingsActivity open() throws InterruptedException {
        Intent intent = new Intent(context, OfflineMapSettingsActivity.class);
        OfflineMapSettingsActivity activity = Robolectric.buildActivity(OfflineMapSettingsActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        return activity;
    }

    private static View row(OfflineMapSettingsActivity activity, String text) {
        ListView list = activity.findViewById(R.id.lvTileSources);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).startsWith(text)) return row;
        }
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
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = texts(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(t);
        }
        return sb.toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the newest dialog. */
    private static void tap(int button) {
        dialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the download service with the intent the screen started, then lets its results arrive. */
    private void runDownloadService() {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(FileDownloaderService.class.getName()));
        Robolectric.buildIntentService(FileDownloaderService.class, started).create().handleIntent();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Ticks Lakeside, taps Download and confirms. */
    private void chooseLakesideAndDownload(OfflineMapSettingsActivity activity) {
        row(activity, "Lakeside").performClick();
        activity.findViewById(R.id.btDownload).performClick();
        tap(AlertDialog.BUTTON_POSITIVE);
    }

    private OfflineMapSettingsActivity openAndDownloadLakeside() throws InterruptedException {
        OfflineMapSettingsActivity activity = open();
        chooseLakesideAndDownload(activity);
        runDownloadService();
        waitFor(() -> rows(activity).get(1).startsWith("Lakeside"));
        return activity;
    }

    @Test
    public void catalogueFromTheServerIsListedWithItsSizes() throws Exception {
        OfflineMapSettingsActivity activity = open();

        List<String> rows = rows(activity);
        assertEquals(List.of("Downloaded maps", "No maps downloaded yet", "Maps available to download"), rows.subList(0, 3));
        assertTrue(rows.get(3), rows.get(3).matches("Lakeside \\| Download Size: \\d+\\.0 B \\| File Size: 984\\.0 B"));
        assertEquals(4, rows.size());
    }

    @Test
    public void chosenMapDownloadsUnpacksAndIsRecorded() throws Exception {
        OfflineMapSettingsActivity activity = open();
        chooseLakesideAndDownload(activity);
        assertTrue(((TextView) activity.findViewById(R.id.btDownload)).getText().toString().startsWith("Download 1 - "));

        runDownloadService();
        waitFor(() -> rows(activity).get(1).startsWith("Lakeside"));

        File map = new File(mapsFolder, "lakeside.map");
        assertEquals(984, map.length());
        assertFalse(new File(mapsFolder, "lakeside.tar.gz").exists());
        MapsforgeMapSource recorded = new MapsforgeOfflineMapDAO(context).getMapByFileName("lakeside.map");
        assertEquals(7, recorded.getMapId());
        assertEquals("Lakeside", recorded.getMapName());
        assertTrue(rows(activity).get(1), rows(activity).get(1).startsWith("Lakeside | Device storage"));
        assertEquals("Download", ((TextView) activity.findViewById(R.id.btDownload)).getText().toString());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Download complete", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
    }
}
