/*
 * Static accessors over a key-value settings store, through the inherited storeSetting and
 * getSetting helpers, plus read-only values taken from the app's resources. Every backend endpoint
 * is built on each call by appending a fixed path to getServerUrl, so a stored SERVER_URL change
 * applies to the next URL requested. Locations are stored as separate provider, latitude and
 * longitude strings and rebuilt into a new Location on each read, and a LocationException is
 * thrown when the numbers cannot be parsed. The context and resources are taken from the
 * application once, when the class is first loaded, so that application context must already exist
 * before any member here is first touched.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.map.MapType;

/**
 * Static class which manages settings, preferences and other similar data of the app.
 */
public class AppSettings extends SharedPreferencesHelper {


    /**
     * Captured once at class initialisation. Most resource reads go through applicationResource;
     * getCurrentTermsVersionNumber asks context.getResources() again instead.
     */
    private static Context context = GeoZoneApplication.getAppContext();
    private static Resources applicationResource = context.getResources();
    /**
     * Key for the stored user id. These keys are protected so subclasses read and write the same
     * entries as the accessors below.
     */
    protected static final String USER_ID_KEY = "355";
    protected static final String USER_SESSION_KEY = "user_session_key";
    protected static final String THL_BOOKING_ID_KEY = "bookthl";

    /**
     * The backend's base address: the SERVER_URL setting where one is stored (the start command and
     * the tests point it at the local stand-in), else R.string.server_url (server_url_dev in dev mode).
     */
    public static String getServerUrl() {
        String url = getSettingString("SERVER_URL");
        // An empty stored value means no override. For example, with nothing stored in a dev build
        // the result comes from R.string.server_url_dev.
        return !url.isEmpty() ? url : applicationResource.getString(isDevMode() ? R.string.server_url_dev : R.string.server_url);
    }

    public static void setServerUrl(String url) {
        storeSetting("SERVER_URL", url);
    }

    public static String getAPIPath() {
        return getServerUrl() + "/appserver/poll.php";
    }

    public static int getTermsVersionNumberAgreedTo() {
        return getSettingInt("TERMS_VERSION");
    }

    public static void setTermsVersionNumberAgreedTo(int number) {
        storeSetting("TERMS_VERSION", number);
    }

    public static int getCurrentTermsVersionNumber() {
        return context.getResources().getInteger(R.integer.termsVersionNumber);
    }

    public static boolean isTermsAgreedTo() {
        // This is an exact match, not a greater-or-equal test. With 3 agreed and a current version
        // of 4 the result is false, so raising the resource number makes users agree again. A
        // stored number higher than the current one also counts as not agreed.
        return getTermsVersionNumberAgreedTo() == getCurrentTermsVersionNumber();
    }

    public static String getAppVersion() {
        String versionName ;
        try {
            // Flag 0 asks only for basic package info. On NameNotFoundException the result is an
            // empty string, so getUserAgent then yields the agent name, a slash and " Android"
            // with no version.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName =packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppSettings", "Error getting app-package info");
            e.printStackTrace();
            versionName = "";
        }

        return versionName;
    }

    public static boolean isLanguageSupported(String lang) {
        // Only "de", "zh" and "fr" consult a per-language resource flag, "en" is always true, and
        // any other code is false. The match is case-sensitive, so "EN" gives false. A null lang
        // throws NullPointerException at the first equals.
        return  (lang.equals("de")
                ? applicationResource.getBoolean(R.bool.isGermanSupported)
                : lang.equals("zh")
                ?applicationResource.getBoolean(R.bool.isChineseSupported)
                : lang.equals("fr")
                ?applicationResource.getBoolean(R.bool.isFrenchSupported)
                : lang.equals("en"));
    }

    public static void setCurrentDBVersion(int v) {
        storeSetting("CURRENT_DB_VERSION", v);
    }

    public static int getCurrentDBVersion() {
        // A stored 0 is read as 1, so 1 is the lowest version callers ever see, even after
        // setCurrentDBVersion(0).
        int v = getSettingInt("CURRENT_DB_VERSION");
        if(v==0){
            v=1;
        }
        return v;
    }

    public static void setUserId(long id) {
        storeSetting(USER_ID_KEY, id);
    }

    public static long getUserId() {
        return getSettingLong(USER_ID_KEY);
    }

    public static void setSessionKey(String userSessionKey) {
        storeSetting(USER_SESSION_KEY, userSessionKey);
    }

