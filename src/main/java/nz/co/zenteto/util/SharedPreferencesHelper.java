/*
 * Typed get and store helpers over a single private SharedPreferences file, always opened through
 * the application context from GeoZoneApplication. Store methods use apply(), which updates the
 * in-memory map at once and writes to disk in the background; clearPreferences uses commit(),
 * which writes before returning. Readers return fixed defaults for absent keys: "", 0, 0f, 0L or
 * false.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.content.SharedPreferences;

import nz.co.zenteto.GeoZoneApplication;

public class SharedPreferencesHelper {

	private static SharedPreferences getPreferences(Context context) {
		// The file name is this class's simple name, so renaming the class would point every call
		// at a different, empty file.
		return context.getSharedPreferences(SharedPreferencesHelper.class.getSimpleName(), Context.MODE_PRIVATE);
	}
	
	public static void storeSetting(String key, String value) {
		SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // Each call opens its own editor, so storing several keys issues one apply() per key.
        editor.apply();
	}
	
	public static void storeSetting(String key, int value) {
		SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
	}

	public static void storeSetting(String key, float value) {
		SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, value);
        editor.apply();
	}
	
	public static void storeSetting(String key, boolean value) {
		SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
	}

    public static void storeSetting(String key, long value) {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }
	
	/**
	 * Reading a key stored with another type, e.g. storeSetting("k", 5) then
	 * getSettingString("k"), throws ClassCastException.
	 */
	public static String getSettingString(String key) {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
		// A stored "" and a missing key both return "".
		return prefs.getString(key, "");
	}
	
	public static int getSettingInt(String key) {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
		return prefs.getInt(key, 0);
	}

	public static float getSettingFloat(String key) {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
		return prefs.getFloat(key, 0f);
	}
	
	public static long getSettingLong(String key) {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
		return prefs.getLong(key, 0);
	}
	
	public static boolean getSettingBool(String key) {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
		return prefs.getBoolean(key, false);
	}

    public static void clearPreferences() {
        SharedPreferences prefs = getPreferences(GeoZoneApplication.getAppContext());
        SharedPreferences.Editor editor = prefs.edit();
        // commit() returns only after the file is written.
        editor.clear().commit();
    }

}
