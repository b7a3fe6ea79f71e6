/*
 * Holds app-wide constants: endpoint addresses in production and _DEV pairs, two fallback map
 * locations, JSON response keys, category flag bits, intent extra keys and an import-action enum.
 * Every field is public static final, but the two Location objects are mutable, so a setter call
 * on either changes it for every reader. Their coordinates are filled by the static block, which
 * runs once when the class initializes, after the field initializers above it.
 */
package nz.co.zenteto.util;

import android.location.Location;
import android.location.LocationManager;

public class SharedConstants {

    //External URLs
    public static final String URL_OFFLINE_MAPS = "https://files.tripapp.example/offline-maps";
    public static final String URL_OFFLINE_MAPS_DEV = "https://files.tripapp.example/offline-maps";

    /**
     * Each endpoint has a production constant and a _DEV twin with the same path; for this pair
     * only the host differs.
     */
    public static final String URL_TRIPADVISOR = "https://api.tripapp.example/api-v1/trip_advisor/poi";
    public static final String URL_TRIPADVISOR_DEV = "https://api.tripapp-dev.example/api-v1/trip_advisor/poi";

    public static final String URL_EXPLORE = "https://api.tripapp.example/api-v1/explore-feed/index";
    public static final String URL_EXPLORE_DEV = "https://api.tripapp.example/api-v1/explore-feed/index";

    public static final String URL_GET_PHOTOS = "https://api.tripapp.example/api-v1/photos";
    public static final String URL_GET_PHOTOS_DEV = "https://api.tripapp-dev.example/api-v1/photos";

    public static final String URL_DEAL_RELEASE = "https://api.tripapp.example/api-v1/deals/release";
    public static final String URL_DEAL_RELEASE_DEV = "https://api.tripapp-dev.example/api-v1/deals/release";

    public static final String URL_POST_DEAL_RESERVE = "https://api.tripapp.example/api-v1/deals/reserve";
    public static final String URL_POST_DEAL_RESERVE_DEV = "https://api.tripapp-dev.example/api-v1/deals/reserve";

    public static final String URL_POST_DEAL_PAYMENT = "https://api.tripapp.example/api-v1/deals/pay";
    public static final String URL_POST_DEAL_PAYMENT_DEV = "https://api.tripapp-dev.example/api-v1/deals/pay";

    public static final String URL_POST = "https://api.tripapp.example/appserver/poll.php";
    public static final String URL_POST_DEV = "https://api.tripapp-dev.example/appserver/poll.php";

    /**
     * Template for String.format: %1$s takes a string for ua, while %2$d and %3$d take integral
     * values for poi_id and user_id; a non-integral argument for %d throws
     * IllegalFormatConversionException. Example: format(URL, "x", 12, 7L) ends in
     * poi_id=12&type=booking&user_id=7.
     */
    public static final String URL_AVAILABILITY_LINK = "https://api.tripapp.example/api-v1/poi/link/redirect?ua=%1$s&poi_id=%2$d&type=booking&user_id=%3$d";
    public static final String URL_AVAILABILITY_LINK_DEV = "https://api.tripapp-dev.example/api-v1/poi/link/redirect?ua=%1$s&poi_id=%2$d&type=booking&user_id=%3$d";

    /**
     * One integral argument fills the path segment, e.g. 42 gives
     * .../driveway-camping/42/availability.
     */
    public static final String URL_DRIVEWAY_AVAILABILITY = "https://api.tripapp.example/api-v1/driveway-camping/%1$d/availability";
    public static final String URL_DRIVEWAY_AVAILABILITY_DEV = "https://api.tripapp-dev.example/api-v1/driveway-camping/%1$d/availability";

    public static final String URL_USER_REGISTER = "https://api.tripapp.example/api-v1/user/register";
    public static final String URL_USER_REGISTER_DEV = "https://api.tripapp-dev.example/api-v1/user/register";

    //Default Location
    public static final Location DEFAULT_LOCATION = new Location(LocationManager.PASSIVE_PROVIDER);
    /**
     * The provider name is only a label here; latitude and longitude start at 0 until the static
     * block sets them.
     */
    public static final Location DEFAULT_LOCATION_AU = new Location(LocationManager.PASSIVE_PROVIDER);

