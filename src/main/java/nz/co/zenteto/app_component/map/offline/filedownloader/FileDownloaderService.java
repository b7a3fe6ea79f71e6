/*
 * Downloads a batch of files described by DownloadDetails parcelables passed in the start intent,
 * writes each one to its file path, optionally unpacks archives into an unpack directory, and
 * reports each stage. onHandleIntent drives the whole flow on the IntentService worker thread. It
 * first sets up the notification channel and a shared NotificationCompat.Builder. Then, for each
 * item, it opens an HTTP connection, streams the body to disk, unpacks it if compressed, and calls
 * the notify methods. Every notify method updates the one notification under a fixed id and sends
 * a local broadcast carrying the details, so notificationManager and notificationBuilder must
 * exist before any of them run.
 */
package nz.co.zenteto.app_component.map.offline.filedownloader;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import archive.ArchiveItem;
import archive.ArchiveReader;

import downloads.DownloadDetails;

import http.ConnectionBuilder;

import streams.InputStreamWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

public class FileDownloaderService extends IntentService {

    /**
     * Created in onHandleIntent and null until a request with download details arrives, so the
     * notify methods must not be called before that.
     */
    private NotificationManager notificationManager;
    /**
     * One notification id is shared by the foreground notification and every status update, so
     * each update replaces the previous one on screen.
     */
    private static int notificationId = 4338;
    private static String channelId = "download_channel";

    /**
     * Shared builder: each notify method changes only part of its state and posts the result, so
     * settings from earlier calls carry over to later notifications.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Only items whose format is in this list are downloaded; it is a one-element list holding the
     * archive format.
     */
    private List<String> supportedFormats = Arrays.asList(new String[]{DownloadDetails.FORMAT_ARCHIVE});

    public FileDownloaderService() {
        // The empty string is passed as the worker thread name.
        super("");
    }

