/*
 * Finishes the onboarding flow. When the view is created it builds AppPreferences from private
 * shared preferences and loads the stored profile for the saved user UID. Tapping finish copies
 * that profile with its fourth constructor argument set to true, then sends the copy to the view
 * model to update and cache. It then watches the profile state, logs an analytics event, resets
 * the setup controller and navigates onward. onViewCreated must run before the finish button is
 * used, because saving needs both appPreferences and a loaded profile.
 */
package nz.co.zenteto.app_component.userprofile.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.analytics.FirebaseAnalytics
import activities.ActivitiesViewModel
import di.ApplicationComponentHolder
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.FragmentAllSetupBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences
import profile.ProfileComponent
import resource.Resource
import viewmodel.UserProfileViewModel

class AllSetupFragment : Fragment(R.layout.fragment_all_setup) {

    // Component built from the application's component, provides the view model
    private val component by lazy {
        // The cast is resolved only on first use. If the fragment is detached or the application
        // is not an ApplicationComponentHolder, it throws.
        ProfileComponent((activity?.application as ApplicationComponentHolder).applicationComponent)
    }

    // View Binding delegate
    private val binding by viewBinding(FragmentAllSetupBinding::bind)

    // UserProfile ViewModel instance
    private val viewModel by lazy { ViewModelProvider(this, object: ViewModelProvider.Factory {
        override fun <T : ViewModel> create(aClass: Class<T>): T {
            // The requested class is ignored and the component's view model is returned.
            // ViewModelProvider calls this only when it has no stored instance for this fragment.
            return component.userProfileViewModel() as T
        }
    })[UserProfileViewModel::class.java] }

    /**
     * This is lazy so that it reads appPreferences only on first use, after onViewCreated has
     * assigned it. Reading it earlier throws UninitializedPropertyAccessException.
     */
    val setupController by lazy { ActivitiesViewModel(appPreferences) }

    lateinit var appPreferences: AppPreferences

    /**
     * This is filled in onViewCreated and must be non-null before saveProfile runs.
     */
    private var profile: UserProfileData? = null

    private var updatedProfile: UserProfileData? = null

    /**
     * Observe profile live data
     */

    private fun observeProfile() {
        // The observer is bound to the view lifecycle, so it stops delivering results once the
        // view is destroyed.
        viewModel.getProfileState().observe(viewLifecycleOwner) {
            onProfileResult(it)
        }
    }

    /**
     * Update the profile once it has been loaded successfully
     */
    private fun onProfileResult(result: Resource<UserProfileData>) = when(result.status) {

        // Only a successful result is cached, and its data is asserted to be non-null. Loading and
        // error states are ignored.
        Resource.Status.SUCCESS -> {
            viewModel.cacheUserProfile(result.data!!)
        }

        else -> { }
    }

    /**
     * Handle a click on the finish button.
     */
    private fun onFinishClick(v: View) = finishOnboarding()


    /**
     * Builds a copy of the loaded profile, marked as completed, for the current user
     * and saves it under the user's UID.
     */
    private fun saveProfile() {

        // If getUserProfile returned null, this assertion throws and the finish click fails before
        // anything is saved.
        val updatedUserName = profile!!.userName.toString()
        val userUid = appPreferences.userUid.toString()
        val updatedProfileId = profile!!.profileId
        val updatedBirthday = profile!!.birthday
        val updatedCountry = profile!!.country
        val updatedDestination = profile!!.destination
        val updatedGender = profile!!.gender
        val updatedInterests = profile!!.interests
        val updatedSubscribedNewsletter = profile!!.subscribedNewsletter
        val updatedTravellerType = profile!!.travellerType
        val updatedTravelMethod = profile!!.travelMethod.toString()
        val updatedTravelStatus = profile!!.travelStatus

        // Every field is copied from the loaded profile except two. The user id comes from the
        // preferences, and the fourth argument is fixed to true.
        updatedProfile = UserProfileData(
            updatedProfileId,
            userUid,
            updatedSubscribedNewsletter,
            true,
            updatedUserName,
            updatedCountry,
            updatedBirthday,
            updatedDestination,
            updatedTravelStatus,
            updatedTravelMethod,
            updatedTravellerType,
            updatedInterests,
            updatedGender
        )

        // Save the user based on a UID
        viewModel.updateUserProfile(appPreferences.userUid.toString(), updatedProfile!!)
        viewModel.cacheUserProfile(updatedProfile!!)

    }

    /**
     * Save the profile, log the completion, reset the setup state
     * and navigate to the BottomNavigationFragment
     */
    private fun finishOnboarding() {

        // The update is requested first. The observer is attached only afterwards.
        saveProfile()
        observeProfile()

        val bundle = Bundle().apply {
            putString("category", "account")
        }

        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("onboarding_completed", bundle)

        setupController.reset()

        val navController = findNavController()
        navController.apply {
            navigate(R.id.action_fragment_all_setup_to_bottomNavigationFragment)
            // With inclusive set to false, the back stack is popped down to each destination while
            // keeping that destination itself.
            popBackStack(R.id.bottomNavigationFragment, false)
            popBackStack(R.id.mapContainerSearchFragment, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    /**
     * Set up the preferences and the finish button, then load the stored profile.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The file name is the simple class name of SharedPreferencesHelper. Any code that opens
        // the same name reads the same stored values, including userUid.
        val sharedPreferences =  requireActivity().application.getSharedPreferences(SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE)
        appPreferences = AppPreferences(sharedPreferences)

        binding.finishButton.setOnClickListener(::onFinishClick)

        // The UID is passed as text, and the result is stored for saveProfile to copy.
        profile = viewModel.getUserProfile(appPreferences.userUid.toString())
    }

    companion object

}
