// Stand-in for Firebase Authentication's FirebaseAuth (Firebase needs Google Play services and no registry
// serves it): e-mail/password accounts kept in memory for the process. Creating an account signs it in;
// an address already in use, a password under 6 characters, an unknown address or a wrong password is
// refused with Firebase's own error text; a password reset is recorded on the account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    /** Accounts by lower-cased e-mail address. */
    final Map<String, FirebaseUser> accounts = new HashMap<>();
    /**
     * Kept in memory only, so each process starts signed out; Firebase restores the signed-in user
     * after a restart.
     */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * No address format check here; Firebase refuses a malformed address with ERROR_INVALID_EMAIL.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(this, uid, email, password);
        accounts.put(key(email), user);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(noSuchUser());
        }
        if (!user.hasPassword(password)) {
            return Tasks.forException(wrongPassword());
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(noSuchUser());
        }
        user.passwordResetsSent++;
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    void remove(FirebaseUser user) {
        accounts.remove(key(user.getEmail()));
        if (currentUser == user) {
            currentUser = null;
        }
    }

    static FirebaseAuthException noSuchUser() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    static FirebaseAuthException wrongPassword() {
        return new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                "The password is invalid or the user does not have a password.");
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }
}
