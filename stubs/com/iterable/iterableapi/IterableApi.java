// Stand-in for Iterable's IterableApi (no registry serves the Iterable SDK): one instance per process
// holding the user that messages are addressed to; setEmail identifies the user, logout forgets them.
package com.iterable.iterableapi;

import android.util.Log;

public final class IterableApi {
    private static final String TAG = "IterableApi";
    private static IterableApi instance;
    private String email;

    private IterableApi() {
    }

    public static synchronized IterableApi getInstance() {
        if (instance == null) {
            instance = new IterableApi();
        }
        return instance;
    }

    public void setEmail(String email) {
        this.email = email;
        Log.i(TAG, "user " + email);
    }

    public void logout() {
        Log.i(TAG, "logout " + email);
        email = null;
    }
}
