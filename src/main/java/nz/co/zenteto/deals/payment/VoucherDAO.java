/*
 * Maps Voucher objects to and from rows of the "voucher" table in the user database.
 * buildContentValues and getResultFromRow define the column mapping. getVouchersByDealId reads a
 * deal's vouchers through a QueryBuilder and a DAOResultFactory, insert adds one row and deleteAll
 * empties the table.
 */
package nz.co.zenteto.deals.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

import nz.co.zenteto.db.UserDBConnectionHelper;
import nz.co.zenteto.db.dao.DAO;
import nz.co.zenteto.db.dao.DAOResultFactory;
import nz.co.zenteto.db.dao.DAOResultIterator;

public class VoucherDAO extends DAO implements DAOResultIterator<Voucher>
{

	private final String	tableName	= "voucher";
	/**
	 * Must use the same three names that buildContentValues writes and getResultFromRow reads.
	 */
	private String[]		columns;

	public VoucherDAO( Context context )
	{
		super( context, UserDBConnectionHelper.getInstance( context ) );
		columns = new String[]
		{
			"dealId", "order_id", "voucher_code"
		};
	}
	/**
	 * Transform the model into a ContentValues map (to insert in SQL)
	 * 
	 * @param model
	 *        The model itself
	 * @return The map
	 */
	public ContentValues buildContentValues( Voucher model )
	{
		ContentValues values = new ContentValues();
		values.put( "dealId", model.getDealId() );
		values.put( "order_id", model.getOrderId() );
		values.put( "voucher_code", model.getVoucherCode() );
		return values;
	}

	@Override
	public Voucher getResultFromRow( Cursor row )
	{
		Voucher model = new Voucher();
		model.setDealId( getLong( row, "dealId" ) );
		model.setOrderId( getLong( row, "order_id" ) );
		model.setVoucherCode( getString( row, "voucher_code" ) );
		return model;
	}

	public List<Voucher> getVouchersByDealId( long dealId )
	{
		QueryBuilder builder = new QueryBuilder();
		// The dealId is bound as a query argument rather than pasted into the where clause.
		builder.table( tableName ).columns( columns ).where( "dealId=?" ).whereArgs( String.valueOf( dealId ) );
		return new DAOResultFactory<Voucher>( retrieve( builder ), this ).toArray();
	}

	/**
	 * ProductOrderDAO calls this once per voucher, inside its own transaction, when it stores an
	 * order with its vouchers.
	 */
	public void insert( Voucher model )
	{
		insert( tableName, buildContentValues( model ) );
	}

	public void deleteAll()
	{
		delete( tableName, null );
	}
}
