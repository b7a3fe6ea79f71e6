/*
 * Lists deals near the user and drives the location permission prompts around that list. onCreate
 * registers callbacks with the permission manager. A location fix loads nearby deals and, on
 * Android 10 and later, starts the background location check, while rationale or denial marks
 * location unavailable. onViewCreated wires the list and permission banners, subscribes to deals,
 * messages and the two permission states, then checks permissions and loads deals. Rendering also
 * decides the info text and whether an ad is shown.
 */
package nz.co.zenteto.app_component.deals.view.ui

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.material.snackbar.Snackbar
import component.ActivityComponent
import event.EventObserver
import extensions.addSpacesToBottomAndTop
import listener.DealClickListener
import message.showMessage
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.R
import nz.co.zenteto.app_component.deals.view.adapter.PagedDealListAdapter
import nz.co.zenteto.core.util.ViewBindingDelegatesKt
import nz.co.zenteto.data_and_sync.entity.Deal
import nz.co.zenteto.databinding.FragmentDealNewListBinding
import nz.co.zenteto.location.model.LocationModel
import permission.PermissionState
import preferences.AppPreferences
import preferences.PreferencesName
import state.DealListState
import viewmodel.PoiDealListViewModel
import viewmodel.PoiDealListViewModelFactory

class DealListFragment : Fragment(R.layout.fragment_deal_new_list), DealClickListener {

    /**
     * Binds to the view that the Fragment constructor inflates from fragment_deal_new_list rather
     * than inflating a separate one.
     */
    private val binding by ViewBindingDelegatesKt.viewBinding(this, FragmentDealNewListBinding::bind)

    /**
     * Assigned in onCreate. renderDeals reads it, and deal states only arrive through observers
     * attached later in onViewCreated.
     */
    lateinit var appPreferences: AppPreferences

    private val dealComponent by lazy {
        ActivityComponent((requireActivity().application as ApplicationComponent).activityModule())
    }

    /**
     * The factory always receives 0L as the POI id, whereas the activity reads the id from its
     * intent.
     */
    private val viewModel by viewModels<PoiDealListViewModel>(
        factoryProducer = { PoiDealListViewModelFactory(dealComponent, 0L) }
    )

    private val permissionManager by lazy { dealComponent.locationPermissionManager() }

    companion object {
        fun newInstance() = DealListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The preferences file is named after the simple name of the PreferencesName class and
        // opened in private mode.
        appPreferences = AppPreferences(
            requireActivity().application.getSharedPreferences(PreferencesName::class.java.simpleName, Context.MODE_PRIVATE)
        )

        // Registered in onCreate, so the callbacks are already in place when onViewCreated calls
        // checkPermissions.
        permissionManager.registerLocationCallbacks(
            fragment = this,
            onLocationAcquired = {
                viewModel.loadDealsNear(locationModel = LocationModel(originalLocation = it))
                // Background location is checked separately from Android 10 on
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestPermissionsFor()
                }
            },
            onPermissionRationale = { viewModel.onLocationUnavailable() },
            onPermissionDenied = { viewModel.onLocationUnavailable() }
        ) { permissions ->
            if (permissions[Manifest.permission.ACCESS_BACKGROUND_LOCATION] == false) {
                // ACCESS_BACKGROUND_LOCATION exists only from API 29, so the denial snackbar is
                // limited to those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showPermissionDeniedSnackbar()
                }
            } else {
                viewModel.onBackgroundPermissionGranted()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            list.layoutManager = LinearLayoutManager(requireContext())
                .also { it.orientation = LinearLayoutManager.VERTICAL }
            list.adapter = PagedDealListAdapter(clickListener = this@DealListFragment)
            list.addSpacesToBottomAndTop()

            // Declining the rationale banner swaps it for the denied banner locally, without
            // informing the view model.
            vPermissionInfo.setOnNegativeClickListener {
                binding.vPermissionInfo.isVisible = false
                binding.vPermissionDeniedInfo.isVisible = true
            }
            vPermissionInfo.setOnPositiveClickListener {
                permissionManager.requestLocationPermission()
            }
            // The swipe banner's button is wired only on Android 10 and later, matching where the
            // background permission exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vPermissionSwipe.onPositiveClickListener = {
                    permissionManager.requestBackgroundLocationPermission()
                }
            }

            title.text = resources.getString(R.string.deals_near_you)
        }

        observeViewModel()

        // The permission check does not gate loading: loadDeals runs right after it whatever the
        // outcome.
        permissionManager.checkPermissions()
        viewModel.loadDeals()
    }

    private fun requestPermissionsFor() {
        permissionManager.checkBackgroundLocationPermission(
            onPermissionRationale = {
                viewModel.onBackgroundPermissionRationale()
            },
            onPermissionDenied = {
                viewModel.onBackgroundPermissionDenied()
            }
        )
    }

    private fun observeViewModel() {
        with(viewModel) {
            deals().observe(viewLifecycleOwner) {
                renderDeals(it)
            }
            messages().observe(viewLifecycleOwner, EventObserver { showMessage(it) })
            permissionState().observe(viewLifecycleOwner) {
                updatePermissionInfo(it)
            }
            backgroundPermissionState().observe(viewLifecycleOwner) {
                updateSwipePermissionInfo(it)
            }
        }
    }

    private fun renderDeals(state: DealListState) {
        with(binding.emptyText) {
            isVisible = true
            // The info text is always made visible; only its wording depends on whether the deal
            // list is empty.
            text = if (state.deals.isEmpty()) {
                getString(R.string.no_current_deals)
            } else {
                String.format(
                    resources.getString(R.string.deal_manage_info),
                    resources.getString(R.string.app_name)
                )
            }
        }
        // The ad depends on both the stored grant flag and the list contents. With no grant it is
        // hidden. With a grant and 3 deals it is hidden. With a grant and 0 deals it is shown, and
        // a fresh ad request is issued on every such emission.
        if (!appPreferences.isLocationGranted()) {
            binding.ad.isVisible = false
        } else {
            binding.ad.apply {
                isVisible = state.deals.isEmpty()
                if (state.deals.isEmpty()) {
                    loadAd(AdRequest.Builder().build())
                }
            }
        }
        (binding.list.adapter as PagedDealListAdapter).submit(state)
    }

    private fun updatePermissionInfo(state: PermissionState) {
        // RATIONALE shows the info banner and DENIED shows the denied banner. Any other state
        // hides both, so at most one is visible.
        binding.vPermissionInfo.isVisible = state == PermissionState.RATIONALE
        binding.vPermissionDeniedInfo.isVisible = state == PermissionState.DENIED
    }

    private fun updateSwipePermissionInfo(state: PermissionState) {
        // Only RATIONALE shows the background-permission banner; every other state hides it.
        binding.vPermissionSwipe.isVisible = state == PermissionState.RATIONALE
    }

    private fun showPermissionDeniedSnackbar() {
        Snackbar.make(binding.root, R.string.location_permission_denied, Snackbar.LENGTH_LONG)
            .setAction(R.string.settings) {
                // The Settings action delegates to the view model, which decides how settings are
                // opened.
                viewModel.openSettings()
            }
            .show()
    }

    override fun onDealSelected(deal: Deal) {
        viewModel.selectDeal(deal)
    }
}
