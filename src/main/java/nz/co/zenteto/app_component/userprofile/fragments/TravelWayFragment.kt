/*
 * Lets the user pick at most one of six vehicle types during onboarding, then either save it into
 * their stored profile or skip ahead. Taps on the six image buttons go through onVehicleClicked,
 * which either deselects the tapped button or hands it to selectVehicle. Between them, those two
 * methods keep the six boolean flags, the button images and selectedVehicle in step. Saving reads
 * the current profile from the profile view model, rebuilds it with selectedVehicle, pushes it
 * through update, cache and sync, and then navigates on. onCreate must run before any save or
 * skip, because it sets appPreferences and auth, which both paths use.
 */
package nz.co.zenteto.app_component.userprofile.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import preferences.AppPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import di.ApplicationComponentHolder
import profile.ProfileComponent
import activities.ActivitiesViewModel
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.app_component.userprofile.model.UserProfileData
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.FragmentTravelWayBinding
import nz.co.zenteto.util.SharedPreferencesHelper
import viewmodel.UserProfileViewModel

/**
 * Passing the layout id to the Fragment constructor makes the framework inflate
 * fragment_travel_way as this fragment's view.
 */
class TravelWayFragment: Fragment(R.layout.fragment_travel_way) {
    /**
     * Binds to the view inflated from the constructor's layout id, so every button and label
     * access through it, including those in selectVehicle, needs that view to exist.
     */
    private val binding : FragmentTravelWayBinding by viewBinding(FragmentTravelWayBinding::bind)
    /**
     * Every vehicle starts unselected, as the layout shows them, so the first tap selects one.
     */
    private var campervanSelected = false
    /**
     * Each flag belongs to one button, and suvSelected belongs to jeepBtn. selectVehicle sets one
     * flag and clears the other five, so at most one is true at any time.
     */
    private var caravanSelected = false
    private var suvSelected = false
    private var carSelected = false
    private var motorcycleSelected = false
    private var trailerSelected = false
    /**
     * Holds the text of the chosen button's label, read from the layout rather than from a fixed
     * key, so the saved value is whatever that label displays. It is emptied at the start of every
     * vehicle tap.
     */
    private var selectedVehicle = ""
    /**
     * Keeps the last profile built by saveUserTravelWay.
     */
    private var userProfile: UserProfileData? = null
    /**
     * Set in onCreate and passed to the profile sync when saving. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Built on first use from the activity's application, which must implement
     * ApplicationComponentHolder. A first access while detached fails at the cast, because a null
     * activity cannot be cast to that non-null type.
     */
    private val presenter: ProfileComponent by lazy {
        ProfileComponent((activity?.application as ApplicationComponentHolder).applicationComponent)
    }
    /**
     * Created lazily from appPreferences, so it may only be touched after onCreate has set that
     * field. In this class only skipOnboarding uses it.
     */
    val dataPresenter: ActivitiesViewModel by lazy {
        ActivitiesViewModel(appPreferences)
    }

    init {
        MutableLiveData<Any>()
    }

