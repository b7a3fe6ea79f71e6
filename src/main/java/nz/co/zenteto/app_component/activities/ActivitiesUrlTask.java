package nz.co.zenteto.app_component.activities;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

import nz.co.zenteto.app_component.suggestion.model.ActivitiesURLSource;
import nz.co.zenteto.data_and_sync.net.HTTPException;
import nz.co.zenteto.net.HttpURLRequest;
import nz.co.zenteto.preferences.AppPreferences;
import nz.co.zenteto.preferences.PreferencesName;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.util.AppSettings;

/**
 * Loads the activities sources, one page per country, from the server off the UI thread. When the
 * server cannot be reached the result fails and holds the sources last kept in the app
 * preferences (none before the first load).
 */
public class ActivitiesUrlTask extends AsyncTask<Void, Void, TaskResult<List<ActivitiesURLSource>>> {

    private final Context context;

    public ActivitiesUrlTask(Activity activity) {
        // Application context, so the task does not hold on to the activity after it finishes.
        this.context = activity.getApplicationContext();
    }

    @Override
    protected TaskResult<List<ActivitiesURLSource>> doInBackground(Void... voids) {
        String json = fetch();
        // Opened by PreferencesName's simple class name; every reader of the kept sources must use
        // the same file name.
        AppPreferences preferences = new AppPreferences(
                context.getSharedPreferences(PreferencesName.class.getSimpleName(), Context.MODE_PRIVATE));
        if (json == null) {
            String kept = preferences.getActivitiesSources();
            return new TaskResult<>(false, kept == null ? Collections.emptyList() : parse(kept));
        }
        // fetch has already parsed this JSON, so only sources that decode are kept.
        preferences.setActivitiesSources(json);
        return new TaskResult<>(true, parse(json));
    }

    /** The sources' JSON from the server; null when it cannot be had. */
    public static String fetch() {
        try {
            // Each fetch builds its own request with the app's user agent.
            HttpURLRequest request = new HttpURLRequest(AppSettings.getUserAgent());
            request.setHost(AppSettings.getAPIPathActivitiesSources());
            String json = HttpURLRequest.parseHttpResponse(request.doGet());
            // Parsed here only to reject a bad answer; the result is dropped and callers parse
            // again.
            parse(json);
            return json;
        } catch (IOException | URISyntaxException | HTTPException | IllegalArgumentException e) {
            // IllegalArgumentException: kotlinx.serialization's error for an answer that is not the sources' JSON.
            return null;
        }
    }

    private static List<ActivitiesURLSource> parse(String json) {
        // Json.Default rejects unknown keys, so a new field from the server makes decoding fail
        // and the fetch count as failed.
        return Json.Default.decodeFromString(BuiltinSerializersKt.ListSerializer(ActivitiesURLSource.Companion.serializer()), json);
    }
}
