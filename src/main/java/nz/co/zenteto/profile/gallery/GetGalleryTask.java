/*
 * Loads the images of one point of interest through APIClient on a background thread and passes
 * the TaskResult to the callback on the UI thread.
 */
package nz.co.zenteto.profile.gallery;

import android.os.AsyncTask;

import java.util.List;

import nz.co.zenteto.net.APIClient;
import nz.co.zenteto.tasks.TaskResult;

public class GetGalleryTask extends AsyncTask<Long, Integer, TaskResult<List<GalleryImage>>> {

	private GalleryTaskCallback callback;

	public GetGalleryTask(GalleryTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected TaskResult<List<GalleryImage>> doInBackground(Long... params) {
		// Only the first argument, the point-of-interest id, is used.
		return APIClient.getImagesForPOI(params[0]);
	}

	@Override
	protected void onPostExecute(TaskResult<List<GalleryImage>> result) {
		// The callback is called without a null check, so the constructor must be given one.
		callback.galleryTaskComplete(result);
		super.onPostExecute(result);
	}


	public interface GalleryTaskCallback {
		void galleryTaskComplete(TaskResult<List<GalleryImage>> result);
	}
}
