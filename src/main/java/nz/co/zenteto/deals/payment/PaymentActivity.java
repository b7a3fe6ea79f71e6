/*
 * Loads a reservation's payment page in a WebView and gives its script a bridge object, named
 * "GeoZone", through which the page reports a cancelled or successful payment. Each page start
 * records its URL, and bridge calls are acted on only while that URL has the same scheme, host and
 * port as the reservation's payment URL. On success the deal is marked claimed and saved, the
 * order and vouchers in the JSON response are stored, and the activity finishes with RESULT_OK. On
 * cancel it finishes with RESULT_CANCELED. Both results carry the deal and reservation back to the
 * caller, and the WebView is then cleared on the UI thread.
 */
package nz.co.zenteto.deals.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nz.co.zenteto.BaseActivity;
import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity {

	Reservation reservation;
	WebAppInterface jsInterface;
	Deal deal;
	private WebView webView;
	/**
	 * volatile because it is written from WebViewClient callbacks on the UI thread but read by
	 * bridge methods, which WebView runs on a separate thread.
	 */
	private volatile String currentPageUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_payment_web);

		Intent intent = getIntent();
		reservation = (Reservation) intent.getParcelableExtra("reservation");
		deal = (Deal) intent.getParcelableExtra("deal");
		webView = (WebView) findViewById(R.id.wvPayment);
		setupWebview(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded when loading begins, before the page's script can call the bridge, so
				// each call is checked against the page that made it.
				currentPageUrl = url;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			};
		});
		jsInterface = new WebAppInterface(PaymentActivity.this);
		// Script on the page reaches the bridge methods through this global name, e.g.
		// GeoZone.paymentCanceled().
		webView.addJavascriptInterface(jsInterface, "GeoZone");

		webView.loadUrl(reservation.getPaymentUrl());
	}

	@Override
	public void onPause() {
		super.onPause();
		// destroyWebView drops the WebView once the payment has finished.
		if (this.webView != null) {
			this.webView.onPause();
			this.webView.pauseTimers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		this.webView.onResume();
		this.webView.resumeTimers();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebview(WebView webview) {

		// JavaScript must be on for the bridge to be callable; DOM storage and database access let
		// the payment page keep client-side state.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
	}

	@SuppressWarnings("unused")
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void paymentCanceled() {
			if (!isPaymentOriginPage()) {
				return;
			}
			finishWithResult(Activity.RESULT_CANCELED);
		}

		@JavascriptInterface
		public void paymentSuccessful(String response) {
			if (!isPaymentOriginPage()) {
				return;
			}
			EventTracker.trackDealEvent("deal_claimed", null, deal, null);
			// The page has taken the payment, so the deal is claimed and the screen closes with
			// RESULT_OK even when the response turns out to be malformed; only its order and
			// vouchers are then not stored.
			deal.setClaimedDate(new Date());
			deal.setClaimed(true);
			new DealDAO(PaymentActivity.this).update(deal);

			try {
				JSONObject jsonResponse = new JSONObject(response);

				JSONObject order = JSONHelper.getJsonObjectSafe(jsonResponse, "order");

				List<Voucher> vouchers = new ArrayList<Voucher>();
				JSONArray vouchersJson = JSONHelper.getArraySafe(jsonResponse, "vouchers");
				if (vouchersJson != null) {
					for (int i = 0; i < vouchersJson.length(); i++) {
						Voucher voucher = new Voucher();
						voucher.setVoucherCode(vouchersJson.getString(i));
						voucher.setDealId(reservation.getDealId());
						// Every voucher of one response gets the same order id, read from the
						// "order" object.
						voucher.setOrderId(JSONHelper.getIntSafe(order, "id"));
						vouchers.add(voucher);
					}
				}

				ProductOrder productOrder = new ProductOrder();
				productOrder.setVouchers(vouchers);
				productOrder.setDealID(reservation.getDealId());
				productOrder.setOrderId(JSONHelper.getIntSafe(order, "id"));
				productOrder.setReceiptUrl(JSONHelper.getStringSafe(jsonResponse, "receipt"));
				productOrder.setTotalPrice(JSONHelper.getStringSafe(order, "total"));
				// Passing true makes the DAO write the vouchers together with the order row in one
				// transaction.
				new ProductOrderDAO(PaymentActivity.this).insertOrUpdate(productOrder, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finishWithResult(Activity.RESULT_OK);

		}

	}

	/**
	 * Only scheme, host and port are compared; path and query are ignored. It is false when no
	 * page has started yet or when there is no payment URL. Uri.getPort gives -1 when no port is
	 * written, so a URL with an explicit port does not match the same URL written without one.
	 */
	private boolean isPaymentOriginPage() {
		String pageUrl = currentPageUrl;
		if (pageUrl == null || reservation == null || reservation.getPaymentUrl() == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri payment = Uri.parse(reservation.getPaymentUrl());
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(payment.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(payment.getHost())
				&& page.getPort() == payment.getPort();
	}

	/**
	 * The result is set before finish() so that the caller receives it. The WebView is cleared
	 * after finish() is called.
	 */
	private void finishWithResult(int result) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("deal", deal);
		resultIntent.putExtra("reservation", reservation);
		setResult(result, resultIntent);
		finish();
		destroyWebView();
	}

	public void destroyWebView() {
		// WebView methods must run on the UI thread, while bridge calls that end here arrive on
		// another thread, so the cleanup is handed to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (webView != null) {
					webView.clearHistory();
					webView.clearCache(true);

					// Loading a blank page is optional, but will ensure that the
					// WebView isn't doing anything when you destroy it.
					webView.loadUrl("about:blank");

					webView.pauseTimers();
					// Once the field is null, onPause skips the WebView.
					webView = null;
				}
			}
		});
	}

}
