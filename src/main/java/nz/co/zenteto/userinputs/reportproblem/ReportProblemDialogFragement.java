/*
 * Shows a non-cancellable list dialog of problem types for a point of interest and routes the
 * user's choice onward. The point of interest arrives through the argument bundle built by
 * newInstance. onCreateDialog reads it, wraps its id in a UserInputPoi, and picks the option list
 * from the main category's canReportProblem and canEdit flags. Picking an item tags the
 * UserInputPoi with a problem type. It then either starts AddContentFlowActivity at the category
 * or location step, or opens ReportProblemSimpleInputDialogFragment for a comment, and in each
 * case this dialog is dismissed.
 */
package nz.co.zenteto.userinputs.reportproblem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import nz.co.zenteto.R;
import nz.co.zenteto.poi.PointOfInterest;
import nz.co.zenteto.userinputs.UserInputPoi;
import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;

public class ReportProblemDialogFragement extends DialogFragment {

    /**
     * Read back from the arguments in onCreateDialog rather than set through a constructor, so it
     * is rebuilt when the framework recreates the fragment.
     */
    private PointOfInterest poi;
    private UserInputPoi userInputPoi;
    private String[] options;

    public ReportProblemDialogFragement() {
        // Required empty public constructor
    }
    //Get new instance of this dialog
    public static ReportProblemDialogFragement newInstance(PointOfInterest poi) {
        ReportProblemDialogFragement f = new ReportProblemDialogFragement();
        Bundle args = new Bundle();
        // Stored under the key "poi", which onCreateDialog reads back; the two keys must stay in
        // step.
        args.putParcelable("poi",poi);
        f.setArguments(args);
        return f;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        poi = getArguments().getParcelable("poi");
        // Only the id is copied into the new UserInputPoi here; categories and problem type are
        // filled in later, depending on which option is tapped.
        userInputPoi = new UserInputPoi(poi.getId());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.alert_report_problem, null);
        builder.setView(contentView);
        String title = getActivity().getResources().getString(R.string.whats_wrong);
        ((TextView)contentView.findViewById(R.id.tvDialogHeading)).setText(title);
        ((TextView)contentView.findViewById(R.id.tvPoiId)).setText("(Poi ID: " + userInputPoi.getId() + ")");
        // When the category does not allow reporting, no adapter is set, so the dialog shows only
        // the heading and id above an empty list.
        if (poi.getMainCategory().canReportProblem()) {
            if (poi.getMainCategory().canEdit()) {
                // Categories that allow editing get the full option array; the rest get the
                // restricted one.
                options =  getResources().getStringArray(R.array.report_problem_options_all);
            } else {
                options = getResources().getStringArray(R.array.report_problem_options_restricted);
            }
            // Each row uses the platform single-line item, recoloured white and set in the app
            // font on every getView call, so recycled rows keep the styling too.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, options) {
                @Override
                public @NonNull
                View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
                    ((TextView) view).setTypeface(ResourcesCompat.getFont(getContext(), R.font.axiforma));
                    return view;
                }
            };

            ListView lv = (ListView) contentView.findViewById(R.id.lvList);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Options are matched by their displayed text against string resources, so the
                    // arrays must hold exactly these strings for the first three branches to fire;
                    // any other text falls to the final branch.
                    if (options[position].equals(getString(R.string.missing_wrong_information))) {
                        // Only this path copies the main and other categories across before
                        // handing the UserInputPoi to AddContentFlowActivity at the category step.
                        userInputPoi.setMainCategory(poi.getMainCategory());
                        userInputPoi.setOtherCategories(poi.getAllCategories());
                        userInputPoi.setProblemType("edit");
                        Intent intent = new Intent(getActivity(), AddContentFlowActivity.class);
                        intent.putExtra("poi", userInputPoi);
                        intent.putExtra(AddContentFlowActivity.ADD_CONTENT_KEY, AddContentFlowActivity.ADD_CONTENT_POI_CATEGORY);
                        startActivity(intent);
                    } else if (options[position].equals(getString(R.string.location_slightly_wrong))) {
                        // A location change carries only the id and problem type, and opens the
                        // flow at the location step.
                        userInputPoi.setProblemType("change_location");
                        Intent intent = new Intent(getActivity(), AddContentFlowActivity.class);
                        intent.putExtra("poi", userInputPoi);
                        intent.putExtra(AddContentFlowActivity.ADD_CONTENT_KEY, AddContentFlowActivity.ADD_CONTENT_POI_LOCATION);
                        startActivity(intent);
                    } else if (options[position].equals(getString(R.string.doesnt_appear_to_be_here))) {
                        userInputPoi.setProblemType("not_here");
                        // Shown on the activity's fragment manager rather than this fragment's, so
                        // the follow-up dialog outlives the dismissal below.
                        ReportProblemSimpleInputDialogFragment.newInstance(userInputPoi, R.string.please_tell_us_more).show(getActivity().getFragmentManager(), "Not here");
                    } else {
                        userInputPoi.setProblemType("complicated");
                        ReportProblemSimpleInputDialogFragment.newInstance(userInputPoi, R.string.please_tell_us_more).show(getActivity().getFragmentManager(), "Not here");
                    }

                    // Dismissal runs only after the next screen or dialog has been started.
                    dismiss();
                }
            });
            lv.setAdapter(adapter);
        }


        AlertDialog dialog = builder.create();
        // Back presses and outside taps do not close it; a tapped option dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }
}
