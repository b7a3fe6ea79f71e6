package profile

import di.ApplicationComponent
import viewmodel.UserProfileViewModel

/** Makes the view model of the sign-up, profile setup and user profile screens. */
class ProfileComponent(private val applicationComponent: ApplicationComponent) {
    /**
     * Each call makes a new view model; nothing is shared between calls.
     */
    fun userProfileViewModel() = UserProfileViewModel(applicationComponent)
}
