/*
 * Shows a multi-select list of the facility categories under one main category, with the ones
 * already stored as filters for it ticked and moved to the top. Taps change both the row's wrapper
 * flag and the fragment's selectedCategories list. Only the OK button writes that list through
 * CategoryFilterDAO and then notifies clickListener, so closing the dialog any other way drops the
 * changes. The category has to arrive through newInstance, because onCreateDialog reads it from
 * the fragment arguments.
 */
package nz.co.zenteto.menu.filter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.menu.SelectorWrapper;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.poi.category.CategoryFilterDAO;
import nz.co.zenteto.userinputs.createpoi.CategoryListAdapter;

public class CategoryFilterDialogFragment extends DialogFragment {

    /**
     * Working copy of the chosen filters. onCreateDialog replaces it with the stored list, row
     * taps edit it, and OK saves it.
     */
    private List<Category> selectedCategories = new ArrayList<>();
    /**
     * The host sets this after creation and onDetach clears it, so an OK press after detaching
     * still saves but notifies no one.
     */
    public CategoryFilterDialogListener clickListener;

    public interface CategoryFilterDialogListener {
        public void onCategoryFilterDialogPositiveClick(DialogFragment dialog, Category category);
    }

    public static CategoryFilterDialogFragment newInstance(Category category) {
        CategoryFilterDialogFragment f = new CategoryFilterDialogFragment();
        Bundle b = new Bundle();
        // Put in the arguments under "category" so it comes back when the fragment is re-created;
        // onCreateDialog reads the same key.
        b.putParcelable("category", category);
        f.setArguments(b);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        final Category category = getArguments().getParcelable("category");
        selectedCategories = new CategoryFilterDAO(getActivity()).getFiltersForCategroy(category);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.alert_category_filter, null);
        ListView listView = (ListView) v.findViewById(R.id.lvCategory);

        //Collect all the category resulting data
        final List<SelectorWrapper<Category>> selectableCategories = new ArrayList<>();
        for (Category cat : new CategoryDAO(getActivity()).getFacilityCategoriesUnderMainCategory(category.getId())) {
            SelectorWrapper<Category> sel = new SelectorWrapper<>(cat);
            // Membership relies on Category.equals. Each match is inserted at index 0, so ticked
            // rows lead the list in reverse of the DAO's order: stored filters A then B end up as
            // B, A, followed by the unticked rows.
            if (selectedCategories.contains(cat)) {
                sel.setSelected(true);
                selectableCategories.add(0, sel);
            } else {
                selectableCategories.add(sel);
            }
        }

        final CategoryListAdapter adapter = new CategoryListAdapter(getActivity(), selectableCategories, 1);
        ((TextView) v.findViewById(R.id.tvFilterCount)).setText(String.format(getString(R.string.selected_filter_count), this.selectedCategories.size()));
        listView.setSelector(R.drawable.selector_listview_item);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A tap flips the wrapper flag, restyles the tapped row view directly and mirrors
                // the change in selectedCategories; remove drops only the first equal entry.
                Category selected = selectableCategories.get(i).getBaseObject();
                if (selectableCategories.get(i).isSelected()) {
                    selectableCategories.get(i).setSelected(false);
                    adapter.deselctRow(view);
                    CategoryFilterDialogFragment.this.selectedCategories.remove(selected);
                } else {
                    selectableCategories.get(i).setSelected(true);
                    adapter.selectRow(view);
                    CategoryFilterDialogFragment.this.selectedCategories.add(selected);
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setTitle("Select Filters");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The whole selection for this category is written before the listener is called.
                new CategoryFilterDAO(getActivity()).insert(category, selectedCategories);
                if (clickListener != null)
                    clickListener.onCategoryFilterDialogPositiveClick(CategoryFilterDialogFragment.this, category);
            }
        });
        AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onDetach() {
        clickListener = null;
        super.onDetach();
    }
}
