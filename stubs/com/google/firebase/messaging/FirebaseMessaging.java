// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (FCM needs the Play services app and
// is served by no registry here): holds the app's current registration token, as delivered to
// FirebaseMessagingService. The real getToken answers through a Task; this one answers at once
// (null before a token has arrived).
package com.google.firebase.messaging;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private volatile String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }
}
