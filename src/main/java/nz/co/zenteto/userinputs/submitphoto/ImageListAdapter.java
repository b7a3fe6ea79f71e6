/*
 * Binds each UserInputPhoto to a grid cell, loading the image from its original file path and
 * showing a filled or empty circle for its selection state. Cells are recycled through a holder
 * stored as the view's tag.
 */
package nz.co.zenteto.userinputs.submitphoto;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import nz.co.zenteto.R;

/**
 * Display a list of grid images with a check or uncheck icon depending on selection
 */

public class ImageListAdapter extends ArrayAdapter<UserInputPhoto> {

    private Context context;
    /**
     * Holder of the cell currently being bound; getView sets it before setSelectedState reads it.
     */
    private ResultHolder holder;

    public ImageListAdapter(@NonNull Context context, @NonNull List<UserInputPhoto> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated and its image views are looked up once; recycled cells reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_grid_image, parent, false);

            holder = new ResultHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.addIndicator = (ImageView) convertView.findViewById(R.id.ivCheck);

            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }

        UserInputPhoto photo = getItem(position);

        ImageLoader.getInstance().displayImage("file://" + photo.getChosenImage().getOriginalPath(), holder.image);
        setSelectedState(photo.isSelected());

        return convertView;
    }

    private void setSelectedState(boolean selected) {
        if(selected) {
            holder.addIndicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle));
        } else {
            holder.addIndicator.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle));
        }
    }

    static class ResultHolder {
        ImageView image;
        ImageView addIndicator;
    }
}
