/*
 * Runs one onboarding screen where the user picks at most one of six traveller categories, then
 * either continues or skips. Six boolean flags track which image button is highlighted.
 * toggleSelection and selectButton keep those flags, the button images and selectedCategory in
 * step, so that at most one flag is true at a time. Pressing next saves the profile with the
 * chosen label text as travellerType, passes that text to UserProfileViewModel and opens the
 * interests screen. Pressing skip opens the bottom navigation screen, logs an analytics event and
 * resets profileSync without saving anything.
 */
package nz.co.zenteto.app_component.userprofile.fragments

import activities.ActivitiesViewModel
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.auth
import di.ApplicationComponentHolder
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.FragmentBestFitsBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import preferences.AppPreferences
import profile.ProfileComponent
import viewmodel.UserProfileViewModel

/**
 * The layout id passed to the Fragment constructor is inflated automatically, and the binding
 * delegate below binds to that view. appPreferences and auth are set in onCreate and the click
 * handlers are attached in onViewCreated, so every handler runs after both fields exist.
 */
class BestFitsFragment : Fragment(R.layout.fragment_best_fits) {

    /**
     * Set in onCreate from a private SharedPreferences store. Reading it earlier throws
     * UninitializedPropertyAccessException, and that includes the first access of profileSync,
     * which reads it.
     */
    lateinit var appPreferences: AppPreferences
    /**
     * The factory returns component.userProfileViewModel() whatever class is asked for.
     * ViewModelProvider keeps the first instance in this fragment's store, so later reads in the
     * same store reuse it instead of calling the factory again.
     */
    private val viewModel: UserProfileViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return component.userProfileViewModel() as T
            }
        })[UserProfileViewModel::class.java]
    }
    private val binding by viewBinding(FragmentBestFitsBinding::bind)
    /**
     * Built on first use from appPreferences and used only by skipOnboarding. saveProfile syncs
     * through viewModel.activitiesViewModel instead, which is a separate reference from this
     * property.
     */
    val profileSync: ActivitiesViewModel by lazy { ActivitiesViewModel(appPreferences) }
    /**
     * Needs an attached fragment. activity?.application gives null when the fragment is detached,
     * and the cast to the non-null ApplicationComponentHolder then throws.
     */
    private val component by lazy {
        ProfileComponent((activity?.application as ApplicationComponentHolder).applicationComponent)
    }
    /**
     * Assigned in onCreate from Firebase.auth and handed to syncProfile in saveProfile.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Holds the last profile built by saveProfile, and stays null until saveProfile first runs.
     */
    private var userProfile: UserProfileData? = null

    /**
     * Holds the visible label text of the one selected button, or an empty string when nothing is
     * selected. continueToInterests sends this text to the view model, and saveProfile stores it
     * as travellerType.
     */
    private var selectedCategory = ""
    // Track selection states; all start unselected, as the layout shows them
    private var youngAdventuresSelected = false
    private var familiesSelected = false
    private var offroadersSelected = false
    private var activeEmptyNestersSelected = false
    private var digitalNomadSelected = false
    private var fullySemiSelected = false

    /**
     * Clicking a selected button only clears its own flag, visuals and the selected category.
     * Clicking an unselected one goes through selectButton, which also clears every other button.
     */
    private fun toggleSelection(button: ImageButton) {
        // Clearing the category first means both deselect paths end with an empty category. The
        // select path then overwrites it with the new label text.
        selectedCategory = ""
        // The when has no else branch. A button id outside these six would leave the flags
        // unchanged but still clear the category.
        when (button.id) {
            R.id.young_adventures_btn -> {
                // Example: with young adventures selected, a second click lands here. Its flag
                // goes false and its unselected images come back, and selectedCategory stays empty
                // from the reset above, so no category is selected.
                if (youngAdventuresSelected) {
                    youngAdventuresSelected = false
                    // requireActivity throws if the fragment is not attached. Each background and
                    // image change here and in selectButton depends on that.
                    button.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                    button.setImageResource(R.drawable.unselected_young_adventure)
                } else {
                    selectButton(button)
                }
            }

            R.id.families_btn -> {
                if (familiesSelected) {
                    familiesSelected = false
                    button.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                    button.setImageResource(R.drawable.unselected_families)
                } else {
                    selectButton(button)
                }
            }

            R.id.wd_offroaders_btn -> {
                if (offroadersSelected) {
                    offroadersSelected = false
                    button.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                    button.setImageResource(R.drawable.unselected_offroaders)

                } else {
                    selectButton(button)
                }
            }

            R.id.active_empty_nesters_btn -> {
                if (activeEmptyNestersSelected) {
                    activeEmptyNestersSelected = false
                    button.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                    button.setImageResource(R.drawable.unselected_active_empty_neaster)

                } else {
                    selectButton(button)
                }
            }

            R.id.digital_nomad_btn -> {
                if (digitalNomadSelected) {
                    digitalNomadSelected = false
                    button.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                    button.setImageResource(R.drawable.unselected_digital_nomad)

                } else {
                    selectButton(button)
                }
            }

            R.id.fully_semi_btn -> {
                if (fullySemiSelected) {
                    fullySemiSelected = false
                    button.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                    button.setImageResource(R.drawable.unselected_semi_fully_travelling)
                } else {
                    selectButton(button)
                }
            }
        }
    }

    /**
     * Sets the clicked button's flag, gives it the selected background and icon, and reads the
     * category from its label. It then clears the other five flags and restores their unselected
     * images. Example: with families selected, clicking young adventures sets
     * youngAdventuresSelected to true and familiesSelected to false, and selectedCategory becomes
     * the text of youngAdventuresLabel.
     */
    private fun selectButton(button: ImageButton) {
        when (button.id) {
            R.id.young_adventures_btn -> {
                youngAdventuresSelected = true
                button.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                button.setImageResource(R.drawable.young_adventure)
                // The category is read from the label as it is displayed, so the saved value
                // follows the layout text and any localized string it uses.
                selectedCategory = binding.youngAdventuresLabel.text.toString()
                // Deselect other buttons
                familiesSelected = false
                binding.familiesBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.familiesBtn.setImageResource(R.drawable.unselected_families)

                offroadersSelected = false
                binding.wdOffroadersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.wdOffroadersBtn.setImageResource(R.drawable.unselected_offroaders)

                activeEmptyNestersSelected = false
                binding.activeEmptyNestersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.activeEmptyNestersBtn.setImageResource(R.drawable.unselected_active_empty_neaster)

                digitalNomadSelected = false
                binding.digitalNomadBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.digitalNomadBtn.setImageResource(R.drawable.unselected_digital_nomad)

                fullySemiSelected = false
                binding.fullySemiBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.fullySemiBtn.setImageResource(R.drawable.unselected_semi_fully_travelling)
            }

            R.id.families_btn -> {
                familiesSelected = true
                button.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                button.setImageResource(R.drawable.families)
                // Each branch reads from its own label, so every button maps to a different
                // category text.
                selectedCategory = binding.familiesLabel.text.toString()

                // Deselect other buttons
                youngAdventuresSelected = false
                binding.youngAdventuresBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.youngAdventuresBtn.setImageResource(R.drawable.unselected_young_adventure)

                offroadersSelected = false
                binding.wdOffroadersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.wdOffroadersBtn.setImageResource(R.drawable.unselected_offroaders)

                activeEmptyNestersSelected = false
                binding.activeEmptyNestersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.activeEmptyNestersBtn.setImageResource(R.drawable.unselected_active_empty_neaster)

                digitalNomadSelected = false
                binding.digitalNomadBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.digitalNomadBtn.setImageResource(R.drawable.unselected_digital_nomad)

                fullySemiSelected = false
                binding.fullySemiBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.fullySemiBtn.setImageResource(R.drawable.unselected_semi_fully_travelling)
            }

            // The offroaders button uses the view id wd_offroaders_btn, reached as wdOffroadersBtn
            // on the binding, while its label is offroadersLabel.
            R.id.wd_offroaders_btn -> {
                offroadersSelected = true
                button.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                button.setImageResource(R.drawable.offroaders)
                selectedCategory = binding.offroadersLabel.text.toString()

                // Deselect other buttons
                youngAdventuresSelected = false
                binding.youngAdventuresBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.youngAdventuresBtn.setImageResource(R.drawable.unselected_young_adventure)

                familiesSelected = false
                binding.familiesBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.familiesBtn.setImageResource(R.drawable.unselected_families)

                activeEmptyNestersSelected = false
                binding.activeEmptyNestersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.activeEmptyNestersBtn.setImageResource(R.drawable.unselected_active_empty_neaster)

                digitalNomadSelected = false
                binding.digitalNomadBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.digitalNomadBtn.setImageResource(R.drawable.unselected_digital_nomad)

                fullySemiSelected = false
                binding.fullySemiBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.fullySemiBtn.setImageResource(R.drawable.unselected_semi_fully_travelling)
            }

            R.id.active_empty_nesters_btn -> {
                activeEmptyNestersSelected = true
                button.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                button.setImageResource(R.drawable.active_empty_neaster)
                selectedCategory = binding.activeEmptyNestersLabel.text.toString()

                // Deselect other buttons
                youngAdventuresSelected = false
                binding.youngAdventuresBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.youngAdventuresBtn.setImageResource(R.drawable.unselected_young_adventure)

                familiesSelected = false
                binding.familiesBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.familiesBtn.setImageResource(R.drawable.unselected_families)

                offroadersSelected = false
                binding.wdOffroadersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.wdOffroadersBtn.setImageResource(R.drawable.unselected_offroaders)

                digitalNomadSelected = false
                binding.digitalNomadBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.digitalNomadBtn.setImageResource(R.drawable.unselected_digital_nomad)

                fullySemiSelected = false
                binding.fullySemiBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.fullySemiBtn.setImageResource(R.drawable.unselected_semi_fully_travelling)
            }

            R.id.digital_nomad_btn -> {
                digitalNomadSelected = true
                button.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                button.setImageResource(R.drawable.digital_nomad)
                selectedCategory = binding.digitalNomadLabel.text.toString()

                // Deselect other buttons
                youngAdventuresSelected = false
                binding.youngAdventuresBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.youngAdventuresBtn.setImageResource(R.drawable.unselected_young_adventure)

                familiesSelected = false
                binding.familiesBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.familiesBtn.setImageResource(R.drawable.unselected_families)

                offroadersSelected = false
                binding.wdOffroadersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.wdOffroadersBtn.setImageResource(R.drawable.unselected_offroaders)

                activeEmptyNestersSelected = false
                binding.activeEmptyNestersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.activeEmptyNestersBtn.setImageResource(R.drawable.unselected_active_empty_neaster)

                fullySemiSelected = false
                binding.fullySemiBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.fullySemiBtn.setImageResource(R.drawable.unselected_semi_fully_travelling)
            }

            // This is the last of six branches that each repeat the same clearing of the other
            // five buttons. A seventh button would need a new flag, a new branch here and in
            // toggleSelection, and a clearing step added to every existing branch.
            R.id.fully_semi_btn -> {
                fullySemiSelected = true
                button.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                button.setImageResource(R.drawable.semi_fully_travelling)
                selectedCategory = binding.fullySemiLabel.text.toString()

                // Deselect other buttons
                youngAdventuresSelected = false
                binding.youngAdventuresBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.youngAdventuresBtn.setImageResource(R.drawable.unselected_young_adventure)

                familiesSelected = false
                binding.familiesBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.familiesBtn.setImageResource(R.drawable.unselected_families)

                offroadersSelected = false
                binding.wdOffroadersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.wdOffroadersBtn.setImageResource(R.drawable.unselected_offroaders)

                activeEmptyNestersSelected = false
                binding.activeEmptyNestersBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.activeEmptyNestersBtn.setImageResource(R.drawable.unselected_active_empty_neaster)

                digitalNomadSelected = false
                binding.digitalNomadBtn.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.digitalNomadBtn.setImageResource(R.drawable.unselected_digital_nomad)
            }
        }
    }

    /**
     * Skipping neither saves the profile nor sends the current selection to the view model, so any
     * category picked on this screen is dropped.
     */
    private fun skipOnboarding() {
        findNavController().apply {
            navigate(R.id.action_fragment_best_fits_to_bottomNavigationFragment)
            // With inclusive set to false, popBackStack removes every destination above
            // bottomNavigationFragment and keeps that destination itself on the back stack.
            popBackStack(R.id.bottomNavigationFragment, false)
        }
        // Jika pengguna memilih untuk melewati proses, analytics dicatat
        FirebaseAnalytics.getInstance(requireContext()).logEvent("onboarding_skipped", Bundle().apply {
            // The event carries a single string parameter, category, set to "account".
            putString("category", "account")
        })
        // profileSync is created here on first use, which reads appPreferences. That works because
        // onCreate has already run by the time a click can happen.
        profileSync.reset()
    }

    /**
     * saveProfile runs before the category is passed on and before navigation. If saveProfile
     * throws, for example because no profile is stored for the user id, the screen does not
     * navigate.
     */
    private fun continueToInterests() {
        saveProfile()
        // selectedCategory holds the label text of the selected button, or an empty string if none
        // is selected.
        viewModel.selectCategory(selectedCategory)
        // Navigation goes through an action defined on this fragment, so it works only while the
        // fragment is the current destination.
        findNavController().navigate(R.id.action_fragment_best_fits_to_fragment_most_interest)
    }

    /**
     * Rebuilds the stored profile with two fields changed, writes it through the view model,
     * caches it and syncs it. It needs auth, so it must run after onCreate.
     */
    fun saveProfile() {
        // The stored profile for the current user id is read first so that every field except
        // the fourth flag (downloadedApp) and travellerType is carried over unchanged. The non-null assertion means this
        // throws if no profile is stored for that id.
        val profile = viewModel.getUserProfile(appPreferences.userId.toString())!! // Ambil data saat ini
        // The fourth flag is always set to true here, whatever the stored profile held.
        // travellerType takes the currently selected label text.
        userProfile = UserProfileData(
            profile.profileId,
            appPreferences.userId.toString(),
            profile.subscribedNewsletter,
            true,
            profile.userName,
            profile.country,
            profile.birthday,
            profile.destination,
            profile.travelStatus,
            profile.travelMethod,
            selectedCategory,
            profile.interests,
            profile.gender,
        )
        // The same object goes to all three calls: the stored update keyed by user id, the cache,
        // and the sync together with the FirebaseAuth instance. userProfile was assigned just
        // above, so the non-null assertions hold on this path.
        viewModel.updateUserProfile(appPreferences.userId.toString(), userProfile!!)
        viewModel.cacheUserProfile(userProfile!!)
        viewModel.activitiesViewModel.syncProfile(
            userProfile!!, auth
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {

        }
        // The store name is the simple class name of SharedPreferencesHelper in private mode. Any
        // other code that opens the same name reads and writes the same values.
        appPreferences = AppPreferences(
            (requireActivity().application as GeoZoneApplication).getSharedPreferences(
                SharedPreferencesHelper::class.java.simpleName,
                Context.MODE_PRIVATE
            )
        )
        // auth is set here and not at construction, so the FirebaseAuth instance is obtained once
        // for each fragment instance, when that instance is created.
        auth = Firebase.auth
    }

    /**
     * The listeners are attached here because the binding exists only once the view is created.
     * Each button passes its own binding reference to toggleSelection, which picks a branch by the
     * button's id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.youngAdventuresBtn.setOnClickListener { toggleSelection(binding.youngAdventuresBtn) }
        binding.familiesBtn.setOnClickListener { toggleSelection(binding.familiesBtn) }
        binding.wdOffroadersBtn.setOnClickListener { toggleSelection(binding.wdOffroadersBtn) }
        binding.activeEmptyNestersBtn.setOnClickListener { toggleSelection(binding.activeEmptyNestersBtn) }
        binding.digitalNomadBtn.setOnClickListener { toggleSelection(binding.digitalNomadBtn) }
        binding.fullySemiBtn.setOnClickListener { toggleSelection(binding.fullySemiBtn) }

        // The next button saves the profile and moves on, whether or not a category is selected.
        // With nothing selected, an empty travellerType and an empty category are sent.
        binding.nextButton.setOnClickListener {
            continueToInterests()
        }

        binding.skipButton.setOnClickListener { skipOnboarding() }
    }

    companion object {

    }
}
