/*
 * Builds a vertical list with one row per point of interest, where each row is a horizontal pager
 * that swipes through that place's deals above a dot indicator. The outer RecyclerView adapter
 * maps a row position to a place by the map's insertion order and gives that place's deal list to
 * a new pager adapter on every bind. The pager adapter inflates one card per deal, filling in
 * title, prices, the claimed badge and place details. Tapping a card opens DealActivity for that
 * deal.
 */
package nz.co.zenteto.deals.details;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.deals.model.Deal;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.util.ImageLoaderConfig;

public class PagedDealListAdapter extends
		RecyclerView.Adapter<PagedDealListAdapter.ResultHolder> {

	ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Place-to-deals map; the LinkedHashMap's iteration order decides which place appears in each
	 * row.
	 */
	LinkedHashMap<PointOfInterest, List<Deal>> dealsMap;

	public PagedDealListAdapter(LinkedHashMap<PointOfInterest, List<Deal>> objects) {
		this.dealsMap = objects;
	}

	@Override
	public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.row_deals_pager, parent, false);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return new ResultHolder(v);
	}

	@Override
	public void onBindViewHolder(ResultHolder holder, int position) {
		// Copies the keys into a list so it can index by position, which costs time linear in the
		// number of places on every bind; position 0 is the first place inserted.
		PointOfInterest poi = new ArrayList<PointOfInterest>(
				dealsMap.keySet()).get(position);
		List<Deal> deals = dealsMap.get(poi);

		// A new pager adapter is set on each bind so a recycled row drops the previous place's
		// cards, and the indicator is attached again to follow it.
		DealPageViewAdapter adapter = new DealPageViewAdapter(deals);
		holder.viewPager.setAdapter(adapter);
		holder.indicator.setViewPager(holder.viewPager);
	}

	@Override
	public int getItemCount() {
		return dealsMap.size();
	}

	/**
	 * Pager adapter that uses each inflated card view as its own page key, which isViewFromObject
	 * checks by identity.
	 */
	private class DealPageViewAdapter extends PagerAdapter {
		private List<Deal> deals;

		public DealPageViewAdapter(List<Deal> deals) {
			this.deals = deals;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = LayoutInflater.from(container.getContext()).inflate(
					R.layout.row_deal, container, false);

			// Inside this adapter ResultHolder means the inner card holder below, not the outer
			// row holder.
			ResultHolder holder = new ResultHolder(v);

			final Deal item = deals.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the deal at the captured page position, the same one bound to this
					// card, and passes it to DealActivity as an extra.
					Deal deal = deals.get(position);
					Intent intent = new Intent(v.getContext(),
							DealActivity.class);
					intent.putExtra("deal", deal);
					intent.putExtra("origin", "list");
					v.getContext().startActivity(intent);
				}
			});

			if (item.isClaimed()) {
				holder.claimed.setVisibility(View.VISIBLE);
			} else {
				holder.claimed.setVisibility(View.GONE);
			}
			holder.title.setText(item.getTitle());
			holder.price.setText("$"
					+ item.getDiscountedPriceFormattedWithoutCurrency());
			// ORs in strike-through so the other paint flags on the view are kept.
			holder.priceOriginal.setPaintFlags(holder.priceOriginal
					.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.priceOriginal.setText("$"
					+ item.getOriginalPriceFormattedWithoutCurrency());

			PointOfInterest poi = item.getPointOfInterest();
			if (poi != null) {
				holder.poiName.setText(poi.getName());
				// An empty image value shows the place's placeholder resource instead of loading a
				// URL.
				if (!poi.getImage().isEmpty()) {
					loader.displayImage(poi.getImageUrl(), holder.image,
							ImageLoaderConfig.getOptions());
				} else {
					holder.image.setImageResource(poi.getPlaceholderImageId());
				}
				if (poi.getMainCategory() != null) {
					holder.categoryIcon.setImageResource(poi.getMainCategory()
							.getIconResourceId());
					// mutate() limits the colour change to this icon's background. The
					// background's current drawable must be a GradientDrawable, and
					// Color.parseColor throws IllegalArgumentException for a colour code it cannot
					// parse.
					GradientDrawable drawable = (GradientDrawable) holder.categoryIcon
							.getBackground().mutate().getCurrent();
					drawable.setColor(Color.parseColor(poi.getMainCategory()
							.getColorCode()));
				}

				holder.distance.setText(poi.getDistanceKmStr());
			}

			// The page view must be added to the container here; destroyItem removes the same view
			// object.
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return deals.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Card holder that looks up each deal card's views once.
		 */
		private class ResultHolder {
			TextView title;
			TextView poiName;
			ImageView image;
			TextView price;
			TextView priceOriginal;
			TextView distance;
			ImageView categoryIcon;
			View claimed;

			public ResultHolder(View v) {
				title = (TextView) v.findViewById(R.id.tvDealName);
				poiName = (TextView) v.findViewById(R.id.tvPoiDescription);
				image = (ImageView) v.findViewById(R.id.ivImage);
				price = (TextView) v.findViewById(R.id.tvPrice);
				priceOriginal = (TextView) v
						.findViewById(R.id.tvPriceOriginal);
				distance = (TextView) v.findViewById(R.id.tvDistance);
				categoryIcon = (ImageView) v.findViewById(R.id.ivCategroyIcon);
				claimed = v.findViewById(R.id.claimedV);
			}
		}
	}

	/**
	 * Row holder for the outer list, holding the deals pager and its page indicator.
	 */
	static class ResultHolder extends RecyclerView.ViewHolder {
		ViewPager viewPager;
		CirclePageIndicator indicator;

		public ResultHolder(View v) {
			super(v);

			viewPager = (ViewPager) v.findViewById(R.id.dealsPager);
			indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
		}
	}
}
