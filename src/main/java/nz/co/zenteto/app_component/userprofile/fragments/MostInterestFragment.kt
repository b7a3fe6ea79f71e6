package nz.co.zenteto.app_component.userprofile.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import activities.ActivitiesViewModel
import di.ApplicationComponentHolder
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.FragmentMostInterestBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences
import profile.ProfileComponent
import viewmodel.UserProfileViewModel
import java.util.ArrayList

class MostInterestFragment : Fragment(R.layout.fragment_most_interest) {

    private val bindingDelegate by viewBinding(FragmentMostInterestBinding::bind)

    private val setupViewModelLazy by lazy {
        // The cast needs the Application to implement ApplicationComponentHolder, and activity
        // must be attached when this is first read.
        ProfileComponent((activity?.application as ApplicationComponentHolder).applicationComponent)
    }

    /**
     * This reads appPreferences, so it must not be used before onCreate has set that field.
     */
    private val profileHelperLazy by lazy {
            (ActivitiesViewModel(appPreferences))
    }

    private val userProfileViewModelLazy by lazy {
        ViewModelProvider(this, ProfileViewModelFactory(this)).get(UserProfileViewModel::class.java)
    }

    lateinit var appPreferences: AppPreferences
    private var selectedInterests = ArrayList<String>()
    private lateinit var auth: FirebaseAuth
    private var userProfile: UserProfileData? = null
    private val binding get(): FragmentMostInterestBinding {
        return bindingDelegate
    }

    private val userProfileViewModel: UserProfileViewModel
        get() {
            return userProfileViewModelLazy
        }

