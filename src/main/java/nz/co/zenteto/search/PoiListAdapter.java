/*
 * Shows a list of PointOfInterest items in a RecyclerView, one row_poi row per item, and opens
 * ProfileActivity when a row is tapped. onCreateViewHolder inflates a row and ResultHolder caches
 * its child views. onBindViewHolder fills those views from the item at that position: its image,
 * name, details, distance, category icon colour and featured badge. The list is held by reference,
 * so getItemCount and each click read its current contents. The origin given to the constructor
 * goes out unchanged with every tap, so the profile screen can tell which list it was opened from.
 */
package nz.co.zenteto.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.ImageLoaderConfig;

public class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.ResultHolder> {
    private List<PointOfInterest> pois;
    private PoiListAdapterCallback callback;
    private String origin;
    private Context context;

    /**
     * Values a caller can pass as the constructor's origin; the adapter forwards whichever one it
     * was given as the "origin" intent extra.
     */
    public static String ORIGIN_LIST="list";
    public static String ORIGIN_RECOMMENDATION="recommendation";
    public static String ORIGIN_FAVOURITE="favourite_list";

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while leaving RecyclerView to attach it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_poi, viewGroup, false);
        return new ResultHolder(v);
    }

    @Override
    public void onBindViewHolder(ResultHolder resultHolder, final int position) {
        PointOfInterest item = pois.get(position);

        // Only starts an image load when the item has an image. Otherwise any pending load is
        // cancelled and the image is cleared, so a recycled row does not keep another item's picture.
        if (!item.getImage().isEmpty()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(item.getImageUrl(), resultHolder.image, ImageLoaderConfig.getOptions());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(resultHolder.image);
            resultHolder.image.setImageDrawable(null);
        }

        resultHolder.title.setText(item.getName());
        // The description is hidden for both null and zero-length details, so a row without
        // details takes no space for it.
        if (item.getDetails() != null && item.getDetails().length() != 0){
            resultHolder.description.setVisibility(View.VISIBLE);
        } else {
            resultHolder.description.setVisibility(View.GONE);
        }

        if (item.getDetails() != null) {
            // replaceAll reads the separator as a regular expression; on Android it is "\n", which
            // matches itself, so multi-line details are joined into one line.
            resultHolder.description.setText(item.getDetails().replaceAll(System.getProperty("line.separator"), ""));
        }
        resultHolder.distance.setText(item.getDistanceKmStr());
        // A new listener is set on every bind because holders are recycled, and the previous
        // listener would point at the item bound earlier.
        resultHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again from the list when the click happens, using the
                // position captured at bind time.
                PointOfInterest poi = pois.get(position);

                Intent intent = new Intent(context, ProfileActivity.class);

                intent.putExtra("poiId",poi.getId());
                intent.putExtra("origin",origin);

                v.getContext().startActivity(intent);
            }
        });

        if (item.getMainCategory() != null){
            resultHolder.categoryIcon.setImageResource(item.getMainCategory().getIconResourceId());
            // The icon's background state's current drawable is taken as a GradientDrawable and
            // filled with the category's colour. Color.parseColor accepts forms such as "#RRGGBB"
            // and throws IllegalArgumentException on a code it cannot parse.
            GradientDrawable drawable = (GradientDrawable) resultHolder.categoryIcon.getBackground().getCurrent();
            drawable.setColor(Color.parseColor(item.getMainCategory().getColorCode()));
        }

        // The featured label is set on every bind, so a recycled row never keeps another item's
        // badge.
        if (item.isFeatured()){
            resultHolder.featured.setVisibility(View.VISIBLE);
        } else {
            resultHolder.featured.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    /**
     * The list is stored, not copied, so changes a caller makes to it show up after the adapter is
     * notified.
     */
    public PoiListAdapter(List<PointOfInterest> objects, PoiListAdapterCallback callback, String origin, Context context) {
        this.pois = objects;
        this.callback = callback;
        this.origin = origin;
        this.context = context;
    }

    /**
     * Looks up each child view once per inflated row, so later binds only set values.
     */
    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView description;
        ImageView image;
        TextView distance;
        ImageView categoryIcon;
        TextView featured;

        public ResultHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvPoiName);
            description = (TextView) v.findViewById(R.id.tvPoiDescription);
            image = (ImageView) v.findViewById(R.id.ivPoiImage);
            distance = (TextView) v.findViewById(R.id.tvDistance);
            categoryIcon = (ImageView) v.findViewById(R.id.ivCategroyIcon);
            featured  = (TextView) v.findViewById(R.id.tvFeatured);
        }
    }

    public interface PoiListAdapterCallback {
        void showOnMapButtonPressed(PointOfInterest pointOfInterest);
    }
}
