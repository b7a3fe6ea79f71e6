/*
 * Binds places to row_poi rows for a RecyclerView. The list starts as the one given to the
 * constructor, and setState replaces it with the state's places and redraws every row. Each bind
 * fills the row's text and featured mark, loads or clears its image, and sets a click listener for
 * the place now shown.
 */
package nz.co.zenteto.app_component.main_menu.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.app_component.recommendation.PoiSelectionHandler;
import nz.co.zenteto.model.RecommendationState;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.util.ImageLoaderConfig;

/**
 * Places as row_poi rows (name, details, distance, featured mark, image); a tap hands the place to
 * the selection handler. setState shows the places of a new state.
 */
public class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.Holder> {
    private final PoiSelectionHandler handler;
    /**
     * This field is not final because setState swaps in a new list. Rows index into it directly,
     * so it must not be null.
     */
    private List<PointOfInterest> pois;

    public PoiListAdapter(PoiSelectionHandler handler, List<PointOfInterest> pois) {
        this.handler = handler;
        this.pois = pois;
    }

    public void setState(RecommendationState state) {
        pois = state.getPois();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PointOfInterest poi = pois.get(position);
        holder.title.setText(poi.getName());
        String details = poi.getDetails();
        // Missing or empty details hide the description. Line separators are removed: with a "\n"
        // separator, "Open\nDaily" shows as "OpenDaily".
        holder.description.setVisibility(details == null || details.isEmpty() ? View.GONE : View.VISIBLE);
        holder.description.setText(details == null ? "" : details.replace(System.getProperty("line.separator"), ""));
        holder.distance.setText(poi.getDistanceKmStr());
        holder.featured.setVisibility(poi.isFeatured() ? View.VISIBLE : View.GONE);
        if (poi.getImage() != null && !poi.getImage().isEmpty()) {
            ImageLoader.getInstance().displayImage(poi.getImageUrl(), holder.image, ImageLoaderConfig.getOptions());
        } else {
            // A recycled holder may still have a load pending for its previous place. Cancelling
            // it and clearing the drawable keeps that image off a place that has none.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
        // The listener is set on every bind so a recycled row reports the place it now shows, not
        // the one it was first made for.
        holder.itemView.setOnClickListener(v -> handler.onPoiSelected(poi));
    }

    @Override
    public int getItemCount() {
        return pois.size();
    }

    /**
     * Looks up the row's views once per inflated row instead of on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView distance;
        final TextView featured;
        final ImageView image;

        Holder(View v) {
            super(v);
            title = v.findViewById(R.id.tvPoiName);
            description = v.findViewById(R.id.tvPoiDescription);
            distance = v.findViewById(R.id.tvDistance);
            featured = v.findViewById(R.id.tvFeatured);
            image = v.findViewById(R.id.ivPoiImage);
        }
    }
}
