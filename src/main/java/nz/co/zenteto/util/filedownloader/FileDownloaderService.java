/*
 * Downloads a batch of files one after another on the IntentService worker thread, writing each to
 * its download path and, when asked, extracting a tar.gz into an unarchive directory before
 * deleting the archive. Progress and outcome travel three ways: a status-bar notification with id
 * 1 that each update replaces, local broadcasts carrying the DownloadDetails, and an optional
 * ResultReceiver on success or failure. The notification builder and manager are shared fields set
 * up by downloadStarted, so progress, unpack and completion updates depend on that call having run
 * first.
 */
package nz.co.zenteto.util.filedownloader;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.net.HttpURLRequest;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

public class FileDownloaderService extends IntentService {

    /**
     * Result codes passed to an item's ResultReceiver, with the item's DownloadDetails bundled
     * under RESULT_DATA_KEY.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String RESULT_DATA_KEY = "downloader_result_key";

	/**
	 * Key for both the incoming ArrayList of DownloadDetails and the single DownloadDetails in
	 * each outgoing broadcast.
	 */
	public static final String DOWNLOAD_DETAILS = "download_details";
	private static final String DOWNLOADER_RECEIVER = "downloader_receiver";
    
    public static final String DOWNLOAD_STARTED = "download_started";
    public static final String DOWNLOAD_PROGRESS = "download_progress";    
    public static final String DOWNLOAD_COMPLETED = "download_completed";    
    public static final String DOWNLOAD_FAILED = "download_failed";   
    public static final String DOWNLOAD_UNPACK = "download_unpack";   
    
    private static int STATUS_OK = 100;
	private static int STATUS_FAILED= 200;
	
	private NotificationManager ntfManager;
	private NotificationCompat.Builder ntfBuilder;
	
	/**
	 * Only extensions in this list are downloaded; it holds just the tar.gz extension.
	 */
	private List<String> acceptedMImeTypes = Arrays.asList(DownloadDetails.FILE_EXTENSION_TAR);
	
    public FileDownloaderService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	
		Bundle intentExtras = intent.getExtras();
		
		if (intentExtras != null && intentExtras.containsKey(DOWNLOAD_DETAILS)) {
			
			List<DownloadDetails> dlDetailsCollection = intentExtras.getParcelableArrayList(DOWNLOAD_DETAILS);
			
			for (DownloadDetails downloadDetails : dlDetailsCollection){ 
				
				// An item with another extension returns from onHandleIntent, so it and every item
				// after it in the list are skipped without any broadcast.
				if (!acceptedMImeTypes.contains(downloadDetails.getFileExtension())){
					return;
				}
			
				HttpURLConnection urlConnection = null;
			
				try {
			
					downloadDetails.setTotalDownloads(dlDetailsCollection.size());
					// indexOf compares with equals, which DownloadDetails does not override, so
					// this is the item's own 1-based position, e.g. the third item gets 3 and
					// shows as "(3/5)".
					downloadDetails.setCurrentDownloadIndex(dlDetailsCollection.indexOf(downloadDetails) + 1);
					
					HttpURLRequest httpClient = new HttpURLRequest();
					httpClient.setHost(downloadDetails.getDownloadURL());
					urlConnection = httpClient.doGet();
			
					// Any status other than 200 is reported as a failure for this item.
					if (urlConnection.getResponseCode() == 200){					
						//this will be useful to display download percentage
						//might be -1: server did not report the length
						long lengthOfFile = urlConnection.getContentLength();
												
						// Must run before the copy loop because it creates the notification
						// builder that sendProgress uses.
						downloadStarted(downloadDetails);
						
						//copy in chunks of 1 MB
						InputStream inputStream = urlConnection.getInputStream();
						byte[] buf = new byte[1048576]; 
						int numBytesRead;
						long total = 0;					
						// Writes to the download directory plus the archive name taken from the
						// URL.
						BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(downloadDetails.getDownloadDestination()));			
			
						do {
							numBytesRead = inputStream.read(buf);
							total += numBytesRead;
							// Percent of the reported length, e.g. 524288 of 1048576 bytes gives
							// 50; a broadcast and notification update go out only when the
							// percentage rises, so at most about one per percent.
							int progress = (int) ((total * 100) / lengthOfFile);			
							
							if (progress > downloadDetails.getDownloadProgress()){
								downloadDetails.setDownloadProgress(progress);
								sendProgress(downloadDetails);
							}
							
							// read returns -1 at end of stream, which ends the loop; only positive
							// counts are written.
							if(numBytesRead > 0){
								fos.write(buf, 0, numBytesRead);
							}
						}
						while (numBytesRead > 0);
			
						fos.flush();
						fos.close();
						inputStream.close();
					}
					else {
						// Sends a non-200 response to the catch block, which reports this item as
						// failed.
						throw new IOException("Unexpected response code: " + urlConnection.getResponseCode());
					}
					
					
					// Unpacking runs only when the flag is on and an unarchive destination is set;
					// the archive file is deleted afterwards.
					if (downloadDetails.isRequiresUnarchive()){
						sendunpackageStarted(downloadDetails);
						if (downloadDetails.getFileExtension().equals(DownloadDetails.FILE_EXTENSION_TAR)){
							downloadDetails = uncompressTarGZ(downloadDetails);
						}
						deleteFileFromPath(downloadDetails.getDownloadDestination());
					}
					
					
					downloadDetails.setFinalFilePath(downloadDetails.getFinalFilePath());
					downloadCompleted(downloadDetails);
					
				}
				catch (Exception exception) {
					exception.printStackTrace();
					downloadFailed(downloadDetails);
				}
				finally{
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}
    }
	
