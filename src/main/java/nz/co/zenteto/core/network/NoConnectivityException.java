/*
 * An IOException whose getMessage always returns one fixed no-internet-connection text.
 */
package nz.co.zenteto.core.network;

import java.io.IOException;

public final class NoConnectivityException extends IOException {
    @Override public String getMessage() {
        return "No internet connection";
    }
}
