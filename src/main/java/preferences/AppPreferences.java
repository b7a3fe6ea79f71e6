package preferences;

import android.content.SharedPreferences;

import kotlinx.serialization.json.Json;

import nz.co.zenteto.app_component.userprofile.model.UserProfileData;
import nz.co.zenteto.util.AppSettings;

/**
 * The later screens' view of the app's preferences. It wraps the settings file the old app keeps
 * (SharedPreferencesHelper's), so what the old app already records (registration, client id, dev
 * mode) is read through AppSettings; the signed-in account and its profiles are stored here.
 */
public class AppPreferences {
    private static final String LOGGED_IN = "logged_in";
    private static final String SESSION_CLEARED = "session_cleared";
    private static final String USER_UID = "user_uid";
    private static final String USER_ID = "account_user_id";
    private static final String FIREBASE_UID = "firebase_uid";
    private static final String EMAIL = "account_email";
    private static final String SHOW_TUTORIAL = "show_tutorial";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String NEW_ONBOARDING = "new_onboarding_enabled";
    /**
     * A prefix: each account's profile is kept under user_profile_ followed by its uid.
     */
    private static final String USER_PROFILE = "user_profile_";
    private static final String LOCATION_GRANTED = "location_granted";
    /**
     * A prefix followed by the permission name, e.g.
     * permission_requested_android.permission.ACCESS_FINE_LOCATION.
     */
    private static final String REQUESTED = "permission_requested_";

    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Whether the user has granted location access, as the location permission check last found. */
    public boolean isLocationGranted() {
        // false until a check has stored a result.
        return preferences.getBoolean(LOCATION_GRANTED, false);
    }

    public void setLocationGranted(boolean granted) {
        // Every setter uses apply(): the value can be read at once and is written to disk later,
        // with no report of a failed write.
        preferences.edit().putBoolean(LOCATION_GRANTED, granted).apply();
    }

    /** Whether the app has asked for the given location permission before. */
    public boolean isPermissionRequested(String permission) {
        // false until setPermissionRequested has run for that exact name; nothing here resets it.
        return preferences.getBoolean(REQUESTED + permission, false);
    }

    public void setPermissionRequested(String permission) {
        preferences.edit().putBoolean(REQUESTED + permission, true).apply();
    }

    public boolean getLoggedIn() {
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(LOGGED_IN, loggedIn).apply();
    }

    public void setSessionCleared(boolean cleared) {
        preferences.edit().putBoolean(SESSION_CLEARED, cleared).apply();
    }

    /** The Firebase uid of the account made at sign-up. */
    public String getUserUid() {
        // null until set or after clearAccount.
        return preferences.getString(USER_UID, null);
    }

    public void setUserUid(String uid) {
        preferences.edit().putString(USER_UID, uid).apply();
    }

    /** The id of the signed-in account, under which its profile is kept. */
    public String getUserId() {
        return preferences.getString(USER_ID, null);
    }

    public void setUserId(String userId) {
        preferences.edit().putString(USER_ID, userId).apply();
    }

    public void setFirebaseUid(String uid) {
        preferences.edit().putString(FIREBASE_UID, uid).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, null);
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    public void setShowTutorial(boolean show) {
        preferences.edit().putBoolean(SHOW_TUTORIAL, show).apply();
    }

    public String getAuthToken() {
        return preferences.getString(AUTH_TOKEN, null);
    }

    public void setAuthToken(String token) {
        preferences.edit().putString(AUTH_TOKEN, token).apply();
    }

    /** Whether the splash shows the new onboarding design and waits for "Get started"; off unless set. */
    public boolean isNewOnboardingEnabled() {
        return preferences.getBoolean(NEW_ONBOARDING, false);
    }

    /** The client id the backend gave this install at registration. */
    public long getClientId() {
        // Not stored here: AppSettings holds this value, so both views of the file agree.
        return AppSettings.getUserId();
    }

    public boolean isRegistered() {
        return AppSettings.isUserAlreadyRegistered();
    }

    public boolean isDebugMode() {
        return AppSettings.isDevMode();
    }

    /** Forgets the signed-in account: its ids, address and token. */
    public void clearAccount() {
        // Profiles under user_profile_, the login, tutorial and onboarding flags and the
        // permission keys are kept; removeUserProfile drops a profile.
        preferences.edit().remove(USER_UID).remove(USER_ID).remove(FIREBASE_UID).remove(EMAIL).remove(AUTH_TOKEN).apply();
    }

    /** The profile stored for an account, or null when there is none. */
    public UserProfileData getUserProfile(String uid) {
        String json = preferences.getString(USER_PROFILE + uid, null);
        // A stored profile that no longer matches UserProfileData makes decoding throw.
        return json == null ? null : Json.Default.decodeFromString(UserProfileData.Companion.serializer(), json);
    }

    public void putUserProfile(String uid, UserProfileData profile) {
        // Overwrites any profile kept for the same uid.
        preferences.edit().putString(USER_PROFILE + uid, Json.Default.encodeToString(UserProfileData.Companion.serializer(), profile)).apply();
    }

    public void removeUserProfile(String uid) {
        preferences.edit().remove(USER_PROFILE + uid).apply();
    }
}
