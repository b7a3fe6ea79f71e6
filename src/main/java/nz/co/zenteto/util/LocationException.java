/*
 * Checked exception for location failures, carrying only a message.
 */
package nz.co.zenteto.util;

public class LocationException extends Exception {

    public LocationException(String detailMessage) {

        super(detailMessage);
    }
}
