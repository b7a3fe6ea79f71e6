// Stand-in for Firebase Authentication's FirebaseAuthException (Firebase needs Google Play services and no
// registry serves it): a refused call, with Firebase's error code and message.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
