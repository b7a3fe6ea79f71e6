/*
 * Shows the profile screen for one point of interest: a header image or photo gallery, a tabbed
 * pager of detail pages, a favourite toggle, sharing, adding photos and a booking button. onCreate
 * attaches the app bar listener and then registers observers on the view model, and its LiveData
 * drives the rest. Gallery state fills the header pager, PoiDetails builds the page adapter, the
 * tabs, the booking button and the header image, and one-off events open dialogs, share or open
 * text and select pages. updateBookingButton sets the bookingEnabled flag, and later page changes
 * read it to show or hide the button. buildArguments writes the extras that onCreate and
 * onPoiLoaded read.
 */
package nz.co.zenteto.app_component.profile

import alerts.MessageDialog
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import base.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ProfileBinding
import di.ProfileComponent
import event.EventObserver
import gallery.GalleryAdapter
import gallery.GalleryType
import kotlin.math.abs
import location.LocationPrefs
import model.PoiDetails
import navigation.OriginType
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.R
import nz.co.zenteto.app_component.profile.gallery.model.GalleryImage
import nz.co.zenteto.app_component.profile.main.adapter.ProfilePageAdapter
import nz.co.zenteto.data_and_sync.entity.poi.PointOfInterest
import nz.co.zenteto.util.Dialogs
import prefs.AppPreferences
import prefs.PreferencesName
import resource.Resource
import share.TextUtils
import viewmodel.ProfileViewModel
import viewmodel.ProfileViewModelFactory

class ProfileActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Built once, on first use, from the application object, so the application class must
     * implement ApplicationComponent or this cast fails.
     */
    private val profileComponent: ProfileComponent by lazy {
        ProfileComponent((application as ApplicationComponent).provideAppComponent())
    }
    private val viewModel: ProfileViewModel by viewModels {
        // Reads the "poiId" extra and falls back to 0 when it is missing, which is also the value
        // buildArguments stores for a null id.
        ProfileViewModelFactory(this, profileComponent, intent.getLongExtra("poiId", 0L))
    }
    /**
     * Inflated on first access; the lazy is unsynchronized, so only main-thread access is covered.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ProfileBinding.inflate(layoutInflater) }
    /**
     * Stays null until onCreateOptionsMenu runs, so the !! uses in toggleFavourite depend on the
     * menu already existing.
     */
    private var favouriteMenuItem: MenuItem? = null
    /**
     * Cached on the first offset callback so later percentages share one denominator.
     */
    private var totalScrollRange: Int = 0
    /**
     * Written by setBookingEnabled and openBookingUrl, and read by updateBookingVisibility when
     * the details page is selected.
     */
    private var bookingEnabled: Boolean = false
    lateinit var appPreferences: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences =
            application.getSharedPreferences(PreferencesName::class.java.simpleName,
                MODE_PRIVATE)
        appPreferences = AppPreferences(sharedPreferences)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.appBar.addOnOffsetChangedListener(this)
        val origin = intent.getStringExtra("origin")
        // The dialog needs an origin extra, location already enabled, and a list or map origin;
        // this check runs before the enable call below, so it sees the setting as it was when the
        // screen opened.
        if (origin != null && LocationPrefs.isEnabled(this)) {
            if (origin == OriginType.LIST.key() || origin == OriginType.MAP.key()) {
                Dialogs.showPermission(this, Dialogs.Type.PROFILE)
            }
        }
        LocationPrefs.enable(this)
        observeEvents()
        setupGallery()
        observeViewModel()
        // The click goes straight to the view model, without the sign-in check that
        // toggleFavourite applies for the menu item.
        binding.fab.setOnClickListener { v: View -> onFabClick(v) }
    }

    private fun setupGallery() {
        val adapter = GalleryAdapter(GalleryType.TYPE_CROP)
        binding.gallery.adapter = adapter
        viewModel.getGalleryState().observe(this) { resource ->
            onGalleryState(this, adapter, resource)
        }
    }


    private fun onGalleryState(
        activity: ProfileActivity,
        adapter: GalleryAdapter,
        resource: Resource<List<GalleryImage>?>,
    ) {
        // Only SUCCESS is handled; any other status leaves the header as it is.
        when (resource.status()) {
            Resource.Status.SUCCESS -> {
                val data: List<GalleryImage> = resource.data() ?: return
                // Drops images whose url is null or blank; for example, three images with one
                // blank url leave two to submit.
                val filtered: MutableList<GalleryImage> = ArrayList()
                for (item in data) {
                    val url = item.url()
                    if (!url.isNullOrBlank()) {
                        filtered.add(item)
                    }
                }
                // With nothing left, the gallery stays as laid out and the static header image
                // remains visible.
                if (filtered.isEmpty()) {
                    return
                }
                // Swaps the static header image for the gallery once there is at least one usable
                // image.
                activity.binding.gallery.visibility = View.VISIBLE
                adapter.submit(filtered)
                activity.binding.psaHeaderImage.visibility = View.GONE
                if (filtered.isNotEmpty()) {
                    // The configuration lambda is empty, so the gallery tabs get no text.
                    TabLayoutMediator(activity.binding.galleryTabs, activity.binding.gallery
                    ) { _: TabLayout.Tab, _: Int -> }
                        .attach()
                }
            }
            else -> {
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun observeEvents() {
        viewModel.getErrorEvents().observe(this, EventObserver {
            MessageDialog.show(supportFragmentManager, "Error", "Can't find requested point of interest")
        })
        viewModel.getPoiDetails().observe(this) { details: PoiDetails ->
            onPoiLoaded(
                details)
        }
    }

    /**
     * Builds the pager, tabs, booking button and header from freshly loaded details; it runs again
     * on every emission of getPoiDetails.
     */
    private fun onPoiLoaded(details: PoiDetails) {
        val poiId: Long = viewModel.getPoiId()
        val isFavorite = details.getPoi().isFavourite(viewModel.getUserId())
        // Passes the category's comment permission, or false when the details or the category are
        // missing.
        val showTripAdvisor =
            details.getPoi().shouldShowTripAdvisor(details.getDetails()?.getCategory()?.isCanComment ?: false)
        val name = details.getPoi().getName()
        val adapter = ProfilePageAdapter(
            this,
            poiId,
            isFavorite,
            showTripAdvisor,
            name
        )
        binding.pager.adapter = adapter
        // Keeps up to three pages on each side of the current one alive.
        binding.pager.offscreenPageLimit = 3
        binding.pager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Every selection tells the view model which page type is showing and then
            // re-evaluates the booking button.
            override fun onPageSelected(position: Int) {
                handlePageChange(position)
                updateBookingVisibility(position)
            }
        })
        TabLayoutMediator(binding.tabs, binding.pager
        ) { tab: TabLayout.Tab, i: Int -> onTabConfigured(tab, i) }.attach()
        // Booking enabled defaults to false when the details are missing.
        updateBookingButton(details.getPoi().hasBooking(),
            details.getPoi().isFavourite(viewModel.getUserId()),
            details.getDetails()?.isBookingEnabled ?: false)
        binding.toolbarLayout.title = details.getName()
        // Uses the poi's display image when the poi has an image, and otherwise the display
        // category's image.
        Glide.with(this)
            .load(if (details.getPoi().getImage().isNullOrEmpty())
                details.getDetails()?.getDisplayCategory()?.getImage()
            else
                details.getPoi().getImageDisplay())
            .into(binding.psaHeaderImage)
        val navigationFragment = intent.getStringExtra("navigation_fragment")
        // The extra is present only when buildArguments was given a navigation fragment.
        navigationFragment?.let {
            handleNavigationFragment(it, details.getPoi())
        }
        viewModel.setOrigin(intent.getStringExtra("origin"))
    }

    private fun onTabConfigured(tab: TabLayout.Tab, i: Int) {
        // The cast relies on onPoiLoaded setting a ProfilePageAdapter before the mediator
        // attaches.
        val adapter: ProfilePageAdapter = binding.pager.adapter as ProfilePageAdapter
        tab.text = tabTitle(adapter.getPageType(i))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.profile, menu)
        favouriteMenuItem = menu.findItem(R.id.menuAddFavourite)
        // A second observer on the same details keeps the menu title and icon in step with the
        // favourite state.
        viewModel.getPoiDetails().observe(this) { details: PoiDetails ->
            updateFavouriteMenu(
                details)
        }
        val shareItem = menu.findItem(R.id.menu_share)
        // Hidden until the view model emits a non-null URI; showShareItem only ever shows it and
        // never hides it again.
        shareItem.isVisible = false
        viewModel.getShareUri().observe(this) { uri: Uri? -> showShareItem(shareItem, uri) }
        return super.onCreateOptionsMenu(menu)
    }

    private fun updateFavouriteMenu(details: PoiDetails) {
        if (favouriteMenuItem != null) {
            favouriteMenuItem!!.title = if (details.isFavourite) {
                "Remove Favourite"
            } else {
                "Add Favourite"
            }
            favouriteMenuItem!!.setIcon(if (details.isFavourite) R.drawable.menu_icon_21001 else R.drawable.menu_icon_21000)
        }
    }

    private fun showShareItem(item: MenuItem, uri: Uri?) {
        if (uri != null) {
            item.isVisible = true
        }
    }

    private fun hideFab(fab: FloatingActionButton) {
        fab.visibility = View.INVISIBLE
    }

    private fun showFab(fab: FloatingActionButton) {
        fab.visibility = View.VISIBLE
    }

    private fun onFabClick(view: View) {
        viewModel.toggleFavourite()
    }


    private fun observeViewModel() {
        viewModel.getPageSelection().observe(this, EventObserver { index: Int ->
            selectPage(
                index)
        })
        viewModel.getShareEvents().observe(this, EventObserver { content ->
            TextUtils.shareText(
                this, content)
        })
        viewModel.getOpenEvents().observe(this, EventObserver { content ->
            TextUtils.openText(
                this, content)
        })
    }

    fun selectPage(index: Int) {
        binding.pager.setCurrentItem(index, true)
    }

    private fun handlePageChange(index: Int) {
        val adapter = binding.pager.adapter as ProfilePageAdapter
        // Page types 0, 1 and 2 map to details, booking and comments; any other type triggers
        // nothing.
        when (adapter.getPageType(index)) {
            0 -> viewModel.showDetails()
            1 -> viewModel.showBooking()
            2 -> viewModel.showComments()
        }
    }

    private fun handleNavigationFragment(navigationFragment: String, poi: PointOfInterest) {
        // The match ignores case, so "Booking" also qualifies; 1 is passed as a pager index, not
        // as a page type.
        if (navigationFragment.equals("booking", ignoreCase = true) &&
            poi.isFavourite(viewModel.getUserId())
        ) {
            selectPage(1)
        }
    }


    private fun openBookingUrl(activity: ProfileActivity, bookUrl: String, view: View) {
        activity.openUrl(activity.viewModel.getBookingLink("http://" + bookUrl))
        activity.viewModel.setBookingLink(activity.viewModel.getBookingLink(bookUrl))
        activity.bookingEnabled = true
    }

    private fun openBookingLink(bookUrl: String, activity: ProfileActivity, view: View) {
        Log.i("url", bookUrl)
        activity.openUrl(activity.viewModel.getBookingLink(bookUrl))
        activity.viewModel.setBookingLink(activity.viewModel.getBookingLink(bookUrl))
    }

    private fun cancelDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    private fun updateBookingVisibility(index: Int) {
        val adapter = binding.pager.adapter as ProfilePageAdapter
        // Type 0 shows the button only if booking is enabled, type 2 hides it, and type 1 leaves
        // the current visibility unchanged.
        when (adapter.getPageType(index)) {
            0 -> if (bookingEnabled) {
                binding.bookButton.visibility = View.VISIBLE
            }
            2 -> binding.bookButton.visibility = View.GONE
        }
    }

    private fun tabTitle(type: Int?): CharSequence {
        // The booking title is tinted with the secondary color over its full length; null or
        // unknown types fall back to na_empty.
        return when (type) {
            0 -> getString(R.string.details)
            1 -> {
                val title = getString(R.string.booking)
                val spannableTitle = SpannableString(title)
                spannableTitle.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this,
                            R.color.secondaryColor
                        )
                    ),
                    0,
                    title.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                spannableTitle
            }
            2 -> getString(R.string.comments)
            else -> getString(R.string.na_empty)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_share -> {
                val message =
                    getString(R.string.share_poi_invitation, getString(R.string.app_name))
                // The view model answers with a share event, which observeViewModel passes to
                // TextUtils.shareText.
                viewModel.shareText(message)
            }
            R.id.menuAddFavourite -> {
                // Goes through toggleFavourite so that signed-out users get the sign-in dialog
                // instead.
                toggleFavourite()
            }
            R.id.add_photo -> {
                // Logged-in or guest users open the link from getAddPhotoLink, and everyone else
                // opens getAddPhotoUrl.
                if (appPreferences.isLoggedIn || appPreferences.isGuest) {
                    val url = viewModel.getAddPhotoLink()
                    Log.i("thewhotelableurl", url)
                    openUrl(url)
                } else {
                    openUrl(viewModel.getAddPhotoUrl())
                }
            }
        }
        // The superclass is called for every item and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first press is routed to onBackPressed; repeats from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // Pops one fragment from the back stack before the activity itself is allowed to finish.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else super.onBackPressed()
    }

    override fun onOffsetChanged(appBar: AppBarLayout, offset: Int) {
        val fab: FloatingActionButton = binding.fab
        if (totalScrollRange == 0) {
            totalScrollRange = appBar.totalScrollRange
        }
        // Integer percentage of collapse: with a range of 400, an offset of -100 gives 25 and
        // hides the button, while -60 gives 15 and shows it.
        val percentage = abs(offset) * 100 / totalScrollRange
        if (appPreferences.isDarkTheme) {
            binding.toolbarLayout.setContentScrimColor(ContextCompat.getColor(this, R.color.primaryTextColor))
        }
        if (percentage >= 20) {
            // Animating only from VISIBLE avoids restarting the shrink on every callback; the end
            // action then sets INVISIBLE, which the branch below checks for.
            if (fab.visibility == View.VISIBLE) {
                ViewCompat.animate(fab).scaleX(0.0f).scaleY(0.0f).withEndAction {
                    hideFab(
                        fab)
                }.start()
                return
            }
        }
        if (percentage < 20) {
            if (fab.visibility == View.INVISIBLE) {
                // The start action makes the button visible before it scales back up to full size.
                ViewCompat.animate(fab).scaleX(1.0f).scaleY(1.0f).withStartAction {
                    showFab(
                        fab)
                }
                    .start()
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    fun toggleFavourite() {
        // Signed-out users only see the dialog, and the favourite state is left unchanged.
        if (!appPreferences.isSignedIn) {
            showSignInDialog()
        } else {
            viewModel.toggleFavourite()
            if (viewModel.isFavourite()) {
                // The view model is toggled first, so here the icon follows the new favourite
                // state; the floating button also calls toggleFavourite on the view model.
                favouriteMenuItem!!.setIcon(R.drawable.menu_icon_21001)
            } else {
                favouriteMenuItem!!.setIcon(R.drawable.menu_icon_21000)
            }
        }
    }

    fun showSignInDialog() {
        // The dialog cannot be dismissed by back or an outside touch; only the Ok button cancels
        // it.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setTitle("Confirmation")
        builder.setMessage("Please sign in to ensure your favorites do not get lost when updating the SelviFen app")
        builder.setPositiveButton("Ok") { dialog, which ->
            cancelDialog(dialog, which)
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Starts hidden. An empty, blank or literal "null" URL keeps it hidden and clears the flag. A
     * URL without a scheme shows the button through openBookingUrl, and a URL with http or https
     * enables booking and uses openBookingLink. The bookingEnabled parameter only chooses between
     * the donate and availability labels.
     */
    private fun updateBookingButton(hasBooking: Boolean, isFavourite: Boolean, bookingEnabled: Boolean) {
        binding.bookButton.visibility = View.GONE
        val url = viewModel.getBookingUrl()
        if (url.isNullOrEmpty() || url == "null" || url.isBlank()) {
            binding.bookButton.visibility = View.GONE
            setBookingEnabled(false)
        } else {
            if (url == "null" && url.isEmpty() && url.isBlank()) {
                return
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                binding.bookButton.text =
                    getString(if (bookingEnabled) R.string.donate_now else R.string.check_availability)
                binding.bookButton.visibility = View.VISIBLE
                binding.bookButton.setOnClickListener {
                    openBookingUrl(this, url, it)
                }
            } else {
                setBookingEnabled(true)
                binding.bookButton.text =
                    getString(if (bookingEnabled) R.string.donate_now else R.string.check_availability)
                binding.bookButton.visibility = View.VISIBLE
                binding.bookButton.setOnClickListener {
                    openBookingLink(url, this, it)
                }
            }
        }
    }

    fun setBookingEnabled(flag: Boolean) {
        bookingEnabled = flag
    }

    fun openUrl(url: String) {
        // Opens the URL in a Custom Tab using the default builder settings.
        val intentBuilder = CustomTabsIntent.Builder()
        val customTabsIntent: CustomTabsIntent = intentBuilder.build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    companion object {
        /**
         * Builds the extras this activity reads: a null poiId is stored as 0, and
         * navigation_fragment is left out when it is null, so getStringExtra returns null for it.
         */
        fun buildArguments(
            poiId: Long?,
            origin: OriginType,
            navigationFragment: String?,
        ): Bundle {
            val bundle: Bundle = Bundle()
            bundle.putLong("poiId", poiId ?: 0L)
            bundle.putString("origin", origin.key())
            if (navigationFragment != null) {
                bundle.putString("navigation_fragment", navigationFragment)
            }
            return bundle
        }
    }
}
