/*
 * Hosts a booking web page in a WebView and lets that page report its outcome through a JavaScript
 * bridge object. The WebViewClient keeps currentPageUrl up to date on the UI thread. The bridge is
 * called on a WebView background thread and compares currentPageUrl with the starting booking URL
 * before it accepts a payment result. A successful payment is parsed from JSON into BookingDetails
 * and saved with BookingSaver. Each bridge path that ends the screen goes through
 * finishWithResult, and a failed parse or save instead shows an error dialog that also finishes as
 * cancelled.
 */
package nz.co.zenteto.app_component.booking;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.IdRes;
import nz.co.zenteto.LayoutRes;
import nz.co.zenteto.StringRes;
import nz.co.zenteto.data.model.booking.BookingDetails;
import nz.co.zenteto.data.repository.BookingSaver;
import nz.co.zenteto.util.AppUtils;
import nz.co.zenteto.util.DeviceInfo;
import nz.co.zenteto.util.JsonUtils;

import org.json.JSONObject;

/**
 * WebView activity for displaying the booking service
 */
public class BookingWebViewActivity extends BaseActivity {

	private WebView webView;
	BookingJsBridge jsBridge;
	/**
	 * The origin of this URL is the reference for isSameOrigin; if the intent has no "booking_url"
	 * extra it is null, and every payment report is then ignored.
	 */
	private String bookingUrl;
	/**
	 * Volatile because WebViewClient callbacks write it on the UI thread while bridge methods read
	 * it on a separate thread.
	 */
	private volatile String currentPageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.generic_webview_layout);

		String url = getIntent().getStringExtra("booking_url");
		bookingUrl = url;
		findViewById(IdRes.tvDialogHeading).setVisibility(View.GONE);

		webView = findViewById(IdRes.wvContent);
		configureWebView(webView);
		// Both page start and page finish record the URL, so a navigation to another origin is
		// seen as soon as it begins, not only once it has loaded.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				currentPageUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				currentPageUrl = url;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		jsBridge = new BookingJsBridge(this);
		// The bridge is injected under the name GeoZone, so page script calls for example
		// GeoZone.paymentSuccessful(json); adding it before loadUrl lets the first page already
		// see it.
		webView.addJavascriptInterface(jsBridge, "GeoZone");
		webView.loadUrl(url);

	}

	/**
	 * Without the super call the back key does nothing, and in this class finish is called only
	 * from finishWithResult, so the page must close the screen through the bridge.
	 */
	@Override
	public void onBackPressed() {
		// Not necessary as controls in WebView
	}

	@Override
	public void onPause() {
		super.onPause();
		// The WebView is released once the activity finishes
		if (webView != null) {
			webView.onPause();
			webView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
			webView.resumeTimers();
		}
	}

	/**
	 * Posted to the UI thread because WebView methods must run there and finishWithResult can be
	 * reached from the bridge thread. It drops history and cache, loads about:blank and nulls the
	 * field; pauseTimers is process-wide and pauses timers of every WebView.
	 */
	public void clearWebView() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (webView != null) {
					webView.clearHistory();
					webView.clearCache(true);
					webView.loadUrl("about:blank");
					webView.pauseTimers();
					webView = null;
				}
			}
		});
	}

	private void configureWebView(WebView webView) {
		// JavaScript must be on for the page to reach the bridge; DOM storage and database support
		// are enabled for the page's own scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLoadsImagesAutomatically(true);

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
	}

	/**
	 * Two URLs match only when scheme and host agree ignoring case and ports are equal, and a null
	 * URL never matches. A URL without an explicit port gives -1 from getPort, so the same host
	 * written with :443 does not match it.
	 */
	private static boolean isSameOrigin(String first, String second) {
		if (first == null || second == null) {
			return false;
		}
		Uri a = Uri.parse(first);
		Uri b = Uri.parse(second);
		return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
				&& a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
				&& a.getPort() == b.getPort();
	}

	public class BookingJsBridge {

		BookingJsBridge(Context context) {

		}

		@JavascriptInterface
		public void paymentSuccessful(String jsonStr) {
			// A report that arrives while the WebView shows a page from another origin is dropped,
			// without finishing and without any message.
			if (!isSameOrigin(bookingUrl, currentPageUrl)) {
				return;
			}
			try {
				// The payload needs top-level poi_id and receipt, a booking object holding the
				// stay fields, and an order object whose id becomes the order id.
				JSONObject json = new JSONObject(jsonStr);
				JSONObject booking = JsonUtils.getJsonObject(json, "booking");
				BookingDetails bookingDetails = new BookingDetails();

				bookingDetails.setPoiId(JsonUtils.getLong(json, "poi_id"));
				bookingDetails.setReceipt(JsonUtils.getString(json, "receipt"));

				bookingDetails.setAccommodationTypeId(JsonUtils.getString(booking, "accomodation_type_id"));
				bookingDetails.setRoomTypeName(JsonUtils.getString(booking, "room_type_name"));
				bookingDetails.setArrivalDate(JsonUtils.getDate(booking, "arrival_date"));
				bookingDetails.setLeaveDate(JsonUtils.getDate(booking, "leave_date"));
				bookingDetails.setTotalPriceFormatted(JsonUtils.getString(booking, "total_price_formatted"));

				bookingDetails.setOrderId(JsonUtils.getLong(JsonUtils.getJsonObject(json, "order"), "id"));

				//Save
				new BookingSaver(BookingWebViewActivity.this).save(bookingDetails);

				// Finishing happens only after save returns; an exception from parsing or saving
				// skips it and leads to the error dialog instead.
				finishWithResult(Activity.RESULT_OK);
			}
			catch (Exception e) {
				e.printStackTrace();

				// The dialog gives the user a way out: closing finishes as cancelled, and the
				// email option first opens a support mail carrying Android, device and app version
				// details. It is shown on the UI thread, as the bridge calls in on its own thread.
				runOnUiThread(new Runnable() {
				@Override
				public void run() {
				new c.e.a.c.t.b_2(BookingWebViewActivity.this).c_5(StringRes.something_went_wrong)
																	.b_5(StringRes.error_booking_final)
																	.a_8(StringRes.close,
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					finishWithResult(Activity.RESULT_CANCELED);
																				}
																			})
																	.c_6(StringRes.menu_email,
																			new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					// ACTION_SENDTO with a bare mailto: URI limits the
																					// chooser to email apps, and recipient, subject and
																					// body are added as extras.
																					Intent emailIntent = new Intent(
																							Intent.ACTION_SENDTO);
																					emailIntent.setData(Uri.parse(
																							"mailto:"));
																					emailIntent.putExtra(
																							Intent.EXTRA_EMAIL,
																							new String[]{ "support@app.example" });
																					emailIntent.putExtra(
																							Intent.EXTRA_SUBJECT,
																							"Saving booking in app failed " +
																							AppUtils.getAppName(
																									BookingWebViewActivity.this));
																					emailIntent.putExtra(
																							Intent.EXTRA_TEXT,
																							"System:\n" +
																							"Android: " +
																							Build.VERSION.RELEASE +
																							"(" +
																							Build.VERSION.SDK_INT +
																							") " +
																							DeviceInfo.getDeviceModel() +
																							"\n" + "Version: " +
																							AppUtils.getVersionName(
																									BookingWebViewActivity.this) +
																							"\n" + "Client: " +
																							AppUtils.getAppName(
																									BookingWebViewActivity.this) +
																							"\n\n");
																					BookingWebViewActivity.this.startActivity(
																							Intent.createChooser(
																									emailIntent, BookingWebViewActivity.this.getResources()
																																			  .getString(
																																					  StringRes.send_email)));
																					// The activity finishes as cancelled straight after
																					// the chooser starts, so the email app opens over a
																					// screen that is already closing.
																					finishWithResult(
																							Activity.RESULT_CANCELED);

																				}
																			}).c();
				}
				});
			}
		}

		@JavascriptInterface
		public void paymentCanceled() {
			// Cancelling and going back both end with RESULT_CANCELED and, unlike
			// paymentSuccessful, do not check the page origin.
			finishWithResult(Activity.RESULT_CANCELED);
		}

		@JavascriptInterface
		public void back() {
			finishWithResult(Activity.RESULT_CANCELED);
		}

	}

	/**
	 * The result code is set before finish(), and the WebView is then torn down on the UI thread,
	 * since bridge methods can call this from a background thread.
	 */
	private void finishWithResult(final int resultCode) {
		setResult(resultCode);
		finish();
		clearWebView();
	}
}
