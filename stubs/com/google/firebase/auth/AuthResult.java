// Stand-in for Firebase Authentication's AuthResult (Firebase needs Google Play services and no registry
// serves it): the account a sign-up or sign-in signed in.
package com.google.firebase.auth;

public final class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
