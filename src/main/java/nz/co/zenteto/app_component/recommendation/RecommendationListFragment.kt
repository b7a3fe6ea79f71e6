/*
 * Shows recommended points of interest in a vertical list, with location-permission banners over
 * it and an ad when the list is empty. onCreate registers permission callbacks with the helper
 * before any view exists. onViewCreated then builds the views, subscribes to PoiViewModel
 * LiveData, starts the helper and calls load. PoiViewModel drives the list state, navigation and
 * which permission banner shows, while the list adapter reports taps back through onPoiSelected.
 * All helpers and view models come from one lazily built RecommendationComponent per fragment.
 */
package nz.co.zenteto.app_component.recommendation

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.material.snackbar.Snackbar
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.R
import nz.co.zenteto.app_component.main_menu.search.PoiListAdapter
import nz.co.zenteto.core.util.ViewBindingDelegatesKt
import nz.co.zenteto.databinding.FragmentRecommendationBinding
import nz.co.zenteto.event.EventObserver
import nz.co.zenteto.injection.RecommendationComponent
import nz.co.zenteto.location.model.LocationModel
import nz.co.zenteto.model.RecommendationState
import nz.co.zenteto.navigation.navigate
import nz.co.zenteto.permission.PermissionState
import nz.co.zenteto.poi.PointOfInterest
import nz.co.zenteto.poi.PoiViewModel
import nz.co.zenteto.app_component.recommendation.PoiSelectionHandler
import nz.co.zenteto.ui.applyDefaults

class RecommendationListFragment : Fragment(R.layout.fragment_recommendation),
    PoiSelectionHandler {

    /**
     * Built on first access and needs the fragment to be attached, since it reads the activity's
     * application. That application must be an ApplicationComponent or the cast throws.
     */
    private val component by lazy {
        RecommendationComponent((requireActivity().application as ApplicationComponent).applicationComponent())
    }

    private val viewModel by lazy {
        component.listViewModel()
    }

    private val poiViewModel by lazy {
        val factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return component.poiViewModel() as T
            }
        }
        // ViewModelProvider keeps the result scoped to this fragment, so the factory's create runs
        // only when the fragment's store has no PoiViewModel yet.
        ViewModelProvider(this, factory).get(PoiViewModel::class.java)
    }

    private val binding: FragmentRecommendationBinding by ViewBindingDelegatesKt.viewBinding(this, FragmentRecommendationBinding::bind)

    private val permissionHelper by lazy {
        component.permissionHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The four lambdas are passed by position, so their order must match the helper's
        // parameter order. The first wraps the value it receives in a LocationModel.
        permissionHelper.registerCallbacks(
            this,
            {
                poiViewModel.updateLocation(LocationModel(it))
                // On Android 10 and above, a received location also wires the primary and
                // secondary actions of the permission banner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestLocationPermission()
                }
            },
            {
                poiViewModel.refresh()
            },
            {
                poiViewModel.refresh()
            },
            {
                val backgroundLocationGranted =
                    it[Manifest.permission.ACCESS_BACKGROUND_LOCATION]
                // Only an explicit refusal counts as denied; a missing entry is treated as granted
                if (backgroundLocationGranted == false) {
                    // Below Android 10 an explicit refusal is ignored: no snackbar shows and
                    // onPermissionGranted is not called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        showPermissionDeniedSnackbar()
                    }
                } else {
                    poiViewModel.onPermissionGranted()
                }
            }
        )
    }

    private fun requestLocationPermission() {
        permissionHelper.setActions({
            poiViewModel.onPrimaryPermissionAction()
        }, {
            poiViewModel.onSecondaryPermissionAction()
        })
    }

    private fun observeViewModel() {
        poiViewModel.recommendations()
            .observe(viewLifecycleOwner) {
                updateRecommendations(it)
            }
        poiViewModel.navigationEvents()
            .observe(viewLifecycleOwner, EventObserver {
                navigate(this, it)
            })
        poiViewModel.permissionInfo().observe(viewLifecycleOwner, Observer {
            updatePermissionInfo(it)
        })
        poiViewModel.swipePermissionInfo()
            .observe(viewLifecycleOwner, Observer {
                updateSwipePermissionInfo(it)
            })
    }

    private fun updateRecommendations(state: RecommendationState?) {
        // A null state is ignored, leaving whatever views were last shown.
        state?.let {
            // Zero pois shows the info text and the ad and hides the list. A non-empty list does
            // the reverse.
            binding.tvRecommendationInfo.isVisible = it.pois.isEmpty()
            binding.lvRecommendations.isVisible = it.pois.isNotEmpty()
            binding.adView.isVisible = it.pois.isEmpty()
            // A new ad request is made on every empty emission. The adapter cast below relies on
            // setupViews having installed a PoiListAdapter.
            if (it.pois.isEmpty()) {
                binding.adView.loadAd(AdRequest.Builder().build())
            }
            (binding.lvRecommendations.adapter as PoiListAdapter).setState(it)
        }
    }

    private fun updatePermissionInfo(state: PermissionState?) {
        // Any other state, including null, hides both banners.
        binding.vPermissionInfo.isVisible =
            state == PermissionState.RATIONALE
        binding.vPermissionDeniedInfo.isVisible =
            state == PermissionState.DENIED
    }

    private fun updateSwipePermissionInfo(state: PermissionState?) {
        binding.vPermissionSwipe.isVisible =
            state == PermissionState.RATIONALE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up before observing so that the adapter exists when the first
        // recommendation state arrives.
        setupViews()
        observeViewModel()
        permissionHelper.start()
        poiViewModel.load()
    }

    private fun setupViews() {
        binding.tvRecommendationInfo.isVisible = false
        binding.lvRecommendations.apply {
            layoutManager = LinearLayoutManager(requireActivity()).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = PoiListAdapter(this@RecommendationListFragment, viewModel.recommendedPois())
            applyDefaults()
            isVisible = false
        }
        binding.vPermissionInfo.apply {
            // Declining the rationale only swaps to the denied banner here and does not notify the
            // view model.
            setOnNegativeClickListener {
                binding.vPermissionInfo.isVisible = false
                binding.vPermissionDeniedInfo.isVisible = true
            }
            setOnPositiveClickListener {
                permissionHelper.requestForegroundPermission()
            }
        }
        // The swipe banner's background request is wired only on Android 10 and above, so its
        // positive click does nothing on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.vPermissionSwipe.onPositiveClickListener = {
                permissionHelper.requestBackgroundPermission()
            }
        }
    }

    private fun showPermissionDeniedSnackbar() {
        Snackbar.make(
            binding.root,
            R.string.location_permission_denied,
            Snackbar.LENGTH_LONG
        ).setAction(R.string.settings) {
            openAppSettings(it)
        }.show()
    }

    private fun openAppSettings(view: View) {
        // The clicked view is passed in but not used; opening settings is left to the view model.
        poiViewModel.openAppSettings()
    }

    override fun onPoiSelected(pointOfInterest: PointOfInterest) {
        poiViewModel.select(pointOfInterest)
    }
}
