// Stand-in for Firebase Authentication's FirebaseUser (Firebase needs Google Play services and no registry
// serves it): an in-memory account of the FirebaseAuth stand-in; it re-authenticates with its password,
// deletes itself, and hands out an ID token that changes with each sign-in session.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    private final String password;
    private final String idToken = UUID.randomUUID().toString();
    int passwordResetsSent;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    boolean hasPassword(String candidate) {
        return password.equals(candidate);
    }

    /**
     * forceRefresh is ignored and the token never changes for this object; Firebase issues a
     * signed JWT that expires.
     */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.accounts.containsValue(this)) {
            return Tasks.forException(FirebaseAuth.noSuchUser());
        }
        return Tasks.forResult(new GetTokenResult(uid + "." + idToken));
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        if (!auth.accounts.containsValue(this)) {
            return Tasks.forException(FirebaseAuth.noSuchUser());
        }
        if (!email.equalsIgnoreCase(credential.email) || !hasPassword(credential.password)) {
            return Tasks.forException(FirebaseAuth.wrongPassword());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        if (!auth.accounts.containsValue(this)) {
            return Tasks.forException(FirebaseAuth.noSuchUser());
        }
        auth.remove(this);
        return Tasks.forResult(null);
    }
}
