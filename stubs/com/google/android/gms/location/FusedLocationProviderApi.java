// Stand-in for Google Play services' FusedLocationProviderApi (no Play services on this host):
// the GoogleApiClient-based fused location calls, relayed from the platform LocationManager the
// same way as FusedLocationProviderClient. Like the real API, it needs a connected client.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * Returns nothing, where the real API returns a PendingResult for the call.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        FusedLocationProviderClient.start(connected(client).getContext(), listener, request, listener::onLocationChanged);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        FusedLocationProviderClient.stop(connected(client).getContext(), listener);
    }

    private static GoogleApiClient connected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return client;
    }
}
