package nz.co.zenteto.util;

import android.net.Uri;

import java.io.File;

/**
 * Builds URIs the app hands to other components.
 */
public class UriUtil {

    /**
     * @return the web address as a URI, with http:// put in front when it names no scheme
     */
    public static Uri webSiteURI(String url) {
        return Uri.parse(url.contains("://") ? url : "http://" + url);
    }

    /**
     * @return a maps address that gives directions to the coordinates, labelled with the name
     */
    public static Uri directionsURI(double latitude, double longitude, String label) {
        // Only the label is encoded; coordinates go in as Double's text, e.g.
        // daddr=-36.85,174.76(Home).
        return Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude + "(" + Uri.encode(label) + ")");
    }

    /**
     * @return a tel: URI for the number
     */
    public static Uri phoneUri(String phoneNumber) {
        // fromParts encodes the number itself, so spaces and # need no escaping here.
        return Uri.fromParts("tel", phoneNumber.trim(), null);
    }

    /**
     * @return an sms: URI that opens a new text message to the number
     */
    public static Uri smsUri(String phoneNumber) {
        return Uri.fromParts("sms", phoneNumber.trim(), null);
    }

    /**
     * @return a mailto: URI that opens a new mail to the address
     */
    public static Uri emailUri(String emailAddress) {
        return Uri.fromParts("mailto", emailAddress.trim(), null);
    }

    /**
     * @return a URI the content resolver can open for the image file at the given path
     */
    public static Uri getImageContentUri(String imagePath) {
        return Uri.fromFile(new File(imagePath));
    }
}
