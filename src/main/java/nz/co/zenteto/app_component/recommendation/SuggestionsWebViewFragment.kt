/*
 * Shows the suggestions web page in a WebView and links it to native screens. onViewCreated sets
 * up the WebView client, registers a JsBridge as GeoZone, loads the UrlFactory URL and starts the
 * view model's load. Links to another scheme, host or port open in GenericWebViewActivity, while
 * page script calls the bridge to open deal, place, link and tab screens. Error callbacks and
 * onPageFinished share the errorShown flag to choose between the page and the error layout.
 */
package nz.co.zenteto.app_component.recommendation

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import nz.co.zenteto.ApplicationComponent
import nz.co.zenteto.GeoZoneApplication
import nz.co.zenteto.R
import nz.co.zenteto.activities.ActivitiesViewModel
import nz.co.zenteto.core.util.ViewBindingDelegatesKt
import nz.co.zenteto.deals.PoiDealListActivity
import nz.co.zenteto.deals.details.DealActivity
import nz.co.zenteto.deals.model.Deal
import nz.co.zenteto.deals.model.DealDAO
import nz.co.zenteto.injection.FragmentComponent
import nz.co.zenteto.navigation.SuperBottomNavigationActivity
import nz.co.zenteto.preferences.AppPreferences
import nz.co.zenteto.preferences.PreferencesName
import nz.co.zenteto.profile.ProfileActivity
import nz.co.zenteto.suggestions.SuggestionsViewModel
import nz.co.zenteto.ui.webview.GenericWebViewActivity
import nz.co.zenteto.ui.webview.WebViewContent
import nz.co.zenteto.urls.UrlFactory
import nz.co.zenteto.util.AppSettings
import nz.co.zenteto.util.ConnectivityUtil
import org.json.JSONException
import org.json.JSONObject

class SuggestionsWebViewFragment : Fragment(R.layout.fragment_suggestions_web_view) {

    private val binding by ViewBindingDelegatesKt.viewBinding(this, BindingFactory)

    /**
     * Built on first use from the application's component, so it must not be read before the
     * fragment is attached to an activity.
     */
    private val componentLazy: Lazy<FragmentComponent> = lazy {
        val component = (requireActivity().application as ApplicationComponent).applicationComponent()
        FragmentComponent(component)
    }

