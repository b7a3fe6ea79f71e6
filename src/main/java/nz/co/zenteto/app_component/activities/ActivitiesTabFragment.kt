/*
 * Hosts a tabbed pager of activity sources and picks which tab opens first. onCreate builds
 * AppPreferences from private shared preferences, and the lazily created ActivitiesViewModel needs
 * them, so onCreate must run before presenter is first read in onStart. onViewCreated starts
 * ActivitiesUrlTask and waits for its result on a separate thread. It then posts back to the view
 * to attach the pager adapter and link the tabs. Finally it selects the first tab by country and
 * records in ActivitiesStorage that the screen was shown.
 */
package nz.co.zenteto.app_component.activities

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.activities.ActivitiesViewModel
import nz.co.zenteto.app_component.suggestion.model.ActivitiesURLSource
import nz.co.zenteto.core.util.ViewBindingDelegatesKt
import nz.co.zenteto.databinding.FragmentActivitiesTabBinding
import nz.co.zenteto.preferences.AppPreferences
import nz.co.zenteto.preferences.CountryConfig
import nz.co.zenteto.preferences.PreferencesName

class ActivitiesTabFragment : Fragment(R.layout.fragment_activities_tab) {
    private val binding by ViewBindingDelegatesKt.viewBinding(this, FragmentActivitiesTabBinding::bind)

    lateinit var appPreferences: AppPreferences

    /**
     * Lazy because the lateinit appPreferences is only assigned in onCreate; reading presenter
     * before that would throw an uninitialized-property error.
     */
    val presenter by lazy { ActivitiesViewModel(appPreferences) }

    /**
     * Needs an attached fragment, since context!! throws when detached; its first use is inside
     * the posted UI callback.
     */
    private val storage by lazy { ActivitiesStorage(context!!) }

    companion object {
        fun newInstance() = ActivitiesTabFragment()
    }

    // Reads the app preferences
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val preferences = (requireActivity().application as GeoZoneApplication).getSharedPreferences(
            PreferencesName::class.java.simpleName,
            Context.MODE_PRIVATE
        )
        appPreferences = AppPreferences(preferences)
    }

    override fun onStart() {
        super.onStart()
        presenter.loadActivities()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val activitiesUrlTask: ActivitiesUrlTask = ActivitiesUrlTask(
            requireActivity()
        )
        @Suppress("DEPRECATION")
        val execute = activitiesUrlTask.execute()
        // Waiting for the task result on this extra thread keeps the blocking get() off the main
        // thread.
        Thread {
            // Blocks this background thread until the task has delivered the activity sources
            val activities: List<ActivitiesURLSource> = execute.get().result

            // view.post returns to the main thread, where the binding and views may be touched.
            view.post {
                // If the view was destroyed or recreated while the task ran, this stale callback
                // returns without binding anything.
                if (this@ActivitiesTabFragment.view !== view) return@post
                binding.viewPager.run {
                    adapter = ActivitiesPagerAdapter(childFragmentManager, activities)
                    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                        }
                        override fun onPageSelected(position: Int) {}
                        override fun onPageScrollStateChanged(state: Int) {}
                    })
                }
                binding.tabs.setupWithViewPager(binding.viewPager)
                // Up to three sources keep fixed tabs, while more switch to scrolling; for
                // example, 4 sources scroll and 3 stay fixed.
                if (activities.size > 3) binding.tabs.tabMode = TabLayout.MODE_SCROLLABLE else binding.tabs.tabMode = TabLayout.MODE_FIXED

                // Determine if user is in new zealand or not
                when (CountryConfig.isNZ) {
                    true -> {
                        // In NZ, the tab at index 1 opens first. With a single source, getTabAt(1)
                        // is null, so the default tab stays and storage is still marked as shown.
                        val tab = binding.tabs.getTabAt(1)
                        if (tab == null) {
                            storage.markShown()
                        } else {
                            tab.select()
                            storage.markShown()
                            return@post
                        }
                    }

                    else ->
                    {
                        binding.tabs.getTabAt(0)?.select()
                        storage.markShown()
                    }
                }
            }
        }.start()
    }
}