    private val setupViewModel: ProfileComponent get() = setupViewModelLazy
    private class ProfileViewModelFactory(
            private val fragment: MostInterestFragment
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(aClass: Class<T>): T {
            // Whatever class is requested, this returns the view model from ProfileComponent, so the
            // factory is only good for UserProfileViewModel.
            return this.fragment.setupViewModel.userProfileViewModel() as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Preferences come from a private SharedPreferences file named after PreferencesName, and
        // profileHelperLazy and saveUserProfile depend on this having run.
        val sharedPreference = requireActivity().application as GeoZoneApplication
        this.appPreferences = AppPreferences(
            sharedPreference.getSharedPreferences(
                SharedPreferencesHelper::class.java.simpleName, Context.MODE_PRIVATE
            )
        )

        auth = Firebase.auth

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Each of the nine interest buttons toggles itself; Next saves the choices and Skip leaves
        // without saving them.
        binding.btn1.setOnClickListener(this::onButton1Click)
        binding.btn2.setOnClickListener(this::onButton2Click)
        binding.btn3.setOnClickListener(this::onButton3Click)
        binding.btn4.setOnClickListener(this::onButton4Click)
        binding.btn5.setOnClickListener(this::onButton5Click)
        binding.btn6.setOnClickListener(this::onButton6Click)
        binding.btn7.setOnClickListener(this::onButton7Click)
        binding.btn8.setOnClickListener(this::onButton8Click)
        binding.btn9.setOnClickListener(this::onButton9Click)
        binding.btnNext.setOnClickListener(this::onNextClick)
        binding.btnSkip.setOnClickListener(this::onSkipClick)

    }

    private fun onButton1Click(view: View) {
        toggleInterest(binding.btn1)
    }

    private fun onButton2Click(view: View) {
        toggleInterest(binding.btn2)
    }

    private fun onButton3Click(view: View) {
        toggleInterest(binding.btn3)
    }

    private fun onButton4Click(view: View) {
        toggleInterest(binding.btn4)
    }

    private fun onButton5Click(view: View) {
        toggleInterest(binding.btn5)
    }

    private fun onButton6Click(view: View) {
        toggleInterest(binding.btn6)
    }

    private fun onButton7Click(view: View) {
        toggleInterest(binding.btn7)
    }

    private fun onButton8Click(view: View) {
        toggleInterest(binding.btn8)
    }

    private fun onButton9Click(view: View) {
        toggleInterest(binding.btn9)
    }

    private fun onNextClick(view: View) {
        navigateToAllSetup()
    }

    private fun onSkipClick(view: View) {
        skipOnboarding()
    }

    private fun toggleInterest(button: MaterialButton) {
        // Selection state is read back from the button's current text color: white text means
        // unselected, black text means selected. A button whose text color is neither is left
        // unchanged, so the colors set in selectButton and deselectButton must stay these two
        // resources.
        if (button.currentTextColor == requireActivity().resources.getColor(R.color.whiteText)) {
            selectButton(button)
            // The button label is the stored interest value, so renaming a button's text changes
            // what is saved, and matching labels on two buttons collapse into one entry.
            if (!selectedInterests.contains(button.text.toString())) {
                selectedInterests.add(button.text.toString())
            }
        } else if (button.currentTextColor == requireActivity().resources.getColor(R.color.blackText)) {
            deselectButton(button)
            if (selectedInterests.contains(button.text.toString())) {
                selectedInterests.remove(button.text.toString())
            }
        }
    }

    private fun selectButton(button: MaterialButton) {
        button.setBackgroundColor(requireActivity().resources.getColor(R.color.whiteText))
        button.setTextColor(requireActivity().resources.getColor(R.color.blackText))
        button.icon = requireActivity().getDrawable(R.drawable.check_fill0_wght400_grad0_opsz48);
        button.setIconTintResource(R.color.blackText)
    }

    private fun deselectButton(button: MaterialButton) {
        // Reset button appearance
        button.setBackgroundColor(requireActivity().resources.getColor(android.R.color.transparent))
        button.setTextColor(requireActivity().resources.getColor(R.color.whiteText))

        button.icon = requireActivity().getDrawable(R.drawable.add_fill0_wght400_grad0_opsz48)
        button.setIconTintResource(R.color.whiteText)
    }



    // Function to navigate to the next screen
    private fun navigateToAllSetup() {
        // Step 1: Save user profile with selectedInterests
        saveUserProfile()

        // Step 2: Update UserProfileViewModel with selectedInterests
        userProfileViewModel.setMostInterests(selectedInterests)
        // Step 3: Navigate to AllSetupFragment
        findNavController().navigate(R.id.action_fragment_most_interest_to_fragment_all_setup)
    }

    fun getProfileHelper() : ActivitiesViewModel{
        return profileHelperLazy
    }

    // Function to save the user profile to Firebase
    fun saveUserProfile(){
        // The !! throws if no profile is stored for this user id, so an earlier step must have
        // created one before this screen is reached.
        val existingUserProfileData = userProfileViewModel.getUserProfile(appPreferences.getUserId().toString())!!
        val userName = existingUserProfileData.userName
        val userId = appPreferences.getUserId().toString()
        val profileId = existingUserProfileData.profileId
        val subscribedNewsletter = existingUserProfileData.subscribedNewsletter
        // This passes the live list rather than a copy, so changes made to selectedInterests after
        // saving also show through this reference.
        val mostInterests = selectedInterests
        val travelExpertise = existingUserProfileData.travellerType
        val travelMethod = existingUserProfileData.travelMethod
        val upcomingTravel = existingUserProfileData.travelStatus
        val birthday = existingUserProfileData.birthday
        val country = existingUserProfileData.country
        val destination = existingUserProfileData.destination
        val gender = existingUserProfileData.gender
        // The profile is rebuilt from the stored one, replacing only the interests with the
        // current selection and setting the fourth argument to true. Every other field is copied
        // across so it is not lost.
        userProfile = UserProfileData(profileId ,userId, subscribedNewsletter, true,userName, country, birthday, destination, upcomingTravel, travelMethod, travelExpertise, mostInterests, gender)
        // The same rebuilt profile is written to the repository, set as the view model's current
        // profile, and uploaded with the current Firebase auth.
        userProfileViewModel.updateUserProfile(appPreferences.getUserId().toString(), userProfile!!)
        userProfileViewModel.cacheUserProfile(userProfile!!)
        userProfileViewModel.activitiesViewModel.syncProfile(userProfile!!, auth);
    }
    // Function to skip onboarding and navigate directly to the main screen
    private fun skipOnboarding() {
        // Navigate directly to the main screen of your app
        val navController = findNavController()
        // The main screen is navigated to first and the back stack is popped afterwards, so the
        // onboarding screens are not left under it.
        navController.navigate(R.id.action_fragment_most_interest_to_bottomNavigationFragment)
        // Pop the back stack back to the main screen
        navController.popBackStack(R.id.bottomNavigationFragment, false) // Pop back to the bottomNavigationFragment
        navController.popBackStack(R.id.mapContainerSearchFragment, false) // Pop back to the mapContainerSearchFragment
        val params = Bundle()
        params.putString("category", "account")
        // The skip is logged with the category "account" before the helper marks onboarding as
        // skipped.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("onboarding_skipped", params)
        getProfileHelper().reset()
    }

}
