/*
 * Shows the user's claimed deals as a vertical list inside an activity. onCreate sets up the list
 * and starts location updates, where each fix asks the view model for claimed deals near that
 * location. It then observes the view model's claimed-deal state to fill the adapter and the info
 * text, and finally requests an initial load that takes no location. Deal taps reach the view
 * model through the DealClickListener callback.
 */
package nz.co.zenteto.app_component.deals.view.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import component.ActivityComponent
import event.EventObserver
import extensions.addSpacesToBottomAndTop
import listener.DealClickListener
import message.showMessage
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.R
import nz.co.zenteto.app_component.deals.view.adapter.PagedDealListAdapter
import nz.co.zenteto.data_and_sync.entity.Deal
import nz.co.zenteto.databinding.FragmentDealNewListBinding
import nz.co.zenteto.location.model.LocationModel
import viewmodel.PoiDealListViewModel
import viewmodel.PoiDealListViewModelFactory

class DealClaimedListActivity : BaseActivity(), DealClickListener {

    private val dealComponent by lazy { ActivityComponent((application as ApplicationComponent).activityModule()) }

    private val viewModel: PoiDealListViewModel by viewModels {
        // The view model factory gets the "poiId" long extra from the launching intent; if the
        // intent lacks it, 0 is passed.
        PoiDealListViewModelFactory(dealComponent, intent.getLongExtra("poiId", 0))
    }

    /**
     * The lazy is unsynchronized; in the shown code the binding is read only in onCreate and its
     * observer.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { FragmentDealNewListBinding.inflate(layoutInflater) }

    private val locationProvider by lazy { dealComponent.locationPermissionManager() }

    companion object {

        fun create(): Bundle? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here inflates it through the lazy delegate, so the content root is the
        // same instance the following lines configure.
        setContentView(binding.root)

        val adapter = PagedDealListAdapter(this)
        binding.list.layoutManager = LinearLayoutManager(this)
            .also { it.orientation = RecyclerView.VERTICAL }

        binding.list.adapter = adapter
        binding.list.addSpacesToBottomAndTop()
        binding.title.text = resources.getString(R.string.claimed_deals)

        // Results of this location-scoped load come back through the same claimedDeals observer as
        // the plain load at the end of onCreate, so whichever result arrives later is what the
        // list shows.
        locationProvider.startLocationUpdates(this, onLocationAcquired = {
            viewModel.loadClaimedDealsNear(locationModel = LocationModel(location = it))
        })

        viewModel.claimedDeals().observe(this) {
            adapter.submit(list = it)

            // The info text is visible in both cases: with zero deals it reports none claimed,
            // otherwise it shows the management hint with the app name formatted in.
            with(binding.emptyText) {
                isVisible = true
                text = if (it.deals.isEmpty()) {
                    getString(R.string.no_claimed_deals)
                } else {
                    String.format(
                        resources.getString(R.string.deal_manage_info),
                        resources.getString(R.string.app_name)
                    )
                }
            }
        }

        viewModel.messages().observe(this, EventObserver { showMessage(it) })

        viewModel.loadClaimedDeals()
    }

    override fun onDealSelected(deal: Deal) {
        viewModel.selectDeal(deal)
    }
}
