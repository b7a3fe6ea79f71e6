/*
 * Binds a list of deals to RecyclerView rows. ResultHolder finds each row's child views once, and
 * onCreateViewHolder inflates the row layout. onBindViewHolder fills in the title, prices, claimed
 * marker and point-of-interest details, and makes a tap open DealActivity with that deal. The
 * adapter keeps a reference to the list given to its constructor, and getItemCount reads that
 * list's size each time it is called.
 */
package nz.co.zenteto.deals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.deals.details.DealActivity;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.util.ImageLoaderConfig;

public class DealListAdapter extends RecyclerView.Adapter<DealListAdapter.ResultHolder> {
	/**
	 * All rows share one loader, so a pending image load can be cancelled for a given ImageView
	 * when its row is reused for another deal.
	 */
	ImageLoader loader = ImageLoader.getInstance();
	
	List<Deal> deals;
	
	public DealListAdapter(List<Deal> objects) {
		this.deals = objects;
	}
	
	/**
	 * Holds the row's child views, looked up once when the row is created, so binding does not
	 * search the view tree again.
	 */
	static class ResultHolder extends RecyclerView.ViewHolder {
		TextView title;
		TextView poiName;
		ImageView image;
		TextView price;
		TextView priceOriginal;
		TextView distance;
		ImageView categoryIcon;
		View claimed;
		
		public ResultHolder(View v) {
		    super(v);
		    
		    title = (TextView) v.findViewById(R.id.tvDealName);
		    poiName = (TextView) v.findViewById(R.id.tvPoiDescription);
		    image = (ImageView) v.findViewById(R.id.ivImage);
		    price = (TextView) v.findViewById(R.id.tvPrice);
		    priceOriginal = (TextView) v.findViewById(R.id.tvPriceOriginal);
		    distance = (TextView) v.findViewById(R.id.tvDistance);
		    categoryIcon = (ImageView) v.findViewById(R.id.ivCategroyIcon);
		    claimed = v.findViewById(R.id.claimedV);
		    

		}
	}	
	
	@Override
	public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 // create a new view
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v =  inflater.inflate(R.layout.row_deal, parent, false);
		
		// This listener does nothing; onBindViewHolder sets a new listener on itemView for every
		// bound row, which replaces it.
		v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item clicked
            }
        });

		ResultHolder vh = new ResultHolder(v);
		return vh;
	}	

	@Override
	public void onBindViewHolder(ResultHolder holder, final int position) {
        final Deal item = deals.get(position);

		// The listener captures the position at bind time and reads deals.get(position) again at
		// click time. It sends the deal with "origin" set to "list", which DealActivity passes on
		// to its tracking event.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				final Deal deal = deals.get(position);
				
				Intent intent = new Intent(v.getContext(), DealActivity.class);
				intent.putExtra("deal",  deal);
				intent.putExtra("origin", "list");
				
				v.getContext().startActivity(intent);
            }
        });

		if (item.isClaimed() == true) {
			holder.claimed.setVisibility(View.VISIBLE);
		} else {
			holder.claimed.setVisibility(View.GONE);
		}
		
		holder.title.setText(item.getTitle()); 
		
		// Both prices get a literal "$" in front of the formatted amount. OR-ing in the
		// strike-through flag keeps the view's other paint flags.
		holder.price.setText("$" + item.getDiscountedPriceFormattedWithoutCurrency());
		holder.priceOriginal.setPaintFlags(holder.priceOriginal.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
		holder.priceOriginal.setText("$" +item.getOriginalPriceFormattedWithoutCurrency());
		
		PointOfInterest poi = item.getPointOfInterest();
		// A deal without a point of interest clears the name, image, icon and distance so the
		// recycled row shows none of the previous deal's values.
		if (poi != null) {
			holder.poiName.setText(poi.getName());
			
			// When the point of interest has an image name, its URL loads asynchronously.
			// Otherwise any pending load for this ImageView is cancelled first, so a late image
			// from the row's previous deal cannot replace the placeholder.
			if (poi.getImage().isEmpty() == false) {
				loader.displayImage(poi.getImageUrl(), holder.image, ImageLoaderConfig.getOptions());
	
			} else {	
				loader.cancelDisplayTask(holder.image);
				holder.image.setImageResource(poi.getPlaceholderImageId());
			}
	
			if (poi.getMainCategory() != null) {
				holder.categoryIcon.setVisibility(View.VISIBLE);
				holder.categoryIcon.setImageResource(poi.getMainCategory().getIconResourceId());
			
				// mutate() gives this row its own drawable state, so colouring one row's category
				// background does not tint other rows that share the drawable. The current
				// drawable is cast to GradientDrawable, so the background must be one. parseColor
				// throws IllegalArgumentException if the colour code cannot be parsed.
				GradientDrawable drawable = (GradientDrawable) holder.categoryIcon.getBackground().mutate().getCurrent();
				drawable.setColor(Color.parseColor(poi.getMainCategory().getColorCode()));
			} else {
				// INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
				holder.categoryIcon.setImageDrawable(null);
				holder.categoryIcon.setVisibility(View.INVISIBLE);
			}
			
			holder.distance.setText(poi.getDistanceKmStr());
		} else {
			holder.poiName.setText("");
			loader.cancelDisplayTask(holder.image);
			holder.image.setImageDrawable(null);
			holder.categoryIcon.setImageDrawable(null);
			holder.categoryIcon.setVisibility(View.INVISIBLE);
			holder.distance.setText("");
		}
	}
	
	@Override
	public int getItemCount() {
	    return deals.size();
	}
}
