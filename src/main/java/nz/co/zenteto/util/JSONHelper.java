/*
 * Null-tolerant readers for org.json objects, plus an asset loader. Each getter returns a default
 * (null, 0 or false) when the key is missing or holds JSON null, and otherwise delegates to the
 * typed org.json getter, so a value of the wrong type still throws JSONException. Numeric getters
 * read the value as text and parse it. Date getters print and swallow parse errors, returning
 * null.
 */
package nz.co.zenteto.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nz.co.zenteto.GeoZoneApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

    public static String getStringSafe(JSONObject json, String name) throws JSONException {
        String string = null;
        if (!json.isNull(name)) {
            string = json.getString(name);
        }

        return string;
    }

    public static JSONArray getArraySafe(JSONObject json, String name) throws JSONException {
        JSONArray array = null;
        if (!json.isNull(name)) {
            array = json.getJSONArray(name);
        }

        return array;
    }

    public static JSONObject getJsonObjectSafe(JSONObject json, String name) throws JSONException {
        JSONObject jsonObject = null;
        if (!json.isNull(name)) {
            // An empty string value is treated as absent and returns null; any other non-object
            // value throws JSONException.
            jsonObject = json.getString(name).isEmpty() ? null : json.getJSONObject(name);
        }

        return jsonObject;
    }

    public static boolean getBooleanSafe(JSONObject json, String name) throws JSONException {
        boolean value = false;
        if (!json.isNull(name)) {
            // A JSON boolean is used as is. Anything else goes through getIntSafe and counts as
            // true when non-zero: 1 or "1" give true, 0 gives false, and non-numeric text throws
            // NumberFormatException.
            if (json.get(name) instanceof Boolean) {
                value = json.getBoolean(name);
            } else if(getIntSafe(json, name) != 0) {
                value = true;
            }
        }
        return value;
    }

    public static Date getUNIXDateTimeSafe(JSONObject json, String keyName) throws JSONException {
        Date date = null;

        if (!json.isNull(keyName)) {
            // The value is in seconds; multiplying by 1000 gives the milliseconds Date expects, so
            // 60 becomes 60000 ms after the epoch.
            date = new Date(json.getLong(keyName) * 1000);
        }

        return date;
    }

    public static Date getDateTimeSafe(JSONObject json, String keyName) throws JSONException {
        Date date = null;
        if (!json.isNull(keyName)) {
            // A new formatter is made on each call, so none is shared between threads. The text
            // carries no zone and is read as GMT.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                date = df.parse(json.getString(keyName));
            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        }
        return date;
    }

    /**
     * A calendar date such as "2024-03-05" (any time after it ignored), read in the device's time
     * zone; null when absent or unreadable.
     */
    public static Date getDateSafe(JSONObject json, String keyName) throws JSONException {
        Date date = null;
        if (!json.isNull(keyName)) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(json.getString(keyName));
            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        }
        return date;
    }

    public static Date getDateTimeWithTimeZoneSafe(JSONObject json, String keyName) throws JSONException {
        Date date = null;
        if (!json.isNull(keyName)) {
            // The pattern requires milliseconds and a numeric offset such as +1200, and that
            // offset decides the zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
            try {
                date = df.parse(json.getString(keyName));
            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        }
        return date;
    }

    public static Date getDateTimeUgly(JSONObject json, String keyName) throws JSONException {
        Date date=null;
        if (!json.isNull(keyName)) {
            // Same pattern as getDateTimeSafe but with no zone set, so the time is read in the
            // device's default zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            try {
                date = df.parse(json.getString(keyName));
            } catch (ParseException pEx) {
                pEx.printStackTrace();
            }
        }
        return date;
    }

    public static int getIntSafe(JSONObject json, String name) throws NumberFormatException, JSONException {
        int value = 0;
        if (!json.isNull(name)) {
            // getString turns a number into its text, so 12 and "12" both parse, while 12.5 throws
            // NumberFormatException.
            value = Integer.parseInt(json.getString(name));
        }

        return value;
    }

    public static long getLongSafe(JSONObject json, String name) throws NumberFormatException, JSONException {
        long value = 0;
        if (!json.isNull(name)) {
            value = Long.parseLong(json.getString(name));
        }

        return value;
    }

    public static float getFloatSafe(JSONObject json, String name) throws NumberFormatException, JSONException {
        float value = 0;
        if (!json.isNull(name)) {
            value = Float.parseFloat(json.getString(name));
        }

        return value;
    }

    public static double getDoubleSafe(JSONObject json, String name) throws NumberFormatException, JSONException {
        double value = 0;
        if (!json.isNull(name)) {
            value = Double.parseDouble(json.getString(name));
        }

        return value;
    }

    public static String loadJSONFromAsset(String jsonPath) {
        String json = null;
        try {
            InputStream is = GeoZoneApplication.getAppContext().getAssets().open(jsonPath);

            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // an IOException is printed and null is returned.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
