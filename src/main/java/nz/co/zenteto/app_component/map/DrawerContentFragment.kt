/*
 * Builds the navigation drawer's content: account and help entries, a menu from DrawerViewModel, a
 * remote menu and sectioned dynamic menus, plus user details, last sync time and the app version.
 * onViewCreated first creates the AppPreferences that the login checks read, then sets login
 * visibility, registers LiveData observers and wires click listeners. The observers for the menu,
 * remote menu and dynamic menu clear their container before adding views, so a new emission
 * replaces what was shown. Taps go through private companion functions that receive the fragment
 * and mostly hand the action to DrawerViewModel. Popup entries are shown as a RecyclerView inside
 * a PopupDialogBuilder dialog, and URLs open in Custom Tabs.
 */
package nz.co.zenteto.app_component.map

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ApplicationComponentHolder
import common.GlideApp
import common.TextUtils
import common.drawableResourceId
import common.stringResourceId
import component.MapComponent
import databinding.NavigationdrawerContentBinding
import deals.DealViewModel
import dialog.PopupDialogBuilder
import drawer.DrawerViewModel
import event.EventObserver
import helpers.handleAction
import helpers.languageFromCode
import language.Language
import nz.co.zenteto.R
import nz.co.zenteto.core.util.TimeUtils
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.data_and_sync.sync.SyncService
import nz.co.zenteto.menu.model.DynamicMenuItem
import nz.co.zenteto.menu.model.Menu
import nz.co.zenteto.menu.model.MenuItem
import nz.co.zenteto.menu.model.MenuItemDisplayType
import nz.co.zenteto.menu.ui.MenuItemView
import popup.PopupAdapter
import popup.PopupItem
import preferences.AppPreferences
import preferences.PreferencesName
import rating.RatingDialogFactory
import resource.Resource
import user.UserInfo
import viewmodel.MapViewModel

/**
 * The layout is passed to the Fragment constructor, so the view is inflated without an
 * onCreateView override and the binding below binds to that inflated view.
 */
class DrawerContentFragment : Fragment(R.layout.navigationdrawer_content) {
    /**
     * Built on first use from the application's map dependencies; this casts the application to
     * ApplicationComponentHolder and throws ClassCastException if the application does not
     * implement it.
     */
    private val applicationComponent by lazy {
        MapComponent(
            (requireActivity().application as ApplicationComponentHolder).mapDependencies()
        )
    }

    /**
     * Reads the account, share and language settings used by the click listeners and by dynamic
     * item URLs.
     */
    private val settingsComponent by lazy {
        applicationComponent.settingsComponent()
    }
    /**
     * lateinit, so it must be assigned in onViewCreated before updateLoginState,
     * setupClickListeners or any sign-in tap reads it.
     */
    lateinit var appPreferences: AppPreferences

