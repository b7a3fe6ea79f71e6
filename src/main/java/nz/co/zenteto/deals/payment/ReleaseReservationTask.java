/*
 * Releases a reservation on the server off the UI thread by passing the first argument to
 * APIClient.releaseReservation.
 */
package nz.co.zenteto.deals.payment;

import android.os.AsyncTask;

import nz.co.zenteto.net.APIClient;

public class ReleaseReservationTask extends AsyncTask<Reservation, Integer, Void>
{

	@Override
	protected Void doInBackground( Reservation... params )
	{
		Reservation reservation = params[0];
		APIClient.releaseReservation( reservation );
		return null;
	}

}
