/*
 * Holds a reservation of a deal and passes it between screens as a Parcelable. It carries the
 * deal, point-of-interest and order ids, an amount, the payment page URL and timing data. Only
 * dealId, poiId, orderId, amount and paymentUrl are written to and read from a parcel, so the
 * formatted total, duration, end date and saved-card flag do not survive a parcel round trip.
 * Equality and hashing use orderId alone.
 */
package nz.co.zenteto.deals.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Reservation implements Parcelable
{
	private long	dealId;
	private long	poiId;
	private long	orderId;
	private String	totalFormatted;
	private long	duration;
	private Date	ends;
	private boolean	savedCardDetails;

	private int	amount;
	private String paymentUrl;
	public Reservation()
	{

	}

	public long getDealId()
	{
		return dealId;
	}

	public void setDealId( long dealId )
	{
		this.dealId = dealId;
	}

	public long getPoiId()
	{
		return poiId;
	}

	public void setPoiId( long poiId )
	{
		this.poiId = poiId;
	}

	public long getOrderId()
	{
		return orderId;
	}

	public void setOrderId( long id )
	{
		this.orderId = id;
	}

	public String getTotalFormatted()
	{
		return totalFormatted;
	}

	public void setTotalFormatted( String totalFormatted )
	{
		this.totalFormatted = totalFormatted;
	}

	public long getDuration()
	{
		return duration;
	}

	public void setDuration( long duration )
	{
		this.duration = duration;
	}

	public Date getEnds()
	{
		return ends;
	}

	public void setEnds( Date ends )
	{
		this.ends = ends;
	}

	public boolean isSavedCardDetails()
	{
		return savedCardDetails;
	}

	public void setSavedCardDetails( boolean savedCardDetails )
	{
		this.savedCardDetails = savedCardDetails;
	}

	public int getAmount()
	{
		return amount;
	}
	public void setAmount( int amount )
	{
		this.amount = amount;
	}
	public String getPaymentUrl()
	{
		return paymentUrl;
	}

	public void setPaymentUrl( String paymentUrl )
	{
		this.paymentUrl = paymentUrl;
	}
	/**
	 * With a positive end time the result is the milliseconds left until then, e.g. 60000 when
	 * ends lies one minute ahead, and it turns negative once that time passes. An end time at or
	 * before the epoch falls back to duration.
	 */
	public long getRemainingTime()
	{
		if(ends.getTime() > 0)
			return ends.getTime() - System.currentTimeMillis();
		else 
			return this.getDuration();
	}

	public static final Parcelable.Creator<Reservation>	CREATOR	= new Parcelable.Creator<Reservation>()
																{
																	@Override
																	public Reservation createFromParcel( Parcel in )
																	{
																		return new Reservation( in );
																	}

																	@Override
																	public Reservation[] newArray( int size )
																	{
																		return new Reservation[size];
																	}
																};
	/**
	 * Reads fields in the same order writeToParcel writes them: three longs, an int, then a
	 * string. Changing one side without the other shifts every later field.
	 */
	public Reservation(Parcel in){
		this.dealId=in.readLong();
		this.poiId=in.readLong();
		this.orderId=in.readLong();
		this.amount=in.readInt();
		this.paymentUrl=in.readString();
	}
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeLong( this.dealId );
		dest.writeLong( this.poiId );
		dest.writeLong( this.orderId );
		dest.writeInt( this.amount );
		dest.writeString(this.paymentUrl);
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o ) return true;
		if( o == null || getClass() != o.getClass() ) return false;

		Reservation that = (Reservation) o;

		if( orderId != that.orderId ) return false;
		

		return true;
	}

	@Override
	public int hashCode()
	{
		// Folds the 64-bit orderId into an int by XORing its high and low halves, which agrees
		// with equals because both look only at orderId.
		return (int) (orderId ^ (orderId >>> 32));
	}
}
