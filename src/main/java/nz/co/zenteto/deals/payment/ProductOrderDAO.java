/*
 * Maps ProductOrder objects to and from rows of the "product_order" table in the user database,
 * using the inherited DAO helpers for typed column access and writes. buildContentValues and
 * getResultFromRow define the column mapping in both directions. getOrdersByDealId reads through a
 * QueryBuilder and a DAOResultFactory, which turns each cursor row into a model through
 * getResultFromRow. insertOrUpdate can also store the order's vouchers through VoucherDAO inside
 * one transaction.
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

public class ProductOrderDAO extends DAO implements DAOResultIterator<ProductOrder>
{

	private final String	tableName	= "product_order";
	/**
	 * Column list used for queries; its names must match those written in buildContentValues and
	 * read in getResultFromRow.
	 */
	private String[]		columns;

	public ProductOrderDAO( Context context )
	{
		super( context, UserDBConnectionHelper.getInstance( context ) );
		columns = new String[]
		{
			"dealId", "order_id", "total_price", "receipt_url",
			"email_sent", "order_date"
		};
	}
	/**
	 * Transform the model into a ContentValues map (to insert in SQL)
	 * 
	 * @param model
	 *        The model itself
	 * @return The map
	 */
	public ContentValues buildContentValues( ProductOrder model )
	{
		ContentValues values = new ContentValues();
		values.put( "dealId", model.getDealID() );
		values.put( "order_id", model.getOrderId() );
		values.put( "total_price", model.getTotalPrice() );
		values.put( "receipt_url", model.getReceiptUrl() );
		values.put( "email_sent", model.isReceiptSent() );
		// putDate and getDate convert between Date and the stored column form, so both directions
		// must use them.
		values.put( "order_date", putDate( model.getOrderDate() ) );
		return values;
	}

	@Override
	public ProductOrder getResultFromRow( Cursor row )
	{
		ProductOrder model = new ProductOrder();
		model.setDealID( getLong( row, "dealId" ) );
		model.setOrderId( getLong( row, "order_id" ) );
		model.setTotalPrice( getString( row, "total_price" ) );
		model.setReceiptUrl( getString( row, "receipt_url" ) );
		model.setReceiptSent( getBoolean( row, "email_sent" ) );
		model.setOrderDate( getDate( row, "order_date" ) );
		return model;
	}

	public List<ProductOrder> getOrdersByDealId( long dealId )
	{
		QueryBuilder builder = new QueryBuilder();
		builder.table( tableName ).columns( columns ).where( "dealId=?" ).whereArgs( String.valueOf( dealId ) );
		// The dealId is bound as a query argument rather than pasted into the where clause.
		return new DAOResultFactory<ProductOrder>( retrieve( builder ), this ).toArray();
	}
	/**
	 * With the flag set and a non-null voucher list, the order row and every voucher are written
	 * between beginTransaction and commitTransaction. When the flag is off or the list is null,
	 * only the order row is written.
	 */
	public void insertOrUpdate( ProductOrder model, boolean shouldInsertVoucher )
	{
		if( shouldInsertVoucher && model.getVouchers() != null )
		{
			this.beginTransaction();
			insertWithOnConflict( tableName, buildContentValues( model ) );
			for( Voucher v : model.getVouchers() )
			{
				// Vouchers use VoucherDAO's plain insert, while the order row goes through
				// insertWithOnConflict.
				new VoucherDAO( getContext() ).insert( v );
			}
			this.commitTransaction();
			this.endTransaction();
		}
		else
		{
			insertWithOnConflict( tableName, buildContentValues( model ) );
		}
	}
	private void insert( ProductOrder model )
	{
		insert( tableName, buildContentValues( model ) );
	}

	public void deleteAll()
	{
		delete( tableName, null );
	}
}