    /**
     * The factory runs only when the fragment's ViewModelStore holds no SuggestionsViewModel, and
     * returns the component's view model through an unchecked cast.
     */
    private val viewModelLazy: Lazy<SuggestionsViewModel> = lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return getComponent().viewModel() as T
            }
        }).get(SuggestionsViewModel::class.java)
    }

    private fun getViewModel(): SuggestionsViewModel = viewModelLazy.value

    /**
     * Reads appPreferences when first evaluated, so onCreate must have run first.
     */
    private val preferencesLazy = lazy {
        ActivitiesViewModel(appPreferences)
    }

    /**
     * Set by updateErrorState, then read and cleared by onPageFinished, so each load starts with
     * no error recorded.
     */
    private var errorShown = false

    /**
     * Skipped while the fragment is not visible, so an error in a hidden fragment leaves
     * errorShown false and the page is shown when the load finishes.
     */
    private fun updateErrorState() {
        if (!isVisible) {
            return
        }
        errorShown = true
        binding.errorLayout.visibility = View.VISIBLE
        // Offline gets the no-connection text, and any failure while online gets the server error
        // text.
        if (!ConnectivityUtil.hasConnectivity()) {
            binding.errorTitle.setText(R.string.currently_offline)
            binding.errorMessage.setText(R.string.explore_no_connection)
        } else {
            binding.errorTitle.setText(R.string.something_went_wrong)
            binding.errorMessage.setText(R.string.server_error)
        }
    }

    private fun reloadOnClick(view: View) {
        binding.webView.reload()
    }

    private fun retryOnClick(view: View) {
        binding.webView.reload()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        val webView = binding.webView
        webView.settings.userAgentString = AppSettings.getUserAgent()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.databaseEnabled = true

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // An error during this load keeps the WebView hidden behind the error layout. A
                // clean load, such as a successful retry, shows the page and hides the error
                // layout.
                if (errorShown) {
                    view.visibility = View.GONE
                } else {
                    view.visibility = View.VISIBLE
                    binding.errorLayout.visibility = View.GONE
                }
                errorShown = false
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String) {
                // From M on, the request-based overload below reports errors, so this callback
                // acts only on older versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    updateErrorState()
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse) {
                // Only a status of 400 or more for the URL the WebView is showing counts. A 404
                // for an image on the page is ignored.
                if (view.url == request.url.toString() && errorResponse.statusCode >= 400) {
                    updateErrorState()
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Failures of subresources are ignored; only main-frame failures show the error
                // layout.
                if (request.isForMainFrame) {
                    updateErrorState()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                // With no request, returning false lets the WebView load the page itself.
                val uri = request?.url ?: return false
                return openOutsideIfForeign(uri)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return openOutsideIfForeign(Uri.parse(url))
            }
        }
    }

    private fun isHomeOrigin(uri: Uri): Boolean {
        val home = Uri.parse(UrlFactory.buildUrl(requireContext(), null, null))
        return uri.scheme.equals(home.scheme, ignoreCase = true) &&
            uri.host.equals(home.host, ignoreCase = true) &&
            uri.port == home.port
    }

    /**
     * Returning true stops the WebView from loading the URL, and the URL opens in
     * GenericWebViewActivity instead. Home-origin URLs return false and load in place.
     */
    private fun openOutsideIfForeign(uri: Uri): Boolean {
        if (isHomeOrigin(uri)) {
            return false
        }
        val intent = Intent(requireContext(), GenericWebViewActivity::class.java)
        intent.putExtra(GenericWebViewActivity.EXTRA_CONTENT, WebViewContent(uri.toString()))
        startActivity(intent)
        return true
    }

    private fun getComponent(): FragmentComponent {
        return componentLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads appPreferences or preferencesLazy. The preferences file
        // is private and named after the simple name of the PreferencesName class.
        appPreferences = (requireActivity().application as GeoZoneApplication)
            .getSharedPreferences(PreferencesName::class.java.simpleName, Context.MODE_PRIVATE).let {
                AppPreferences(it)
            }
    }

    /**
     * pauseTimers pauses the timers of every WebView in the process. Showing the fragment again
     * resumes them and reloads the page.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            binding.webView.resumeTimers()
            binding.webView.reload()
        } else {
            binding.webView.pauseTimers()
        }
    }

    @SuppressLint("AddJavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        // The bridge keeps the activity as its context, and openLink uses it to start activities.
        val bridge = JsBridge(activity)

        // Starts hidden, so it appears only when an error is reported during the first load.
        binding.errorLayout.visibility = View.GONE

        configureWebView()
        // Registered before loadUrl because an added interface becomes visible to JavaScript only
        // from the next page load.
        binding.webView.addJavascriptInterface(bridge, "GeoZone")
        binding.webView.loadUrl(UrlFactory.buildUrl(requireContext(), null, null))
        binding.retryButton.setOnClickListener { this.reloadOnClick(it) }
        binding.webView.requestFocus(View.FOCUS_DOWN)
        binding.retryButton.setOnClickListener { this.retryOnClick(it) }
        getViewModel().load()
    }

    lateinit var appPreferences: AppPreferences

    /**
     * Page JavaScript reaches this object as GeoZone. Its annotated methods are called on a
     * WebView background thread, not the main thread.
     */
    protected inner class JsBridge(private val context: Context) {

        @JavascriptInterface
        fun openDealForPoi(response: String) {
            try {
                // The deal is saved through DealDAO first, and DealActivity then receives only its
                // id under dealId. Only a JSONException is caught here.
                val deal = Deal(JSONObject(response))
                DealDAO(requireContext()).insertOrUpdate(deal)
                val intent = Intent(activity, DealActivity::class.java)
                intent.putExtra("dealId", deal.id)
                startActivity(intent)
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(
                    this@SuggestionsWebViewFragment.context,
                    "Can't open deal details. Please get in touch with us",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        @JavascriptInterface
        fun openDealsForPoi(poiId: Long) {
            val intent = Intent(activity, PoiDealListActivity::class.java)
            intent.putExtra("poiId", poiId)
            startActivity(intent)
        }

        /** Opens the main screen's deals tab. */
        @JavascriptInterface
        fun openAllDeals() {
            val intent = Intent(activity, SuperBottomNavigationActivity::class.java)
            intent.putExtra(SuperBottomNavigationActivity.KEY_TAB_ID, R.id.tab_deals)
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance, closes the activities above
            // it and delivers the intent to that instance instead of creating a new one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

        @JavascriptInterface
        fun openLink(url: String) {
            val webViewContent = WebViewContent(url)
            // Started through the bridge's stored context, unlike the other bridge methods, which
            // use the fragment.
            val intent = Intent(context, GenericWebViewActivity::class.java)
            intent.putExtra(GenericWebViewActivity.EXTRA_CONTENT, webViewContent)
            context.startActivity(intent)
        }

        @JavascriptInterface
        fun openPOI(poiId: Long) {
            val intent = Intent(activity, ProfileActivity::class.java)
            intent.putExtra("poiId", poiId)
            // Passes origin as explore along with the place id.
            intent.putExtra("origin", "explore")
            startActivity(intent)
        }
    }

    companion object {

        /**
         * Returns a new fragment with no arguments.
         */
        fun create(): SuggestionsWebViewFragment {
            return SuggestionsWebViewFragment()
        }
    }
}
