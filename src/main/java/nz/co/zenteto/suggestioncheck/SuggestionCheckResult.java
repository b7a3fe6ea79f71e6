package nz.co.zenteto.suggestioncheck;

import android.content.Context;

import nz.co.zenteto.R;
import nz.co.zenteto.alert.Suggestion;

/**
 * What to tell the user about a suggestion, as its notification does: a heading that says whether
 * it is a warning or a suggestion nearby, and the suggestion's text in the user's language.
 */
public final class SuggestionCheckResult {
    private final String heading;
    private final String message;

    public SuggestionCheckResult(Context context, Suggestion suggestion) {
        // A warning gets a fixed heading. Otherwise the app's short name is filled into the nearby
        // heading.
        heading = suggestion.isTypeWarning() ? context.getString(R.string.suggestion_warning)
                : context.getString(R.string.suggestion_nearby, context.getString(R.string.appShortName));
        // Read once here, so a later change of the suggestion or the language is not reflected.
        message = suggestion.getNotificationTitle();
    }

    public String getHeading() {
        return heading;
    }

    public String getMessage() {
        return message;
    }
}
