/*
 * Downloads the offline vector map catalogue on a background thread and hands the parsed entries
 * to a callback on the main thread. doInBackground fetches a JSON document, walks its countries
 * and then each country's maps, and builds one MapsforgeMapSource per map. onPostExecute then
 * passes the TaskResult to the callback supplied at construction.
 */
package nz.co.zenteto.map.offline;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.data_and_sync.net.HTTPException;
import nz.co.zenteto.net.HttpURLRequest;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMapRequestTask extends AsyncTask<Void, Integer, TaskResult<List<MapsforgeMapSource>>> {
	public interface OfflineMapRequestTaskCallback{
		void taskComplete(TaskResult<List<MapsforgeMapSource>> result);
	}
	private OfflineMapRequestTaskCallback callback;
	
	public OfflineMapRequestTask(OfflineMapRequestTaskCallback callback) {
		this.callback = callback;
	}

	@Override
	protected TaskResult<List<MapsforgeMapSource>> doInBackground(Void... params) {
		HttpURLRequest httpClient = new HttpURLRequest(AppSettings.getUserAgent());
		String apiUrl = AppSettings.getAPIPathOfflineMaps() + "/android_vector.json";
		 httpClient.setHost(apiUrl);
		 TaskResult<List<MapsforgeMapSource>> taskResult = new TaskResult<List<MapsforgeMapSource>>();
		 List<MapsforgeMapSource> sources = new ArrayList<MapsforgeMapSource>();
		 try {
			String src =  HttpURLRequest.parseHttpResponse(httpClient.doGet());
			JSONArray json = JSONHelper.getArraySafe(new JSONObject(src), "countries");
			
			for(int i =0; i < json.length(); i++){
				JSONArray mapJson = JSONHelper.getArraySafe(json.getJSONObject(i), "maps");
				for(int m = 0; m <mapJson.length();m++){
					// Each source is given both the map object and its enclosing country object,
					// so it is built from country-level and map-level fields together.
					sources.add(new MapsforgeMapSource(mapJson.getJSONObject(m), json.getJSONObject(i)));
				}
			}
			taskResult.setSuccess(true);
		} catch (IOException | URISyntaxException | JSONException | HTTPException e) {
			e.printStackTrace();
			taskResult.setSuccess(false);
		}
		 taskResult.setResult(sources);
		 
		return taskResult;
	}

	@Override
	protected void onPostExecute(TaskResult<List<MapsforgeMapSource>> result) {
		// AsyncTask runs this on the main thread, so the callback can touch the UI directly.
		callback.taskComplete(result);
		super.onPostExecute(result);
	}
	
	

}
