/*
 * Shows a swipeable onboarding walkthrough whose pages come from three parallel lists of image,
 * title and detail resources, which location preferences can extend when the view is created. The
 * pager adapter builds one item fragment per index, and the action button fades in once the last
 * page is selected. Clicking the button records onboarding stage 4 and passes control to a
 * disclaimer view model held by the registration graph's back-stack entry. That model's completion
 * event marks success on the bottom navigation entry and pops back to it.
 */
package nz.co.zenteto.app_component.walkthrough

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import ck.EventObserver
import de.ApplicationComponentHolder
import nz.co.zenteto.R
import nz.co.zenteto.core.util.viewBinding
import nz.co.zenteto.databinding.WalkthroughBinding
import pl.LocationPrefs
import ri.DisclaimerComponent
import rg.MessageHelper
import rj.WalkthroughItemFragment
import ti.AuthEntryPoint
import wi.DisclaimerViewModel

class WalkthroughFragment :
    Fragment(R.layout.walkthrough)
{

    /**
     * The images, details and titles lists must keep the same length and order, because the
     * adapter reads all three by the same position and takes its page count from images alone.
     */
    private val images = arrayListOf(
        R.drawable.walkthrough_find,
        R.drawable.walkthrough_explore,
        R.drawable.walkthrough_add,
        R.drawable.walkthrough_deals,
        R.drawable.walkthrough_suggestions
    )

    private val details = arrayListOf(
        R.string.wt_find_info,
        R.string.wt_explore_info,
        R.string.wt_add_stuff_info,
        R.string.wt_deals_info,
        R.string.wt_suggestions_info
    )

    private val titles = arrayListOf(
        R.string.wt_find,
        R.string.wt_explore,
        R.string.wt_add_stuff,
        R.string.wt_deals,
        R.string.wt_suggestions
    )

    private lateinit var savedStateHandle: SavedStateHandle
    private val screen = AuthEntryPoint.WALKTHOUGH

    private val binding by viewBinding(WalkthroughBinding::bind)

    private val component by lazy {
        DisclaimerComponent((requireActivity().application as ApplicationComponentHolder).appComponent)
    }

    private val backStackEntry by lazy {
        findNavController().getBackStackEntry(R.id.registration_nav_graph)
    }

    /**
     * The view model is stored in the registration graph's back-stack entry rather than in this
     * fragment, so it stays alive while that entry is on the back stack. The factory casts the
     * component's view model to whatever class is requested without checking it.
     */
    private val viewModel by createViewModelLazy(
        DisclaimerViewModel::class,
        { backStackEntry.viewModelStore },
        factoryProducer = { object : ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return (component.viewModel() as T)
            }
        } }
    )


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The double-bang throws if no back-stack entry is current. The success flag is reset to
        // false on every view creation.
        savedStateHandle = findNavController().currentBackStackEntry!!.savedStateHandle
        savedStateHandle.set("REGISTRATION_SUCCESSFUL", false)
        // The lists are fields of the fragment, so they outlive its view, and the contains checks
        // stop the extra pages being added again when the view is recreated. With both conditions
        // true there are 7 pages: the extra page sits at index 5 and the NZ page at index 6.
        if (LocationPrefs.isTiakiEnabled(requireContext()) && !images.contains(R.drawable.walkthrough_tiaki))
        {
            images.add(R.drawable.walkthrough_tiaki)
            // 0: this page has no title or detail text resource
            details.add(0)
            titles.add(0)
        }

        if (LocationPrefs.getCountries(requireContext()).contains("NZ") && !images.contains(R.drawable.walkthrough_msc))
        {
            images.add(R.drawable.walkthrough_msc)
            details.add(R.string.wt_msc_info)
            titles.add(R.string.wt_msc)
        }

        binding.pager.adapter = WalkthroughPagerAdapter(
            requireActivity(),
            titles,
            details,
            images
        )

        // The button starts hidden and fully transparent. Only the page callback below reveals it,
        // and nothing hides it again after that.
        binding.button.alpha  = 0f
        binding.button.visibility = View.GONE
        binding.button.setOnClickListener { onActionClicked(it) }

        // The mediator creates one tab for each adapter item and keeps the selected tab in step
        // with the pager.
        TabLayoutMediator(binding.tabs, binding.pager){tab, position -> configureTab(tab, position) }
            .attach()


        binding.pager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // Only the last index counts as the end. With the 5 default pages that is position
                // 4, and it moves to 6 when both extra pages are added.
                if (position == images.size - 1)
                {
                    binding.button.visibility = View.VISIBLE
                    binding.button.animate()
                            .setStartDelay(500)
                            .setDuration(1000)
                            .alpha(1f)
                }

                super.onPageSelected(position)
            }
        })

        // An onboarding_started event is logged every time the view is created, not once per
        // install.
        val bundle = Bundle()
        bundle.putString("category","account")
        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("onboarding_started",bundle)

        viewModel.messages.observe(viewLifecycleOwner, EventObserver{ MessageHelper.showMessage(this,it) })
        viewModel.registrationCompleted.observe(viewLifecycleOwner, EventObserver{
            // The flag is set on the bottom navigation entry before popping. Passing false as the
            // inclusive argument keeps that entry on the stack, so it can read the flag.
            findNavController().getBackStackEntry(R.id.bottomNavigationFragment).savedStateHandle.set("REGISTRATION_SUCCESSFUL", true)
            findNavController().popBackStack(R.id.bottomNavigationFragment,false)
        })
    }

    private fun onActionClicked(view: View){
            LocationPrefs.setOnboardingStage(requireContext(), 4)
            Bundle().putString("category","account")
            viewModel.onContinueClicked(screen)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
    }

    private class WalkthroughPagerAdapter(
        fa: FragmentActivity,
        private val titles: ArrayList<Int>,
        private val details: ArrayList<Int>,
        private val images: ArrayList<Int>
    ) : FragmentStateAdapter(fa) {

        override fun getItemCount() = images.size

        /**
         * Title and detail values are passed through unchanged, including the 0 placeholders used
         * for the extra page.
         */
        override fun createFragment(position: Int): Fragment {
            return WalkthroughItemFragment.create(
                position,
                details[position],
                titles[position],
                images[position]
            )

        }

    }
}
