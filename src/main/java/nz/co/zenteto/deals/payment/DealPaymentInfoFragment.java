/*
 * Shows a fixed payment-info text in a scrollable tab and reports its scroll offsets to the
 * hosting activity, tagged with the tab position. The position is read from the arguments in
 * onCreate. The scroll view is found in onCreateView and given this fragment as its listener in
 * onActivityCreated, once the view exists. The activity can push a header offset back through
 * adjustScroll, which does nothing until the view has been created.
 */
package nz.co.zenteto.deals.payment;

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

public class DealPaymentInfoFragment extends Fragment implements NotifyingScrollView.OnScrollChangedListener, ScrollTabFragment
{
	/**
	 * Tab index from the arguments; it goes with every scroll event so the host knows which tab
	 * moved.
	 */
	private int						mPosition;
	private static final String	ARG_POSITION	= "position";
	private NotifyingScrollView	scrollView;
	private ScrollTabFragmentInteraction activityInteractionCallback;


	/**
	 * Values are put in the arguments Bundle so they are still there when the framework re-creates
	 * the fragment.
	 */
	public static Fragment newInstance( int position, Deal deal )
	{
		DealPaymentInfoFragment f = new DealPaymentInfoFragment();
		Bundle b = new Bundle();
		b.putInt( ARG_POSITION, position );
		b.putParcelable( "deal", deal );
		f.setArguments( b );
		return f;
	}
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);

    	// This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
        	activityInteractionCallback = (ScrollTabFragmentInteraction) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ScrollTabFragmentInteraction");
         }
    }
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Reads back the position stored by newInstance, so fragments built without newInstance
		// have no arguments to read.
		mPosition = getArguments().getInt( ARG_POSITION );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		View v = inflater.inflate( R.layout.fragment_deal_info, container, false );
		// Kept as a field so both onActivityCreated and adjustScroll can reach it after the view
		// is inflated.
		scrollView = (NotifyingScrollView) v.findViewById( R.id.svMain );
		
		TextView tv=(TextView)v.findViewById(R.id.tvDescription);
		tv.setText(R.string.deal_payment_info_txt);
		return v;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		scrollView.setOnScrollChangedListener( this );
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt)
	{
		// Forwards the new and old offsets unchanged and adds this tab's position, so one host can
		// tell apart the scroll events of several tabs.
		activityInteractionCallback.onScroll( who, l, t, oldl, oldt, mPosition );
	}
	@Override
	public String getTabTitle() {
		return GeoZoneApplication.getAppContext().getString(R.string.deal_payment_info_heading);
	}

	@Override
	public void adjustScroll( int scrollHeight, int headerTranslationY )
	{
		// scrollView is null until onCreateView has run. The value passed is headerTranslationY
		// minus scrollHeight, e.g. -50 and 200 give -250.
		if( scrollView != null)
			scrollView.setScrollYx( headerTranslationY - scrollHeight);
	}
}
