/*
 * Hosts a WebView that loads the booking page named by the "booking_url" extra and turns the
 * page's JavaScript callbacks into an activity result. onCreate enables JavaScript and storage,
 * installs a WebViewClient and registers JsBridge before loading the page. The client records the
 * current page in pageUrl and flags main-document failures in hasError. A paymentSuccessful call
 * from a page on the server origin in AppSettings becomes a Booking, which is saved to
 * BookingStorage before the activity finishes with RESULT_OK. Bridge callbacks and the error
 * dialog end through handleBookingResult, which also blanks the WebView.
 */
package nz.co.zenteto.app_component.profile.booking.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.app_component.booking.BookingStorage;
import nz.co.zenteto.app_component.profile.booking.model.Booking;
import nz.co.zenteto.app_component.profile.booking.model.BookingType;
import nz.co.zenteto.databinding.BookingWebViewBinding;
import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.JSONHelper;
import nz.co.zenteto.util.SystemUtil;

import org.json.JSONObject;

public final class BookingWebViewActivity extends BaseActivity {

    public final class JsBridge {

        /**
         * The context is checked for null but not kept; the bridge reaches the activity through
         * its enclosing instance.
         */
        public JsBridge(Context mContext) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
        }

        @JavascriptInterface
        public final void back() {
            BookingWebViewActivity.this.handleBookingResult(Activity.RESULT_CANCELED);
        }

        @JavascriptInterface
        public final void paymentCanceled() {
            BookingWebViewActivity.this.handleBookingResult(Activity.RESULT_CANCELED);
        }

