/*
 * Shows one deal in a tabbed pager and handles claiming it. onCreate restores the deal and any
 * reservation from saved state; if there is none, it takes the deal from the intent and finally
 * looks it up by "dealId". With a deal it fills in the header, prices, buttons and three tabs;
 * without one it shows a no-deal message. Booking passes through the reserve dialog,
 * onDialogPositiveClick, ReserveDealTask and reserveDealcallback, which opens PaymentActivity for
 * a result. onActivityResult then either shows the vouchers or releases the reservation. Each tab
 * change logs an event after one second, on a Timer that onDestroy cancels.
 */
package nz.co.zenteto.deals.details;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.deals.model.DealDAO;
import nz.co.zenteto.deals.payment.DealPaymentInfoFragment;
import nz.co.zenteto.deals.payment.PaymentActivity;
import nz.co.zenteto.deals.payment.ReleaseReservationTask;
import nz.co.zenteto.deals.payment.Reservation;
import nz.co.zenteto.deals.payment.ReserveDealDialogFragment;
import nz.co.zenteto.deals.payment.ReserveDealTask;
import nz.co.zenteto.deals.payment.VoucherInformationDialogFragment;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.ui.BasePagerAdapter;
import nz.co.zenteto.ui.BasePagerSlidingActivity;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.SimpleMessageDialogFragment;
import nz.co.zenteto.util.ConnectivityUtil;
import nz.co.zenteto.util.EventTracker;

public class DealActivity extends BasePagerSlidingActivity implements ReserveDealDialogFragment.ReserveDealDialogListener {
	/**
	 * This is the request code that onActivityResult checks to recognise the result from
	 * PaymentActivity.
	 */
	private static int PAYMENT_INTENT = 1;
	
	/**
	 * These are the tab indexes. PageAdapter adds its fragments in this same order, and
	 * onPageSelected maps each index to an event name.
	 */
	protected static final int POSITION_INFO = 0;	
	protected static final int POSITION_TERMS = 1;
	protected static final int POSITION_PAYMENT = 2;
	
	private Button dealButton;
	private Button voucherButton;
	
	private ProgressBar loadingIndicator;
	
	private Deal deal;
	private Reservation reservation;

	/**
	 * Runs when ReserveDealTask finishes and first hides the spinner. The task's result is stored
	 * as the reservation whether or not the task succeeded. On success the reservation and deal go
	 * to PaymentActivity, and this stored reservation is the one onActivityResult releases if
	 * payment does not complete.
	 */
	TaskCallback reserveDealcallback = new TaskCallback() {

		@Override
		public <E> void taskComplete(TaskResult<E> result) {
			loadingIndicator.setVisibility(View.GONE);
			reservation = (Reservation) result.getResult();

			if (result.isSuccess()) {
				// open the payment activity
				Intent intent = new Intent(DealActivity.this, PaymentActivity.class);
				intent.putExtra("reservation", reservation);
				intent.putExtra("deal", deal);
				
				DealActivity.this.startActivityForResult(intent, PAYMENT_INTENT);
			} else {
				openSimpleMessage(getResources().getString(R.string.claim_error), result.getErrorMessage());
			}
		  }

    };
	
