/*
 * Builds one JSON record per user action and stores it through UserInputDAO as a UserInput of type
 * event_tracking. Each public method starts from basicJsonParameter, which sets the event name,
 * optional origin, timestamp, active flag and coordinates, and then adds the fields for its kind
 * of event. Coordinates come from a supplied Location, or otherwise from the last location held by
 * AppSettings. JSON failures, including an empty event name, are caught inside each method and the
 * event is silently dropped, so callers get no result.
 */
package nz.co.zenteto.util;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.concurrent.TimeUnit;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.menu.MenuCategory;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.search.Search;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

        /**
         * Taken once when the class loads, then reused for every DAO and system-service lookup.
         */
        private static Context context = GeoZoneApplication.getAppContext();

        public static void trackPoiEvent(String eventName, String fromWhereActioned, long poiId, String language){
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, fromWhereActioned);

                // POI fields are added only for a positive id; the event is still stored without
                // them.
                if (poiId > 0) {
                    jsonObject.put("poi_id", poiId);

                    // Underscores are removed from the language, so en_NZ is stored as enNZ.
                    if (language != null)
                    jsonObject.put("language", language.replace("_", ""));
                }

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackDetailedPoiEvent(String eventName,
                                                 String fromWhereActioned,
                                                 long poiId,
                                                 String language,
                                                 int menuCategoryId,
                                                 int displayedCategoryId){

            try {
                JSONObject jsonObject = basicJsonParameter(eventName, fromWhereActioned);
                if (poiId > 0) {
                    jsonObject.put("poi_id", poiId);

                    if (language != null)
                        jsonObject.put("language", language.replace("_", ""));

                    // Both category ids are optional and are recorded only when positive.
                    if (menuCategoryId > 0)
                        jsonObject.put("selected_category_id", menuCategoryId);

                    if (displayedCategoryId > 0)
                        jsonObject.put("display_icon_id", displayedCategoryId);
                }

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackCategoryEvent(String eventName, Category category) {

            try {
                JSONObject jsonObject = basicJsonParameter(eventName, null);
                // English name and subtitle joined by a colon, whatever the device language; no
                // from_where is recorded.
                jsonObject.put("menu_option", category.getName(LanguageUtil.LanguageCode.en) + ":" + category.getSubtitle(LanguageUtil.LanguageCode.en));
                jsonObject.put("category_id", category.getId());
                jsonObject.put("language", category.getCategoryLanguage());
                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackMenuEvent(String eventName, MenuCategory category) {
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, null);
                jsonObject.put("menu_option", category.getTitleDefault() + ":");
                // With org.json, putting null removes the key, so menu events carry no
                // category_id.
                jsonObject.put("category_id", null);
                jsonObject.put("language", category.getCategoryLanguage());
                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackLocationEvent(String eventName, Location location) {
            // The catch below takes every Exception, so a failure while reading connectivity or
            // telephony also drops the event.
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, null, location);

                String connectionType = ConnectivityUtil.getConnectionType(true);
                // internet is recorded only for an actual connection. The network name then comes
                // from the Wi-Fi SSID, or otherwise from the mobile operator name when it is
                // non-empty.
                if (connectionType != null && !connectionType.equals(ConnectivityUtil.NETWORK_NONE)) {
                    jsonObject.put("internet", connectionType);

                    if (connectionType.equals(ConnectivityUtil.NETWORK_WIFI)) {
                        addWifiInformation(jsonObject);
                    } else {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                                context.TELEPHONY_SERVICE);
                        if (telephonyManager != null && !telephonyManager.getNetworkOperatorName().isEmpty()) {
                            jsonObject.put("network", telephonyManager.getNetworkOperatorName());
                        }
                    }

                }

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (Exception e) { }
        }

        /**
         * Adds the SSID with its quotation marks stripped, so a quoted "Home" is stored as Home.
         * It returns the same object it was given, and a missing SSID or a JSON error adds
         * nothing.
         */
        private static JSONObject addWifiInformation(JSONObject jsonObject) {

            WifiInfo wifiInfo = ConnectivityUtil.getWifiInfo();
            if (wifiInfo != null) {
                try {
                    if (wifiInfo.getSSID() != null)
                        jsonObject.put("network", wifiInfo.getSSID().replace("\"", ""));
                } catch (JSONException e) {
                }
            }

            return jsonObject;

        }

        public static void trackDealEvent(String eventName, String fromWhereActioned, Deal deal, String language) {

            try {
                JSONObject jsonObject = basicJsonParameter(eventName, fromWhereActioned);
                // POI, deal and language fields appear only when the deal's POI id is positive.
                if (deal.getPoiId() > 0) {
                    jsonObject.put("poi_id", deal.getPoiId());
                    jsonObject.put("deal_id", deal.getId());

                    if (language != null)
                        jsonObject.put("language", language.replace("_", ""));
                }

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackSuggestionEvent(String eventName,
                                                String fromWhereActioned,
                                                Suggestion suggestion,
                                                String language) {

            try {
                JSONObject jsonObject = basicJsonParameter(eventName, fromWhereActioned);
                // suggestion_id and language are added only when the suggestion's POI id is
                // positive; the POI id itself is not recorded.
                if (suggestion.getPoiId() > 0) {
                    jsonObject.put("suggestion_id", suggestion.getId());

                    if (language != null)
                        jsonObject.put("language", language.replace("_", ""));

                }

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }

        }

        /**
         * A later-version (geofenced) suggestion event: its id and, when given, the language shown.
         */
        public static void trackSuggestionEvent(String eventName, String fromWhereActioned,
                                                nz.co.zenteto.data_and_sync.entity.Suggestion suggestion, String language) {
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, fromWhereActioned);
                // Unlike the other overload, the id is recorded unconditionally.
                jsonObject.put("suggestion_id", suggestion.getId());
                if (language != null)
                    jsonObject.put("language", language.replace("_", ""));

                new UserInputDAO(context).insertUserInput(new UserInput(jsonObject, "event_tracking"));
            } catch (JSONException e) { }
        }

        /**
         * A suggestion event that happened at a place, such as entering its geofence.
         */
        public static void trackSuggestionEvent(String eventName, long suggestionId, Location location) {
            try {
                // The supplied location provides the coordinates, accuracy and age, instead of the
                // last stored location.
                JSONObject jsonObject = basicJsonParameter(eventName, null, location);
                jsonObject.put("suggestion_id", suggestionId);

                new UserInputDAO(context).insertUserInput(new UserInput(jsonObject, "event_tracking"));
            } catch (JSONException e) { }
        }

        public static void trackMapEvent(String eventName, String mapType) {
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, null);
                jsonObject.put("map_type", mapType);

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackMapDownloadEvent(String eventName, String mapName) {
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, null);
                jsonObject.put("map_name", mapName);

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackSearchEvent(Search search) {
            // A null search records nothing.
            if(search != null) {
                try {
                    JSONObject jsonObject = basicJsonParameter("search", null);
                    jsonObject.put("search_text", search.getSearchTerm());
                    // Takes the first entry of getCategoriesToSearch() as a Category. Only
                    // JSONException is caught, so any other failure here reaches the caller.
                    jsonObject.put("category_id", ((Category) search.getCategoriesToSearch().get(0)).getId());

                    UserInput input = new UserInput(jsonObject, "event_tracking");
                    new UserInputDAO(context).insertUserInput(input);
                } catch (JSONException e) { }
            }
        }

        /**
         * Records only the common fields from basicJsonParameter.
         */
        public static void trackSimpeleEvent(String eventName ) {
            try {
                JSONObject jsonObject = basicJsonParameter(eventName, null);

                UserInput input = new UserInput(jsonObject, "event_tracking");
                new UserInputDAO(context).insertUserInput(input);
            } catch (JSONException e) { }
        }

        public static void trackSocialMediaClick(long poiId, String socialMediaName){
            try {
                // The event name is built from the network name and lowercased later, so Blog
                // gives profile_blog. Nothing is stored unless poiId is positive.
                JSONObject jsonObject = basicJsonParameter("profile_" + socialMediaName, null);
                if (poiId > 0) {
                    jsonObject.put("poi_id", poiId);
                    UserInput input = new UserInput(jsonObject, "event_tracking");
                    new UserInputDAO(context).insertUserInput(input);
                }
            } catch (JSONException e) { }
        }

        /**
         * Common fields with no location given, so the coordinates fall back to the last stored
         * location.
         */
        private static JSONObject basicJsonParameter(String eventName, String fromWhereActioned)
                throws JSONException {
            return basicJsonParameter(eventName, fromWhereActioned, null);
        }

        /**
         * Builds the common part of every record. A null or empty name throws JSONException, which
         * every caller swallows. The name is lowercased, from_where is set only when non-empty,
         * and the timestamp comes from TimeUtil in seconds.
         */
        private static JSONObject basicJsonParameter(String eventName, String fromWhereActioned, Location location)
                throws JSONException {

            if (eventName == null || eventName.isEmpty()) {
                throw new JSONException("eventName can't be empty");
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("what", eventName.toLowerCase());

            if (fromWhereActioned != null && !fromWhereActioned.isEmpty()) {
                jsonObject.put("from_where", fromWhereActioned);
            }

            jsonObject.put("timestamp", TimeUtil.getCurrentTimeInSeconds());
            jsonObject.put("active", 1);

            if (location != null) {
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("longitude", location.getLongitude());
                // Accuracy is rounded through NumberUtil.roundTwoDecimals; the fallback branch
                // below records no accuracy.
                jsonObject.put("accuracy", NumberUtil.roundTwoDecimals(location.getAccuracy()));

                // getElapsedRealtimeNanos exists only from API 17, so older devices omit
                // location_age. The age is the elapsed-realtime difference truncated to whole
                // seconds, so 2,700,000,000 ns gives 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    long locationAge = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
                    jsonObject.put("location_age", TimeUnit.SECONDS.convert(locationAge, TimeUnit.NANOSECONDS));
                }

            } else {
                try {
                    Location lastFetchedLocation = AppSettings.getLastFetchedLocation();
                    jsonObject.put("latitude", lastFetchedLocation.getLatitude());
                    jsonObject.put("longitude", lastFetchedLocation.getLongitude());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        long locationAge = SystemClock.elapsedRealtimeNanos() - lastFetchedLocation.getElapsedRealtimeNanos();
                        jsonObject.put("location_age", TimeUnit.SECONDS.convert(locationAge, TimeUnit.NANOSECONDS));
                    }

                } catch (LocationException e) {
                    // Putting null removes any key, so when no stored location can be had the
                    // record has no coordinates at all.
                    jsonObject.put("latitude", null);
                    jsonObject.put("longitude", null);
                }
            }

            return jsonObject;
        }
    }