    public static String getSessionKey() {
        return getSettingString(USER_SESSION_KEY);
    }


    public static int getMaxIconId() {
        return applicationResource.getInteger(R.integer.max_icon_id);
    }

    /**
     * Get the URL for deal reserve API
     *
     * @return String
     */
    public static String getAPIPathDealReserve() {
        return getServerUrl() + "/api-v1/deals/reserve";
    }

    public static String getAPIPathDealRelease() {
        return getServerUrl() + "/api-v1/deals/release";
    }

    public static String getAPIPathDealPayment() {
        return getServerUrl() + "/api-v1/deals/pay";
    }

    /**
     * Gets the last known location of the app from a poll, as a Location instance.
     *
     * @return Location object
     * @throws LocationException If no data about a previous location exists
     */
    synchronized public static Location getLastPollLocation() throws LocationException {
        try {
            // The provider string is used as stored. Only a latitude or longitude that fails
            // Double.parseDouble is turned into a LocationException. All synchronized statics here
            // share the class lock, so a read cannot interleave with one of the setters.
            Location lastPollLocation = new Location(getSettingString("POLL_LOCATION_PROVIDER"));
            lastPollLocation.setLatitude(Double.parseDouble(getSettingString("POLL_LOCATION_LAT")));
            lastPollLocation.setLongitude(Double.parseDouble(getSettingString("POLL_LOCATION_LNG")));
            return lastPollLocation;
        } catch (NumberFormatException e) {
            throw new LocationException("No record of a last known location exists");
        }

    }

    /**
     * Sets the last known location retrieved from a poll
     *
     * @param currentLocation Location
     */
    synchronized public static void setLastPollLocation(Location currentLocation) {
        // The three values are written by separate calls. The class lock keeps getLastPollLocation
        // from seeing a half-written set. String.valueOf(double) produces text that parseDouble
        // reads back to the same value.
        storeSetting("POLL_LOCATION_PROVIDER", currentLocation.getProvider());
        storeSetting("POLL_LOCATION_LAT", String.valueOf(currentLocation.getLatitude()));
        storeSetting("POLL_LOCATION_LNG", String.valueOf(currentLocation.getLongitude()));
    }

    /**
     * Returns the last fetched location, falling back to the last known network location
     *
     * @return Location
     * @throws nz.co.zenteto.util.LocationException if no last location can be retrieved
     */
    synchronized public static Location getLastFetchedLocation() throws LocationException {
        Location lastFetchedLocation;
        try {
            // The stored fix is tried first. On API 17 and above its elapsed-realtime timestamp is
            // restored too, since setElapsedRealtimeNanos exists only from that level.
            lastFetchedLocation = new Location(getSettingString("LAST_FETCHED_LOCATION_PROVIDER"));
            lastFetchedLocation.setLatitude(Double.parseDouble(getSettingString("LAST_FETCHED_LOCATION_LAT")));
            lastFetchedLocation.setLongitude(Double.parseDouble(getSettingString("LAST_FETCHED_LOCATION_LNG")));
            if (Build.VERSION.SDK_INT >= 17) {
                // A failure here also throws NumberFormatException. Values stored without the
                // nanos key therefore send the whole read to the network fallback, and the stored
                // latitude and longitude are discarded.
                lastFetchedLocation.setElapsedRealtimeNanos(Long.parseLong(getSettingString("LAST_FETCHED_LOCATION_LNG_REALTIMENANO")));
            }
        } catch (NumberFormatException e) {
            //use last known network location
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // getProviders(true) lists only enabled providers, so the fallback is tried only while
            // the network provider is enabled.
            List<String> allProviders = locationManager.getProviders(true);

            if (allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                lastFetchedLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // getLastKnownLocation returns null when the provider has no cached fix; that case
                // is reported the same way as a missing stored fix.
                if (lastFetchedLocation == null)
                    throw new LocationException("No record of a last known location exists");
            } else {
                throw new LocationException("No record of a last known location exists");
            }

        }
        // A fix taken from the fallback is not written back, so later calls keep falling back
        // until setLastFetchedLocation stores one.
        return lastFetchedLocation;
    }

