package nz.co.zenteto.userinputs.addcontent;

import android.app.Fragment;
import android.util.Log;

import nz.co.zenteto.app_component.userinputs.addcontent.AddContentFlowActivity;
import nz.co.zenteto.userinputs.UserInput;
import nz.co.zenteto.userinputs.UserInputDAO;
import nz.co.zenteto.userinputs.UserInputable;

import org.json.JSONException;

/**
 * Base of the steps of AddContentFlowActivity. Every step reads and fills the flow's one UserInput
 * (its type, POI id and raw input) and hands over to the next step with finish.
 */
public abstract class AddContentBaseFragment extends Fragment {

    private static final String TAG = "AddContentBaseFragment";

    /**
     * Every step must sit in AddContentFlowActivity; in any other activity this cast throws.
     */
    private UserInput getFlowUserInput() {
        return ((AddContentFlowActivity) getActivity()).getUserInput();
    }

    /** The flow's input type: photo, comment, poi_photo, problem or shout_out. */
    public String getUserInputType() {
        return getFlowUserInput().getType();
    }

    /** What an earlier step (or the caller's "poi" extra) left in the flow; null at first. */
    public UserInputable getUserInputable() {
        return getFlowUserInput().getRawUserInput();
    }

    /** Makes input the flow's raw input and renders its JSON into the flow's content. */
    public void convertToRawUserInput(UserInputable input) {
        UserInput userInput = getFlowUserInput();
        userInput.setRawUserInput(input);
        // A conversion failure is only logged; the raw input stays set and the step goes on.
        try {
            userInput.convertRawInput();
        } catch (JSONException e) {
            Log.e(TAG, "Could not convert the user input", e);
        }
    }

    /** Keeps input as the flow's result and moves on; the last step submits it. */
    public void saveAndFinish(UserInputable input) {
        // Conversion errors do not stop the flow: finish(true) runs either way.
        convertToRawUserInput(input);
        finish(true);
    }

    /**
     * Queues input at once as a row of its own in user_input, with the flow's type and POI id; the
     * next poll sends it.
     */
    public void persistUserInput(UserInputable input) {
        // A new UserInput, not the flow's, so the flow's input stays untouched; with no POI
        // chosen, 0 is stored as its id.
        UserInput userInput = new UserInput(getPoiId(), getUserInputType());
        userInput.setRawUserInput(input);
        try {
            userInput.convertRawInput();
            // Inserted only when conversion succeeds; on failure nothing is stored.
            new UserInputDAO(getActivity()).insertUserInput(userInput);
        } catch (JSONException e) {
            Log.e(TAG, "Could not store the user input", e);
        }
    }

    /**
     * Goes to the next step; after the last step the flow ends, submitting its input when submit is
     * true (steps that persisted their inputs themselves pass false).
     */
    public void finish(boolean submit) {
        ((AddContentFlowActivity) getActivity()).goToNextTab(submit);
    }

    /** Sets the POI the flow's input is about (chosen in the search step). */
    public void setUserInputId(long poiId) {
        getFlowUserInput().setPoiId(poiId);
    }

    public long getPoiId() {
        Long poiId = getFlowUserInput().getPoiId();
        // No POI chosen yet reads as 0.
        return poiId != null ? poiId : 0;
    }
}
