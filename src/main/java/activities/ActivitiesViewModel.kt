package activities

import com.google.firebase.auth.FirebaseAuth
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import preferences.AppPreferences

/**
 * Keeps the signed-in account's profile, with the newsletter choice made on sign-up, in the
 * preferences, where the account's screens read it back.
 */
class ActivitiesViewModel(private val appPreferences: AppPreferences) {
    /**
     * Null until the user chooses; then the stored profile keeps its own newsletter value.
     */
    private var newsletter: Boolean? = null

    fun setNewsletter(subscribed: Boolean) {
        newsletter = subscribed
    }

    /** Stores the profile for the account signed in to auth; without an account or profile nothing is stored. */
    fun syncProfile(profile: UserProfileData?, auth: FirebaseAuth) {
        // Without a signed-in account this returns quietly and nothing is stored.
        val uid = auth.currentUser?.uid ?: return
        profile ?: return
        // Copied to a local because a mutable property cannot be smart-cast after the null check.
        val subscribed = newsletter
        // The profile is rebuilt only to override the newsletter flag; arguments must follow
        // UserProfileData's constructor order.
        appPreferences.putUserProfile(
            uid,
            if (subscribed == null) profile else UserProfileData(
                profile.profileId, profile.userUid, subscribed, profile.downloadedApp, profile.userName,
                profile.country, profile.birthday, profile.destination, profile.travelStatus,
                profile.travelMethod, profile.travellerType, profile.interests, profile.gender,
            )
        )
    }

    /** Drops the choices held for the account being set up. */
    fun reset() {
        newsletter = null
    }
}