    static {
        // Decimal degrees; negative latitudes lie south of the equator.
        DEFAULT_LOCATION.setLatitude(-41.5);
        DEFAULT_LOCATION.setLongitude(172.833333);

        DEFAULT_LOCATION_AU.setLatitude(-24.994167);
        DEFAULT_LOCATION_AU.setLongitude(134.866944);
    }

    //JSON Response keys
    public static final String JSON_RESPONSE_KEY_UPDATE_ID = "update_id";
    /**
     * Field names expected in server JSON; lookups are case-sensitive, so each value must match
     * the server's key exactly.
     */
    public static final String JSON_RESPONSE_KEY_USER_ID = "user_id";
    public static final String JSON_RESPONSE_KEY_POIs = "poi";
    public static final String JSON_RESPONSE_KEY_CATEGORYs = "cat";
    public static final String JSON_RESPONSE_KEY_BUFFER_FULL = "buffer_full";
    public static final String JSON_RESPONSE_KEY_COMMENT = "user_comment";
    public static final String JSON_RESPONSE_KEY_MESSAGE = "message";
    public static final String JSON_RESPONSE_KEY_DEALS = "deal";
    public static final String JSON_RESPONSE_KEY_SUGGESTION = "suggestion";

    /**
     * Flags are single bits combined in one int and tested with (flags & mask) != 0. Example:
     * flags 0x401 has cat_flag_add_major (0x1) and cat_flag_show_on_menu (0x400) set, while 0x401
     * & 0x8 is 0. Bit 0x40 is not assigned here.
     */
    public static final int cat_flag_add_major = 0x1;                                   // can be ADDED directly as MAJOR (i.e. not as OTHER)
    public static final int cat_flag_add_other = 0x2;                                   // can be OTHER
    public static final int cat_flag_is_facility = 0x4;                                 // can be part of facility
    public static final int cat_flag_is_accomodation = 0x8;                             // is accomodation
    public static final int cat_flag_display_as_major = 0x10;                           // Select "other categories" is shown as category, even if only one "other" is available
    public static final int cat_flag_do_not_show = 0x20;                                // Not shown in user front end
    public static final int cat_flag_hide_something_wrong = 0x80;                       // Hide that something is wrong for POIs in this category
    public static final int cat_flag_can_comment = 0x200;                               // Can comment on the POI
    /**
     * Listed after 0x200 but holds bit 0x100; only the value matters.
     */
    public static final int cat_flag_edit = 0x100;                                      // Is editable (for owner)
    public static final int cat_flag_show_on_menu = 0x400;                              // Show in Slide up menu
    public static final int cat_flag_use_child_icon = 0x800;                            // Use the icon of the first child if the category has children
    public static final int cat_flag_add_facility = 0x1000;                             // can be added to facility
    public static final int cat_flag_is_business = 0x2000;                              // can be used to claim POI as "my business"

    //For Intents and activities
    public static final String INTENT_EXTRA_KEY_POI = "poi";
    /**
     * An Intent stores extras under these strings, so sender and reader must use the same
     * constant.
     */
    public static final String INTENT_EXTRA_KEY_POI_ID = "poiId";
    public static final String INTENT_EXTRA_KEY_DEAL = "deal";
    public static final String INTENT_EXTRA_KEY_DEAL_ID = "dealId";
    public static final String INTENT_EXTRA_KEY_IS_DEAD_END = "isDeadEnd";
    public static final String INTENT_EXTRA_KEY_PROBLEM = "problem";
    public static final String INTENT_EXTRA_KEY_ACTIVITY_ORIGIN = "origin";
    public static final String INTENT_EXTRA_KEY_SKIP_LOCATION_SELECT = "skipLocationSelect";

    /**
     * ordinal() follows declaration order, NEW 0, UPDATE 1, DELETE 2, so reordering changes
     * ordinal and compareTo results.
     */
    public enum ImportAction {
        NEW,
        UPDATE,
        DELETE
    }


}
