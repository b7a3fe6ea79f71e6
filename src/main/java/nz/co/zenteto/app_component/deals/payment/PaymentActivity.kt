/*
 * Shows a payment page in a WebView and returns the outcome to the caller as an activity result
 * with "deal" and "reservation" extras. The page reports back through a JavaScript object named
 * "GeoZone". A cancel finishes with RESULT_CANCELED, while a success goes to PaymentViewModel,
 * whose observed state then finishes with RESULT_OK. A WebViewClient turns main-frame load
 * failures and HTTP statuses of 400 or above into an error panel with a retry button. The
 * errorShown flag tells onPageFinished to keep the WebView hidden behind that panel.
 */
package nz.co.zenteto.app_component.deals.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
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
import androidx.activity.viewModels
import base.BaseActivity
import event.EventObserver
import app.ApplicationComponentHolder
import di.PaymentComponent
import viewmodel.PaymentViewModel
import viewmodel.PaymentViewModelFactory
import nz.co.zenteto.R
import nz.co.zenteto.app_component.deals.model.Reservation
import nz.co.zenteto.data_and_sync.entity.Deal
import databinding.PaymentBinding

class PaymentActivity : BaseActivity() {
    private var deal: Deal? = null
    private var reservation: Reservation? = null
    private var errorShown = false

    /**
     * The application object must implement ApplicationComponentHolder, or this cast throws on
     * first access.
     */
    private val component: PaymentComponent by lazy {
        PaymentComponent((application as ApplicationComponentHolder).appComponent())
    }

    private val viewModel: PaymentViewModel by viewModels {
        // If the deal id extra is missing, the view model receives 0.
        PaymentViewModelFactory(component, intent.getLongExtra(ARG_DEAL_ID, 0L))
    }

    private val binding: PaymentBinding by lazy(LazyThreadSafetyMode.NONE) {
        PaymentBinding.inflate(layoutInflater)
    }

    companion object {
        private const val ARG_PAYMENT_URL = "payment_url"
        private const val ARG_DEAL_ID = "deal_id"

        /**
         * The keys used here must match those read in onCreate and by the view model factory.
         */
        fun createArguments(dealId: Long, paymentUrl: String): Bundle {
            return Bundle().apply {
                putLong(ARG_DEAL_ID, dealId)
                putString(ARG_PAYMENT_URL, paymentUrl)
            }
        }
    }

    /**
     * The result intent is set before finish(). The WebView is cleared through runOnUiThread
     * because this method is also reached from JsBridge, which WebView calls on a background
     * thread.
     */
    private fun finishWithResultCode(resultCode: Int) {
        val intent = Intent()
        intent.putExtra("deal", deal)
        intent.putExtra("reservation", reservation)
        setResult(resultCode, intent)
        finish()
        clearWebViewOnUiThread()
    }

    /**
     * Loading about:blank stops the payment page. pauseTimers pauses JavaScript timers for every
     * WebView in the process.
     */
    private fun clearWebView() {
        binding.webView.run {
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            pauseTimers()
        }
    }

    /**
     * Setting errorShown makes the next onPageFinished hide the WebView. -2 equals
     * WebViewClient.ERROR_HOST_LOOKUP. HTTP errors pass 0 and get the generic text.
     */
    private fun showError(errorCode: Int) {
        binding.loadingView.hide()
        errorShown = true
        binding.errorTitle.visibility = View.VISIBLE
        binding.errorMessage.visibility = View.VISIBLE
        binding.retryButton.visibility = View.VISIBLE

        when {
            errorCode == -2 -> { // -2 = You are offline
                binding.errorTitle.setText(R.string.currently_offline)
                binding.errorMessage.setText(R.string.explore_no_connection)
            }
            else -> {
                binding.errorTitle.setText(R.string.something_went_wrong)
                binding.errorMessage.setText(R.string.server_error)
            }
        }
    }

    /**
     * This hides the error panel and reloads the page. If the reload succeeds, onPageFinished
     * shows the WebView again.
     */
    private fun onRetryClicked(v: View) {
        binding.errorTitle.visibility = View.GONE
        binding.errorMessage.visibility = View.GONE
        binding.retryButton.visibility = View.GONE
        binding.loadingView.show()
        binding.webView.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing URL becomes an empty string.
        val paymentUrl = intent.getStringExtra(ARG_PAYMENT_URL).orEmpty()

        binding.retryButton.setOnClickListener(this::onRetryClicked)

        configureWebSettings()
        setupWebViewClient()
        // The interface is added before loadUrl so the first page loaded already sees it.
        binding.webView.addJavascriptInterface(JsBridge(this), "GeoZone")
        binding.webView.loadUrl(paymentUrl)
        binding.loadingView.show()

        // SUCCESS and ERROR both finish the activity, and any other state is ignored.
        viewModel.paymentState().observe(this, EventObserver { state ->
            when (state) {
                PaymentViewModel.State.SUCCESS -> finishWithResultCode(Activity.RESULT_OK)
                PaymentViewModel.State.ERROR -> {
                    Toast.makeText(
                        this,
                        "Something went wrong saving the voucher details, please refer to invoice",
                        Toast.LENGTH_LONG
                    ).show()
                    // RESULT_OK is still returned here, because the toast only reports a failure
                    // to save voucher details after payment.
                    finishWithResultCode(Activity.RESULT_OK)
                }
                else -> { /* Nothing to do. */ }
            }
        })
    }

    fun clearWebViewOnUiThread() {
        runOnUiThread {
            clearWebView()
        }
    }

    /**
     * The methods of this class are invoked from page JavaScript on a WebView background thread,
     * not the UI thread.
     */
    inner class JsBridge(context: Context) {
        @JavascriptInterface
        fun paymentSuccessful(orderId: String?) {
            // The order id string is passed on unchanged and may be null.
            viewModel.onPaymentSuccessful(orderId)
        }

        @JavascriptInterface
        fun paymentCanceled() {
            finishWithResultCode(Activity.RESULT_CANCELED)
        }
    }

    private fun configureWebSettings() {
        binding.webView.settings.run {
            // JavaScript must be enabled for the GeoZone bridge to be callable.
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            domStorageEnabled = true
            databaseEnabled = true
        }
    }

    private fun setupWebViewClient() {
        binding.webView.webViewClient = object : WebViewClient() {
            // This also fires after an error page loads. A load that raised an error leaves the
            // WebView hidden, and resetting the flag lets a later successful reload show it.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                binding.loadingView.hide()
                view.visibility = when {
                    errorShown -> View.GONE
                    else -> View.VISIBLE
                }

                errorShown = false
            }

            /**
             * @deprecated Implemented for Android 5 and under.
             */
            @Deprecated("Deprecated in Java")
            @Suppress("DEPRECATION")
            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                // On M and above the request-based overload reports failures, so this check avoids
                // reporting the same error twice.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showError(errorCode)
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse,
            ) {
                val url = view.url
                // Matching the current page URL limits this to the main document, so failed
                // sub-resources do not show the panel.
                if (url == request.url.toString() && errorResponse.statusCode >= 400) {
                    showError(0)
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError,
            ) {
                // Failures of images, scripts and other sub-resources are ignored.
                if (request.isForMainFrame) {
                    showError(error.errorCode)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.webView.run {
            onPause()
            // pauseTimers is process-wide, so it is paired with resumeTimers in onResume.
            pauseTimers()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.webView.run {
            onResume()
            resumeTimers()
        }
    }
}
