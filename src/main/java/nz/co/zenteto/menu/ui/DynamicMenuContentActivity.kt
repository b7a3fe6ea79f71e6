package nz.co.zenteto.menu.ui

import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import nz.co.zenteto.BaseActivity
import nz.co.zenteto.R
import nz.co.zenteto.databinding.ActivityDynamicMenuContentBinding
import nz.co.zenteto.language.Language
import nz.co.zenteto.menupager.DynamicMenuPagerAdapter
import nz.co.zenteto.menu.model.DynamicMenuItem

/**
 * Shows a dynamic menu item, or its child items, as tabs in a ViewPager
 * and logs tab changes to analytics.
 */
class DynamicMenuContentActivity : BaseActivity() {

    private lateinit var binding: ActivityDynamicMenuContentBinding
    class TabChangeListener(private val items: List<DynamicMenuItem>) :
        ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,

            ) {
            // No action needed here
        }

        override fun onPageSelected(position: Int) {
            // Indexes the same list given to the pager adapter, so positions line up one to one
            // with tabs.
            val item = items[position]
            val analyticsModule =
                Firebase.analytics

            val eventEntry = ParametersBuilder().apply {
                this.param(
                    "category",
                    "app_general"
                )
                this.param(FirebaseAnalytics.Param.ITEM_NAME, item.getTitle())
            }.bundle

            analyticsModule.logEvent("hamburger_nav_tabview_tabchanged", eventEntry)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // No action needed here
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDynamicMenuContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup Toolbar
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Without the menu item the activity returns early after setting the layout, leaving an
        // empty screen with only the toolbar.
        val dynamicMenuItem = intent.getParcelableExtra<DynamicMenuItem>("dynamic_menu_item")
            ?: return // Exit if menu item is missing

        // Determine items: use the child items if present, otherwise wrap the single item
        val items = if (!dynamicMenuItem.childMenuItems.isNullOrEmpty()) {
            dynamicMenuItem.childMenuItems
        } else {
            // Wrap the single item if it has no children
            listOf(dynamicMenuItem)
        }

        // The cast throws if the language extra is missing or of another type, so callers should
        // build extras with createArguments.
        val languageCode = intent.getSerializableExtra("language_code") as Language

        val toolbarTitle = binding.toolbar.findViewById<TextView>(R.id.toolbarTitle)!!
        toolbarTitle.text = dynamicMenuItem.getLocalizedTitle(languageCode)

        // --- ViewPager Setup Logic ---
        binding.viewPager.adapter =
            DynamicMenuPagerAdapter(
                supportFragmentManager, items, languageCode
            )

        // Gets the same items list as the adapter so logged titles match the selected tab.
        val onPageChangeListener = TabChangeListener(items)
        binding.viewPager.addOnPageChangeListener(onPageChangeListener)

        // Link ViewPager with TabLayout
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // Tabs scroll horizontally
        binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // --- End ViewPager Setup Logic ---
    }

    companion object {

        /**
         * Builds the extras for starting the DynamicMenuContentActivity.
         *
         * @param dynamicMenuItem The DynamicMenuItem to display.
         * @param supportedLanguageCode The language used for the titles.
         * @return A bundle holding both values.
         */
        fun createArguments(
            dynamicMenuItem: DynamicMenuItem,
            supportedLanguageCode: Language
        ): Bundle {
            // Keys here must match those read in onCreate; changing one side alone loses the
            // extra.
            return Bundle().apply {
                putParcelable("dynamic_menu_item", dynamicMenuItem)
                putSerializable("language_code", supportedLanguageCode)
            }
        }
    }
}
