/*
 * Forwards the downloader service's local broadcasts to a listener, one callback per download
 * event. register() and unregister() use the same lazily created BroadcastReceiver, so
 * unregistering works on the instance that registered; the filter accepts exactly the five status
 * actions, and each received DownloadDetails goes straight to the matching callback.
 */
package nz.co.zenteto.util.filedownloader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FileDownloadNotificationReceiver {
	
	private FileDownloadStatusListener downloadStatusListener;
	private Activity activity;
	private BroadcastReceiver notificatonBroadcastReceiver;
	
	
	public FileDownloadNotificationReceiver(Activity theActivity, FileDownloadStatusListener theListener) {
		activity = theActivity;
		downloadStatusListener = theListener;
	}
	
	public void register(){
		// Local registration means only broadcasts sent inside this app process through
		// LocalBroadcastManager arrive here.
		LocalBroadcastManager.getInstance(activity).registerReceiver(getNotificatonBroadcastReceiver(), getNotificationFilter());
	}
	
	
	public void unregister(){
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(getNotificatonBroadcastReceiver());
	}
	
	public IntentFilter getNotificationFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(FileDownloaderService.DOWNLOAD_STARTED);
        filter.addAction(FileDownloaderService.DOWNLOAD_PROGRESS);
        filter.addAction(FileDownloaderService.DOWNLOAD_COMPLETED);
        filter.addAction(FileDownloaderService.DOWNLOAD_FAILED);
        filter.addAction(FileDownloaderService.DOWNLOAD_UNPACK);
        return filter;
	}
	
	public BroadcastReceiver getNotificatonBroadcastReceiver() {
		// Created once and reused, since unregisterReceiver must receive the very object that was
		// registered.
		if (notificatonBroadcastReceiver == null){
			notificatonBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					// Unparcels the DownloadDetails the service attached under the same key; it is
					// null if an intent lacks that extra.
					DownloadDetails downloadDetails = intent.getParcelableExtra(FileDownloaderService.DOWNLOAD_DETAILS);
		        	// The action strings are distinct, so at most one of these checks fires per
		        	// intent.
		        	if ( FileDownloaderService.DOWNLOAD_STARTED.equals(action)) {
		        		downloadStatusListener.onDownloadStarted(downloadDetails);
		            }
		            
		        	if ( FileDownloaderService.DOWNLOAD_PROGRESS.equals(action)) {
		        		downloadStatusListener.onDownloadProgress(downloadDetails);
		            }
		            
		        	if ( FileDownloaderService.DOWNLOAD_COMPLETED.equals(action)) {
		        		downloadStatusListener.onDownloadCompleted(downloadDetails);
		            }
		            
		        	if ( FileDownloaderService.DOWNLOAD_FAILED.equals(action)) {
		        		downloadStatusListener.onDownloadFailed(downloadDetails);
		            }
		            
		        	if ( FileDownloaderService.DOWNLOAD_UNPACK.equals(action)) {
		        		downloadStatusListener.onDownloadUnpack(downloadDetails);
		            }
				}
			};
		}
		return notificatonBroadcastReceiver;
	}

	/**
	 * Implemented by the caller; LocalBroadcastManager delivers to onReceive on the main thread,
	 * so these callbacks run there.
	 */
	public static interface FileDownloadStatusListener{
		public void onDownloadStarted(DownloadDetails downloadDetails);
		public void onDownloadProgress(DownloadDetails downloadDetails);
		public void onDownloadCompleted(DownloadDetails downloadDetails);		
		public void onDownloadUnpack(DownloadDetails downloadDetails);	
		public void onDownloadFailed(DownloadDetails downloadDetails);	
	}
}