    /**
     * Returns false instead of throwing when the file cannot be deleted.
     */
    private boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.delete();
    }

    /**
     * The details travel under the key downloader_result_key; notifyComplete sends them with code
     * 0.
     */
    private void sendResult(ResultReceiver receiver, int code, DownloadDetails details) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("downloader_result_key", details);
        receiver.send(code, bundle);
    }

    /**
     * Sets the map name, description and download icon on the shared builder and returns the
     * notification that notifyStarted hands to startForeground.
     */
    private Notification buildNotification(DownloadDetails details) {
        notificationBuilder.u(true)
                .l("Downloading Map " + details.getName())
                .k(details.getDescription())
                .z(android.R.drawable.stat_sys_download)
                .v(true)
                .h(channelId);

        return notificationBuilder.c();
    }

    /**
     * A local broadcast reaches only receivers inside this app's process; the details go under
     * download_details, the same key the start intent uses.
     */
    private void broadcastStatus(String action, DownloadDetails details) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("download_details", details);
        LocalBroadcastManager.getInstance(this).d(intent);
    }

    /**
     * setProgress(0, 0, false) removes the progress bar. A ResultReceiver, when the details carry
     * one, gets code 0 in addition to the broadcast.
     */
    public void notifyComplete(DownloadDetails details) {

        notificationBuilder
                .k("Download complete")
                .setProgress(0,0, false)
                .h(channelId);

        notificationBuilder.z(android.R.drawable.stat_sys_download_done);

        notificationManager.notify(notificationId, notificationBuilder.c());

        broadcastStatus("download_completed", details);

        if (details.getResultReceiver() != null) {
            sendResult(details.getResultReceiver(), 0, details);
        }
    }

    /**
     * Unlike notifyComplete, nothing is sent to a ResultReceiver, so a failure is reported only
     * through the notification and the broadcast.
     */
    public void notifyFailed(DownloadDetails details) {

        notificationBuilder
                .k("Download failed")
                .l("Downloading Map " + details.getName())
                .setProgress(0,0, false)
                .h(channelId);

        notificationBuilder.z(android.R.drawable.stat_sys_download_done);

        notificationManager.notify(notificationId, notificationBuilder.c());

        broadcastStatus("download_failed", details);
    }

    /**
     * startForeground posts the notification and moves the service to the foreground for the
     * download; the finally block in onHandleIntent calls stopForeground after each item.
     */
    public void notifyStarted(DownloadDetails details) {

        startForeground(notificationId, buildNotification(details));

        broadcastStatus("download_started", details);
    }

    /**
     * The bar runs from 0 to 100. onHandleIntent calls this only when the percentage rises, which
     * limits updates to about 100 per file.
     */
    public void notifyProgress(DownloadDetails details) {

        notificationBuilder
                .setProgress(100 , details.getProgress(), false)
                .h(channelId);

        notificationManager.notify(notificationId, notificationBuilder.c());

        broadcastStatus("download_progress", details);
    }

    /**
     * Clears the progress bar, since unpacking reports no percentage.
     */
    public void notifyUnpacking(DownloadDetails details) {

        notificationBuilder
                .k("Unpacking")
                .setProgress(0 , 0, false)
                .h(channelId);

        notificationManager.notify(notificationId, notificationBuilder.c());

        broadcastStatus("download_unpack", details);
    }

    /**
     * Reads the archive at getFilePath entry by entry and writes each entry under
     * getUnpackDirectory, recreating subdirectories. It returns the same details object, with
     * currentFile and localPath set from the last entry read; an archive with no entries leaves
     * localPath null. It throws IOException and stops at the first entry whose path resolves
     * outside the unpack directory.
     */
    public DownloadDetails unpack(DownloadDetails details) throws IOException {
        String unzippedFilePath = null;

        File file = new File(details.getFilePath());

        FileInputStream fis = new FileInputStream(file);

        BufferedInputStream buff = new BufferedInputStream(fis);

        InputStreamWrapper input = new InputStreamWrapper(buff);
        ArchiveReader zipIn = new ArchiveReader(input);

        ArchiveItem zipEntry = (ArchiveItem) zipIn.nextEntry();

        // Canonical paths resolve ".." segments and symlinks, so the containment check below
        // compares real locations.
        String unpackBasePath = new File(details.getUnpackDirectory() + "/").getCanonicalPath();
        // The trailing separator stops a sibling such as /maps/dir2 from passing a prefix check
        // against /maps/dir.
        String unpackBasePrefix = unpackBasePath.endsWith(File.separator)
                ? unpackBasePath
                : unpackBasePath + File.separator;

        while (zipEntry != null) {
            details.setCurrentFile(zipEntry.getName());
            unzippedFilePath = details.getUnpackDirectory() + "/" + zipEntry.getName();

            // skip macOS metadata entries
            if (zipEntry.getName().contains(".DS_Store") && zipEntry.getName().startsWith("._")) {
                zipEntry = (ArchiveItem) zipIn.nextEntry();
                continue;
            }

            // Example: with base /data/maps, an entry named ../x resolves to /data/x. That path
            // neither equals the base nor starts with /data/maps/, so unpacking aborts.
            String entryCanonicalPath = new File(unzippedFilePath).getCanonicalPath();
            if (!entryCanonicalPath.equals(unpackBasePath) && !entryCanonicalPath.startsWith(unpackBasePrefix)) {
                // The reader is closed before throwing; entries already written stay on disk.
                zipIn.close();
                throw new IOException("Archive entry outside unpack directory: " + zipEntry.getName());
            }


            if (zipEntry.isDirectory()) {
                File newDir = new File(unzippedFilePath);
                newDir.mkdirs();
            } else {
                // Entries are copied in 1000-byte chunks, and the output buffer uses the same
                // size.
                int bufferSize = 1000;
                byte[] buf = new byte[bufferSize];

                // Parent directories are created here because an archive may list a file before
                // its directory entry, or without one.
                new File(unzippedFilePath).getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(unzippedFilePath);

                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fout, bufferSize);

                int len = 0;

                while ((len = zipIn.read(buf, 0, bufferSize)) != -1) {
                    bufferedOutputStream.write(buf, 0, len);
                }

                bufferedOutputStream.close();
            }

            zipEntry = (ArchiveItem) zipIn.nextEntry();
        }

        zipIn.close();

        details.setLocalPath(unzippedFilePath);

        return details;
    }

    /**
     * Does nothing unless the extras contain download_details. Items run one after another. A
     * failure in one item is reported through notifyFailed and the loop goes on, but an item with
     * an unsupported format returns and skips every remaining item.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();

        if (extras != null && extras.containsKey("download_details")) {

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist from Android O on. The channel is low importance with no
            // sound, so progress updates do not alert the user.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Map download", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("Notifications for download status");
                notificationChannel.setSound(null,null);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            this.notificationBuilder = new NotificationCompat.Builder(this, channelId);

            List<DownloadDetails> downloadDetailsList = extras.getParcelableArrayList("download_details");

            for (DownloadDetails details :downloadDetailsList) {

                if (!supportedFormats.contains(details.getFormat())) {
                    return;
                }

                HttpURLConnection connection = null;

                try {
                    // The index is 1-based: the second of three items gets index 2 and total 3.
                    // indexOf finds the first element equal to this one.
                    details.setTotalCount(downloadDetailsList.size());
                    details.setIndex(downloadDetailsList.indexOf(details) + 1);
                    ConnectionBuilder client = new ConnectionBuilder();
                    client.setUrl(details.getUrl());
                    connection = client.open();

                    // Any status other than 200 becomes an IOException, which the catch block
                    // reports as a failed item.
                    if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        long size = connection.getContentLength();

                        notifyStarted(details);

                        // download the file
                        InputStream input = connection.getInputStream();
                        // 1 MiB read buffer.
                        byte data[] = new byte[1024 * 1024];
                        long total = 0;
                        int count = 0;
                        BufferedOutputStream buffOut = new BufferedOutputStream(new FileOutputStream(details.getFilePath()));
                        // The loop ends when read returns 0 or -1, and only positive counts are
                        // written to the file.
                        do {
                            count = input.read(data);

                            total += count;
                            // Example: with size 2,000,000 and 500,000 bytes read, (500000 * 100)
                            // / 2000000 = 25, so progress moves to 25 if it was lower. Multiplying
                            // in long keeps large files from overflowing int.
                            int progressPercent = (int) ((total * 100) / size);

                            if (progressPercent > details.getProgress()) {
                                details.setProgress(progressPercent);

                                notifyProgress(details);
                            }

                            if (count > 0) {
                                buffOut.write(data, 0, count);
                            }

                        } while (count > 0);

                        buffOut.flush();
                        buffOut.close();
                        input.close();
                    } else {
                        throw new IOException("Unexpected response code: " + connection.getResponseCode());
                    }

                    // Only reached after a HTTP 200 response has been written to the file.
                    if (details.isCompressed()) {
                        notifyUnpacking(details);

                        if (details.getFormat().equals(DownloadDetails.FORMAT_ARCHIVE)) {
                            details = unpack(details);
                        }

                        // The downloaded archive is removed once unpacked; the delete result is
                        // ignored, so a leftover archive does not fail the item.
                        deleteFile(details.getFilePath());
                    }


                    details.setLocalPath(details.getTargetPath());
                    notifyComplete(details);

                } catch (Exception e) {

                    // Catches every failure for this item, including the unpack containment check,
                    // then reports it and lets the loop continue.
                    e.printStackTrace();
                    notifyFailed(details);

                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // stopForeground(false) keeps the last posted notification visible, so the
                    // completed or failed state stays on screen.
                    stopForeground(false);
                }
            }
        }
    }
}
