/*
 * Lets the user pick categories for a point of interest in up to three passes over one list: a
 * single main category, then extra categories, then facilities under the main category. Each tap
 * updates a SelectorWrapper flag and the UserInputPoi, then passes the poi to
 * convertToRawUserInput. The continue button either reloads the list for the next pass through
 * getNextIntentType or saves and finishes once isFinished holds. For "problem" input the flow
 * starts at OTHER and ends after that pass unless the main category is an accommodation one. The
 * current pass and last selected row survive recreation through the saved instance state.
 */
package nz.co.zenteto.userinputs.createpoi;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.zenteto.R;
import nz.co.zenteto.menu.SelectorWrapper;
import nz.co.zenteto.poi.category.Category;
import nz.co.zenteto.poi.category.CategoryDAO;
import nz.co.zenteto.userinputs.UserInputPoi;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;

public class AddContentCategoryFragment extends AddContentBaseFragment {

    /**
     * Selects which list is shown; getNextIntentType steps MAYOR to OTHER to FACILITIES to NONE.
     */
    public enum CategoryListType
    {
        MAYOR,OTHER,FACILITIES, NONE
    }
    /**
     * Rebuilt as a new list on every setCategories call; reloadListView copies the same wrapper
     * objects into the adapter, so a clicked position indexes both this list and the rows on
     * screen.
     */
    private List<SelectorWrapper<Category>> selectableCategories = new ArrayList<>();

    private CategoryListType intentType = CategoryListType.MAYOR;

    private CategoryListAdapter adapter;

    private CategoryDAO categroyDAO;
    private TextView titleTextView;

    private UserInputPoi poi;

    private Button btContinue;

