/*
 * Shows the detail tab for one deal: its description, its promotion text, a countdown to expiry
 * and, when the deal's point of interest is found locally, buttons that open the place's profile
 * or get directions in the Maps app. The deal and the tab position come in as arguments from
 * newInstance and are read in onCreate, before onCreateView builds the views. When the place has
 * TripAdvisor reviews enabled, a background task starts in onCreateView and reports back through
 * taskComplete, which fills the review block on the view that is already inflated. Scroll changes
 * go to the host activity tagged with this tab's position, and adjustScroll lets the host push an
 * offset back in.
 */
package nz.co.zenteto.deals.details;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.PointOfInterestDAO;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.profile.tripadvisor.GetTripAdvisorReviesTask;
import nz.co.zenteto.profile.tripadvisor.TripAdvisorReview;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;
import nz.co.zenteto.ui.NotifyingScrollView;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.ScrollTabFragmentInteraction;
import nz.co.zenteto.util.EventTracker;
import nz.co.zenteto.util.ImageLoaderConfig;
import nz.co.zenteto.util.UriUtil;

/**
 * Implements TaskCallback so that it can be passed to the review task as the receiver of its
 * result.
 */
public class DealInfoFragment extends Fragment implements NotifyingScrollView.OnScrollChangedListener,
		ScrollTabFragment, TaskCallback {

	/**
	 * Argument key for the tab index; the deal itself is stored under the literal key "deal".
	 */
	private static final String ARG_POSITION = "position";

	private NotifyingScrollView scrollView;
	private int mPosition;
	private ScrollTabFragmentInteraction activityInteractionCallback;
	private CountDownTimer timer;
	/**
	 * Label that the countdown rewrites every minute; it is hidden when the deal has no end time
	 * or is claimed.
	 */
	private TextView expieryText;
	private Deal deal;
	/**
	 * Root view kept from onCreateView so that taskComplete, which runs later, can find the
	 * TripAdvisor views.
	 */
	private View v;

	/**
	 * Stores position and deal as arguments so they survive the framework recreating the fragment;
	 * onCreate reads both back.
	 */
	public static Fragment newInstance(int position, Deal deal) {
		DealInfoFragment f = new DealInfoFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putParcelable("deal", deal);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ScrollTabFragmentInteraction; a failed cast is rethrown with
			// a message naming the activity.
			activityInteractionCallback = (ScrollTabFragmentInteraction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ScrollTabFragmentInteraction");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is non-null only when the fragment was built through newInstance.
		mPosition = getArguments().getInt(ARG_POSITION);
		deal = (Deal) getArguments().getParcelable("deal");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_deal_info, container, false);
		scrollView = (NotifyingScrollView) v.findViewById(R.id.svMain);

		expieryText = (TextView) v.findViewById(R.id.tvExpiry);

		v.findViewById(R.id.wrapperDirections).setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.tvDescription)).setText(deal
				.getDescription());

		// Looks the place up by the deal's id; when none is found, neither button gets a click
		// handler and no reviews are requested.
		final PointOfInterest poi = new PointOfInterestDAO(getActivity())
				.getPointOfInterestById(deal.getPoiId());

		if (poi != null) {

			((Button) v.findViewById(R.id.btViewPoi)).getCompoundDrawables()[1]
					.mutate();
			((Button) v.findViewById(R.id.btViewPoi)).getCompoundDrawables()[1]
					.setColorFilter(ContextCompat.getColor(getActivity(),
							R.color.action), PorterDuff.Mode.MULTIPLY);
			v.findViewById(R.id.btViewPoi).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ProfileActivity.class);
							intent.putExtra("poiId", poi.getId());
							intent.putExtra("origin", "deal");
							startActivity(intent);
						}
					});

			// Only places flagged for reviews start the request, and its result arrives in
			// taskComplete on this fragment.
			if (poi.isShowTripAdvisorReviews()) {
				GetTripAdvisorReviesTask task = new GetTripAdvisorReviesTask(
						this);
				task.execute(poi.getId());
			}

			Button directionsBt = (Button) v.findViewById(R.id.btDirections);
			directionsBt.getCompoundDrawables()[1].setColorFilter(
					ContextCompat.getColor(getActivity(), R.color.text_dark),
					PorterDuff.Mode.MULTIPLY);
			directionsBt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						EventTracker.trackPoiEvent("profile_directions", null,
								poi.getId(), null);
						Intent intent = new Intent(Intent.ACTION_VIEW,
								UriUtil.directionsURI(poi.getLatitude(),
										poi.getLongitude(), poi.getName()));
						// Names the Maps app directly, so startActivity throws
						// ActivityNotFoundException when that app is missing, and the catch turns
						// this into a red toast.
						intent.setClassName("com.google.android.apps.maps",
								"com.google.android.maps.MapsActivity");
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast toast = Toast
								.makeText(
										getActivity(),
										"Can't open directions. GoogleMaps application not found.",
										Toast.LENGTH_LONG);
						// getView() can return null for text toasts on newer Android versions, so
						// the red background is set only when a view exists.
						if (toast.getView() != null) {
							toast.getView()
									.setBackgroundColor(
											getResources().getColor(
													R.color.action_red));
						}
						toast.show();
					}

				}
			});
		}

		// The promotion block shows only for an unclaimed deal with non-empty promo text; a
		// claimed deal or a null or empty promo hides the whole wrapper.
		if (!deal.isClaimed() && deal.getPromoLines() != null
				&& !deal.getPromoLines().isEmpty()) {
			((TextView) v.findViewById(R.id.tvPromotion)).setText(deal
					.getPromoLines());
		} else {
			v.findViewById(R.id.wrapperPromo).setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public <E> void taskComplete(TaskResult<E> result) {
		// isAdded() covers a task that finishes after the fragment has left its activity, when
		// getResources() and getActivity() can no longer be used.
		if (result.isSuccess() && isAdded()) {
			v.findViewById(R.id.wrapperTripAdvisor).setVisibility(View.VISIBLE);
			// The cast holds because the review task is the only task this fragment registers
			// itself with.
			final TripAdvisorReview review = (TripAdvisorReview) result
					.getResult();

			TextView reviewRating = (TextView) v
					.findViewById(R.id.tvReviewBased);
			reviewRating.setText(String.format(getResources().getString(
					R.string.tripadvisor_review_overall),
					review.getTotalReviews()));
			reviewRating.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(UriUtil.webSiteURI(review.getProfileUrl()));
					getActivity().startActivity(i);
				}
			});

			ImageView ivRating = (ImageView) v.findViewById(R.id.ivRating);
			ImageLoader loader = ImageLoader.getInstance();
			loader.displayImage(review.getRatingImageUrl(), ivRating,
					ImageLoaderConfig.getOptions());
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set the listener to watch for scroll changes.
		scrollView.setOnScrollChangedListener(this);
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		// The position is added so the host can tell which tab scrolled.
		activityInteractionCallback.onScroll(who, l, t, oldl, oldt, mPosition);
	}

	@Override
	public String getTabTitle() {
		return GeoZoneApplication.getAppContext()
				.getString(R.string.deal_info);
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerTranslationY) {
		if (scrollView != null) {
			// Null until onCreateView has run. The value passed is the difference of the two, e.g.
			// headerTranslationY -150 and scrollHeight 200 give -350.
			scrollView.setScrollYx(headerTranslationY - scrollHeight);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The remaining time is recomputed from the clock on every start, so a fresh countdown
		// replaces the one cancelled in onStop.
		if (deal.getEndsAt() != null && !deal.isClaimed()) {
			Date now = new Date();
			startTimer(deal.getEndsAt().getTime() - now.getTime());
			expieryText.setVisibility(View.VISIBLE);
		} else {
			expieryText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops minute updates while the fragment is not visible; onStart creates a new timer.
		if (timer != null) {
			timer.cancel();
		}
	}

	private void startTimer(long milliseconds) {
		// Ticks once a minute and never touches the label when it finishes, so the last tick's
		// text stays.
		timer = new CountDownTimer(milliseconds, 1000 * 60) {

			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into whole days, then the hours left over, then the
				// minutes left over, e.g. 93,780,000 ms gives 1 day, 26-24=2 hours and
				// 1563-(1440+120)=3 minutes, shown as "1d 02h:03m".
				long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
				long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
						- TimeUnit.DAYS.toHours(days);
				long minutes = TimeUnit.MILLISECONDS
						.toMinutes(millisUntilFinished)
						- (TimeUnit.DAYS.toMinutes(days) + TimeUnit.HOURS
								.toMinutes(hours));

				String daysStr = "";
				String timeStr = String.format("%02dh:%02dm", hours, minutes);
				// Under one day the day part is left out, and the "%s %s" format then starts with
				// a space, e.g. " 05h:07m".
				if (days > 0) {
					daysStr = String.format("%dd", days);
				}

				expieryText.setText(String.format(
						getResources().getString(R.string.deal_expires_on),
						String.format("%s %s", daysStr, timeStr)));
			}

			public void onFinish() {

			}
		}.start();
	}
}
