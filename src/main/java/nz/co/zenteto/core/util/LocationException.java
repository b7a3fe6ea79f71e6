/*
 * Checked exception that only passes its given message up to Exception.
 */
package nz.co.zenteto.core.util;

public class LocationException extends Exception {
    public LocationException(String message) {
        super( message );
    }
}
