/*
 * Shows a single text field for a shout out and submits its text once it holds at least five
 * characters. A text watcher on the field re-runs validation after every edit and toggles the
 * submit button. A click builds a UserInputShoutOut from the text, hides the soft keyboard and
 * hands the object to saveAndFinish from the base fragment.
 */
package nz.co.zenteto.userinputs.shoutout;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import nz.co.zenteto.R;
import nz.co.zenteto.userinputs.addcontent.AddContentBaseFragment;

/**
 * Displays the shout out input form and lets the user submit it
 */

public class AddContentShoutOutFragment extends AddContentBaseFragment {
    private EditText contentET;
    private Button submitButton;

    /**
     * Listen on input validation and enable or disable the submit button
     */
    TextWatcher inputValidationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Validation runs after the edit is applied, so the length check sees the new text.
        @Override
        public void afterTextChanged(Editable editable) {
            validateInputs();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_shoutout, container, false);

        contentET = (EditText) v.findViewById(R.id.etComment);
        contentET.addTextChangedListener(inputValidationTextWatcher);

        submitButton = (Button) v.findViewById(R.id.btSubmit);
        // Starts disabled because the watcher only fires on edits, so an untouched empty field
        // would otherwise be submittable.
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInputShoutOut userInput = new UserInputShoutOut();
                userInput.setContent(contentET.getText().toString());

                // The keyboard is closed through the focused view's window token; when nothing has
                // focus there is no token to use, so the step is skipped.
                View focusView = getActivity().getCurrentFocus();
                if (focusView != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }

                saveAndFinish(userInput);
            }
        });

        return v;
    }

    private void validateInputs() {
        // Length counts every character, spaces included: "Hi!" (3) keeps the button off, "Hello"
        // (5) turns it on.
        if (contentET.getText().length() >= 5) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }
}
