/*
 * Asks the server, off the UI thread, to reserve vouchers for a deal, then hands the TaskResult to
 * the callback on the UI thread. The deal id is taken from the first argument and the amount from
 * the third, so callers must pass at least three Long values.
 */
package nz.co.zenteto.deals.payment;

import android.os.AsyncTask;

import nz.co.zenteto.net.APIClient;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;

public class ReserveDealTask extends AsyncTask<Long, Integer, TaskResult>
{
	TaskCallback callback;

	public ReserveDealTask( TaskCallback callback )
	{
		this.callback = callback;
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected TaskResult<Reservation> doInBackground( Long... params )
	{
		long dealId = params[0];
		int amount = params[2].intValue();
		return APIClient.requestReserveVoucherForDeal( dealId, amount );
	}

	// onPostExecute passes the result of the AsyncTask to the callback.
	@Override
	protected void onPostExecute( TaskResult result )
	{

		// With no callback the result is dropped.
		if( callback != null )
		{
			callback.taskComplete( result );
		}
		super.onPostExecute( result );
	}
}
