/*
 * Records one flag in its own "activities" preferences file: that the tab has been shown. apply
 * writes it without blocking the caller.
 */
package nz.co.zenteto.app_component.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that the user has been shown the activities tab.
 */
public class ActivitiesStorage {
    private static final String NAME = "activities", SHOWN = "shown";

    private final SharedPreferences preferences;

    public ActivitiesStorage(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void markShown() {
        preferences.edit().putBoolean(SHOWN, true).apply();
    }
}
