/*
 * Reports the device's current network state and type as string labels or NetworkInfo states,
 * using the system connectivity and Wi-Fi services. Every call queries the active network again;
 * the only thing held is the application context captured when the class loads. Wi-Fi and mobile
 * are the only types told apart, and any other type is reported as none.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import nz.co.zenteto.GeoZoneApplication;

/**
 * Helper class for network related features
 *
 */
public class ConnectivityUtil {
    /**
     * Labels returned by getConnectionType and getNetworkType; callers compare results against
     * these.
     */
    public static String NETWORK_WIFI = "WiFi";
    public static String NETWORK_CELLULAR = "Cellular";
    public static String NETWORK_NONE = "None";

    private static String CELLULAR_3G = "3G";
    private static String CELLULAR_4G = "4G";
    private static Context context = GeoZoneApplication.getAppContext();

    /**
     * Fetch Network information
     *
     * @return NetworkInfo
     */
    private static NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This can be null when there is no default network, so every caller checks for null
        // before using it.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Fetches Current Network State
     *
     * @return {State}
     */
    public static NetworkInfo.State getNetworkState() {
        NetworkInfo networkInfo = getNetworkInfo();
        // Only a connected network passes, so the result is CONNECTED or DISCONNECTED; a network
        // that is still connecting is reported as DISCONNECTED.
        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo.getState();
        } else {
            //not connected to the internet
            return NetworkInfo.State.DISCONNECTED;
        }
    }

    /**
     * Checks whether there is a working connection
     *
     * @return Boolean
     */
    public static boolean hasConnectivity() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getConnectionType(boolean addSubType) {
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String connectionType = null;

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Unlike hasConnectivity and getNetworkType, this also accepts a network that is still
        // connecting.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                networkInfo.isConnectedOrConnecting()) {
            // WiFi network
            connectionType = NETWORK_WIFI;
        } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
                networkInfo.isConnectedOrConnecting()) {
            // Cellular
            if (addSubType) {
                int networkType = networkInfo.getSubtype();
                // With addSubType set, a mobile network gives "3G" for the listed 3G subtypes and
                // "4G" for LTE. The listed 2G and unknown subtypes give null, and so does any
                // unlisted subtype, because the switch has no default. "Cellular" is never
                // returned on this branch.
                switch (networkType) {

                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:

                        // 3G
                        connectionType = CELLULAR_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        // 4G
                        connectionType = CELLULAR_4G;
                        break;


                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        connectionType = null;
                        break;
                }
            } else {
                //don't add sub type
                connectionType = NETWORK_CELLULAR;
            }
        } else {
            // Reached when there is no active network, or when it is neither Wi-Fi nor mobile (for
            // example ethernet), or when it is not connected or connecting.
            connectionType = NETWORK_NONE;
        }
        return connectionType;
    }

    /**
     * Fetches Current Network Type
     *
     * @return String
     */
    public static String getNetworkType() {
        NetworkInfo networkInfo = getNetworkInfo();

        // For mobile this returns the platform's subtype name, such as "LTE", rather than the 3G
        // or 4G labels of getConnectionType.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            //connected to WIFI
            return NETWORK_WIFI;
        } else if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            //connected to Cellular
            return networkInfo.getSubtypeName();
        } else {
            //not connected to the internet
            return NETWORK_NONE;
        }

    }

    /**
     * @return The {@code WifiInfo} of the current Wi-Fi connection, or null if there is no Wi-Fi manager
     */
    public static WifiInfo getWifiInfo() {
        WifiInfo info = null;
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // The connection info is returned whenever the manager exists, whether or not Wi-Fi is the
        // active network.
        if (manager != null)
            info = manager.getConnectionInfo();

        return info;
    }

}
