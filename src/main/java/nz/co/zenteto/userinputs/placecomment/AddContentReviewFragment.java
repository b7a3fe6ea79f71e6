/*
 * Lets the user rate and comment on a place, unless a comment for it is already saved or
 * submitted; in that case only an info message is shown. The rating is kept in a field that starts
 * positive, follows the radio buttons and survives recreation through the saved instance state.
 * Submitting non-empty text builds an English add-or-replace comment and passes it to the base
 * fragment's saveAndFinish.
 */
package nz.co.zenteto.userinputs.placecomment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import nz.co.zenteto.R;
import nz.co.zenteto.profile.comment.CommentDAO;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;
import nz.co.zenteto.util.LanguageUtil;

public class AddContentReviewFragment extends AddContentBaseFragment {

    /**
     * Rating scale is 1 positive, 0 neutral and -1 negative; the default 1 preselects the positive
     * button.
     */
    private int rating = 1;
    /**
     * Maps each rating value to its radio button id; the listener searches it in reverse to turn a
     * checked id back into a rating.
     */
    private HashMap<Integer, Integer> ratings;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_content_review, container, false);
        final CommentDAO commentDAO = new CommentDAO(getActivity());
        // don't allow user to comment if they have a saved comment or their comment has already been queued for submission
        if (commentDAO.hasUserComment(getPoiId())) {
            ((TextView) v.findViewById(R.id.ratingInfo)).setText(getString(R.string.comment_exists));
            // Hiding the rating wrapper and the submit button leaves only the message, so no
            // second comment can be entered.
            v.findViewById(R.id.wrapperRating).setVisibility(View.GONE);
            v.findViewById(R.id.btSubmit).setVisibility(View.GONE);
        } else if (commentDAO.getSubmittedCommentByPoiID(getPoiId()) != null) {
            ((TextView) v.findViewById(R.id.ratingInfo)).setText(getString(R.string.comment_submission_info));
            v.findViewById(R.id.wrapperRating).setVisibility(View.GONE);
            v.findViewById(R.id.btSubmit).setVisibility(View.GONE);
        } else {
            // fill in UI the form
            final EditText commentInput = (EditText) v.findViewById(R.id.etComment);
            // get rating value
            if (savedInstanceState != null) {
                // Reads the value stored under "rating" by onSaveInstanceState, so recreation
                // keeps the chosen button.
                rating = savedInstanceState.getInt("rating");
            }
            ratings = new HashMap<>();
            ratings.put(1, R.id.ratingPositive);
            ratings.put(0, R.id.ratingNeutral);
            ratings.put(-1, R.id.ratingNegative);
            RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.ratingGroup);
            // The rating must be one of the three keys; an unmapped value would give a null id
            // here.
            radioGroup.check(ratings.get(rating));
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // For example, checking the neutral button gives a checkedId equal to the
                    // value under key 0, so rating becomes 0; an id that matches no entry leaves
                    // rating unchanged.
                    for (Map.Entry<Integer, Integer> entry : ratings.entrySet()) {
                        if (checkedId == entry.getValue()) {
                            rating = entry.getKey();
                        }
                    }
                }
            });


            v.findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String comment = commentInput.getText().toString();
                    if (comment.length() > 0) {
                        UserInputComment c = new UserInputComment();
                        c.setComment(LanguageUtil.LanguageCode.en, comment);
                        c.setRating(rating);
                        c.setAction(UserInputComment.ADD_REPLACE_ACTION);
                        // Hides the soft keyboard before leaving, using whichever view has focus;
                        // with no focused view there is nothing to hide.
                        View focusView = getActivity().getCurrentFocus();
                        if (focusView != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);

                        }
                        saveAndFinish(c);
                    } else {
                        // An empty comment is not saved; focus moves to the text box instead.
                        commentInput.requestFocus();
                    }
                }

            });
        }
        return v;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "rating" key that onCreateView reads back.
        outState.putInt("rating", rating);
    }
}
