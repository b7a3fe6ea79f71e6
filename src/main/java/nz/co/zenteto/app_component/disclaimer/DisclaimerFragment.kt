/*
 * Shows the four-tab disclaimer step of registration and reports back whether registration
 * finished. The view model lives in the registration nav graph's store, so other screens in that
 * graph share it. Pressing the action button asks for the current location and starts SyncService
 * with it, or with null if the request fails, then calls proceed. The result is passed back
 * through the previous back stack entry's SavedStateHandle. The flag is set to false when the view
 * is created, and to true just before the screen pops itself when registrationCompleted fires.
 */
package nz.co.zenteto.app_component.disclaimer

import alerts.showMessage
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import auth.AuthEntryPoint
import components.DisclaimerComponent
import events.EventObserver
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.data_and_sync.sync.SyncService
import nz.co.zenteto.databinding.ActivityDialogBinding
import nz.co.zenteto.ui.ScrollTabFragment
import nz.co.zenteto.ui.ScrollTabPagerAdapter
import prefs.LocationPrefs
import registration.DisclaimerViewModel

class DisclaimerFragment : Fragment(R.layout.activity_dialog) {

    private val component: DisclaimerComponent by lazy {
        // This cast throws ClassCastException unless the application is a GeoZoneApplication.
        val app = requireActivity().application as GeoZoneApplication
        DisclaimerComponent(app.disclaimerDependencies())
    }

    private val navGraphEntry by lazy {
        // It is resolved lazily on first view model access, and getBackStackEntry throws if the
        // registration graph is not on the back stack.
        findNavController().getBackStackEntry(R.id.registration_nav_graph)
    }

    // Scoped to the registration navigation graph so the view model is shared across its screens.
    private val viewModel: DisclaimerViewModel by createViewModelLazy(
        DisclaimerViewModel::class, storeProducer = { navGraphEntry.viewModelStore },
        factoryProducer = {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(aClass: Class<T>) = component.disclaimerViewModel() as T
            }
        }
    )

    private val binding by viewBinding(ActivityDialogBinding::bind)
    private val destination = AuthEntryPoint.DISCLAIMER
    private lateinit var savedStateHandle: SavedStateHandle

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken from the previous back stack entry so the screen that navigated here can read the
        // registration result once this one is popped.
        savedStateHandle = findNavController().previousBackStackEntry!!.savedStateHandle
        // Writing false on each view creation means that leaving without completing reports false,
        // not a stale true.
        savedStateHandle.set("REGISTRATION_SUCCESSFUL", false)

        with(binding.tabs) {
            setTextColorResource(R.color.white)
            setTypeface(null, 0)
            setTextColorResource(R.color.white)
            setIndicatorHeight(5)
        }

        // The child fragment manager is used because the tab fragments are nested inside this
        // fragment.
        binding.pager.adapter = DisclaimerPagerAdapter(childFragmentManager, requireContext())
        binding.tabs.setViewPager(binding.pager)

        binding.actionButton.setOnClickListener(::onActionClick)

        viewModel.messages().observe(viewLifecycleOwner, EventObserver { message ->
            showMessage(this, message)
        })
        viewModel.registrationCompleted().observe(viewLifecycleOwner, EventObserver {
            savedStateHandle.set("REGISTRATION_SUCCESSFUL", true)
            findNavController().popBackStack()
        })
    }

    private fun onActionClick(v: View) {
        // Clicks that arrive before the fragment is at least STARTED are ignored.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            requestCurrentLocation()
        }
    }

    @SuppressLint("MissingPermission")
    fun requestCurrentLocation() {
        LocationPrefs.setPollReason(requireContext(), 10)
        component.locationClient()
            .requestLocation(requireContext(), ::startSync) { startSync(null) }
    }

    private fun startSync(location: Location?) {
        val intent = Intent(requireContext(), SyncService::class.java).apply {
            // The location extra may be null when the request failed.
            putExtra("CURRENT_LOCATION", location)
            putExtra("POLL_REASON", "ALARM")
        }
        SyncService.start(requireContext(), intent)

        // This is called after the service start request, with AuthEntryPoint.DISCLAIMER as the
        // destination.
        viewModel.proceed(destination)
    }

    class DisclaimerPagerAdapter(fm: FragmentManager, context: Context) :
        ScrollTabPagerAdapter(fm, context) {
        init {
            items.add(
                DisclaimerTabFactory.create(0, DisclaimerTabFactory.Tab.INFO)
                    as ScrollTabFragment
            )
            items.add(
                DisclaimerTabFactory.create(
                    1, DisclaimerTabFactory.Tab.DISCLAIMER
                ) as ScrollTabFragment
            )
            items.add(
                DisclaimerTabFactory.create(
                    2, DisclaimerTabFactory.Tab.COPYRIGHT
                ) as ScrollTabFragment
            )
            items.add(
                DisclaimerTabFactory.create(
                    3, DisclaimerTabFactory.Tab.PRIVACY
                ) as ScrollTabFragment
            )
        }
    }
}
