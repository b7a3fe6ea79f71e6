/*
 * Extends the simple point-of-interest rows for search results. It reuses the parent's row
 * binding, then repaints the icon from the point's own icon and colour overrides and makes each
 * row open the profile screen. The parent's holder field, left on the row just bound by
 * super.getView, is what this class repaints.
 */
package nz.co.zenteto.userinputs.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.profile.ProfileActivity;
import nz.co.zenteto.util.ResourceUtil;

public class SimplePoiSearchResultsListAdapter extends SimplePoiListAdapter {

    private SimplePoiSearchResultsListAdapterCallback callback;
    public Category category;

    public SimplePoiSearchResultsListAdapter(@NonNull Context context, @NonNull List<PointOfInterest> objects, Category category, SimplePoiSearchResultsListAdapterCallback callback) {
        // A null type means the parent's review-mode greying never applies to these rows.
        super(context, objects, null);
        this.category = category;
        this.callback = callback;
    }

    public interface SimplePoiSearchResultsListAdapterCallback {
        void showOnMapButtonPressed(PointOfInterest poi);
    }
    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = super.getView(position, convertView, parent);

        final PointOfInterest poi = getItem(position);

        String color;
        // Starts from the point's category icon; replaced by the map icon when the category field
        // asks for it.
        int iconId = poi.getCategoryIcon();

        if (poi.getMainCategory() != null) {
            color = poi.getMainCategory().getColorCode();

            // A non-empty colour on the point overrides its main category's colour.
            if (poi.getCategoryColorCode() != null && !poi.getCategoryColorCode().isEmpty()) {
                color = poi.getCategoryColorCode();
            }

            if (category != null) {
                // With the map-icon option, the point's own icon is used and the colour goes back
                // to the main category's, undoing the override above.
                if (category.isUsePoiMapIcon()) {
                    iconId = poi.getIconId();
                    color = poi.getMainCategory().getColorCode();
                }
            }

            // The chosen icon id is mapped to a drawable resource through ResourceUtil before
            // being set.
            holder.icon.setImageResource(ResourceUtil.getSliderIconResourceId(iconId));
            // get bg of image view in code to change bg colour
            GradientDrawable drawable = (GradientDrawable) holder.icon.getBackground().getCurrent();
            drawable.setColor(Color.parseColor(color));
            if (holder.icon.getDrawable() != null) {
                holder.icon.getDrawable().mutate();
                holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
            }
        }

        // Opens ProfileActivity with the point's id and a "list" origin; it is set again on each
        // bind so a recycled row opens its current point.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("poiId", poi.getId());
                intent.putExtra("origin", "list");
                v.getContext().startActivity(intent);
            }
        });

        return view;
    }

}
