/*
 * Builds the dialog in which a user picks how many vouchers of a deal to buy, shows the cost for
 * that quantity and reports the choice to the host activity. The deal comes from the arguments;
 * when it is missing, an error dialog with a single dismiss button is returned instead. The host
 * must implement ReserveDealDialogListener: onAttach casts the activity to it and onDetach clears
 * the reference.
 */
package nz.co.zenteto.deals.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.util.CurrencyUtil;

public class ReserveDealDialogFragment extends DialogFragment
{
	/**
	 * Argument key shared by newInstance and onCreateDialog.
	 */
	public static String						DEAL_KEY	= "deal";

	private ReserveDealDialogListener	clickListener;

	public static ReserveDealDialogFragment newInstance( Deal deal )
	{
		ReserveDealDialogFragment f = new ReserveDealDialogFragment();
		Bundle b = new Bundle();
		b.putParcelable( DEAL_KEY, deal );
		f.setArguments( b );
		return f;
	}

	/*
	 * The activity that creates an instance of this dialog fragment must implement this interface in order to receive
	 * event callbacks. Each method passes the DialogFragment in case the host needs to query it.
	 */
	public interface ReserveDealDialogListener
	{
		public void onDialogPositiveClick( DialogFragment dialog, String selectedQuantity );
	}

	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		try
		{
			// Instantiate the ReserveDealDialogListener so we can send events to the host
			clickListener = (ReserveDealDialogListener) activity;
		}
		catch( ClassCastException e )
		{
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException( activity.toString() + " must implement OnArticleSelectedListener" );
		}
	}

	@Override
	public @NonNull Dialog onCreateDialog( Bundle savedInstanceState )
	{
		super.onCreateDialog( savedInstanceState );
		// Use the Builder class for convenient dialog construction
		final Deal deal = getArguments().getParcelable( DEAL_KEY );

		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		if( deal == null )
		{
			builder.setTitle( "An error has occured" );
			builder.setMessage( "Sorry but an unrecoverable error has occured. Please try again." );
			builder.setNeutralButton( "OK", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					dialog.dismiss();
				}
			} );
			Dialog errorDialog = builder.create();
			return errorDialog;
		}
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View contentView =  inflater.inflate( R.layout.alert_claim_many_vouchers, null );
		final Spinner spinner = (Spinner) contentView.findViewById( R.id.spinner1 );
		
		// Quantities run from "1" up to the deal's per-user maximum, e.g. a maximum of 3 gives
		// "1", "2" and "3"; a maximum of 0 gives no items.
		final String[] items= new String[deal.getMaximumRedemptionsPerUser()];
		for(int i=0;i<deal.getMaximumRedemptionsPerUser();i++)
			items[i]=String.valueOf(i+1);
		spinner.setSelection( 1 );;
		
		// With only one possible quantity the spinner is disabled, so the choice stays "1".
		if(deal.getMaximumRedemptionsPerUser()==1)
			spinner.setEnabled( false );
		
		// Each selection recomputes the cost as the discounted price times the chosen quantity,
		// e.g. 12.50 and "3" give formatPrice(37.5), shown after "$".
		spinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected( AdapterView<?> parentView, View selectedItemView, int position, long id )
			{
				((TextView)contentView.findViewById( R.id.tvCosts )).setText( "$"+CurrencyUtil.formatPrice(deal.getDiscountedPriceFloat()*Integer.parseInt(items[position])));
			}

			@Override
			public void onNothingSelected( AdapterView<?> parentView )
			{
			}
		} );
		spinner.setSelection( 1 );
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( getActivity(), android.R.layout.simple_spinner_dropdown_item, items );

		spinner.setAdapter( adapter );
		builder.setView( contentView );
		builder.setPositiveButton( R.string.pay_now, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick( DialogInterface dialog, int id )
			{
				// Passes the selected label rather than its index, so the host receives e.g. "2"
				// and must parse it itself.
				clickListener.onDialogPositiveClick( ReserveDealDialogFragment.this, (String) spinner.getItemAtPosition(spinner.getSelectedItemPosition()) );
			}
		} );
		// Create the AlertDialog object and return it
		return builder.create();
	}
	@Override
	public void onDetach() {
	       // Drops the reference to the host activity when the fragment is detached.
	       this.clickListener = null;
	       super.onDetach();
	}
}
