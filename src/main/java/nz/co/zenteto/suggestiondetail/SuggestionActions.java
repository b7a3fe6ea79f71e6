package nz.co.zenteto.suggestiondetail;

import android.content.Context;
import android.content.Intent;

import nz.co.zenteto.alert.Suggestion;
import nz.co.zenteto.profile.ProfileActivity;

/**
 * What a suggestion leads to.
 */
public final class SuggestionActions {

    private SuggestionActions() {
    }

    /** Opens the profile of the suggestion's place, telling it where the user came from. */
    public static void openDetails(Context context, Suggestion suggestion, String source) {
        Intent intent = new Intent(context, ProfileActivity.class);
        // The profile gets the place id under "poiId" and the source under "origin", not "source".
        intent.putExtra("poiId", suggestion.getPoiId());
        intent.putExtra("origin", source);
        context.startActivity(intent);
    }
}
