/*
 * Shows a deal's terms and conditions as one scrollable tab, reusing the deal info layout and
 * putting the terms into its description view. Like the info tab, it reads position and deal from
 * arguments set by newInstance, sends scroll changes to the host activity tagged with its
 * position, and takes scroll offsets back through adjustScroll.
 */
package nz.co.zenteto.deals.details;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import nz.co.zenteto.GeoZoneApplication;
import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.ui.NotifyingScrollView;
import nz.co.zenteto.ui.ScrollTabFragment;
import nz.co.zenteto.ui.ScrollTabFragmentInteraction;

public class DealTermsFragment extends Fragment implements
		NotifyingScrollView.OnScrollChangedListener, ScrollTabFragment {

	private static final String ARG_POSITION = "position";

	private NotifyingScrollView scrollView;
	private int mPosition;
	private ScrollTabFragmentInteraction activityInteractionCallback;
	private Deal deal;

	/**
	 * Stores position and deal as arguments so onCreate can read them again after the framework
	 * recreates the fragment.
	 */
	public static Fragment newInstance(int position, Deal deal) {
		DealTermsFragment f = new DealTermsFragment();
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
			// Fails with a ClassCastException naming the activity when the host does not implement
			// ScrollTabFragmentInteraction.
			activityInteractionCallback = (ScrollTabFragmentInteraction) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ScrollTabFragmentInteraction");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt(ARG_POSITION);
		deal = (Deal) getArguments().getParcelable("deal");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the same layout as the info tab; only the scroll view and the description text are
		// set here.
		View v = inflater.inflate(R.layout.fragment_deal_info, container,
				false);
		scrollView = (NotifyingScrollView) v.findViewById(R.id.svMain);

		((TextView) v.findViewById(R.id.tvDescription)).setText(deal
					.getTermsAndConditions());

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set the listener to watch for scroll changes.
		scrollView.setOnScrollChangedListener(this);
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		// The position tells the host which tab scrolled.
		activityInteractionCallback.onScroll(who, l, t, oldl, oldt, mPosition);
	}

	@Override
	public String getTabTitle() {
		return GeoZoneApplication.getAppContext()
				.getString(R.string.deal_terms);
	}

	@Override
	public void adjustScroll(int scrollHeight, int headerTranslationY) {
		if (scrollView != null) {
			// scrollView is null until onCreateView has run, so a call from the host before that
			// does nothing.
			scrollView.setScrollYx(headerTranslationY - scrollHeight);
		}
	}
}
