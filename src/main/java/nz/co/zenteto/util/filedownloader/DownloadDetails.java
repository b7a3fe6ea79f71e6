/*
 * Carries the state of one file download between the caller, the downloader service and broadcast
 * listeners, and travels between them as a Parcelable. It holds the source URL, a download
 * directory, an optional unpack directory, progress and batch position, plus two generic payloads:
 * a caller-supplied Parcelable and a ResultReceiver for the final result. The service fills in
 * progress, batch position, extracted file name and final path as it works, then sends the whole
 * object back.
 */
package nz.co.zenteto.util.filedownloader;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class DownloadDetails<E extends Parcelable, T extends ResultReceiver> implements Parcelable {
	
	/**
	 * Compared against getFileExtension() to decide whether a download is a gzip-compressed tar.
	 */
	public static String FILE_EXTENSION_TAR = "tar.gz"; 
	
	private String downloadURL;
	private String downloadName;
	private String downloadDestination;
	private String unarchiveDestination;
	private String finalFilePath;
	private String fileName;
	private boolean requiresUnarchive;
	private int downloadProgress;
	private int totalDownloads;
	private int currentDownloadIndex;
	private E baseObject;
	private T resultReceiver;
	
	/**
	 * Unpacking starts enabled, but isRequiresUnarchive() stays false until an unarchive
	 * destination is also set.
	 */
	public DownloadDetails(E baseObject, String theDownloadName, String theDownloadURL) {
		super();        
        downloadURL = theDownloadURL;
        requiresUnarchive = true;
        this.baseObject = baseObject;
        this.downloadProgress = 0;
        this.downloadName = theDownloadName;
	}
	
	
	/**
	 * Obtains the filename from the download URL
	 */
	public String getArchiveFileName(){
		return downloadURL.substring(downloadURL.lastIndexOf('/')+1);
	}
	
	public String getFileExtension(){
		Matcher m = Pattern.compile(".*/.*?(\\..*)").matcher(downloadURL);
		String extension = "";
		if(m.matches())
		    extension = m.group(1);
		if (extension.startsWith("."))
			extension = extension.substring(1);
		return extension;
	}

	public boolean isRequiresUnarchive() {
		// Needs both the flag and a non-empty unarchive destination, so a null or empty
		// destination turns unpacking off whatever the flag says.
		return requiresUnarchive && unarchiveDestination != null && !unarchiveDestination.isEmpty() ;
	}

	public void setRequiresUnarchive(boolean requiresUnarchive) {
		this.requiresUnarchive = requiresUnarchive;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getUnarchiveDestination() {
		return unarchiveDestination;
	}

	public void setDownloadDestination(String downloadDestination) {
		this.downloadDestination = downloadDestination;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}


	public E getBaseObject() {
		return baseObject;
	}


	public void setBaseObject(E baseObject) {
		this.baseObject = baseObject;
	}


	public String getDownloadName() {
		return downloadName;
	}


	public void setDownloadName(String downloadName) {
		this.downloadName = downloadName;
	}


	public void setUnarchiveDestination(String unarchiveDestination) {
		this.unarchiveDestination = unarchiveDestination;
	}


	public int getTotalDownloads() {
		return totalDownloads;
	}


	public void setTotalDownloads(int totalDownloads) {
		this.totalDownloads = totalDownloads;
	}


	public int getCurrentDownloadIndex() {
		return currentDownloadIndex;
	}


	public void setCurrentDownloadIndex(int currentDownloadIndex) {
		this.currentDownloadIndex = currentDownloadIndex;
	}


	public String getDownloadDestination() {
		// The setter stores a directory but this returns the archive path inside it, e.g.
		// "/sdcard/maps" and "area.tar.gz" give "/sdcard/maps/area.tar.gz"; the service writes the
		// download to, and later deletes it from, this path.
		return downloadDestination + "/" + getArchiveFileName();
	}
	
    public static final Parcelable.Creator<DownloadDetails> CREATOR = new Parcelable.Creator<DownloadDetails>() {
        @Override
        public DownloadDetails createFromParcel(Parcel source) {
            return new DownloadDetails(source);
        }

        @Override
        public DownloadDetails[] newArray(int size) {
            return new DownloadDetails[size];
        }
    };


	public static Parcelable.Creator<DownloadDetails> getCreator() {
		return CREATOR;
	}


	/**
	 * Batch position label for display, e.g. index 2 of 5 gives "(2/5)".
	 */
	public String getDownloadsOfTotal() {
		return "(" + currentDownloadIndex + "/" + totalDownloads + ")";
	}




	public T getResultReceiver() {
		return resultReceiver;
	}


	public void setResultReceiver(T resultReceiver) {
		this.resultReceiver = resultReceiver;
	}


	public String getFinalFilePath() {
		return finalFilePath;
	}


	public void setFinalFilePath(String finalFilePath) {
		this.finalFilePath = finalFilePath;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in the Parcel constructor field for
		// field; adding or reordering a field means changing both.
		dest.writeByte(this.requiresUnarchive ? (byte) 1 : (byte) 0);
		dest.writeString(this.downloadURL);
		dest.writeString(this.unarchiveDestination);
		dest.writeParcelable((Parcelable) this.baseObject, flags);
		dest.writeInt(this.downloadProgress);
		dest.writeString(this.downloadName);
		dest.writeInt(this.totalDownloads);
		dest.writeInt(this.currentDownloadIndex);
		dest.writeString(this.downloadDestination);
		dest.writeParcelable(this.resultReceiver, flags);
		dest.writeString(this.finalFilePath);
		dest.writeString(this.fileName);
	}


	protected DownloadDetails(Parcel in) {
		this.requiresUnarchive = in.readByte() != 0;
		this.downloadURL = in.readString();
		this.unarchiveDestination = in.readString();
		// Both generic payloads are read with this class's class loader and cast unchecked, so
		// their concrete classes must be loadable by it.
		this.baseObject = (E) in.readParcelable((getClass().getClassLoader()));
		this.downloadProgress = in.readInt();
		this.downloadName = in.readString();
		this.totalDownloads = in.readInt();
		this.currentDownloadIndex = in.readInt();
		this.downloadDestination = in.readString();
		this.resultReceiver = (T) in.readParcelable((getClass().getClassLoader()));
		this.finalFilePath = in.readString();
		this.fileName = in.readString();
	}
}