    /**
     * The factory ignores modelClass and returns the instance the component supplies, through an
     * unchecked cast. ViewModelProvider keeps the result in this fragment's ViewModelStore, so the
     * factory runs only when no UserProfileViewModel is stored there yet, and later lookups return
     * the same instance.
     */
    private val profileViewModel : UserProfileViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return presenter.userProfileViewModel() as T
                }

            },
        ).get(UserProfileViewModel::class.java)
    }

    /**
     * Assigned in onCreate from this fragment's shared preferences; the lazy dataPresenter and the
     * save path both read it.
     */
    lateinit var appPreferences: AppPreferences


    /**
     * Tapping the selected button deselects only that button and clears its flag, leaving all six
     * unselected. selectedVehicle is cleared first, so it stays empty after a deselection.
     * Tapping an unselected button delegates to selectVehicle, which also resets the others.
     */
    private fun onVehicleClicked(vehicleSelection:ImageButton){
        selectedVehicle = ""
        // Each branch checks the flag of the tapped button. A view id outside these six matches no
        // branch, so such a tap only leaves selectedVehicle cleared.
        when (vehicleSelection.id) {
            R.id.campervanBtn -> {
                when(campervanSelected){
                    true -> {
                        campervanSelected = false
                        vehicleSelection.background =
                            requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                        vehicleSelection.setImageResource(R.drawable.unselected_vehicle_campervan)
                    }
                    // Example: with carSelected true, a tap on campervanBtn finds
                    // campervanSelected false. selectVehicle then marks the campervan, copies
                    // campervanLabel's text into selectedVehicle, and clears carSelected while
                    // resetting the car icon.
                    false -> selectVehicle(vehicleSelection)
                }
            }
            R.id.caravanBtn -> {
                when(caravanSelected){
                    true -> {
                        caravanSelected = false
                        vehicleSelection.background =
                            requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                        vehicleSelection.setImageResource(R.drawable.unselected_vehicle_caravan)
                    }
                    false -> selectVehicle(vehicleSelection)
                }
            }
            // jeepBtn is tracked by suvSelected and shows the suv drawables.
            R.id.jeepBtn -> {
                when(suvSelected){
                    true -> {
                        suvSelected = false
                        vehicleSelection.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                        vehicleSelection.setImageResource(R.drawable.unselected_vehicle_suv)
                    }
                    false -> selectVehicle(vehicleSelection)
                }
            }
            R.id.carBtn -> {
                when(carSelected){
                    true -> {
                        carSelected = false
                        vehicleSelection.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                        vehicleSelection.setImageResource(R.drawable.unselected_vehicle_car_ev)
                    }
                    false -> selectVehicle(vehicleSelection)
                }
            }
            R.id.motorcycleBtn -> {
                when(motorcycleSelected){
                    true -> {
                        motorcycleSelected = false
                        vehicleSelection.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                        vehicleSelection.setImageResource(R.drawable.unselected_vehicle_motorcycle)
                    }
                    false -> selectVehicle(vehicleSelection)
                }
            }
            R.id.trailerBtn -> {
                when(trailerSelected){
                    true -> {
                        trailerSelected = false
                        vehicleSelection.background = requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                        vehicleSelection.setImageResource(R.drawable.unselected_vehicle_camper_trailer)
                    }
                    false -> selectVehicle(vehicleSelection)
                }
            }
        }
    }
    /**
     * The six handlers ignore their view argument and pass the matching button from the binding,
     * so each listener acts on its own button.
     */
    private fun onCampervanClicked(view: View){
        onVehicleClicked(binding.campervanBtn)
    }

    private fun onCaravanClicked(view: View){
        onVehicleClicked(binding.caravanBtn)
    }

    private fun onJeepClicked(view: View){
        onVehicleClicked(binding.jeepBtn)
    }

    private fun onCarClicked(view: View){
        onVehicleClicked(binding.carBtn)
    }

    private fun onMotorcycleClicked(view: View){
        onVehicleClicked(binding.motorcycleBtn)
    }

    private fun onTrailerClicked(view: View){
        onVehicleClicked(binding.trailerBtn)
    }

    private fun onSaveClicked(view: View){
        saveAndContinue()
    }

    private fun onSkipClicked(view: View){
        skipOnboarding()
    }

    /**
     * Saves before navigating, so if saveUserTravelWay throws, for example because no profile is
     * stored for the user, navigation to best fits never happens. updateSelectedVehicle receives
     * the same value that was just written into the profile.
     */
    private fun saveAndContinue(){
        saveUserTravelWay()
        profileViewModel.updateSelectedVehicle(selectedVehicle)
        findNavController().navigate(R.id.action_fragment_travel_way_to_fragment_best_fits)
    }

    /**
     * Navigates to the bottom navigation screen, then pops the back stack down to
     * bottomNavigationFragment and then down to mapContainerSearchFragment, keeping each of those
     * destinations because inclusive is false. NavController.popBackStack pops nothing and returns
     * false when the destination is not on the stack.
     */
    private fun skipOnboarding(){
        findNavController().apply {
            navigate(R.id.action_fragment_travel_way_to_bottomNavigationFragment)
            popBackStack(R.id.bottomNavigationFragment, false)
            popBackStack(R.id.mapContainerSearchFragment, false)
        }
        // Logs an onboarding_skipped analytics event tagged with the account category. The reset
        // that follows also creates the activities view model from appPreferences if this is its
        // first use.
        val bundle = bundleOf("category" to "account")
        FirebaseAnalytics.getInstance(requireContext()).logEvent("onboarding_skipped", bundle)
        dataPresenter.reset()
    }

    /**
     * Every branch follows the same four steps: set its own flag, show the selected background and
     * coloured icon, copy its label text into selectedVehicle, then give the other five buttons
     * their unselected background and icon with their flags false. Resetting the others here is
     * what keeps the single-choice rule when the user taps a new vehicle without first deselecting
     * the old one.
     */
    private fun selectVehicle(vehicleSelection: ImageButton){
        when(vehicleSelection.id){
            R.id.campervanBtn -> {
                campervanSelected = true
                vehicleSelection.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                vehicleSelection.setImageResource(R.drawable.vehicle_campervan)
                // The label's displayed text, not the button id, becomes the vehicle value that
                // saveUserTravelWay stores.
                selectedVehicle = binding.campervanLabel.text.toString()

                caravanSelected = false
                binding.caravanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.caravanBtn.setImageResource(R.drawable.unselected_vehicle_caravan)

                suvSelected = false
                binding.jeepBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.jeepBtn.setImageResource(R.drawable.unselected_vehicle_suv)

                carSelected = false
                binding.carBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.carBtn.setImageResource(R.drawable.unselected_vehicle_car_ev)

                motorcycleSelected = false
                binding.motorcycleBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.motorcycleBtn.setImageResource(R.drawable.unselected_vehicle_motorcycle)

                trailerSelected = false
                binding.trailerBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.trailerBtn.setImageResource(R.drawable.unselected_vehicle_camper_trailer)
            }
            R.id.caravanBtn -> {
                caravanSelected = true
                vehicleSelection.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                vehicleSelection.setImageResource(R.drawable.vehicle_caravan)
                selectedVehicle = binding.caravanLabel.text.toString()

                campervanSelected = false
                binding.campervanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.campervanBtn.setImageResource(R.drawable.unselected_vehicle_campervan)

                suvSelected = false
                binding.jeepBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.jeepBtn.setImageResource(R.drawable.unselected_vehicle_suv)

                carSelected = false
                binding.carBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.carBtn.setImageResource(R.drawable.unselected_vehicle_car_ev)

                motorcycleSelected = false
                binding.motorcycleBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.motorcycleBtn.setImageResource(R.drawable.unselected_vehicle_motorcycle)

                trailerSelected = false
                binding.trailerBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.trailerBtn.setImageResource(R.drawable.unselected_vehicle_camper_trailer)
            }
            // jeepBtn sets suvSelected and takes its text from suvLabel, unlike the other
            // branches, whose flag and label names match the button.
            R.id.jeepBtn -> {
                suvSelected = true
                vehicleSelection.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                vehicleSelection.setImageResource(R.drawable.vehicle_suv)
                selectedVehicle = binding.suvLabel.text.toString()

                campervanSelected = false
                binding.campervanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.campervanBtn.setImageResource(R.drawable.unselected_vehicle_campervan)

                caravanSelected = false
                binding.caravanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.caravanBtn.setImageResource(R.drawable.unselected_vehicle_caravan)

                carSelected = false
                binding.carBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.carBtn.setImageResource(R.drawable.unselected_vehicle_car_ev)

                motorcycleSelected = false
                binding.motorcycleBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.motorcycleBtn.setImageResource(R.drawable.unselected_vehicle_motorcycle)

                trailerSelected = false
                binding.trailerBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.trailerBtn.setImageResource(R.drawable.unselected_vehicle_camper_trailer)
            }
            R.id.carBtn -> {
                carSelected = true
                vehicleSelection.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                vehicleSelection.setImageResource(R.drawable.vehicle_car_ev)
                selectedVehicle = binding.carLabel.text.toString()

                campervanSelected = false
                binding.campervanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.campervanBtn.setImageResource(R.drawable.unselected_vehicle_campervan)

                caravanSelected = false
                binding.caravanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.caravanBtn.setImageResource(R.drawable.unselected_vehicle_caravan)

                suvSelected = false
                binding.jeepBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.jeepBtn.setImageResource(R.drawable.unselected_vehicle_suv)

                motorcycleSelected = false
                binding.motorcycleBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.motorcycleBtn.setImageResource(R.drawable.unselected_vehicle_motorcycle)

                trailerSelected = false
                binding.trailerBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.trailerBtn.setImageResource(R.drawable.unselected_vehicle_camper_trailer)
            }
            R.id.motorcycleBtn -> {
                motorcycleSelected = true
                vehicleSelection.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                vehicleSelection.setImageResource(R.drawable.vehicle_motorcycle)
                selectedVehicle = binding.motorcycleLabel.text.toString()

                campervanSelected = false
                binding.campervanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.campervanBtn.setImageResource(R.drawable.unselected_vehicle_campervan)

                caravanSelected = false
                binding.caravanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.caravanBtn.setImageResource(R.drawable.unselected_vehicle_caravan)

                suvSelected = false
                binding.jeepBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.jeepBtn.setImageResource(R.drawable.unselected_vehicle_suv)

                carSelected = false
                binding.carBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.carBtn.setImageResource(R.drawable.unselected_vehicle_car_ev)

                trailerSelected = false
                binding.trailerBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.trailerBtn.setImageResource(R.drawable.unselected_vehicle_camper_trailer)
            }
            R.id.trailerBtn -> {
               trailerSelected = true
                vehicleSelection.background = requireActivity().getDrawable(R.drawable.selectedbtnbackground)
                vehicleSelection.setImageResource(R.drawable.vehicle_camper_trailer)
                selectedVehicle = binding.trailerLabel.text.toString()

                campervanSelected = false
                binding.campervanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.campervanBtn.setImageResource(R.drawable.unselected_vehicle_campervan)

                caravanSelected = false
                binding.caravanBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.caravanBtn.setImageResource(R.drawable.unselected_vehicle_caravan)

                suvSelected = false
                binding.jeepBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.jeepBtn.setImageResource(R.drawable.unselected_vehicle_suv)

                carSelected = false
                binding.carBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.carBtn.setImageResource(R.drawable.unselected_vehicle_car_ev)

                motorcycleSelected = false
                binding.motorcycleBtn.background =  requireActivity().getDrawable(R.drawable.unselectedbackgroundbtn)
                binding.motorcycleBtn.setImageResource(R.drawable.unselected_vehicle_motorcycle)
            }
        }
    }

    /**
     * Rebuilds the full profile so that one vehicle change can go through the profile calls, which
     * each take a whole UserProfileData.
     */
    fun saveUserTravelWay() {
        // A stored profile must exist for this user: the !! operator throws NullPointerException
        // if getUserProfile returns null, and nothing after it runs.
        val userProfileProto = profileViewModel.getUserProfile(appPreferences.userId.toString())!!

        // Every field is copied from the stored profile except three. The user id comes from
        // appPreferences, the fourth argument is fixed to true, and the vehicle slot takes
        // selectedVehicle, which after a deselection is the cleared value.
        val currentProfileData = UserProfileData(
            userProfileProto.profileId,
            appPreferences.userId.toString(),
            userProfileProto.subscribedNewsletter,
            true,
            userProfileProto.userName,
            userProfileProto.country,
            userProfileProto.birthday,
            userProfileProto.destination,
            userProfileProto.travelStatus,
            selectedVehicle,
            userProfileProto.travellerType,
            userProfileProto.interests,
            userProfileProto.gender
        )

        userProfile = currentProfileData

        // The same object goes to update, then cache, then the activities view model's sync, in
        // that order; the sync also receives the FirebaseAuth set in onCreate.
        profileViewModel.updateUserProfile(appPreferences.userId.toString(), currentProfileData)
        profileViewModel.cacheUserProfile(currentProfileData)
        profileViewModel.activitiesViewModel.syncProfile(currentProfileData, auth)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
        // The preferences file is named after SharedPreferencesHelper's simple class name, so
        // renaming that class would point AppPreferences at a different file. The application must
        // be a GeoZoneApplication, or the cast throws.
        appPreferences = AppPreferences((requireActivity().application as GeoZoneApplication).getSharedPreferences(
            SharedPreferencesHelper::class.java.simpleName,
            Context.MODE_PRIVATE
        ))
        // Firebase.auth gives the FirebaseAuth instance of the default Firebase app.
        auth = Firebase.auth
    }

    /**
     * Listeners are attached here because the binding is only usable once the view has been
     * created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.campervanBtn.setOnClickListener { onCampervanClicked(it) }
        binding.caravanBtn.setOnClickListener { onCaravanClicked(it) }
        binding.jeepBtn.setOnClickListener { onJeepClicked(it) }
        binding.carBtn.setOnClickListener { onCarClicked(it) }
        binding.motorcycleBtn.setOnClickListener { onMotorcycleClicked(it) }
        binding.trailerBtn.setOnClickListener { onTrailerClicked(it) }
        // Save leads to the best fits screen, while skip leaves onboarding for the bottom
        // navigation screen.
        binding.saveBtn.setOnClickListener { onSaveClicked(it) }
        binding.skipBtn.setOnClickListener { onSkipClicked(it) }

    }

}
