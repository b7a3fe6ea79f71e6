/*
 * Fills a list of selectable categories, one row per wrapped Category, showing the name, an
 * optional subtitle, a tinted icon picked by icon type and a highlighted background when the
 * wrapper is selected. When the filter option is on, rows for accommodation categories also get a
 * filter button with a badge counting active filters. Tapping it opens a
 * CategoryFilterDialogFragment whose positive click calls back into this adapter. That callback
 * redraws the list and records the changed category, which callers read or reset through the
 * getter and setter.
 */
package nz.co.zenteto.userinputs.createpoi;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.PorterDuff;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.menu.SelectorWrapper;
import nz.co.zenteto.menu.filter.CategoryFilterDialogFragment;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.util.ResourceUtil;
import nz.co.zenteto.util.TintUtil;

public class CategoryListAdapter extends ArrayAdapter<SelectorWrapper<Category>> implements CategoryFilterDialogFragment.CategoryFilterDialogListener {

    private Context context;
    /**
     * Selects the icon set: 0 maps the icon id through the pointer icon table and 1 through the
     * slider table; any other value leaves the ImageView's existing image, which for a recycled
     * row is the previous item's icon.
     */
    private int categoryIconType;
    private boolean showFilterOption = false;
    /**
     * Holder of the row most recently bound by getView; updateFilterBadge reads it, so it must
     * already point at the row being bound.
     */
    private ResultHolder holder;
    /**
     * Last category confirmed in the filter dialog; null until the first positive click, or after
     * a caller resets it.
     */
    private Category categoryWithFilterChange;

    public CategoryListAdapter(Context context, List<SelectorWrapper<Category>> objects, int CATEGORY_ICON_TYPE) {
        super(context, 0, objects);
        this.context = context;
        this.categoryIconType = CATEGORY_ICON_TYPE;
    }

    /**
     * Same as the three-argument constructor but lets the caller turn on filter buttons, which the
     * other form leaves off.
     */
    public CategoryListAdapter(Context context, List<SelectorWrapper<Category>> objects, int CATEGORY_ICON_TYPE, boolean showFilterOption) {
        super(context, 0, objects);
        this.context = context;
        this.categoryIconType = CATEGORY_ICON_TYPE;
        this.showFilterOption = showFilterOption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder stored in the tag, so each view state below is set on every branch to clear what
        // the previous item left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_category, parent, false);
            holder = new ResultHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvCategroyName);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tvCategorySubtitle);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivCategroyIcon);
            holder.filterButton = (RelativeLayout) convertView.findViewById(R.id.btFilter);
            holder.filter = (ImageView) convertView.findViewById(R.id.ivFilter);
            // Darkens the filter icon once, at inflate time, with a multiply filter in the
            // icon_dark colour.
            holder.filter.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.icon_dark), PorterDuff.Mode.MULTIPLY);
            holder.filterBadge = (TextView) convertView.findViewById(R.id.badge_filter);
            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }

        final Category item = getItem(position).getBaseObject();
        if (item != null) {
            holder.title.setText(item.getName());
            holder.subtitle.setText(item.getSubtitle());
            // An empty subtitle is hidden with GONE so it takes no space; otherwise it is made
            // visible again, since a recycled row may have hidden it.
            if (item.getSubtitle().length() <= 0) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
            }

            if (categoryIconType == 0) {
                holder.icon.setImageResource(ResourceUtil.getPointerIconResourceId(item.getIconId()));
            } else if (categoryIconType == 1) {
                holder.icon.setImageResource(ResourceUtil.getSliderIconResourceId(item.getIconId()));
            }
            // Tinting needs a drawable, so it is skipped when the icon id resolved to no image.
            if (holder.icon.getDrawable() != null) {
                TintUtil.tintCategoryIconView(context, holder.icon.getDrawable(), item.getIconId());
            }

            // Selection lives in the wrapper, so the background is reset on every bind; a recycled
            // selected row bound to an unselected item goes back to the background colour.
            if (getItem(position).isSelected()) {
                selectRow(convertView);
            } else {
                deselctRow(convertView);
            }

            if (showFilterOption && item.isAccomodationCagetory()) {
                // show filter option for accomodation categories
                updateFilterBadge(holder.filterBadge, item);
                holder.filterButton.setVisibility(View.VISIBLE);

                // The listener captures this row's item, so the dialog edits the category shown at
                // bind time; the cast below needs the adapter's context to be an Activity.
                holder.filterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogFragment dialog = CategoryFilterDialogFragment.newInstance(item);
                        CategoryFilterDialogFragment categoryFilterDialogFragment = (CategoryFilterDialogFragment)dialog;
                        // Registers the adapter as the dialog's listener so its positive click
                        // reaches onCategoryFilterDialogPositiveClick.
                        categoryFilterDialogFragment.clickListener = CategoryListAdapter.this;
                        dialog.show(((Activity)context).getFragmentManager(), "CategoryFilterDialog");

                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the row layout.
                holder.filterButton.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    public void selectRow(View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_selected));
    }

    public void deselctRow(View view) {
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
    }

    /**
     * A positive count is shown as text, for example 3 active filters shows the badge "3"; zero or
     * fewer hides the badge but keeps its space.
     */
    private void updateFilterBadge(TextView badge, Category category) {
        int filterCount = category.getFilterCount();
        if (filterCount > 0) {
            badge.setText(String.valueOf(filterCount));
            badge.setVisibility(View.VISIBLE);

        } else {
            holder.filterBadge.setVisibility(View.INVISIBLE);
        }
    }

    static class ResultHolder {
        TextView title;
        TextView subtitle;
        RelativeLayout filterButton;
        ImageView icon;
        ImageView filter;
        TextView filterBadge;
    }

    @Override
    public void onCategoryFilterDialogPositiveClick(DialogFragment dialog, Category category) {
        notifyDataSetChanged();
        categoryWithFilterChange = category;
    }

    public Category getCategoryWithFilterChange() {
        return categoryWithFilterChange;
    }

    public void setCategoryWithFilterChange(Category categoryWithFilterChange) {
        this.categoryWithFilterChange = categoryWithFilterChange;
    }
}
