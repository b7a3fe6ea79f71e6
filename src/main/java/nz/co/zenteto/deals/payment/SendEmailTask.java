/*
 * Asks the server, off the UI thread, to send the receipt email for an order, then hands the
 * TaskResult to the callback on the UI thread. Only the first order passed is used.
 */
package nz.co.zenteto.deals.payment;

import android.os.AsyncTask;

import nz.co.zenteto.net.APIClient;
import nz.co.zenteto.tasks.TaskCallback;
import nz.co.zenteto.tasks.TaskResult;

public class SendEmailTask extends AsyncTask<ProductOrder, Integer, TaskResult<ProductOrder>>
{
	TaskCallback callback;

	public SendEmailTask( TaskCallback callback )
	{
		this.callback = callback;
	}

	@Override
	protected TaskResult<ProductOrder> doInBackground( ProductOrder... params )
	{
		ProductOrder productOrder = params[0];
		return APIClient.sendReceiptEmail( productOrder );
	}

	// onPostExecute passes the result of the AsyncTask to the callback.
	@Override
	protected void onPostExecute( TaskResult<ProductOrder> result )
	{

		// With no callback the result is dropped.
		if( callback != null )
		{
			callback.taskComplete( result );
		}
		super.onPostExecute( result );
	}
}
