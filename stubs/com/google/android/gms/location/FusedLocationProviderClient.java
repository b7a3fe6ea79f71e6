// Stand-in for Google Play services' FusedLocationProviderClient (no Play services on this host):
// relays fixes from the platform LocationManager's enabled GPS/network providers, applying the
// request's fastest interval and smallest displacement, and fires the PendingIntent with a
// LocationResult extra. Registrations are process-wide, keyed by PendingIntent or listener, and a
// new request on the same key replaces the old one, as with the real provider.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FusedLocationProviderClient {

    private static final Map<Object, Relay> RELAYS = new HashMap<>();

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Returns nothing, where the real client returns a Task for the request.
     */
    public void requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        start(context, callbackIntent, request, location -> {
            Intent fillIn = new Intent().putExtra(LocationResult.EXTRA_LOCATION_RESULT,
                    new LocationResult(Collections.singletonList(location)));
            try {
                callbackIntent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                stop(context, callbackIntent);
            }
        });
    }

    public void removeLocationUpdates(PendingIntent callbackIntent) {
        stop(context, callbackIntent);
    }

    /** The providers a request runs on: network, plus GPS for high accuracy or when network is off. */
    static List<String> providersFor(LocationManager manager, LocationRequest request) {
        List<String> providers = new ArrayList<>();
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (network) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY || !network)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    static synchronized void start(Context context, Object key, LocationRequest request, Consumer<Location> sink) {
        stop(context, key);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Relay relay = new Relay(request, sink);
        // Providers are chosen only at this point, and onProviderEnabled does nothing, so a
        // provider turned on later is never used. The real fused provider keeps the request and
        // delivers once location is back.
        for (String provider : providersFor(manager, request)) {
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, relay, Looper.getMainLooper());
        }
        RELAYS.put(key, relay);
    }

    static synchronized void stop(Context context, Object key) {
        Relay relay = RELAYS.remove(key);
        if (relay != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(relay);
        }
    }

    /** Forwards platform fixes to one registration, dropping those too soon or too near the last. */
    private static final class Relay implements android.location.LocationListener {
        private final LocationRequest request;
        private final Consumer<Location> sink;
        private Location last;
        private long lastAtMillis;

        Relay(LocationRequest request, Consumer<Location> sink) {
            this.request = request;
            this.sink = sink;
        }

        @Override
        public void onLocationChanged(Location location) {
            long now = SystemClock.elapsedRealtime();
            if (last != null && (now - lastAtMillis < request.getFastestInterval()
                    || location.distanceTo(last) < request.getSmallestDisplacement())) {
                return;
            }
            last = location;
            lastAtMillis = now;
            sink.accept(location);
        }

        @Override
        @SuppressWarnings("deprecation") // abstract before API 29, so still implemented
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