    /**
     * Sets the last known location received from the provider
     *
     * @param currentLocation Location
     */
    synchronized public static void setLastFetchedLocation(Location currentLocation) {
        storeSetting("LAST_FETCHED_LOCATION_PROVIDER", currentLocation.getProvider());
        storeSetting("LAST_FETCHED_LOCATION_LAT", String.valueOf(currentLocation.getLatitude()));
        storeSetting("LAST_FETCHED_LOCATION_LNG", String.valueOf(currentLocation.getLongitude()));
        // The nanos key is written only on API 17 and above, the same condition the getter uses to
        // read it.
        if (Build.VERSION.SDK_INT >= 17)
            storeSetting("LAST_FETCHED_LOCATION_LNG_REALTIMENANO", String.valueOf(currentLocation.getElapsedRealtimeNanos()));
    }

    /**
     * Get the last location that was tracked for the user
     *
     * @return Location
     * @throws nz.co.zenteto.util.LocationException if no last location is retrieved
     */
    synchronized public static Location getLastTrackedLocation() throws LocationException {
        try {
            // The tracked location has no timestamp stored, unlike the fetched one; only provider,
            // latitude and longitude come back.
            Location trackingLocation = new Location(getSettingString("LAST_TRACKED_LOCATION_PROVIDER"));
            trackingLocation.setLatitude(Double.parseDouble(getSettingString("LAST_TRACKED_LOCATION_LAT")));
            trackingLocation.setLongitude(Double.parseDouble(getSettingString("LAST_TRACKED_LOCATION_LNG")));
            return trackingLocation;
        } catch (NumberFormatException e) {
            throw new LocationException("No record of a last tracked location exists");
        }
    }

    /**
     * Sets the last location that was tracked and stores the results in a preference
     *
     * @param trackingLocation Location
     */
    synchronized public static void setLastTrackedLocation(Location trackingLocation) {
        storeSetting("LAST_TRACKED_LOCATION_PROVIDER", trackingLocation.getProvider());
        storeSetting("LAST_TRACKED_LOCATION_LAT", String.valueOf(trackingLocation.getLatitude()));
        storeSetting("LAST_TRACKED_LOCATION_LNG", String.valueOf(trackingLocation.getLongitude()));

    }

    /**
     * Get URL for the photos api
     *
     * @return String
     */
    public static String getAPIPathPhotos() {
        return getServerUrl() + "/api-v1/photos";
    }

    public static String getAPIPathOfflineMaps() {
        return getServerUrl() + "/offline-maps";
    }

    /**
     * Get the URL for user registration
     *
     * @return String
     */
    public static String getAPIPathUserRegistration() {
        return getServerUrl() + "/api-v1/user/register";
    }

    /**
     * Get the url for explore feed
     *
     * @return String
     */
    public static String getExploreUrl() {
        String url = getServerUrl() + "/api-v1/explore-feed/index";
        // In dev mode a fixed user_id value is sent instead of the stored id. Otherwise getUserId
        // is appended as a decimal number.
        if (isDevMode()) {
            url += "?user_id=545689";
        } else {
            url += "?user_id=" + getUserId();
        }
        return url;
    }

    /**
     * Get the url of the activities sources: one activities page per country
     *
     * @return String
     */
    public static String getAPIPathActivitiesSources() {
        return getServerUrl() + "/api-v1/activities/sources";
    }

    public static String getAPIDrivewayAvailability() {
        // This is a format template, not a finished URL.
        // String.format(getAPIDrivewayAvailability(), 42) gives the server URL followed by
        // "/api-v1/driveway-camping/42/availability", and %1$d needs an integral argument.
        return getServerUrl() + "/api-v1/driveway-camping/%1$d/availability";
    }

    public static boolean isDevMode() {
        return applicationResource.getBoolean(R.bool.isDevMode);
    }

    public static boolean isDisabledGalleryForCategory() {
        return applicationResource.getBoolean(R.bool.disableGalleryForCategory);
    }

    public static int getDisabledGalleryCategoryId() {
        return applicationResource.getInteger(R.integer.disabledGalleryCategory);
    }

    public static String getBookingLink() {
        // Template with three arguments in order: a string for ua, then integral poi_id and
        // user_id values, for String.format.
        return getServerUrl() + "/api-v1/poi/link/redirect?ua=%1$s&poi_id=%2$d&type=booking&user_id=%3$d";
    }

    public static String getUserAgent() {
        // Result has the form "<appAgentName>/<versionName> Android".
        return applicationResource.getString(R.string.appAgentName) + "/" + getAppVersion() + " Android";
    }