        @JavascriptInterface
        public final void paymentSuccessful(String result) {
            // Acts only when the page last recorded in pageUrl shares scheme, host and port with
            // the server URL. Otherwise the call returns silently and the activity stays open.
            if(!BookingWebViewActivity.this.isBookingOrigin(BookingWebViewActivity.this.pageUrl)) {
                return;
            }
            try {
                JSONObject payload = new JSONObject(result);
                Booking booking = new Booking();

                // A top-level "booking" object selects the accommodation layout, with arrival and
                // leave dates, a type id and a room name. Otherwise the "activity" object is read,
                // its product_name goes into roomTypeName and it has a single date. poi_id and
                // receipt always come from the top level, and the order id from the nested "order"
                // object's id.
                if(payload.has("booking")) {
                    JSONObject bookings = JSONHelper.getJsonObjectSafe(payload, "booking");
                    booking.setType(BookingType.ACCOMMODATION);
                    booking.setPoiId(JSONHelper.getLongSafe(payload, "poi_id"));
                    booking.setReceipt(JSONHelper.getStringSafe(payload, "receipt"));
                    booking.setAccommodationTypeId(JSONHelper.getStringSafe(bookings, "accomodation_type_id"));
                    booking.setRoomTypeName(JSONHelper.getStringSafe(bookings, "room_type_name"));
                    booking.setDate(JSONHelper.getDateSafe(bookings, "arrival_date"));
                    booking.setLeaveDate(JSONHelper.getDateSafe(bookings, "leave_date"));
                    booking.setTotalPrice(JSONHelper.getStringSafe(bookings, "total_price_formatted"));
                    // The photo is optional: any failure reading it is swallowed, so the booking
                    // is still saved without one.
                    try {
                        if(bookings.has("photo")) {
                            booking.setPhoto(JSONHelper.getStringSafe(bookings, "photo"));
                        }
                    }
                    catch(Exception e) {
                    }
                    booking.setOrderId(JSONHelper.getLongSafe(JSONHelper.getJsonObjectSafe(payload, "order"), "id"));
                }
                else {
                    JSONObject activities = JSONHelper.getJsonObjectSafe(payload, "activity");
                    booking.setType(BookingType.ACTIVITY);
                    booking.setPoiId(JSONHelper.getLongSafe(payload, "poi_id"));
                    booking.setReceipt(JSONHelper.getStringSafe(payload, "receipt"));
                    booking.setRoomTypeName(JSONHelper.getStringSafe(activities, "product_name"));
                    booking.setDate(JSONHelper.getDateSafe(activities, "date"));
                    booking.setTotalPrice(JSONHelper.getStringSafe(activities, "total_price_formatted"));
                    try {
                        if(activities.has("photo")) {
                            booking.setPhoto(JSONHelper.getStringSafe(activities, "photo"));
                        }
                    }
                    catch(Exception e) {
                    }
                    booking.setOrderId(JSONHelper.getLongSafe(JSONHelper.getJsonObjectSafe(payload, "order"), "id"));
                }
                // The booking is stored before handleBookingResult(RESULT_OK), so it is persisted
                // before the activity finishes.
                new BookingStorage(BookingWebViewActivity.this).save(booking);
                BookingWebViewActivity.this.handleBookingResult(Activity.RESULT_OK);
            }
            catch(Exception e) {
                // Any parse or save failure shows a dialog. Both buttons end with
                // handleBookingResult(RESULT_CANCELED); the email button first opens a chooser
                // prefilled with the OS, device, app version and client id.
                e.printStackTrace();
                // Posted to the UI thread because this catch block runs on the bridge thread.
                BookingWebViewActivity.this.runOnUiThread(() -> {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BookingWebViewActivity.this).setTitle(R.string.something_went_wrong).setMessage(R.string.error_booking_final);
                dialogBuilder.setPositiveButton(R.string.close, (dialog, which) -> BookingWebViewActivity.this.handleBookingResult(Activity.RESULT_CANCELED)).setNegativeButton(R.string.menu_email, (dialog, id) -> {
                    Intent emailIntent = new Intent("android.intent.action.SENDTO");
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra("android.intent.extra.EMAIL", "help@support.example");
                    emailIntent.putExtra("android.intent.extra.SUBJECT", Intrinsics.stringPlus("Saving booking in app failed ", Long.valueOf(AppSettings.getUserId())));
                    emailIntent.putExtra("android.intent.extra.TEXT", StringsKt.trimIndent("\n     System:\n     Android: " + Build.VERSION.RELEASE + '(' + Build.VERSION.SDK_INT + ") " + SystemUtil.getDeviceName() + "\n     Version: " + AppSettings.getAppVersion() + "\n     Client: " + AppSettings.getUserId() + "\n     \n     \n     "));
                    BookingWebViewActivity.this.startActivity(Intent.createChooser(emailIntent, BookingWebViewActivity.this.getResources().getString(R.string.send_email)));
                    BookingWebViewActivity.this.handleBookingResult(Activity.RESULT_CANCELED);
                }).show();
                });
            }
        }

    }


    public static final Companion Companion;
    /**
     * BindingFactory inflates the binding on the first getBinding call. LazyThreadSafetyMode.NONE
     * uses no locking; onCreate makes that first call on the UI thread.
     */
    private final Lazy bindingDelegate;
    /**
     * Set by showLoadError during a load, then read and cleared in onPageFinished.
     */
    private boolean hasError;
    private JsBridge jsBridge;
    /**
     * Written by WebViewClient callbacks and read by paymentSuccessful on the bridge thread, so
     * volatile makes the latest page visible across threads.
     */
    private volatile String pageUrl;

    static {
        Companion = new Companion(null);
    }

    public BookingWebViewActivity() {
        super();
        this.bindingDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new BindingFactory(this));
    }

    /**
     * Posted to the UI thread because the bridge thread can call it, through handleBookingResult.
     * It clears history and the cache, including disk files, then loads a blank page. pauseTimers
     * stops timers for every WebView in the process, not just this one.
     */
    public final void clearWebViewOnUiThread() {
        this.runOnUiThread(() -> {
            WebView webView = this.getBinding().webView;
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.pauseTimers();
        });
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void configureWebView() {
        WebView webView = this.getBinding().webView;
        // JavaScript is needed both for the booking page and for the bridge. Pop-up windows,
        // images, DOM storage and the web database are also enabled for the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
    }

    private final BookingWebViewBinding getBinding() {
        return (BookingWebViewBinding)this.bindingDelegate.getValue();
    }

    /**
     * Returns false for a null url, for example before any page has started. Uri.getPort returns
     * -1 when no port is written, so a URL with an explicit default port does not match a base
     * that omits it.
     */
    private boolean isBookingOrigin(String url) {
        if(url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(AppSettings.getServerUrl()));
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * RESULT_OK and RESULT_CANCELED are set as the result and finish, and any other value is
     * ignored.
     */
    private final void handleBookingResult(int result) {
        // setResult must come before finish for the caller to receive the result. The WebView is
        // blanked after finish is requested.
        if(result == Activity.RESULT_OK || result == Activity.RESULT_CANCELED) {
            this.setResult(result);
            this.finish();
            this.clearWebViewOnUiThread();
        }
    }

    /**
     * Only sets the error texts; onPageFinished decides whether the WebView is hidden.
     */
    private final void showLoadError(int errorCode) {
        this.hasError = true;
        // A host lookup failure is shown as offline. Every other code, including the 0 passed for
        // HTTP errors, gets the server-error text. hasError is consumed in onPageFinished.
        if(errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            this.getBinding().errorTitle.setText(R.string.currently_offline);
            this.getBinding().errorMessage.setText(R.string.explore_no_connection);
            return;
        }
        this.getBinding().errorTitle.setText(R.string.something_went_wrong);
        this.getBinding().errorMessage.setText(R.string.server_error);
    }

    @Override
    public void onBackPressed() {
        // Back is honoured only while the user is registered; otherwise the press is ignored.
        if(AppSettings.isUserAlreadyRegistered()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().getRoot());
        String bookingUrl = this.getIntent().getStringExtra("booking_url");
        // With no extra, an empty string is loaded.
        String urlToLoad = bookingUrl == null ? "" : bookingUrl;
        this.configureWebView();
        this.getBinding().webView.setWebViewClient(new WebViewClient() {
            @Override  // android.webkit.WebViewClient
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the URL when loading starts lets the bridge's origin check see the
                // page now loading, not the previous one.
                BookingWebViewActivity.this.pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override  // android.webkit.WebViewClient
            public void onPageFinished(WebView view, String url) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                BookingWebViewActivity.this.pageUrl = url;
                // The loading indicator is hidden after every load. The WebView is gone if this
                // load reported an error and visible otherwise, and the flag is cleared so a retry
                // starts clean.
                BookingWebViewActivity.this.getBinding().loadingView.hide();
                if(BookingWebViewActivity.this.hasError) {
                    view.setVisibility(View.GONE);
                }
                else {
                    view.setVisibility(View.VISIBLE);
                }
                BookingWebViewActivity.this.hasError = false;
                super.onPageFinished(view, url);
            }

            @Override  // android.webkit.WebViewClient
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(description, "description");
                Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
                // From API 23 the newer overload handles errors, and its super call forwards
                // main-frame errors here. This check keeps each error from being shown twice.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    BookingWebViewActivity.this.showLoadError(errorCode);
                }
            }

            @Override  // android.webkit.WebViewClient
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(error, "error");
                super.onReceivedError(view, request, error);
                // Failures of images, scripts and other subresources are ignored; only the main
                // document triggers the error text.
                if(request.isForMainFrame()) {
                    BookingWebViewActivity.this.showLoadError(error.getErrorCode());
                }
            }

            @Override  // android.webkit.WebViewClient
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(errorResponse, "errorResponse");
                super.onReceivedHttpError(view, request, errorResponse);
                // Counts only when the failing request is the document the view is showing and the
                // status is 400 or higher. For example, a 404 page passes 0 and gets the
                // server-error text, while a 404 on an image is ignored.
                if(Intrinsics.areEqual(view.getUrl(), request.getUrl().toString()) && errorResponse.getStatusCode() >= 400) {
                    BookingWebViewActivity.this.showLoadError(0);
                }
            }
        });
        this.jsBridge = new JsBridge(this);
        WebView webView = this.getBinding().webView;
        JsBridge bridge = this.jsBridge;
        Intrinsics.checkNotNull(bridge);
        // Registered before loadUrl, because an interface added to a WebView is only exposed to
        // pages loaded after it is added.
        webView.addJavascriptInterface(bridge, "GeoZone");
        this.getBinding().webView.loadUrl(urlToLoad);
        // Retry shows the loading indicator again, and the next onPageFinished hides it.
        this.getBinding().retryButton.setOnClickListener(view -> {
            this.getBinding().loadingView.show();
            this.getBinding().webView.reload();
        });
    }

    @Override
    public void onDestroy() {
        // Blanks the WebView again here, since the activity can be destroyed without
        // handleBookingResult having run.
        this.clearWebViewOnUiThread();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = this.getBinding().webView;
        // Pausing in onPause and resuming in onResume keep page scripts and the process-wide
        // WebView timers from running while the activity is in the background.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = this.getBinding().webView;
        webView.onResume();
        webView.resumeTimers();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the URL under "booking_url", the same key onCreate reads from the intent extras.
         */
        public final Bundle buildArguments(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            Bundle bundle = new Bundle();
            bundle.putString("booking_url", url);
            return bundle;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
