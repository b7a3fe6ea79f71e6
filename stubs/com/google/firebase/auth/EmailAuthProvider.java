// Stand-in for Firebase Authentication's EmailAuthProvider (Firebase needs Google Play services and no
// registry serves it): makes the credential of an e-mail and password.
package com.google.firebase.auth;

public final class EmailAuthProvider {
    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email, password);
    }
}
