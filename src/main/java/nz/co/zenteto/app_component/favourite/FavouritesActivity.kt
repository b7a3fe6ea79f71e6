/*
 * Shows the user's favourite points of interest in a vertical list. Its dependencies come from a
 * component built lazily from the application, and that component supplies both the presenter,
 * whose favourites seed the adapter, and the view model. Each state the view model emits is
 * submitted to the adapter and decides whether the empty label shows. Share events are consumed
 * once each through EventObserver and passed to ShareHelper, while tapping a point of interest is
 * forwarded to the view model.
 */
package nz.co.zenteto.app_component.favourite

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import event.EventObserver
import di.ApplicationComponentHolder
import viewutil.RecyclerViewUtil
import favourites.FavouritesState
import nz.co.zenteto.data_and_sync.entity.poi.PointOfInterest
import listener.PoiListener
import injection.FavouritesComponent
import databinding.ActivityFavouritesBinding
import shared.FavouriteListPresenter
import viewmodel.FavouritesViewModel
import poilist.PoiAdapter
import share.ShareHelper

class FavouritesActivity : BaseActivity(), PoiListener {

    /**
     * Built on first use; the cast throws ClassCastException if the application does not implement
     * ApplicationComponentHolder.
     */
    private val component: FavouritesComponent by lazy {
        FavouritesComponent((this.application as ApplicationComponentHolder).favouritesDependencies())
    }

    private val presenter: FavouriteListPresenter  by lazy {
        this.component.presenter
    }
    private val viewModel: FavouritesViewModel by lazy {
        // The factory ignores modelClass and returns the component's view model; ViewModelProvider
        // keeps it in the activity's store, so a recreated activity gets the stored instance
        // without calling the factory.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                this@FavouritesActivity.component.viewModel as T
        }).get(FavouritesViewModel::class.java)
    }

    /**
     * Unsynchronized lazy, because the binding is only read from lifecycle callbacks on the main
     * thread.
     */
    private val binding: ActivityFavouritesBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFavouritesBinding.inflate(layoutInflater)
    }

    // Called when POI is selected from favourites.
    override fun onPoiSelected(pointOfInterest: PointOfInterest) {
        viewModel.selectPoi(pointOfInterest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.lvPoiList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter starts with the presenter's favourites; every later state from the view
        // model replaces that list through submitList.
        val adapter = PoiAdapter(this, presenter.favourites())
        binding.lvPoiList.adapter = adapter
        RecyclerViewUtil.applyDefaults(binding.lvPoiList)


        // Bound to the activity lifecycle, so the latest state is delivered again each time the
        // activity starts.
        viewModel.state.observe(this) {
            submitPois(adapter, it)
        }

        viewModel.shareEvents.observe(this, EventObserver {
            ShareHelper.share(this, it)
        })
    }

    private fun submitPois(adapter: PoiAdapter, state: FavouritesState) {
        // A state with zero items shows the empty label, and one or more items hide it.
        binding.tvEmpty.visibility = if (state.items.isEmpty()) View.VISIBLE else View.GONE
        adapter.submitList(state)
    }

    companion object
}
