/*
 * Renders the rows of the downloaded-maps section in the offline map settings screen, plus a
 * placeholder row when the section is empty. Each row shows a map's name and its storage location,
 * and carries icons whose click listeners begin the move and delete flows. Those listeners keep a
 * reference to this renderer, and through its activity field they reach the activity's map list,
 * dialogs and deleteMap.
 */
package nz.co.zenteto.app_component.map.offline;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sectionlist.ItemRenderer;
import sectionlist.Section;

/**
 * Holds the activity so row listeners can call back into it through this object's activity field.
 */
class InstalledMapAdapter implements ItemRenderer<OfflineMapStore.LocalMap> {
    final OfflineMapSettingsActivity activity;

    InstalledMapAdapter(OfflineMapSettingsActivity downloadMapActivity) {
        activity = downloadMapActivity;
    }

    @Override
    public View getItemView(Section<OfflineMapStore.LocalMap> section, int position,
                  View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so no state
        // carries over from an earlier row.
        final View view
                = activity.getLayoutInflater().inflate(nz.co.zenteto.R.layout.row_offline_map_resource, parent, false);
        OfflineMapStore.LocalMap downloaded;
        try {
            // The map is read from the activity's downloadedMaps by position, not from the section
            // passed in. A position outside that list gives an empty inflated row instead of an
            // exception.
            downloaded = activity.downloadedMaps.get(position);
        } catch (IndexOutOfBoundsException e) {
            return view;
        }
        TextView tvName = view.findViewById(nz.co.zenteto.R.id.tvName);
        tvName.setText(downloaded.getName());
        CheckBox cbDownload = view.findViewById(nz.co.zenteto.R.id.cbDownload);
        // Downloaded rows share the layout used for available maps, so the download checkbox is
        // hidden and the status text is shown in its place.
        cbDownload.setVisibility(View.GONE);
        TextView tvStatus = view.findViewById(nz.co.zenteto.R.id.tvDownloadStatus);
        tvStatus.setVisibility(View.VISIBLE);
        // The status line shows where the map is stored, using the display name of its storage
        // option.
        tvStatus.setText(downloaded.getStorage(activity).getDisplayName(activity));
        // move map functionality
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The move icon is only shown and wired on API 19 (KitKat) or later. On older versions
            // it keeps whatever visibility the layout gives it.
            ImageView ivMoveIcon = view.findViewById(nz.co.zenteto.R.id.ivMove);
            // MULTIPLY tints the icon's own drawable with the dark icon colour.
            ivMoveIcon.getDrawable().setColorFilter(ContextCompat.getColor(activity,
                    nz.co.zenteto.R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
            ivMoveIcon.setVisibility(View.VISIBLE);
            ivMoveIcon.setOnClickListener(new MoveMapClickListener(this, downloaded));
        }
        ImageView ivCheckIcon = view.findViewById(nz.co.zenteto.R.id.ivCheck);
        ivCheckIcon.getDrawable().setColorFilter(ContextCompat.getColor(activity,
                nz.co.zenteto.R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
        ivCheckIcon.setVisibility(View.VISIBLE);
        // The check icon acts as the delete button for this row's map.
        ivCheckIcon.setOnClickListener(new DeleteMapClickListener(this, downloaded));
        return view;
    }

    @Override
    public View getEmptyView(Section<OfflineMapStore.LocalMap> section,
                  View convertView, ViewGroup parent) {
        // Shown in place of item rows when the section has no maps. The info icon is hidden so
        // only the text appears.
        final View view
                = activity.getLayoutInflater().inflate(nz.co.zenteto.R.layout.row_simple_text, parent, false);
        TextView tvEmptyText = (TextView) view.findViewById(nz.co.zenteto.R.id.tvText);
        view.findViewById(nz.co.zenteto.R.id.icInfoIcon).setVisibility(View.GONE);
        tvEmptyText.setText(nz.co.zenteto.R.string.no_maps_downloaded);
        return view;
    }

}