	/**
	 * Rebuilt at the start of each item so the title shows that item's batch position, e.g.
	 * "Downloading Map (2/5)".
	 */
	private void initNotificationBuilder(DownloadDetails downloadDetails) {
		ntfManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		ntfBuilder = new NotificationCompat.Builder(this);
		ntfBuilder.setContentTitle("Downloading Map " + downloadDetails.getDownloadsOfTotal())
		.setContentText(downloadDetails.getDownloadName())
		.setSmallIcon(android.R.drawable.stat_sys_download);
	}
    
    public void sendunpackageStarted(DownloadDetails downloadDetails){
    	// A zero maximum with indeterminate off clears the progress bar while unpacking.
    	ntfBuilder.setContentText("Unpacking")
        .setProgress(0, 0, false);
    	ntfManager.notify(1, ntfBuilder.build());
    	sendBroadcastIntent(DOWNLOAD_UNPACK, downloadDetails);
    }
    
    public void sendProgress(DownloadDetails downloadDetails) {
		 ntfBuilder.setProgress(100, downloadDetails.getDownloadProgress(), false);
	     ntfManager.notify(1, ntfBuilder.build());
	     sendBroadcastIntent(DOWNLOAD_PROGRESS, downloadDetails);
    }

    public void downloadStarted(DownloadDetails downloadDetails){
    	initNotificationBuilder(downloadDetails);
    	sendBroadcastIntent(DOWNLOAD_STARTED, downloadDetails);
    }
    
    public void downloadCompleted(DownloadDetails downloadDetails){
    	ntfBuilder.setContentText("Download complete")
        .setProgress(0,0,false);
    	ntfBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
    	ntfManager.notify(1, ntfBuilder.build());
    	sendBroadcastIntent(DOWNLOAD_COMPLETED, downloadDetails);
    	if (downloadDetails.getResultReceiver() != null){
    		deliverResultToReceiver(downloadDetails.getResultReceiver(), SUCCESS_RESULT, downloadDetails);
    	}
    }
    
    public void downloadFailed(DownloadDetails downloadDetails){
    	// A failure can come before downloadStarted has run, such as a non-200 response on the
    	// first item, so the builder is created here if needed.
    	if (ntfBuilder == null){
    		initNotificationBuilder(downloadDetails);
    	}
    	ntfBuilder.setContentText("Download failed")
        .setProgress(0,0,false);
    	ntfBuilder.setSmallIcon(android.R.drawable.stat_sys_download_done);
    	ntfManager.notify(1, ntfBuilder.build());
    	sendBroadcastIntent(DOWNLOAD_FAILED, downloadDetails);
    	if (downloadDetails.getResultReceiver() != null){
    		deliverResultToReceiver(downloadDetails.getResultReceiver(), FAILURE_RESULT, downloadDetails);
    	}
    }
    
