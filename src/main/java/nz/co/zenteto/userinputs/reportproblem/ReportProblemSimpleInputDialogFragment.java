/*
 * Collects a free-text comment for a problem report and stores it as a pending user input.
 * newInstance packs a title string resource and a UserInputPoi into the arguments. onCreateDialog
 * shows that title above a text field. The Submit button writes the text into the UserInputPoi as
 * its comment and calls saveProblem, which turns it into JSON and inserts it through UserInputDAO.
 */
package nz.co.zenteto.userinputs.reportproblem;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import nz.co.zenteto.R;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.userinputs.UserInputPoi;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportProblemSimpleInputDialogFragment extends DialogFragment {

    private UserInputPoi userInputPoi;
    public ReportProblemSimpleInputDialogFragment() {
        // Required empty public constructor
    }

    public static ReportProblemSimpleInputDialogFragment newInstance(UserInputPoi inputPoi, int titleResouceId) {
        ReportProblemSimpleInputDialogFragment f = new ReportProblemSimpleInputDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleResouceId);
        args.putParcelable("poi", inputPoi);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // The title is a string resource id, so setText below resolves it as a resource rather
        // than showing the number.
        final int titleResouceId = getArguments().getInt("title");
        userInputPoi = (UserInputPoi) getArguments().getParcelable("poi");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.alert_simple_input, null);
        // Add action buttons
        ((TextView)view.findViewById(R.id.tvDialogHeading)).setText(titleResouceId);
        // Declared final so the button listener can read the field's text at the moment Submit is
        // tapped.
        final EditText input = (EditText) view.findViewById(R.id.etInput);
        // Only a positive button is set; AlertDialog closes itself once this click handler
        // returns.
        builder.setPositiveButton(R.string.submit,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                userInputPoi.setComment(value);
                saveProblem();
            }
        });

        builder.setView(view);
        AlertDialog dialog = builder.create();

        return dialog;
    }

    public void saveProblem() {
        UserInputDAO inputDAO = new UserInputDAO(getActivity());
        JSONObject inputJson = null;
        try {
            inputJson = userInputPoi.toJSON();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored with type "problem" and linked to the point of interest's id, with the JSON built
        // above as its body.
        UserInput ui = new UserInput(null, false, inputJson, "problem", userInputPoi.getId());
        inputDAO.insertUserInput(ui);
    }
}
