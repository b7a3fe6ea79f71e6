/*
 * Creates the suggestions view model and gives it a SuggestionDAO built on the stored context.
 */
package nz.co.zenteto.injection;

import android.content.Context;

import nz.co.zenteto.alert.SuggestionDAO;
import nz.co.zenteto.suggestions.SuggestionsViewModel;

/**
 * Builds the suggestions tab's parts from the application context.
 */
public class FragmentComponent {
    private final Context context;

    public FragmentComponent(Context context) {
        this.context = context;
    }

    public SuggestionsViewModel viewModel() {
        // Each call builds a new DAO and view model, and none is kept for reuse.
        return new SuggestionsViewModel(new SuggestionDAO(context));
    }
}
