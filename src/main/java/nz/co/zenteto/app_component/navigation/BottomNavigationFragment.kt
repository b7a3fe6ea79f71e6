/*
 * Hosts the app's bottom tab bar and a child fragment container, and chooses between a five-graph
 * tab set and a map-only set from stored preferences. onCreate builds AppPreferences and listens
 * for a registration result on the current back stack entry. onViewCreated restores the selected
 * tab and observes the login state. When a login state does not require registration,
 * onLoginStateChanged runs the setup sequence: location fetch, argument navigation, deep link
 * handling, tab setup, background-location prompt, SDK init and favourites sync. selectedTabId is
 * the shared state: saved state, deep links and tab changes write it, and setupBottomNavigation
 * reads it as the starting tab.
 */
package nz.co.zenteto.app_component.navigation

import account.AccountViewModel
import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import databinding.ActivityBottomMainBinding
import deals.DealsPreferences
import di.ApplicationComponentHolder
import eventhandler.handleEvent
import events.EventObserver
import location.LocationPrefs
import locationmodule.LocationModule
import login.LoginState
import main.MainViewModel
import navigation.BottomNavigationFragmentArgs
import navigation.navigateToDeepLink
import navigation.setupWithNavController
import nz.co.zenteto.R
import nz.co.zenteto.app_component.activities.ActivitiesTabFragment
import nz.co.zenteto.app_component.deals.view.ui.DealListFragment
import nz.co.zenteto.app_component.map.MapContainerSearchFragment
import nz.co.zenteto.app_component.navigation.model.AppNavigation
import nz.co.zenteto.app_component.navigation.tabs.AddContentMainFragment
import nz.co.zenteto.app_component.navigation.tabs.ExploreFragment
import nz.co.zenteto.app_component.recommendation.SuggestionsWebViewFragment
import nz.co.zenteto.app_component.userprofile.fragments.AllSetupFragment
import nz.co.zenteto.app_component.userprofile.fragments.BestFitsFragment
import nz.co.zenteto.app_component.userprofile.fragments.MostInterestFragment
import nz.co.zenteto.app_component.userprofile.fragments.TravelWayFragment
import nz.co.zenteto.app_component.userprofile.fragments.UserInfoFragment
import nz.co.zenteto.app_component.userprofile.iterable.IterableUTM
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.ui.webview.GenericWebViewFragment
import nz.co.zenteto.util.ScreenTracker
import permissions.LocationPermissionHelper
import preferences.AppPreferences
import preferences.PreferencesName
import preferences.getDeviceLanguage
import profile.ProfileModule
import profileui.ProfileViewModel
import profileui.ProfileViewModelFactory
import session.SessionModule
import userprofile.UserProfileModule
import userprofileui.UserProfileViewModel

class BottomNavigationFragment : Fragment(R.layout.activity_bottom_main) {


    /**
     * Navigation arguments read lazily through navArgs; only its navigation field is used, in
     * onLoginStateChanged, where it may both start an activity and navigate to a direction.
     */
    val tabNavigationViewModel by navArgs<BottomNavigationFragmentArgs>()
    /**
     * Starting tab id, defaulting to the map tab. setSelectedTab, handleDeepLink and
     * onDestinationChanged write it, onSaveInstanceState saves it under "shownFragment", and
     * setupBottomNavigation reads it when it builds the tab controller.
     */
    private var selectedTabId = R.id.tab_map

    /**
     * Assigned in onCreate, so any read before onCreate throws an uninitialized-property
     * exception.
     */
    lateinit var appPreferences: AppPreferences


    private val binding by viewBinding(ActivityBottomMainBinding::bind)
    private val mainViewModel: MainViewModel by activityViewModels()