    /**
     * Static and using the context from GeoZoneApplication rather than the service;
     * LocalBroadcastManager keeps these broadcasts inside the app process, where
     * FileDownloadNotificationReceiver picks them up.
     */
    private static void sendBroadcastIntent(String action, DownloadDetails theDownloadDetails) {
	    Intent broadcastIntent = new Intent();
	    broadcastIntent.setAction(action);
	    broadcastIntent.putExtra(DOWNLOAD_DETAILS, theDownloadDetails);
	  	LocalBroadcastManager.getInstance(GeoZoneApplication.getAppContext()).sendBroadcast(broadcastIntent);
    }
	
    /**
     * Delete file in the path specified
     */
	private boolean deleteFileFromPath(String filepath){
		File archive = new File(filepath);
		return archive.delete();						
	}
    
    
    public DownloadDetails uncompressTarGZ(DownloadDetails downloadDetails) throws Exception {
    	
        File archive = new File(downloadDetails.getDownloadDestination());
        FileInputStream fin = new FileInputStream(archive);
        BufferedInputStream in = new BufferedInputStream(fin);
        GzipCompressorInputStream gzIn = new GzipCompressorInputStream(in);
        TarArchiveInputStream tarIn = new TarArchiveInputStream(gzIn);
        
        String finalPath = null;

        // Canonical path with a trailing separator, so the prefix check below cannot match a
        // sibling such as "/data/maps2" for "/data/maps".
        String destinationRoot = new File(downloadDetails.getUnarchiveDestination()).getCanonicalPath();
        if (!destinationRoot.endsWith(File.separator)) {
            destinationRoot = destinationRoot + File.separator;
        }

        TarArchiveEntry entry = null;

        int count;
        byte data[] = new byte[1000];
        
        while ((entry = (TarArchiveEntry) tarIn.getNextEntry()) != null) {
        	
        	// fileName and finalPath are set before the metadata check, so after the loop they
        	// hold the last entry in the archive, even a skipped one.
        	downloadDetails.setFileName(entry.getName());
        	
        	finalPath = downloadDetails.getUnarchiveDestination() + "/" + entry.getName();
        	
        	String entryPath = new File(finalPath).getCanonicalPath();
        	// An entry is accepted when its canonical path is the destination itself or lies under
        	// it; an entry like "../x" resolves outside, closes the stream and fails the item.
        	if (!(entryPath + File.separator).equals(destinationRoot) && !entryPath.startsWith(destinationRoot)) {
        		tarIn.close();
        		throw new IOException("Archive entry is outside the unarchive destination: " + entry.getName());
        	}
            
        	// macOS metadata is skipped: ".DS_Store" files and "._" resource-fork entries.
        	if (!(entry.getName().contains(".DS_Store") || entry.getName().startsWith("._"))){
	            if(entry.isDirectory()) {
	                File f = new File(finalPath);
	                // create the directories of the archive
	                f.mkdirs();
	            }
	            else {
	                // Parent directories are created here too, since a file entry can appear
	                // without a directory entry before it.
	                new File(finalPath).getParentFile().mkdirs();
	                FileOutputStream fos = new FileOutputStream(finalPath);
	                BufferedOutputStream dest = new BufferedOutputStream(fos, 1000);
	                // The tar stream returns -1 at the end of the current entry, so this copies
	                // only that entry's bytes.
	                while ((count = tarIn.read(data, 0, 1000)) != -1) {
	                    dest.write(data, 0, count);
	                }
	                dest.close();
	            }
        	}
        }
        // Closing the tar stream also closes the gzip, buffered and file streams under it.
        tarIn.close();
        
        // gives the final path of the last file within the tar.gz collection. 
        downloadDetails.setFinalFilePath(finalPath);
        return downloadDetails;
    }

    private void deliverResultToReceiver(ResultReceiver receiver, int resultCode, DownloadDetails downloadDetails) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_DATA_KEY, downloadDetails);
        receiver.send(resultCode, bundle);
    }
}
