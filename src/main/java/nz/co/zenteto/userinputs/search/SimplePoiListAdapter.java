/*
 * Renders points of interest as rows with a name, an address and a category icon tinted on the
 * category's colour. It uses the view-holder pattern so that recycled rows skip the view lookups.
 * When constructed with the review type from AddContentFlowActivity, rows whose main category
 * disallows comments get a notice instead of the address and the disabled background. Those rows
 * also report as not enabled, so they cannot be tapped.
 */
package nz.co.zenteto.userinputs.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;

public class SimplePoiListAdapter extends ArrayAdapter<PointOfInterest> {

    /**
     * Points at the holder of the row most recently bound by getView; subclasses read it right
     * after calling super.getView to adjust that same row.
     */
    protected ResultHolder holder;
    private String type;

    public SimplePoiListAdapter(@NonNull Context context, @NonNull List<PointOfInterest> objects, String type) {
        // A layout resource of 0 is passed because getView inflates its own row layout and never
        // uses the superclass's.
        super(context, 0, objects);
        this.type = type;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_simple_poi, parent, false);

            holder = new ResultHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvText);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubText);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivCategroyIcon);
            holder.showOnMapButton = (ImageView) convertView.findViewById(R.id.btShowOnMap);
            // The holder is kept as the view's tag so a recycled row gets its views back without
            // findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }

        PointOfInterest poi = getItem(position);
        if (poi != null) {
            holder.title.setText(poi.getName());
            holder.subtitle.setText(poi.getAddress());

            if (poi.getMainCategory() != null) {
                holder.icon.setImageResource(poi.getMainCategory().getIconResourceId());
                // get bg of image view in code to change bg colour
                GradientDrawable drawable = (GradientDrawable) holder.icon.getBackground().getCurrent();
                drawable.setColor(Color.parseColor(poi.getMainCategory().getColorCode()));
                if (holder.icon.getDrawable() != null) {
                    // mutate gives this drawable its own state, so the white multiply filter does
                    // not spread to other views sharing the same resource.
                    holder.icon.getDrawable().mutate();
                    holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.MULTIPLY);
                }
            }

            // Reset on every bind because a recycled row may still carry the disabled colour from
            // a previous point.
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
            if (type != null && type.equals(AddContentFlowActivity.ADD_CONTENT_REVIEW)) {
                if (poi.getMainCategory() != null && !poi.getMainCategory().canComment()) {
                    // Replaces the address set above with the no-comment notice.
                    holder.subtitle.setText(getContext().getString(R.string.no_comment_allowed));
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled));
                } else {
                    holder.subtitle.setText(poi.getAddress());
                    convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        try {
            PointOfInterest poi = getItem(position);
            // Mirrors the condition in getView so that greyed rows are also not clickable.
            if (type != null && type.equals(AddContentFlowActivity.ADD_CONTENT_REVIEW) && poi.getMainCategory() != null && !poi.getMainCategory().canComment()) {
                return false;
            }
        } catch (IndexOutOfBoundsException e) {

        }

        // Rows outside review mode, and positions out of range, get the default enabled state.
        return super.isEnabled(position);
    }

    static class ResultHolder
    {
        TextView title;
        TextView subtitle;
        ImageView icon;
        ImageView showOnMapButton;
    }

}