    /**
     * The application must implement ApplicationComponentHolder or the cast throws. Being lazy,
     * requireActivity is only reached on first use, after the fragment is attached.
     */
    private val navigationComponent by lazy {
        LocationModule((requireActivity().application as ApplicationComponentHolder).locationComponent())
    }
    /**
     * The factory ignores the requested class and returns the instance from mapComponent with an
     * unchecked cast. Because the provider is scoped to this fragment, the same instance is
     * returned on later lookups for the fragment's lifetime.
     */
    private val userProfileViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return mapComponent.userProfileViewModel() as T
                }
            },
        )[UserProfileViewModel::class.java]
    }

    private val sessionComponent by lazy {
        SessionModule((requireActivity().application as ApplicationComponentHolder).sessionComponent())
    }

    /**
     * Same factory pattern as userProfileViewModel, but the instance comes from sessionComponent.
     * It is used only by loadFavorites.
     */
    private val accountViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return sessionComponent.accountViewModel() as T
                }
            },
        )[AccountViewModel::class.java]
    }

    private val profileComponent by lazy {
        ProfileModule((requireActivity().application as ApplicationComponentHolder).profileComponent())
    }

    private val profileViewModel: ProfileViewModel by viewModels {
        ProfileViewModelFactory(profileComponent)
    }


    private val mapComponent by lazy {
        UserProfileModule((activity?.application as ApplicationComponentHolder).userProfileComponent())
    }
    /**
     * A LocationPermissionHelper taken from navigationComponent. Its callbacks are registered in
     * onCreate, and it runs the background-location check and request.
     */
    private val favoritesViewModel: LocationPermissionHelper by lazy {
        navigationComponent.locationPermissionHelper()
    }
    /**
     * Reused buffer of favourite POI ids. It is cleared and refilled on each favourites emission
     * before being passed to saveFavorites.
     */
    private val favoriteIds = ArrayList<Long>()
    companion object


    // Tabs with permission restrictions
    private val restrictedTabIds = listOf(R.navigation.tab_map)



    // Full tab set for non-restricted users
    private val fullTabIds = listOf(
        R.navigation.tab_map,
        R.navigation.tab_explore,
        R.navigation.tab_add,
        R.navigation.tab_deals,
        R.navigation.tab_recomendation
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController = findNavController()
        val preferences = requireActivity().application.getSharedPreferences(
            PreferencesName::class.java.simpleName,
            Application.MODE_PRIVATE
        )
        appPreferences = AppPreferences(preferences)
        // The !! throws if the controller has no current entry. A Boolean put under
        // REGISTRATION_SUCCESSFUL in this entry's saved state handle is delivered to
        // onRegistrationResult while the entry's lifecycle is active.
        val backStackEntry = navController.currentBackStackEntry!!
        backStackEntry.savedStateHandle.getLiveData<Boolean>(
            "REGISTRATION_SUCCESSFUL"
        )
            .observe(backStackEntry) {
                onRegistrationResult(it)
            }

        // Called during onCreate with this fragment as owner. All four callbacks passed are empty,
        // so no result from the helper triggers any action here.
        favoritesViewModel.registerPermissionCallbacks(
            this,
            {},
            {},
            {},
            { permissions -> },
        )
    }

    /**
     * Inflates the same layout given to the constructor; binding binds to this view lazily through
     * viewBinding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.activity_bottom_main, container, false)


    /**
     * Stores selectedTabId so that onViewCreated can hand it back to setSelectedTab after the
     * fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("shownFragment", selectedTabId)
        super.onSaveInstanceState(outState)
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The restore happens before setupBottomNavigation reads selectedTabId, because that read
        // only happens later, when a login state arrives.
        if (savedInstanceState != null) {
            setSelectedTab(savedInstanceState.getInt("shownFragment"))
        }

        // This is the same three-flag test used in setupBottomNavigation and the map-container
        // callback. If one copy changes without the others, the inflated menu and the tab set will
        // no longer match.
        if (!appPreferences.hideBottomNavigation && !appPreferences.isMapOnlyMode && !appPreferences.isLimitedMode) {
            binding.bottomNavigation.inflateMenu(R.menu.bottom_navigation)
        }else binding.bottomNavigation.isVisible = false


        FirebaseCrashlytics.getInstance().setCustomKey("device_language", getDeviceLanguage(requireContext()))

        (activity)?.let {
            ScreenTracker.track(it, ScreenTracker.Screen.MAP)
        }
        // Observed with the view lifecycle, so no updates arrive after the view is destroyed. Each
        // emission goes to onLoginStateChanged.
        mainViewModel.loginState().observe(viewLifecycleOwner) { result ->
            onLoginStateChanged(result)
        }

    }

    /**
     * On API 29 and above, the helper checks background location, and the second lambda counts the
     * check through updateLocationPermissionCheck, which may reveal the prompt. The positive
     * button requests the permission only on API 29 and above, but hides the prompt on any
     * version.
     */
    private fun setUpBackgroundLocationPrompt() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            favoritesViewModel.checkBackgroundLocationPermission({}) {
                updateLocationPermissionCheck()
            }
        }
        binding.privBackgroundLocation.setOnPositiveClickListener {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                favoritesViewModel.requestBackgroundLocationPermission()
            }
            binding.privBackgroundLocation.isVisible = false
        }

    }

    /**
     * A null URI does nothing. The three map and profile branches turn the URI into an intent
     * through AppNavigation.createIntent and start it, while the tab branches replace the child
     * container directly. For example, "?screen=deals&from=map" contains "map", so it takes a map
     * branch and never reaches "deals".
     */
    private fun handleDeepLink(uri: Uri?) {
        // Branch order matters: "profile" and the "map" with "utm_source" case are tested before
        // plain "map", and each test is a substring match on the encoded query. A query holding
        // several keywords takes the first branch that matches. A missing encodedQuery is read as
        // empty, so a non-null URI with no query falls through to the last branch.
        if (uri != null && uri.encodedQuery.orEmpty().contains("profile")) {
            // A guest who is logged in and a user who is not logged in both go to the signup
            // graph. Only a logged-in non-guest gets the profile intent.
            if (appPreferences.isGuest && appPreferences.isLoggedIn) {
                findNavController().navigate(R.id.action_bottomNavigationFragment_to_signup_nav_graph)
            } else if (appPreferences.isLoggedIn) {
                AppNavigation.createIntent(uri, requireContext())?.let { i ->
                    startActivity(i)
                } ?: return
            } else findNavController().navigate(R.id.action_bottomNavigationFragment_to_signup_nav_graph)
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("map") &&
            uri.encodedQuery.orEmpty().contains("utm_source")
        ) {
            // Each parameter is null when absent from the URI. The UTM values are tracked before
            // the intent is started.
            val utm = IterableUTM(
                uri.getQueryParameter("utm_source"),
                uri.getQueryParameter("utm_medium"),
                uri.getQueryParameter("utm_campaign")
            )

            userProfileViewModel.trackUtm(utm)
            selectedTabId = R.id.tab_map

            AppNavigation.createIntent(uri, requireContext())?.let { i ->
                startActivity(i)
            } ?: return
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("map")) {
            selectedTabId = R.id.tab_map

            AppNavigation.createIntent(uri, requireContext())?.let { i ->
                startActivity(i)
            } ?: return
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("explore")) {
            selectedTabId = R.id.tab_explore
            showTabFragment(ExploreFragment.Companion.create(), "exploreTab")
            return
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("addstuff")) {
            selectedTabId = R.id.tab_add
            showTabFragment(AddContentMainFragment.newInstance(), "addStuffTab")
            return
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("activities")) {
            selectedTabId = R.id.tab_activities
            showTabFragment(ActivitiesTabFragment.newInstance(), "activitiesTab")
            return
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("deals")) {
            selectedTabId = R.id.tab_deals
            showTabFragment(DealListFragment.newInstance(), "dealsTab")
            return
        } else if (uri != null && uri.encodedQuery.orEmpty().contains("suggestions")) {
            selectedTabId = R.id.tab_suggestions
            showTabFragment(SuggestionsWebViewFragment.create(), "suggestionsTab")
            return
        } else if (uri != null && !uri.encodedQuery.orEmpty().contains("poiId%3D")) {
            AppNavigation.createIntent(uri, requireContext())?.let {
                startActivity(it)
            }
        }
    }

    /**
     * Runs on each pass through the non-registration login path.
     */
    private fun initSdks() {
        LocationPrefs.init(requireContext())
    }


    /**
     * Replaces the container's current child and pushes the change under the tag, so back pops to
     * the previous child. commit is asynchronous, so the new fragment is not shown yet when this
     * returns.
     */
    private fun showTabFragment(tab: Fragment, tag: String) {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                tab,
                tag
            ).addToBackStack(tag).commit()
    }

    /**
     * A false result finishes the host activity; a true result does nothing.
     */
    private fun onRegistrationResult(isSuccessful: Boolean) {
        if (!isSuccessful) {
            findNavController()
            requireActivity().finish()
        }
    }


    private fun onLoginStateChanged(result: LoginState) {
        if (result.requiresRegistration) {
            findNavController().navigate(R.id.registration_nav_graph)

        } else {
            // Uses a new helper instance rather than favoritesViewModel. Success passes the
            // location to mainViewModel, and failure clears it with null.
            LocationPermissionHelper().fetchLocation(
                requireContext(),
                { mainViewModel.updateLocation(it) },
                { mainViewModel.updateLocation(null) }
            )
            tabNavigationViewModel.navigation?.let { nav ->
                nav.activityIntent(requireContext())?.let { activity ->
                    startActivity(activity)
                }
                nav.navigationDirection()?.let { direction ->
                    findNavController().navigate(direction)
                }
            }

            // Deep link intent stored in the arguments by the navigation component
            val dealLink = arguments?.let {
                // A missing key or null arguments leave dealLink null. A value under the key that
                // is not an Intent makes the cast throw.
                if (it.containsKey("android-support-nav:controller:deepLinkIntent")) {
                    it["android-support-nav:controller:deepLinkIntent"] as Intent
                } else null
            }

            // handleDeepLink runs before setupBottomNavigation, so any selectedTabId it sets
            // becomes the starting tab. The same URI is then also passed to navigateToDeepLink.
            dealLink?.data?.let { deepLink ->
                handleDeepLink(deepLink)
            }
            setupBottomNavigation(dealLink?.data)
            //Location background permission
            setUpBackgroundLocationPrompt()
            initSdks()

            // Favourites are only synced when a user id is stored; a null or empty id skips them.
            if (!appPreferences.userId.isNullOrEmpty()) loadFavorites()

            // Each event emitted by mainViewModel, through EventObserver, is passed with the
            // activity to handleEvent.
            mainViewModel.events().observe(viewLifecycleOwner, EventObserver {
                handleEvent(requireActivity(), it)
            })

        }
    }

    private fun setupBottomNavigation(deepLink: Uri?) {
        // Select the tab configuration based on the user's preferences
        val requestedTabIds = if (!appPreferences.hideBottomNavigation && !appPreferences.isMapOnlyMode && !appPreferences.isLimitedMode) {
            fullTabIds
        } else {
            restrictedTabIds
        }

        // Pass the selected configuration to the handler
        val controller = binding.bottomNavigation.setupWithNavController(
            childFragmentManager,
            requestedTabIds,
            NavigationPopMode.POP_HOST_FRAGMENT,
            R.id.fragment_container,
            selectedTabId,
            requireActivity().intent
        )

        // Handle the deep link after the handler is set up
        deepLink?.let { link ->
            binding.bottomNavigation.navigateToDeepLink(requestedTabIds, childFragmentManager, R.id.fragment_container, link)
        }

        // Observe tab selection changes
        controller.observe(viewLifecycleOwner) { destinationChange ->
            onDestinationChanged(destinationChange)
        }

        // Show or hide the bottom navigation depending on the shown child fragment
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Registered with recursive set to true, so fragments nested at any depth under
            // childFragmentManager also reach this callback.
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                // Web and profile-setup screens always hide the bar, whatever the preferences.
                if (f is GenericWebViewFragment || f is UserInfoFragment || f is TravelWayFragment || f is BestFitsFragment || f is MostInterestFragment || f is AllSetupFragment) {
                    binding.bottomNavigation.isVisible = false
                } else if (f is MapContainerSearchFragment) {
                    // With the map container shown, a hidden bar stays hidden while any of the
                    // three flags is set. It is shown only when all three flags are false. For
                    // example, if isMapOnlyMode is true and hideBottomNavigation is false, the
                    // first branch matches and the bar stays hidden. A bar that is already visible
                    // is left as is.
                    val shouldHide = appPreferences.hideBottomNavigation || appPreferences.isMapOnlyMode || appPreferences.isLimitedMode
                    val isHidden = binding.bottomNavigation.isGone

                    if (shouldHide && isHidden) {
                        binding.bottomNavigation.isVisible = false
                    } else if (!appPreferences.hideBottomNavigation && isHidden) {
                        binding.bottomNavigation.isVisible = true
                    }
                }
            }
        }, true)
    }

    /**
     * Runs on each tab change from the controller. It stores the graph id of the newly selected
     * tab and refreshes the deals badge.
     */
    private fun onDestinationChanged(destination: NavController) {
        selectedTabId = destination.graph.id
        updateDealsBadge()
    }

    /**
     * The prompt shows on every fourth call. Tracing from a stored 0, the value goes 0→1, 1→2 and
     * 2→3 with no prompt. At 3, 3 % 3 == 0, so the prompt is shown and the value is set to -1, and
     * the increment brings it back to 0, which starts the cycle again.
     */
    private fun updateLocationPermissionCheck() {
        if (locationPermissionCheckCount > 0 &&
            locationPermissionCheckCount % 3 == 0
        ) {
            binding.privBackgroundLocation.isVisible = true
            locationPermissionCheckCount = -1
        }
        ++locationPermissionCheckCount
    }

    fun setSelectedTab(tabId: Int) {
        selectedTabId = tabId
    }


    /**
     * The count is kept in shared preferences, so it survives restarts. The getter and setter need
     * an attached context. The setter uses apply, which writes to disk asynchronously while later
     * reads see the new value at once.
     */
    var locationPermissionCheckCount: Int
        get() = requireContext().getSharedPreferences(
            PreferencesName::class.java.simpleName,
            Application.MODE_PRIVATE
        ).getInt("location_permission_request_check_count", 0)
        set(value) {
            requireContext().getSharedPreferences(
                PreferencesName::class.java.simpleName,
                Application.MODE_PRIVATE
            ).edit()
                .putInt("location_permission_request_check_count", value)
                .apply()
        }


    /**
     * A count of 0 removes the badge. Otherwise the badge shows dealsCount and is coloured
     * secondaryDarkColor when activeDealsCount is above 0, or disabled otherwise. For example, 5
     * deals with 0 active gives a badge reading 5 in the disabled colour.
     */
    private fun updateDealsBadge() {
        val dealsCount = DealsPreferences(requireContext()).dealsCount
        val dealsCountChecker = DealsPreferences(requireContext()).activeDealsCount
        val navView = binding.bottomNavigation

        if (dealsCount == 0) navView.removeBadge(R.id.tab_deals)
        else {
            // Makes sure a badge exists, so the getBadge call below returns it.
            navView.getOrCreateBadge(R.id.tab_deals)
            navView.getBadge(R.id.tab_deals)?.apply {
                number = dealsCount
                backgroundColor =
                    if (dealsCountChecker > 0) ContextCompat.getColor(requireContext(), R.color.secondaryDarkColor)
                    else ContextCompat.getColor(requireContext(), R.color.disabled)
            }

        }

    }

    /**
     * Public, but it must be called while the view exists, since reading viewLifecycleOwner
     * outside that span throws.
     */
    fun loadFavorites() {

        // Observed with the view lifecycle as owner, so the observer ends with the view. Each
        // emission replaces the contents of favoriteIds, then sends the whole list.
        accountViewModel.favourites()
            .observe(viewLifecycleOwner) { result ->
                favoriteIds.clear()
                // Only the POI id of each favourite is kept.
                for (favourite in result.items) {
                    favoriteIds.add(favourite.poi.id)
                }
                saveFavorites(favoriteIds)
            }
    }

    /**
     * On the path through loadFavorites, userId is known to be non-empty, so the stored id is what
     * gets passed as a string here.
     */
    fun saveFavorites(favList: ArrayList<Long>) {
        userProfileViewModel.updateFavorites(
            appPreferences.userId.toString(),
            favList
        )
    }

}
