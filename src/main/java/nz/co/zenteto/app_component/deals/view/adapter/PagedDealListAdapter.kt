/*
 * Renders a vertical list where each row is a ViewPager of one place's deals, with a circle
 * indicator. submit swaps in the state's place and deal pairs and redraws every row. Each bind
 * gives the row's pager a fresh DealPages adapter. That adapter inflates a row_deal view per page,
 * fills it from the deal and, when known, its place, and forwards taps to the click listener.
 */
package nz.co.zenteto.app_component.deals.view.adapter

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.nostra13.universalimageloader.core.ImageLoader
import com.viewpagerindicator.CirclePageIndicator
import listener.DealClickListener
import nz.co.zenteto.R
import nz.co.zenteto.data_and_sync.entity.Deal
import nz.co.zenteto.poi.PointOfInterest
import nz.co.zenteto.util.ImageLoaderConfig
import state.DealListState

/**
 * One row per place; each row pages through that place's deals. Tapping a deal tells the listener.
 */
class PagedDealListAdapter(private val clickListener: DealClickListener) :
    RecyclerView.Adapter<PagedDealListAdapter.PlaceHolder>() {

    /**
     * Pairs of a place and its deals. The place may be null; those pages then leave the place
     * fields as the layout has them.
     */
    private var places: List<Pair<PointOfInterest?, List<Deal>>> = emptyList()

    /** Shows the state's places and deals in place of the current ones. */
    fun submit(list: DealListState) {
        places = list.deals
        // Every row is redrawn, since no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount() = places.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PlaceHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_deals_pager, parent, false))

    override fun onBindViewHolder(holder: PlaceHolder, position: Int) {
        val (poi, deals) = places[position]
        // A recycled holder gets a new pager adapter for its new place, and the indicator is
        // attached again so its dots match the new page count.
        holder.pager.adapter = DealPages(poi, deals)
        holder.indicator.setViewPager(holder.pager)
    }

    class PlaceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val pager: ViewPager = view.requireViewById(R.id.dealsPager)
        val indicator: CirclePageIndicator = view.requireViewById(R.id.indicator)
    }

    /**
     * It is an inner class so each page's tap can reach the outer adapter's click listener.
     */
    private inner class DealPages(private val poi: PointOfInterest?, private val deals: List<Deal>) : PagerAdapter() {

        override fun getCount() = deals.size

        /**
         * The page object that instantiateItem returns is the view itself, so identity is the
         * right test.
         */
        override fun isViewFromObject(view: View, page: Any) = view === page

        /**
         * Removes a page's view when the pager drops it from its range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, page: Any) = container.removeView(page as View)

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val deal = deals[position]
            val v = LayoutInflater.from(container.context).inflate(R.layout.row_deal, container, false)
            v.setOnClickListener { clickListener.onDealSelected(deal) }
            v.requireViewById<View>(R.id.claimedV).visibility = if (deal.isClaimed) View.VISIBLE else View.GONE
            v.requireViewById<TextView>(R.id.tvDealName).text = deal.title
            v.requireViewById<TextView>(R.id.tvPrice).text = deal.formatDiscountedPrice()
            v.requireViewById<TextView>(R.id.tvPriceOriginal).apply {
                // OR keeps the existing paint flags and adds strike-through to the original price.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text = deal.formatOriginalPrice()
            }
            if (poi != null) {
                v.requireViewById<TextView>(R.id.tvPoiDescription).text = poi.name
                val image = v.requireViewById<ImageView>(R.id.ivImage)
                // Whether image is empty decides between loading imageUrl and showing the place's
                // placeholder.
                if (poi.image.isNotEmpty()) {
                    ImageLoader.getInstance().displayImage(poi.imageUrl, image, ImageLoaderConfig.getOptions())
                } else {
                    image.setImageResource(poi.placeholderImageId)
                }
                // Only places with a main category show the icon. mutate gives this icon its own
                // background drawable before tinting, so the colour is not shared with other
                // views. parseColor throws on a colour code it cannot read.
                poi.mainCategory?.let { category ->
                    val icon = v.requireViewById<ImageView>(R.id.ivCategroyIcon)
                    icon.setImageResource(category.iconResourceId)
                    (icon.background.mutate().current as GradientDrawable).setColor(Color.parseColor(category.colorCode))
                }
                v.requireViewById<TextView>(R.id.tvDistance).text = poi.distanceKmStr
            }
            // The pager needs instantiateItem to add the view to the container itself and to
            // return the key that isViewFromObject compares.
            container.addView(v)
            return v
        }
    }
}
