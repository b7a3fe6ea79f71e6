// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (FCM needs the Play services app
// and is served by no registry here): the service Android starts with a received message
// (com.google.firebase.MESSAGING_EVENT, its data as extras) or a new registration token
// (com.google.firebase.messaging.NEW_TOKEN, extra "token"). It keeps the token where
// FirebaseMessaging hands it out and calls onMessageReceived / onNewToken, here at once on the
// calling thread (the real service uses a worker thread), then stops.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            FirebaseMessaging.getInstance().setToken(token);
            onNewToken(token);
        } else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
