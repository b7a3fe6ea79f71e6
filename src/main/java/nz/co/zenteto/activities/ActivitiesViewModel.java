package nz.co.zenteto.activities;

import android.os.AsyncTask;

import nz.co.zenteto.app_component.activities.ActivitiesUrlTask;
import nz.co.zenteto.preferences.AppPreferences;

/**
 * Keeps the activities sources in the app preferences, for the activities tab to page through
 * when the server cannot be reached.
 */
public class ActivitiesViewModel {
    private final AppPreferences appPreferences;

    public ActivitiesViewModel(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    /** Fetches the activities sources in the background and keeps them; a failed fetch keeps the last ones. */
    public void loadActivities() {
        // Off the main thread, since fetch does network I/O.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // fetch has already parsed the answer, so only JSON that decodes is stored.
            String json = ActivitiesUrlTask.fetch();
            if (json != null) {
                appPreferences.setActivitiesSources(json);
            }
        });
    }
}
