package nz.co.zenteto.preferences;

import android.content.Context;

import nz.co.zenteto.util.SharedPreferencesHelper;

/**
 * The later name of the app's key-value settings: the same store as SharedPreferencesHelper, so
 * the later classes read the app state ("APP_STATE", "APP_ACTIVE_TIME") the app keeps there.
 * Absent keys read as 0 or false.
 */
public class PreferencesName {

    /**
     * Each call goes straight to SharedPreferencesHelper, so a value stored through either class
     * is seen through the other.
     */
    public static int getInt(Context context, String key) {
        return SharedPreferencesHelper.getSettingInt(key);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferencesHelper.storeSetting(key, value);
    }

    /**
     * Keep each key to one type: a value put with putLong, such as APP_ACTIVE_TIME, is read back
     * with getLong.
     */
    public static long getLong(Context context, String key) {
        return SharedPreferencesHelper.getSettingLong(key);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferencesHelper.storeSetting(key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return SharedPreferencesHelper.getSettingBool(key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferencesHelper.storeSetting(key, value);
    }
}
