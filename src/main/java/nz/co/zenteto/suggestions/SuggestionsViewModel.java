package nz.co.zenteto.suggestions;

import android.os.AsyncTask;

import androidx.lifecycle.ViewModel;

import nz.co.zenteto.alert.SuggestionDAO;

/**
 * The suggestions tab: showing the suggestions page counts as seeing the stored suggestions, so the
 * map no longer offers them in its banner.
 */
public class SuggestionsViewModel extends ViewModel {
    private final SuggestionDAO suggestionDAO;

    public SuggestionsViewModel(SuggestionDAO suggestionDAO) {
        this.suggestionDAO = suggestionDAO;
    }

    /** Marks the stored suggestions seen, off the UI thread. */
    public void load() {
        // This runs on the shared pool with no callback, so callers cannot tell when it has
        // finished, and each call queues another update.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(suggestionDAO::setAllSeen);
    }
}
