// Stand-in for Firebase Cloud Messaging's RemoteMessage (FCM needs the Play services app and is
// served by no registry here): a received message read from its intent extras as FCM lays them
// out. The data payload is every extra except FCM's own ("google.*", "gcm.*", "from",
// "message_type", "collapse_key"); a notification payload comes as "gcm.notification.*" or
// "gcm.n.*" extras.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return Collections.unmodifiableMap(data);
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        for (String key : extras.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return new Notification();
            }
        }
        return null;
    }

    /**
     * Carries none of the payload; the real Notification exposes title, body and other fields
     * through getters.
     */
    public static class Notification {
        Notification() {
        }
    }
}