	/**
	 * A cancelled java.util.Timer cannot schedule new tasks, so onPageSelected replaces this timer
	 * each time instead of reusing it.
	 */
	private Timer eventTrackingTimer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_deal);

		super.onCreate(savedInstanceState);

		DealDAO dealDAO = new DealDAO(this);

        final Intent intent = this.getIntent();
        
        // Saved state is used before the intent, so a recreated activity keeps the deal as updated
        // after payment, plus any pending reservation.
        if(savedInstanceState != null) {
        	if(savedInstanceState.containsKey("DEAL")) {
        		deal = savedInstanceState.getParcelable("DEAL");	
        	}
        	if(savedInstanceState.containsKey("RESERVATION")) {
        		reservation = savedInstanceState.getParcelable("RESERVATION");
        	}
        } else {
            // The extras are given Deal's class loader before unparcelling, so the Deal
            // parcelable's class can be resolved.
            intent.setExtrasClassLoader(Deal.class.getClassLoader());
        	deal = intent.getParcelableExtra("deal");
        }

		// This runs when neither saved state nor the intent supplied a deal. The DAO is asked for
		// the "dealId" extra (0 if absent), and a null result leads to the no-deal view below.
		if (deal == null) {
			long dealId = intent.getLongExtra("dealId", 0);
			deal = dealDAO.getDealById(dealId);
		}
		

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
		
    	toolbar.findViewById(R.id.toolbarIcon).setVisibility(View.GONE);
		((TextView)toolbar.findViewById(R.id.toolbarTitle)).setText("");
		
		try {
    		Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
    		upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    		getSupportActionBar().setHomeAsUpIndicator(upArrow);		
		} catch (Exception e) {
			// keep the default up arrow if it can't be tinted
		}

		loadingIndicator = (ProgressBar) findViewById(R.id.pbLoading);
		
		if (deal != null) {

			setHeaderText(deal.getTitle());
			
			// The tabs are built only when there is a deal, because each tab fragment is created
			// with it.
			PageAdapter adapter = new PageAdapter(getFragmentManager()); 
			setPagerAdapter(adapter);

			// set price
			TextView price = (TextView) findViewById(R.id.tvPrice);
			price.setText("$" + deal.getDiscountedPriceFormattedWithoutCurrency());
			TextView priceOriginal = (TextView) findViewById(R.id.tvPriceOriginal);
			priceOriginal.setPaintFlags(priceOriginal.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
			priceOriginal.setText("$" + deal.getOriginalPriceFormattedWithoutCurrency());

			PointOfInterest poi = deal.getPointOfInterest();
			
			if (poi != null) {	
				if (poi.getImage().isEmpty() == false) {
					ImageLoader loader = ImageLoader.getInstance();
					loader.displayImage(poi.getImageUrl(), headerImageView);		
				} else {	
					headerImageView.setImageResource(poi.getPlaceholderImageId());		
				}
			}
			
			dealButton = (Button) findViewById(R.id.btBookNow);
			dealButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openReserveDialog();
				}
			});
			
			voucherButton = (Button) findViewById(R.id.btViewVouchers);
			// A claimed deal shows the voucher button in place of the booking button.
			if (deal.isClaimed()) {
				voucherButton.setVisibility(View.VISIBLE);
				dealButton.setVisibility(View.GONE);
			}
			voucherButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openVoucherInfoDialog();
				}
			});
			
			
			
			((TextView) findViewById(R.id.tvPriceIn)).setText(String.format(getString(R.string.prices_in), deal.getCurrency()));
			if (poi != null) {
				((TextView) findViewById(R.id.tvDistance)).setText(poi.getDistanceRounded());
			}
			
			// reduce the header translation range by 50dp
			float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
			// The value is converted from dp to pixels using the screen density. For example, at
			// density 2.0 minHeaderTranslation drops by 100 px.
			minHeaderTranslation -= heightPx;
			
			// The origin comes from the intent; for example, DealListAdapter sends "list". It is
			// null when the extra is absent.
			EventTracker.trackDealEvent("deal_shown", intent.getStringExtra("origin"), deal, deal.getDealLanguage());
		} else {
			findViewById(R.id.tvNoDealInfo).setVisibility(View.VISIBLE);
			findViewById(R.id.frame_container).setVisibility(View.GONE);
		}		
	}
	
	
	private void openReserveDialog() {
		// Connectivity is checked before the dialog opens, so no reservation request starts while
		// offline.
		if (ConnectivityUtil.hasConnectivity()) {
			ReserveDealDialogFragment dialog = ReserveDealDialogFragment.newInstance(deal);
			dialog.show(getFragmentManager(), "ClaimDealDialog");
		} else {
			openSimpleMessage(getResources().getString(R.string.no_connectivity), 
					getResources().getString(R.string.no_connectivity_details));
		}
	}
	
	private void openVoucherInfoDialog() {			
		Bundle args = new Bundle();
		args.putParcelable(VoucherInformationDialogFragment.DEAL_KEY,  deal);
		
		VoucherInformationDialogFragment voucherDialog = new VoucherInformationDialogFragment();
		voucherDialog.setArguments(args);
		voucherDialog.show(getFragmentManager(), "VoucherInfoDialog");		
	}

	private void openSimpleMessage(String title, String message) {			
		Bundle args = new Bundle();
		args.putString(SimpleMessageDialogFragment.TITLE_KEY,  title);
		args.putString(SimpleMessageDialogFragment.MESSAGE_KEY,  message);
		
		SimpleMessageDialogFragment simpleDialog= new SimpleMessageDialogFragment();
		simpleDialog.setArguments(args);
		simpleDialog.show(getFragmentManager(), "SimpleDialog");		
	}	
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves both values under the keys that onCreate reads back; the reservation may be null.
		outState.putParcelable("DEAL",  deal);
		outState.putParcelable("RESERVATION",  reservation);
	}		
	

	public class PageAdapter extends BasePagerAdapter {
	    public PageAdapter(FragmentManager fm) {
	        super(fm);
	        
	        // The order of these adds must match the POSITION_ constants, because onPageSelected
	        // relies on the same indexes.
	        tabFragments.add((ScrollTabFragment) DealInfoFragment.newInstance(POSITION_INFO, deal));
	        tabFragments.add((ScrollTabFragment) DealTermsFragment.newInstance(POSITION_TERMS, deal));
	        tabFragments.add((ScrollTabFragment) DealPaymentInfoFragment.newInstance(POSITION_PAYMENT, deal));
	    }
	  }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success the deal from PaymentActivity replaces the current one, and the buttons
		// switch to vouchers. Any other result code releases the reservation stored by
		// reserveDealcallback.
		if (requestCode == PAYMENT_INTENT) {
			if (resultCode == RESULT_OK) {
				// payment done, show the vouchers
				deal = data.getParcelableExtra("deal");
				
				voucherButton.setVisibility(View.VISIBLE);
				dealButton.setVisibility(View.GONE);

				openVoucherInfoDialog();
			} else {
				// payment not completed - release reservation
				if (reservation != null) {
					ReleaseReservationTask task = new ReleaseReservationTask();
					task.execute(reservation);
				}
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		
		String eventName = null;
		// The previous timer is cancelled so that only a tab left showing for a full second is
		// logged. For example, selecting terms and then payment within 1000 ms logs only
		// deal_payment_info_shown.
		eventTrackingTimer.cancel();
		eventTrackingTimer.purge();
		
		if (position == POSITION_INFO) {
			eventName = "deal_info_shown";
		}
		
		if (position == POSITION_TERMS) {
			eventName = "deal_terms_shown";
		}
		
		if (position == POSITION_PAYMENT) {
			eventName = "deal_payment_info_shown";
		}
		
		// eventName stays null for any position other than the three constants.
		final String finalEventName = eventName;
		eventTrackingTimer = new Timer();		
		eventTrackingTimer.schedule(new TimerTask()
		{
			@Override
			public void run() {
		    	// This runs on the Timer's own background thread, not on the UI thread.
		    	EventTracker.trackDealEvent(finalEventName, null, deal, deal.getDealLanguage());				
			}
	    }, 1000);

	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog, String selectedItem) {
		// selectedItem is the chosen amount as text; for example, "2" becomes 2. parseLong throws
		// NumberFormatException if the text is not a whole number.
		Long amount = Long.parseLong(selectedItem);
		
		ReserveDealTask task = new ReserveDealTask(reserveDealcallback);		
		// The task receives the deal id, the point-of-interest id and the amount. The spinner
		// stays visible until reserveDealcallback hides it.
		task.execute(deal.getId(), deal.getPoiId(), amount);

		loadingIndicator.setVisibility(View.VISIBLE);				
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a pending tracking task from logging an event after the activity
		// is destroyed.
		eventTrackingTimer.cancel();
		eventTrackingTimer.purge();
	}
}
