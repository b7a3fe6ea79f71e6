// Stand-in for Firebase Authentication's AuthCredential (Firebase needs Google Play services and no
// registry serves it): an e-mail and password to re-authenticate with.
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
