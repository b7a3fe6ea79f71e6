package nz.co.zenteto.preferences;

import android.content.SharedPreferences;

/**
 * The later screens' settings, kept in the shared preferences file named by PreferencesName.
 */
public class AppPreferences {
    private static final String ACTIVITIES_SOURCES = "activities_sources";

    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The last activities sources the server gave, as its JSON; null before the first. */
    public String getActivitiesSources() {
        // A missing key reads as null, which tells "never received" apart from an empty list.
        return preferences.getString(ACTIVITIES_SOURCES, null);
    }

    public void setActivitiesSources(String json) {
        // apply writes to disk in the background; the new value can be read at once.
        preferences.edit().putString(ACTIVITIES_SOURCES, json).apply();
    }
}