    boolean isReportProblem;
    /**
     * Decides whether the OTHER pass is the last one or is followed by FACILITIES.
     */
    boolean isMajorAccomodationCategroy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.add_poi_category, container, false);

        //for problems there is only 'others'
        if(getUserInputType().equals("problem"))
        {
            isReportProblem = true;
            intentType = CategoryListType.OTHER;
        }

        // A saved type replaces the OTHER set just above, so recreation returns to the pass the
        // user had reached.
        if(savedInstanceState != null)
        {
            lastSelectedCategoryIndex = savedInstanceState.getInt("last_selected_row_index");
            intentType = (CategoryListType)savedInstanceState.get("type");
        }


        titleTextView = (TextView)v.findViewById(R.id.textViewTitle);
        categroyDAO = new CategoryDAO(getActivity());
        ListView listView = (ListView)v.findViewById(R.id.listViewCategories);

        // Without an existing input a fresh poi is used and the accommodation flag stays false.
        poi = (UserInputPoi)getUserInputable();

        if(poi != null)
            isMajorAccomodationCategroy = poi.getMainCategory().isAccomodationCagetory();
        else
            poi = new UserInputPoi();

        // Must run before the adapter is built, because the adapter is handed the list this call
        // creates.
        setCategories(intentType);
        setTitleText(intentType);

        adapter = new CategoryListAdapter(getActivity(),selectableCategories, 1);
        btContinue = (Button)v.findViewById(R.id.buttonContinue);
        setContinueButtonText();
        setContinueButtonState();
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadDataOrFinish();
            }
        });

        listView.setSelector(R.drawable.selector_listview_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In the MAYOR pass the list acts as single choice: with row 0 selected, tapping
                // row 2 selects it, clears row 0 and stores index 2, and tapping row 2 again
                // clears the main category and resets the index to -1.
                Category cat = (Category)selectableCategories.get(position).getBaseObject();

                if(intentType == CategoryListType.MAYOR)
                {
                    if(poi.getMainCategory() != null && poi.getMainCategory().equals(cat)){
                        poi.setMainCategory(null);

                        selectableCategories.get(position).setSelected(false);
                        lastSelectedCategoryIndex = -1;
                    }
                    else
                    {
                        selectableCategories.get(position).setSelected(true);
                        isMajorAccomodationCategroy = cat.isAccomodationCagetory();

                        poi.setMainCategory(cat);

                        if(lastSelectedCategoryIndex > -1)
                        {
                            selectableCategories.get(lastSelectedCategoryIndex).setSelected(false);
                        }

                        lastSelectedCategoryIndex = position;
                    }

                }
                else if(intentType == CategoryListType.OTHER || intentType == CategoryListType.FACILITIES)
                {
                    // OTHER and FACILITIES allow many choices, so each tap flips the row and adds
                    // or removes the category in the poi.
                    selectableCategories.get(position).setSelected(!selectableCategories.get(position).isSelected());

                    if(poi.getAllCategories().contains(cat))
                        poi.getAllCategories().remove(cat);
                    else
                        poi.getAllCategories().add(cat);
                }

                adapter.notifyDataSetChanged();

                // Keeps the stored raw input in step with every selection change.
                convertToRawUserInput(poi);

                setContinueButtonState();
            }
        });

        return v;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("last_selected_row_index", lastSelectedCategoryIndex);
        outState.putSerializable("type",intentType);
    }

    /**
     * -1 means no main-category row is selected; restored from the saved state.
     */
    private int lastSelectedCategoryIndex = -1;

    /**
     * Later checks override earlier ones, so "submit" always wins for problem reports; otherwise
     * the text set in the layout is left unless a continue condition applies.
     */
    private void setContinueButtonText()
    {
        if(intentType == CategoryListType.OTHER || intentType == CategoryListType.FACILITIES)
            btContinue.setText(R.string.continu);

        if(poi.getAllCategories().size() > 0)
            btContinue.setText(R.string.continu);

        if(isReportProblem)
        {
            btContinue.setText(R.string.submit);
        }
    }


    private void reloadDataOrFinish()
    {

        if(isFinished())
        {
            saveAndFinish(poi);
        }
        else {
            reloadListView();
            setContinueButtonText();
        }
    }

    private boolean isFinished()
    {
        // For example, OTHER with a non-accommodation main category finishes, while an
        // accommodation one goes on to FACILITIES.
        return (intentType == CategoryListType.OTHER && !isMajorAccomodationCategroy) || intentType == CategoryListType.FACILITIES;
    }

    private void setCategories(CategoryListType type)
    {


        List<Category> categories = null;

        if(type == CategoryListType.MAYOR)
            categories = categroyDAO.getMajorCategories();
        else if(type == CategoryListType.OTHER) {
            categories = categroyDAO.getOtherCategories();

            // Hides the main category from the secondary list; the break right after the removal
            // ends the for-each loop, which would otherwise throw ConcurrentModificationException
            // on its next step.
            for (Category c : categories) {
                if (c.equals(poi.getMainCategory())) {
                    categories.remove(c);
                    break;
                }
            }
        }
        else if(type == CategoryListType.FACILITIES)
            categories = categroyDAO.getFacilityCategoriesUnderMainCategory(poi.getMainCategory().getId());

        selectableCategories = new ArrayList<>();

        for(Category category : categories)
        {
            SelectorWrapper<Category> sel = new SelectorWrapper<>(category);

                // Restores ticks from the poi: MAYOR marks only the main category, the other
                // passes mark every category already in getAllCategories.
                if (type == CategoryListType.MAYOR) {
                    if (category.equals(poi.getMainCategory())) {
                        sel.setSelected(true);
                    }
                } else {
                    for (Category selectedCat : poi.getAllCategories()) {
                        if (category.equals(selectedCat))
                            sel.setSelected(true);
                    }
                }



            selectableCategories.add(sel);
        }
    }

    private void reloadListView()
    {
        // The type must advance first, because the title and category list are both built from it.
        intentType = getNextIntentType();
        setTitleText(intentType);
        setCategories(intentType);
        adapter.clear();
        adapter.addAll(selectableCategories);
        adapter.notifyDataSetChanged();
    }



    private CategoryListType getNextIntentType()
    {
        if(intentType == CategoryListType.MAYOR)
        {
            return CategoryListType.OTHER;
        }

        if(intentType == CategoryListType.OTHER)
            return CategoryListType.FACILITIES;

        if(intentType == CategoryListType.FACILITIES)
            return CategoryListType.NONE;

        return CategoryListType.MAYOR;
    }

    private void setTitleText(CategoryListType type)
    {
        String title = "";

        if(type == CategoryListType.MAYOR)
            title = getString(R.string.select_primary_category);
        else if(type == CategoryListType.OTHER)
            title = getString(R.string.select_secondary_category);
        else if(type == CategoryListType.FACILITIES)
            title = getString(R.string.facilities);
        titleTextView.setText(title);
    }

    private void setContinueButtonState()
    {
        // Only the MAYOR pass gates the button, requiring a main category; the other passes leave
        // its state unchanged.
        if(intentType == CategoryListType.MAYOR)
        {
            btContinue.setEnabled(poi.getMainCategory() != null);
        }
    }
}
