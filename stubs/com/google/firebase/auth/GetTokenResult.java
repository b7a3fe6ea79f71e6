// Stand-in for Firebase Authentication's GetTokenResult (Firebase needs Google Play services and no
// registry serves it): the signed-in account's ID token.
package com.google.firebase.auth;

public final class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