    public static int getCurrentWalkthoughVersion() {
        return applicationResource.getInteger(R.integer.walkthrough_version);
    }

    public static int getWalkthoughVersionSeen() {
        return getSettingInt("walkthrough_version_seen");
    }

    public static void setWalkthroughVersionSeen(int versionSeen) {
        storeSetting("walkthrough_version_seen", versionSeen);
    }

    public static int getDealRadius() {
        return getSettingInt("deal_radius");
    }

    public static void setDealRadius(int radius) {
        storeSetting("deal_radius", radius);
    }

    public static boolean isDealNotificatonsDisabled() {
        return getSettingBool("deal_notifications_disabled");
    }

    public static void setDealNotificationDisabled(Boolean disabled) {
        storeSetting("deal_notifications_disabled", disabled.booleanValue());
    }

    public static boolean hasCampingFineGuarantee() {
        return applicationResource.getBoolean(R.bool.hasCampingFineGuarantee);
    }

    public static int getMapMaxZoomLevel() {
        // A stored 0 means unset. With nothing stored, coverage is 14 and max zoom is 16. With
        // coverage 12 stored and max unset, max zoom is 14, so max follows coverage until it is
        // set itself.
        return getSettingInt("map_max_zoom") == 0 ? getMapCoverageZoomLevel() + 2 : getSettingInt("map_max_zoom");
    }

    public static int getMapCoverageZoomLevel() {
        return getSettingInt("map_coverage_zoom") == 0 ? 14 : getSettingInt("map_coverage_zoom");
    }

    public static boolean isNZMCAApp() {
        //todo better way to check are we in NZMCA
        return GeoZoneApplication.getAppContext().getPackageName().equals("nz.org.nzmca");
    }

    public static boolean hasOfflineMaps() {
        return applicationResource.getBoolean(R.bool.hasOfflineMaps);
    }

    public static List<String> getSupportedCountries() {
        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList that callers
        // can add to or remove from.
        return new ArrayList<>(Arrays.asList(applicationResource.getStringArray(R.array.supportedCountries)));
    }

    public static String getAPITripAdvisor() {
        return getServerUrl() + "/api-v1/trip_advisor/poi";
    }

    public static String getAPIKey() {
        Cypher cypher = new Cypher();
        String apiKey = cypher.cipher_it(applicationResource.getString(R.string.api_key), 99L, true);
        return apiKey;
    }

    public static boolean isUserAlreadyRegistered() {
        // Both parts are required: a user id above 0 and a non-empty session key. An id of 0, or a
        // stored id with an empty key, gives false.
        return (getUserId() > 0 && !getSessionKey().isEmpty());
    }

    public static boolean showCampResponsibleVideo() {
        return applicationResource.getBoolean(R.bool.showCampResponsibleVideo);
    }

    public static String getTHLBookingId() {
        return getSettingString(THL_BOOKING_ID_KEY);
    }

    public static boolean canSubmitPhoto() {
        return applicationResource.getBoolean(R.bool.canSubmitPhoto);
    }

    public static void setLastSelectedCategoryId(int categoryId) {
        storeSetting("last_selected_category", categoryId);
    }

    public static int getLastSelectedCategoryId() {
        return getSettingInt("last_selected_category");
    }

    public static String getCurrentMapsStorageLocation() {
        return getSettingString("map_storage_location");
    }

    public static void setCurrentMapsStorageLocation(String mapsStorageLocation) {
        storeSetting("map_storage_location", mapsStorageLocation);
    }

    public static int getLibraryVersion() {
        return applicationResource.getInteger(R.integer.library_version);
    }

    public static MapType.Type getMapType() {
        MapType.Type type;
        try {
            // valueOf matches constant names exactly. A stored string that names no constant falls
            // back to NORMAL instead of failing.
            type = MapType.Type.valueOf(getSettingString("map_type"));
        } catch (IllegalArgumentException e) {
            type = MapType.Type.NORMAL;
        }
        return type;
    }

    public static void setMapType(MapType.Type mapType) {
        // Saved as text so getMapType can turn it back into a constant with valueOf.
        storeSetting("map_type", mapType.toString());
    }

    public static void setLastPollTime(long timeStamp) {
        // Kept as a long, the same type getLastPollTime reads with getSettingLong.
        storeSetting("LAST_POLL_TIME", timeStamp);
    }

    public static long getLastPollTime() {
        return getSettingLong("LAST_POLL_TIME");
    }
}
