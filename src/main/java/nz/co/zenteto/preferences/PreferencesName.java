package nz.co.zenteto.preferences;

/**
 * Names the shared preferences file that AppPreferences is opened on: its simple class name.
 */
public final class PreferencesName {
    private PreferencesName() {
    }
}
