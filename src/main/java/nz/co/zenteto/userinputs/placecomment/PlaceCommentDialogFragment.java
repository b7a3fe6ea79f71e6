/*
 * Modal dialog for writing a replacement comment on a place, identified by a poi id passed in the
 * fragment arguments. It tracks a rating the same way as the review fragment, restored from saved
 * state. On the positive button it turns the comment into JSON and stores it as a pending
 * "comment" user input through UserInputDAO. It then shows an approval notice and reports
 * RESULT_OK to its target fragment with the activity's intent.
 */
package nz.co.zenteto.userinputs.placecomment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import nz.co.zenteto.R;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.util.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceCommentDialogFragment extends DialogFragment{
    private int rating = 1;
    private HashMap<Integer, Integer> ratings;

    /**
     * Use this factory rather than the constructor, because onCreateDialog reads the poi id from
     * the arguments set here, and arguments survive fragment recreation.
     */
    public static PlaceCommentDialogFragment newInstance(long poiId) {
        PlaceCommentDialogFragment f = new PlaceCommentDialogFragment();
        Bundle args = new Bundle();
        args.putLong("poiId", poiId);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        final long poiId = getArguments().getLong("poiId");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because setView below attaches it to the dialog.
        View view = inflater.inflate(R.layout.alert_place_comment, null);

        final EditText commentInput = (EditText) view.findViewById(R.id.etComment);

        // get rating value
        if (savedInstanceState != null) {
            // Restores the rating saved under "rating", so recreation keeps the selected button.
            rating = savedInstanceState.getInt("rating");
        }
        ratings = new HashMap<>();
        ratings.put(1, R.id.ratingPositive);
        ratings.put(0, R.id.ratingNeutral);
        ratings.put(-1, R.id.ratingNegative);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.ratingGroup);
        // Values 1, 0 and -1 map to the positive, neutral and negative buttons; the default 1
        // checks positive.
        radioGroup.check(ratings.get(rating));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reverse lookup: the entry whose id matches checkedId gives the new rating, for
                // example the negative button sets -1.
                for (Map.Entry<Integer, Integer> entry : ratings.entrySet()) {
                    if (checkedId == entry.getValue()) {
                        rating = entry.getKey();
                    }
                }
            }
        });

        // Set the layout for the dialog
        builder.setView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                PlaceCommentDialogFragment.this.dismiss();
            }
        });
        builder.setPositiveButton(R.string.replace_comment, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String comment = commentInput.getText().toString();
                if (comment.length() > 0) {
                    UserInputComment c = new UserInputComment();
                    c.setComment(LanguageUtil.LanguageCode.en, comment);
                    c.setRating(rating);
                    // The poi id is set here because toJSON writes it as poi_id.
                    c.setPoiId(poiId);
                    c.setAction(UserInputComment.ADD_REPLACE_ACTION);
                    try {
                        // Get the data model from user's input
                        JSONObject jsonObject = c.toJSON();
                        // Wraps the JSON with the type "comment" and the poi id for the DAO to
                        // store.
                        UserInput ui = new UserInput(jsonObject, "comment", poiId);
                        new UserInputDAO(getActivity()).insertUserInput(ui);
                        dialog.dismiss();

                        Toast.makeText(getActivity(), R.string.contribution_approval, Toast.LENGTH_LONG).show();
                        // Requires a target fragment set with setTargetFragment before the dialog
                        // is shown; it receives the request code, RESULT_OK and the activity's own
                        // intent.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
                    } catch (JSONException e) {
                        // On a JSON failure nothing is stored, no toast appears and the target is
                        // not notified.
                        e.printStackTrace();
                    }
                } else {
                    commentInput.requestFocus();
                }
            }
        });
        // Cancelling is turned off on the builder, on the dialog and for outside touches, so back
        // presses and taps outside do not close it.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rating", rating);
    }
}