    /**
     * The factory is only asked for an instance the first time this fragment's ViewModelStore has
     * no DrawerViewModel; later lookups return the stored instance.
     */
    val viewModel: DrawerViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                applicationComponent.drawerViewModel() as T
        }).get(DrawerViewModel::class.java)
    }

    /**
     * Bound through the viewBinding delegate, so it is only usable while the fragment's view
     * exists.
     */
    val binding: NavigationdrawerContentBinding by viewBinding(NavigationdrawerContentBinding::bind)


    /**
     * Created directly rather than through ViewModelProvider, once per fragment instance; it only
     * serves as the source of the DealViewModel below.
     */
    private val mapViewModel by lazy {
        MapViewModel((requireActivity().application as ApplicationComponentHolder).mapViewModelDependencies())
    }

    /**
     * Registered in this fragment's ViewModelStore; it is used here only for the privacy URL.
     */
    private val dealViewModel: DealViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                mapViewModel.dealViewModel() as T
        }).get(DealViewModel::class.java)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preferences are opened under the simple class name of PreferencesName in private mode.
        val preferences = requireActivity().application.getSharedPreferences(
            PreferencesName::class.java.simpleName,
            Context.MODE_PRIVATE
        )
        appPreferences = AppPreferences(preferences)

        // Runs before setupClickListeners, which recomputes the logout and profile visibility; the
        // values set there are the ones left on screen.
        updateLoginState()
        observeRemoteMenu()
        observeUserInfo()
        observeDialogs()
        observeMenu()
        setupClickListeners()
        observeSyncTime()
        observeDynamicMenu()

        val version = viewModel.versionText()
        // With no version text, tvVersion keeps the visibility it has in the layout.
        if (version != null) {
            binding.tvVersion.visibility = View.VISIBLE
            binding.tvVersion.text = version
        }
    }

    /**
     * Clears the container, then adds each section's items followed by a divider, so two sections
     * give items, divider, items, divider, with a divider after the last section too.
     */
    private fun addDynamicMenuSections(sections: List<List<DynamicMenuItem>>, root: LinearLayout) {
        root.removeAllViews()
        sections.forEach { items ->
            addDynamicMenuItems(items, root)
            root.addView(
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.devider_view,
                    root,
                    false
                )
            )
        }
    }


    private fun addDynamicMenuItems(dynamicMenuItems: List<DynamicMenuItem>, root: LinearLayout) {
        // The language is read once and reused for every title and captured by each click
        // listener, so a later language change does not affect views already built.
        val language = TextUtils(requireContext()).currentLanguage()
        dynamicMenuItems.forEach { item ->
            val menuItem = MenuItemView(requireContext())
            menuItem.setTitle(item.title(language))
            // Prefer the remote icon, fall back to a bundled drawable with the icon's name
            GlideApp.with(requireContext()).load(
                item.iconUrl ?: menuItem.resources.getIdentifier(
                    item.iconName,
                    "drawable",
                    requireContext().packageName
                )
            ).into(menuItem.getImageView())
            // The language captured here is the one used for the popup title when the item is a
            // popup.
            menuItem.setOnClickListener {
                onDynamicMenuClick(item, this, language, it)
            }
            root.addView(menuItem)
        }
    }

    /**
     * A null LiveData from the view model means no dynamic menu is observed; only SUCCESS changes
     * the views, so loading and error emissions leave the current sections in place.
     */
    private fun observeDynamicMenu() {
        viewModel.dynamicMenu()?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    // A success without data exits the observer without clearing the container.
                    val sections = resource.data ?: return@observe
                    addDynamicMenuSections(sections, binding.wrapperDynamicMenu)
                }
                else -> {

                }
            }
        }
    }


    /**
     * Each call builds a new adapter, RecyclerView and dialog, so nothing is reused between
     * popups.
     */
    private fun showPopupMenu(title: String, listOfMenuItems: List<PopupItem>) {
        val popupAdapter = PopupAdapter(listOfMenuItems)
        val popupRecyclerView = RecyclerView(requireContext())
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.VERTICAL
        popupRecyclerView.layoutManager = layoutManager
        popupRecyclerView.adapter = popupAdapter
        val popUpDialogBuilder = PopupDialogBuilder(requireActivity())
        popUpDialogBuilder.setTitle(title).setView(popupRecyclerView).show()
    }

    fun openUrl(url: String) {
        CustomTabsIntent.Builder()
            .build().launchUrl(requireActivity(), Uri.parse(url))
    }

    /**
     * The URL language comes from the settings language code, while titles use the current
     * language from TextUtils.
     */
    fun openMenuItemUrl(menuItem: DynamicMenuItem) {
        CustomTabsIntent.Builder()
            .build().launchUrl(
                requireActivity(),
                Uri.parse(menuItem.url(languageFromCode(settingsComponent.languageCode())))
            )
    }

    @SuppressLint("MissingPermission")
    private fun setupClickListeners() {

        binding.btnChange.setOnClickListener { onSettingsClick(this, it) }
        val signIn = binding.menuAccount

        // The account entry's visibility depends only on the settings flag, not on the login
        // state.
        signIn.visibility =
            if (settingsComponent.isAccountEnabled()) View.VISIBLE else View.GONE

        signIn.setOnClickListener { onAccountClick(this, it) }
        binding.menuSignIn.setOnClickListener { onSignInClick(this, it) }
        binding.menuPrivacy.setOnClickListener { onPrivacyClick(this, it) }
        binding.menuSignOut.setOnClickListener { onSignOutClick(this, it) }
        val logout = binding.menuLogout
        logout.setOnClickListener { onLogoutClick(this, it) }
        // Hidden unless the view model enables logout and the user is neither logged out, guest,
        // anonymous nor unverified; for example an enabled logout with a guest user gives GONE.
        logout.visibility =
            if (viewModel.isLogoutEnabled() && !appPreferences.isLoggedOut()
                && !appPreferences.isGuestUser()
                && !appPreferences.isAnonymousUser() && !appPreferences.isUnverifiedUser()
            ) View.VISIBLE else View.GONE
        val profile = binding.menuProfile
        profile.setOnClickListener { onProfileClick(this, it) }
        // Same check as logout with the profile flag, so both entries appear or hide together
        // whenever the two flags agree.
        profile.visibility =
            if (viewModel.isProfileEnabled() && !appPreferences.isLoggedOut()
                && !appPreferences.isGuestUser()
                && !appPreferences.isAnonymousUser() && !appPreferences.isUnverifiedUser()
            ) View.VISIBLE else View.GONE
        binding.menuHelp.setOnClickListener { onHelpClick(this, it) }
        binding.menuFeedback.setOnClickListener { onFeedbackClick(this, it) }
        binding.menuRating.setOnClickListener { onRatingClick(this, it) }
        val shareApp = binding.menuShare
        shareApp.visibility =
            if (settingsComponent.isShareEnabled()) View.VISIBLE else View.GONE
        shareApp.setOnClickListener { onShareClick(this, it) }
        binding.menuSync.setOnClickListener { onSyncClick(this, it) }
        binding.menuLocationSync.setOnClickListener { onLocationSyncClick(this, it) }
    }

    /**
     * Converts menu items into popup rows whose taps go back to the view model.
     */
    private fun setupPopUpList(items: List<MenuItem>): List<PopupItem> {
        val popupItems = arrayListOf<PopupItem>()
        items.forEach { item ->
            var labelName = item.titleDefault

            try {
                // If the key has no string resource or the lookup throws, the exception is ignored
                // and titleDefault stays as the label.
                labelName = requireContext().getString(stringResourceId(item.titleKey))
            } catch (t: Exception) {
            }

            val drawable = drawableResourceId(item.iconKey)

            val listenerPopup = View.OnClickListener { view ->
                viewModel.onMenuItemClicked(item)
            }

            val popItem = PopupItem(labelName, drawable, listenerPopup)
            popupItems.add(popItem)
        }
        // Returns a read-only copy of the list that was built.
        return popupItems.toList()
    }

    /**
     * Builds popup rows from dynamic items; each tap is routed through onDynamicItemClick.
     */
    private fun setupDynamicPopUpList(items: List<DynamicMenuItem>): List<PopupItem> {
        val popupItems = arrayListOf<PopupItem>()
        val language = TextUtils(requireContext()).currentLanguage()

        items.forEach { item ->
            val labelName = item.title(language)

            val iconName = item.iconName

            // With a null iconName the drawable id is null; otherwise getIdentifier returns 0 when
            // no drawable has that name.
            val radius = iconName?.let {
                resources.getIdentifier(
                    iconName,
                    "drawable", requireContext().packageName
                )
            }

            val listenerPopup = View.OnClickListener { view ->
                onDynamicItemClick(item, this, view)
            }

            val popItem = PopupItem(labelName, radius, listenerPopup)
            popupItems.add(popItem)
        }
        return popupItems.toList()
    }

    /**
     * The label is first reset to "NA" so a null value still shows something; a non-null value
     * then replaces it.
     */
    private fun observeSyncTime() {
        viewModel.lastSync().observe(viewLifecycleOwner) { syncTime ->
            binding.tvLastSync.text = String.format(
                resources.getString(R.string.sync_last),
                "NA"
            )
            if (syncTime != null) {
                binding.tvLastSync.text = String.format(
                    resources.getString(R.string.sync_last),
                    syncTime.lastSyncText
                )
                // The pending indicator only changes for a non-null sync time, so a null emission
                // leaves it as it was.
                val show = syncTime.hasPendingChanges
                binding.syncPendingIndicator.visibility = if (show) View.VISIBLE else View.GONE
            }
        }
    }

    private fun observeMenu() {
        // A null menu is ignored and the previous items stay.
        viewModel.menu().observe(viewLifecycleOwner) { menu ->
            menu?.let {
                showMenu(it)
            }
        }
    }

    private fun showMenu(menu: Menu) {
        // Clearing first lets a new emission replace the previous items instead of appending to
        // them.
        binding.wrapperMenu.removeAllViews()
        val menuItems = menu.items
        // The wrapper is only made visible here; an empty menu leaves its visibility as it was.
        if (menuItems.isNotEmpty()) {
            binding.wrapperMenu.visibility = View.VISIBLE
        }

        menuItems.forEach { menuItem ->
            val menuItemView = MenuItemView(requireContext())


            // Falls back to titleDefault when the title key has no string resource.
            val name = try {
                requireContext().getString(stringResourceId(menuItem.titleKey))
            } catch (e: Exception) {
                menuItem.titleDefault
            }

            menuItemView.setTitle(name)
            menuItemView.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    drawableResourceId(menuItem.iconKey)
                )
            )

            menuItemView.setOnClickListener {
                viewModel.onMenuItemClicked(menuItem)
            }
            binding.wrapperMenu.addView(menuItemView)
        }

        // All community items are grouped behind one entry that opens them as a popup rather than
        // being added inline.
        val communityMenuItems = menu.communityItems
        if (communityMenuItems.isNotEmpty()) {
            val menuItemView = MenuItemView(requireContext())
            menuItemView.setTitle("Connect with Us")

            menuItemView.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.menu_icon_20001
                )
            )

            menuItemView.setOnClickListener {
                // The view model is told about the popup before the popup list is built and shown.
                viewModel.onPopupShown("Connect with Us")
                val popupMenuItems = setupPopUpList(communityMenuItems)
                showPopupMenu("Connect with Us", popupMenuItems)

            }
            binding.wrapperMenu.addView(menuItemView)
        }
    }

    private fun observeDialogs() {
        // Actions are handed to handleAction with the activity, so they run with the activity as
        // context.
        viewModel.actions().observe(viewLifecycleOwner, EventObserver { action ->
            handleAction(requireActivity(), action)
        })

        // Every dialog from the view model is shown on the activity's fragment manager with the
        // same tag.
        viewModel.dialogs().observe(viewLifecycleOwner, EventObserver { event ->
            event
                .show(requireActivity().supportFragmentManager, "DealSettingsDialog")
        })
    }

    private fun observeUserInfo() {
        viewModel.userInfo()?.observe(viewLifecycleOwner) { userInfo ->
            showUserInfo(userInfo)
        }
    }

    /**
     * A null user hides the whole user block; otherwise each of name, email and vehicle is shown
     * only when it is neither null nor blank.
     */
    private fun showUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) {
            binding.wrapperUserInfo.visibility = View.GONE
            return
        }
        binding.wrapperUserInfo.visibility = View.VISIBLE
        userInfo.name.let {
            if (it.isNullOrBlank()) {
                binding.tvUserName.visibility = View.GONE
            } else {
                binding.tvUserName.text = userInfo.name
                binding.tvUserName.visibility = View.VISIBLE
            }
        }
        userInfo.email.let {
            if (it.isNullOrBlank()) {
                binding.tvUserEmail.visibility = View.GONE
            } else {
                binding.tvUserEmail.text = userInfo.email
                binding.tvUserEmail.visibility = View.VISIBLE
            }
        }
        userInfo.vehicle.let {
            if (it.isNullOrBlank()) {
                binding.tvUserVehicle.visibility = View.GONE
            } else {
                binding.tvUserVehicle.text = userInfo.vehicle
                binding.tvUserVehicle.visibility = View.VISIBLE
            }
        }

        // The same button either opens settings normally or prompts for the vehicle country,
        // depending on vehicleCountryMissing.
        binding.btnChange.text = if (userInfo.vehicleCountryMissing) {
            getString(R.string.update_my_vehicle_country)
        } else {
            getString(R.string.change)
        }
    }

    /**
     * Each status shows exactly one of the progress bar, the item container and the error text.
     */
    private fun observeRemoteMenu() {
        viewModel.remoteMenu()?.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    binding.progressRemoteMenu.visibility = View.GONE
                    binding.wrapperRemoteMenu.visibility = View.VISIBLE
                    binding.tvRemoteMenuError.visibility = View.GONE
                    // A success without data stops here with the container visible but its old
                    // views kept.
                    val response = resource.data ?: return@observe
                    // Cleared here because addDynamicMenuItems only appends.
                    binding.wrapperRemoteMenu.removeAllViews()
                    addDynamicMenuItems(response.items, binding.wrapperRemoteMenu)
                }
                Resource.Status.ERROR -> {
                    binding.progressRemoteMenu.visibility = View.GONE
                    binding.wrapperRemoteMenu.visibility = View.GONE
                    binding.tvRemoteMenuError.visibility = View.VISIBLE
                    binding.tvRemoteMenuError.text = resource.message
                }
                Resource.Status.LOADING -> {
                    binding.progressRemoteMenu.visibility = View.VISIBLE
                    binding.wrapperRemoteMenu.visibility = View.GONE
                    binding.tvRemoteMenuError.visibility = View.GONE
                }
            }
        }
    }

    /**
     * menuExtra is hidden in both states; logged out shows only sign-in among these entries.
     */
    private fun updateLoginState() {
        if (appPreferences.isLoggedOut()) {
            binding.menuSignIn.visibility = View.VISIBLE
            binding.menuSignOut.visibility = View.GONE
            binding.menuLogout.visibility = View.GONE
            binding.menuProfile.visibility = View.GONE
            binding.menuExtra.visibility = View.GONE
            binding.menuPrivacy.visibility = View.GONE
        } else {
            binding.menuSignIn.visibility = View.GONE
            binding.menuSignOut.visibility = View.VISIBLE
            binding.menuLogout.visibility = View.VISIBLE
            binding.menuProfile.visibility = View.VISIBLE
            binding.menuExtra.visibility = View.GONE
            binding.menuPrivacy.visibility = View.VISIBLE
        }
    }

    /**
     * A null location still starts the sync, so a failed location request does not block syncing.
     */
    private fun syncLocation(location: Location?) {
        SyncService.start(requireContext(), location)
    }

    companion object {
        /**
         * The handlers live in the companion and take the fragment as a parameter; as members of
         * the same class they can read its private fields.
         */
        private fun onLogoutClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.logout()
        }


        private fun onProfileClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.openProfile()
        }

        private fun onHelpClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.openHelp()
        }

        private fun onFeedbackClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.openFeedback()
        }

        private fun onRatingClick(fragment: DrawerContentFragment, view: View) {
            // The rating picked in the dialog is forwarded to the view model as feedback.
            RatingDialogFactory()
                .create(
                    fragment.requireContext(),
                    fragment.getString(R.string.rating_message),
                    1
                ) {
                    fragment.viewModel.sendFeedback(it)
                }
                .show()
        }

        private fun onShareClick(fragment: DrawerContentFragment, view: View) {
            // The share text is the invitation string formatted with the app name.
            fragment.viewModel.share(
                fragment.getString(
                    R.string.share_invitation,
                    fragment.getString(R.string.app_name)
                )
            )
        }

        private fun onSyncClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.sync()
        }

        private fun onLocationSyncClick(fragment: DrawerContentFragment, view: View) {
            // The first callback passes the found location to the sync and the second starts the
            // sync with no location.
            fragment.applicationComponent.locationProvider().requestLocation(
                fragment.requireContext(),
                { location ->
                    fragment.syncLocation(location)
                }, {
                    fragment.syncLocation(null)
                }
            )
            // The icon is looked up inside the clicked view, so ivSyncIcon must be part of the
            // location sync entry's layout.
            val updateIcon = view.findViewById<ImageView>(R.id.ivSyncIcon)
            // The animation starts right away and does not wait for the location request to
            // finish.
            val rotate = RotateAnimation(
                /*fromDegrees = */0f,
                /*toDegrees = */360f * 2,
                /*pivotXType = */Animation.RELATIVE_TO_SELF,
                /*pivotXValue = */0.5f,
                /*pivotYType = */Animation.RELATIVE_TO_SELF,
                /*pivotYValue = */0.5f
            )
            rotate.duration = TimeUtils.toMillis(2f, TimeUtils.TimeUnit.SECONDS)
            // repeatCount 1 plays the 720-degree turn twice, so the icon spins 1440 degrees over
            // twice the configured duration.
            rotate.repeatCount = 1
            updateIcon.startAnimation(rotate)
        }

        private fun onSettingsClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.openSettings()
        }

        private fun onDynamicMenuClick(
            item: DynamicMenuItem,
            fragment: DrawerContentFragment,
            language: Language,
            view: View
        ) {
            // A popup item with null child items does nothing, not even the onPopupShown call; any
            // other display type is handed to the view model.
            if (item.displayType == MenuItemDisplayType.POPUP) {
                val title = item.title(language)
                val listOfMenuItems = item.items
                listOfMenuItems?.let {
                    fragment.viewModel.onPopupShown(title)
                    val popupMenuItems = fragment.setupDynamicPopUpList(listOfMenuItems)
                    fragment.showPopupMenu(title, popupMenuItems)
                }
            } else {
                fragment.viewModel.onDynamicMenuItemClicked(item)
            }
        }

        private fun onDynamicItemClick(
            menuItem: DynamicMenuItem,
            fragment: DrawerContentFragment,
            view: View
        ) {
            // The URL is opened only when the item has one for the settings language;
            // onPopupItemClicked runs either way.
            val url = menuItem.url(languageFromCode(fragment.settingsComponent.languageCode()))
            if (url != null) {
                fragment.openMenuItemUrl(menuItem)
            }
            fragment.viewModel.onPopupItemClicked(menuItem)
        }

        private fun onAccountClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.openAccount()
        }

        private fun onSignInClick(fragment: DrawerContentFragment, view: View) {
            // Three cases: an account with incomplete signup goes to the signup graph, an account
            // with finished signup continues sign-in, and no account also goes to the signup
            // graph.
            if (fragment.appPreferences.isSignupIncomplete() &&
                fragment.appPreferences.hasAccount()
            ) {
                fragment.findNavController().navigate(R.id.action_mapContainerSearchFragment_to_signup_nav_graph)
            } else if (fragment.appPreferences.hasAccount()) {
                fragment.viewModel.continueSignIn()
            } else {
                fragment.findNavController().navigate(R.id.action_mapContainerSearchFragment_to_signup_nav_graph)
            }
        }

        private fun onPrivacyClick(fragment: DrawerContentFragment, view: View) {
            // The privacy URL comes from the DealViewModel, which creates the map view model on
            // first use.
            fragment.openUrl(fragment.dealViewModel.privacyUrl())
        }

        private fun onSignOutClick(fragment: DrawerContentFragment, view: View) {
            fragment.viewModel.signOut()
        }
    }
}
