package nz.co.zenteto.suggestiondetail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The arguments of SuggestionDetailBottomSheet: the suggestion's id ("suggestionId") and where it
 * was opened from ("source"), read by NavArgsLazy through fromBundle.
 */
public final class SuggestionDetailViewModel implements NavArgs {
    private final long suggestionId;
    private final String source;

    /**
     * Only fromBundle builds this.
     */
    private SuggestionDetailViewModel(long suggestionId, String source) {
        this.suggestionId = suggestionId;
        this.source = source;
    }

    public static SuggestionDetailViewModel fromBundle(Bundle bundle) {
        // A missing id would otherwise read as 0 from getLong. source is optional and is null when
        // absent.
        if (!bundle.containsKey("suggestionId")) {
            throw new IllegalArgumentException("Argument \"suggestionId\" is missing");
        }
        return new SuggestionDetailViewModel(bundle.getLong("suggestionId"), bundle.getString("source"));
    }

    public long getSuggestionId() {
        return suggestionId;
    }

    public String getSource() {
        return source;
    }
}
