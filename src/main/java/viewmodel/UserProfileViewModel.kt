package viewmodel

import action.UserAction
import activities.ActivitiesViewModel
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.EmailAuthProvider
import di.ApplicationComponent
import event.Event
import nz.co.zenteto.app_component.userprofile.UserProfileActivity
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.databinding.ActivityUserProfileBinding
import nz.co.zenteto.util.AppSettings
import resource.Resource

/**
 * The signed-in account and its profile, for the sign-up, login, profile setup and user profile
 * screens. Profiles are kept in the preferences under the account's id; the one being worked on is
 * held in the application component until the user signs out.
 */
class UserProfileViewModel(private val component: ApplicationComponent) : ViewModel() {
    /**
     * Read through the component on every use, so a replaced auth or preferences object is picked
     * up.
     */
    private val auth get() = component.auth
    private val appPreferences get() = component.appPreferences

    val activitiesViewModel = ActivitiesViewModel(component.appPreferences)

    private val _actions = MutableLiveData<Event<UserAction>>()
    val actions: LiveData<Event<UserAction>> get() = _actions

    private val _resource = MutableLiveData<Resource<String>>()

    /** The signed-in account's ID token. */
    val resource: LiveData<Resource<String>> get() = _resource

    private val _loginResult = MutableLiveData<Resource<String>>()

    /** The id of the signed-in account. */
    val loginResult: LiveData<Resource<String>> get() = _loginResult

    private val _userProfileResult = MutableLiveData<Resource<UserProfileData>>()

    /** The profile stored for the signed-in account; an error when it has none. */
    val userProfileResult: LiveData<Resource<UserProfileData>> get() = _userProfileResult

    private val profileState = MutableLiveData<Resource<UserProfileData>>()

    init {
        // Only a signed-in account fills these; when signed out, all three LiveData stay without a
        // value.
        auth.currentUser?.let { user ->
            _loginResult.value = Resource.success(user.uid)
            _userProfileResult.value = loadResult(user.uid)
            // false reuses the cached token unless it has expired. A failure posts the exception's
            // message, which may be null.
            user.getIdToken(false).addOnCompleteListener { task ->
                _resource.value = if (task.isSuccessful) Resource.success(task.result!!.token)
                else Resource.error(task.exception?.localizedMessage)
            }
        }
    }

    /** The last profile saved or refreshed. */
    fun getProfileState(): LiveData<Resource<UserProfileData>> = profileState

    fun getUserProfile(uid: String): UserProfileData? =
        component.cachedProfile?.takeIf { it.userUid == uid } ?: appPreferences.getUserProfile(uid)

    fun updateUserProfile(uid: String, profile: UserProfileData) {
        // Stored before it is posted, so an observer that reads the preferences already sees the
        // new profile.
        appPreferences.putUserProfile(uid, profile)
        profileState.value = Resource.success(profile)
    }

    fun cacheUserProfile(profile: UserProfileData) {
        component.cachedProfile = profile
    }

    fun updateSelectedVehicle(vehicle: String) = updateCached { it.copy(travelMethod = vehicle) }

    fun selectCategory(category: String) = updateCached { it.copy(travellerType = category) }

    fun setMostInterests(interests: ArrayList<String>) = updateCached { it.copy(interests = interests) }

    fun markLoggedIn() {
        appPreferences.setLoggedIn(true)
    }

    /** Reloads the signed-in account's profile; a signed-out or deleted account, or one without a profile, is an error. */
    fun refresh() {
        // A signed-out account gets the same error text as a deleted one, and an account without a
        // profile gets loadResult's error.
        profileState.value = auth.currentUser?.let { loadResult(it.uid) } ?: Resource.error("The user was deleted")
    }

    fun getUrl(): String = profileUrl("/user/profile")

    fun editProfile(activity: UserProfileActivity) {
        _actions.value = Event(UserAction.OpenUrl(profileUrl("/user/profile/edit")))
    }

    fun signOut(activity: UserProfileActivity) {
        // Only signs out of Firebase; the cached profile and preferences stay until clearCache and
        // clearPreferences run.
        auth.signOut()
    }

    /**
     * Deletes the account once its password is confirmed, with its stored profile; the deleted
     * account then shows as an error in the profile state. A wrong password is reported on the screen.
     */
    fun deleteWithPassword(activity: UserProfileActivity, binding: ActivityUserProfileBinding, password: String) {
        // When no one is signed in there is nothing to delete, so only the progress is hidden.
        val user = auth.currentUser ?: return activity.hideProgress()
        // Firebase requires a recent sign-in to delete an account, so the password is confirmed
        // first.
        user.reauthenticate(EmailAuthProvider.getCredential(user.email, password)).addOnCompleteListener { confirmed ->
            if (!confirmed.isSuccessful) {
                activity.hideProgress()
                showError(binding, confirmed.exception)
                return@addOnCompleteListener
            }
            // Progress is hidden on both outcomes; the stored profile is removed only after the
            // deletion succeeds.
            user.delete().addOnCompleteListener { deleted ->
                activity.hideProgress()
                if (deleted.isSuccessful) {
                    appPreferences.removeUserProfile(user.uid)
                    // Same text as refresh gives for a deleted user, so observers treat both
                    // alike.
                    profileState.value = Resource.error("The user was deleted")
                } else {
                    showError(binding, deleted.exception)
                }
            }
        }
    }

    fun clearCache() {
        component.cachedProfile = null
    }

    /** Leaves the state without a result, so a screen that comes back does not act on the last one again. */
    fun clearState() {
        profileState.value = Resource.loading()
    }

    fun clearPreferences() {
        appPreferences.clearAccount()
    }

    private fun showError(binding: ActivityUserProfileBinding, error: Exception?) {
        // toString() turns a null message into the text "null" rather than an empty snackbar.
        Snackbar.make(binding.root, error?.localizedMessage.toString(), Snackbar.LENGTH_LONG).show()
    }

    private fun loadResult(uid: String): Resource<UserProfileData> =
        appPreferences.getUserProfile(uid)?.let { Resource.success(it) } ?: Resource.error("No profile for this account")

    private fun updateCached(change: (UserProfileData) -> UserProfileData) {
        // With nothing cached the result stays null, so a change made before cacheUserProfile is
        // lost.
        component.cachedProfile = component.cachedProfile?.let(change)
    }

    private fun profileUrl(path: String): String =
        Uri.parse(AppSettings.getServerUrl() + path).buildUpon()
            .appendQueryParameter("uid", auth.currentUser?.uid.orEmpty()).build().toString()

    /**
     * Only these three fields change. The rest are passed by position, so they must follow
     * UserProfileData's constructor order.
     */
    private fun UserProfileData.copy(
        travelMethod: String? = this.travelMethod,
        travellerType: String? = this.travellerType,
        interests: ArrayList<String>? = this.interests,
    ) = UserProfileData(
        profileId, userUid, subscribedNewsletter, downloadedApp, userName, country, birthday,
        destination, travelStatus, travelMethod, travellerType, interests, gender,
    )
}
