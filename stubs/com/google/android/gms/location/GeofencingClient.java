// Stand-in for Google Play services' GeofencingClient (no Play services on this host): keeps the
// added fences in memory, process-wide, under the PendingIntent they were added with, and follows
// the platform LocationManager's fixes (through the fused location stand-in) to find enter and exit
// transitions, which it reports by firing that PendingIntent with the GeofencingEvent extras.
// Expired fences are dropped. The real calls return a Task; the app ignores it, so these return
// nothing.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fences sit in one static map shared by every instance and guarded by the class lock; each add or
 * remove calls listen(), which starts or stops a single shared location relay, and each fix then
 * goes through onLocation(), which sends its events only after the lock is released.
 */
public class GeofencingClient {

    private static final Object LOCATION_KEY = GeofencingClient.class;
    private static final Map<PendingIntent, List<Fence>> FENCES = new LinkedHashMap<>();

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        synchronized (GeofencingClient.class) {
            List<Fence> fences = FENCES.get(pendingIntent);
            if (fences == null) {
                fences = new ArrayList<>();
                FENCES.put(pendingIntent, fences);
            }
            long now = SystemClock.elapsedRealtime();
            for (Geofence geofence : request.getGeofences()) {
                CircularGeofence circle = (CircularGeofence) geofence;
                // A fence with the id of one already added replaces it.
                for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
                    if (it.next().geofence.requestId.equals(circle.requestId)) {
                        it.remove();
                    }
                }
                fences.add(new Fence(circle, request.getInitialTrigger(), now));
            }
            listen();
        }
        Location last = lastKnownLocation();
        if (last != null) {
            onLocation(context, last);
        }
    }

    public void removeGeofences(PendingIntent pendingIntent) {
        synchronized (GeofencingClient.class) {
            FENCES.remove(pendingIntent);
            listen();
        }
    }

    public void removeGeofences(List<String> requestIds) {
        synchronized (GeofencingClient.class) {
            for (List<Fence> fences : FENCES.values()) {
                for (Iterator<Fence> it = fences.iterator(); it.hasNext(); ) {
                    if (requestIds.contains(it.next().geofence.requestId)) {
                        it.remove();
                    }
                }
            }
            listen();
        }
    }

    /** Follows location while any fence is kept, and stops when none is left. */
    private void listen() {
        boolean any = false;
        for (List<Fence> fences : FENCES.values()) {
            any |= !fences.isEmpty();
        }
        if (any) {
            LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(60_000L)
                    .setFastestInterval(10_000L);
            final Context appContext = context;
            FusedLocationProviderClient.start(context, LOCATION_KEY, request, location -> onLocation(appContext, location));
        } else {
            FusedLocationProviderClient.stop(context, LOCATION_KEY);
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** Works out each fence's transition for a new fix and fires one event per PendingIntent and transition. */
    private static void onLocation(Context context, Location location) {
        Map<PendingIntent, Map<Integer, ArrayList<String>>> events = new LinkedHashMap<>();
        synchronized (GeofencingClient.class) {
            long now = SystemClock.elapsedRealtime();
            for (Map.Entry<PendingIntent, List<Fence>> entry : FENCES.entrySet()) {
                for (Iterator<Fence> it = entry.getValue().iterator(); it.hasNext(); ) {
                    Fence fence = it.next();
                    if (fence.expiresAt >= 0 && now >= fence.expiresAt) {
                        it.remove();
                        continue;
                    }
                    int transition = fence.update(location);
                    if (transition != 0) {
                        Map<Integer, ArrayList<String>> byTransition = events.get(entry.getKey());
                        if (byTransition == null) {
                            byTransition = new LinkedHashMap<>();
                            events.put(entry.getKey(), byTransition);
                        }
                        ArrayList<String> ids = byTransition.get(transition);
                        if (ids == null) {
                            ids = new ArrayList<>();
                            byTransition.put(transition, ids);
                        }
                        ids.add(fence.geofence.requestId);
                    }
                }
            }
        }
        for (Map.Entry<PendingIntent, Map<Integer, ArrayList<String>>> entry : events.entrySet()) {
            for (Map.Entry<Integer, ArrayList<String>> event : entry.getValue().entrySet()) {
                Intent fillIn = new Intent()
                        .putExtra(GeofencingEvent.EXTRA_TRANSITION, event.getKey())
                        .putStringArrayListExtra(GeofencingEvent.EXTRA_REQUEST_IDS, event.getValue())
                        .putExtra(GeofencingEvent.EXTRA_LOCATION, location);
                try {
                    entry.getKey().send(context, 0, fillIn);
                } catch (PendingIntent.CanceledException e) {
                    synchronized (GeofencingClient.class) {
                        FENCES.remove(entry.getKey());
                    }
                }
            }
        }
    }

    /** A kept fence and whether the device was last inside it (null before the first fix). */
    private static final class Fence {
        final CircularGeofence geofence;
        final int initialTrigger;
        final long expiresAt;
        Boolean inside;

        Fence(CircularGeofence geofence, int initialTrigger, long addedAt) {
            this.geofence = geofence;
            this.initialTrigger = initialTrigger;
            this.expiresAt = geofence.expirationDuration < 0 ? -1 : addedAt + geofence.expirationDuration;
        }

        /** The transition this fix makes, as reported to the app, or 0. */
        int update(Location location) {
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.latitude, geofence.longitude, distance);
            boolean nowInside = distance[0] <= geofence.radius;
            Boolean before = inside;
            inside = nowInside;
            int transition;
            if (before == null) {
                int trigger = nowInside ? GeofencingRequest.INITIAL_TRIGGER_ENTER : GeofencingRequest.INITIAL_TRIGGER_EXIT;
                if ((initialTrigger & trigger) == 0) {
                    return 0;
                }
                // A fence only ever reports ENTER or EXIT, both on the first fix and on later
                // changes, so GEOFENCE_TRANSITION_DWELL never fires in this stub, unlike Play
                // services, which reports dwell after a fence's loitering delay.
                transition = nowInside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            } else if (before != nowInside) {
                transition = nowInside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
            } else {
                return 0;
            }
            return (geofence.transitionTypes & transition) != 0 ? transition : 0;
        }
    }
}
