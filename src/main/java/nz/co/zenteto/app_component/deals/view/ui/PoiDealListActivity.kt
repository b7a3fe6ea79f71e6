/*
 * Lists the deals for one point of interest, whose id arrives as the "poiId" intent extra that
 * newArguments writes. The view model is built lazily from a component taken from the application,
 * and its deal items feed the adapter. A tap on a row comes back through onDealSelected to the
 * view model, whose navigation events are then handed to navigate. Loading starts only after both
 * observers are attached.
 */
package nz.co.zenteto.app_component.deals.view.ui

import adapters.DealsAdapter
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import di.ActivityComponent
import events.EventObserver
import listeners.DealSelectedListener
import lists.applyListStyle
import navigation.navigate
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.R
import nz.co.zenteto.data_and_sync.entity.Deal
import nz.co.zenteto.databinding.DealListBinding
import viewmodels.PoiDealListViewModel
import viewmodels.PoiDealListViewModelFactory

class PoiDealListActivity : BaseActivity(), DealSelectedListener {

    private val component: ActivityComponent by lazy {
        (application as ApplicationComponent)
            .dealsDependencies()
            .let(::ActivityComponent)
    }
    private val viewModel: PoiDealListViewModel by viewModels {
        // A missing extra yields poiId 0, so the factory gets 0 and not an error.
        PoiDealListViewModelFactory(component, intent.getLongExtra("poiId", 0))
    }
    /**
     * The binding is created on first use, which is setContentView in onCreate; it has no locking.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DealListBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        with(binding.lvDealList) {
            layoutManager = LinearLayoutManager(this@PoiDealListActivity)
                .apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
        }

        DealsAdapter(dealSelectedListener = this).also {
            binding.lvDealList.adapter = it
            applyListStyle(binding.lvDealList)
            binding.tvManageInfo.run {
                text = String.format(
                    resources.getString(R.string.deal_manage_info),
                    resources.getString(R.string.app_name)
                )
                isVisible = true
            }
            // The empty state is hidden once here, and nothing in this class shows it again.
            binding.emptyState.isGone = true
            // The observer is bound to the activity lifecycle, and each emitted list is passed to
            // the adapter's showDeals.
            viewModel.dealItems().observe(this@PoiDealListActivity, it::showDeals)
        }

        viewModel.navigationEvents().observe(this, EventObserver { navigate(this, it) })

        // This runs on every onCreate, so a recreated activity loads the deals again.
        viewModel.loadDeals()
    }

    override fun onDealSelected(deal: Deal) {
        viewModel.selectDeal(deal)
    }

    companion object {
        /**
         * The key must match the "poiId" extra read when the view model factory is built.
         */
        fun newArguments(poiId: Long) = Bundle().apply {
            putLong("poiId", poiId)
        }
    }
}
