/*
 * The constructor picks one language and fixes the title, details and locale from it, so all three
 * agree. The user's language is tried first; when it has no title there, everything switches to
 * English. getWarnings builds a new list from the non-null texts on each call.
 */
package nz.co.zenteto.suggestions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nz.co.zenteto.data_and_sync.entity.Suggestion;
import nz.co.zenteto.language.LanguageUtilKt;
import nz.co.zenteto.util.LanguageUtil.LanguageCode;

/**
 * A suggestion read in the user's language: its title and details in that language when it has a
 * title there, else in English. The warnings are the texts to tell the user (title, then
 * details); a suggestion without text has none.
 */
public class SuggestionCheckResult {

    private final Locale locale;
    private final String title;
    private final String details;

    public SuggestionCheckResult(LanguageUtilKt languageUtilKt, Suggestion suggestion) {
        LanguageCode language = languageUtilKt.getLanguage();
        String localTitle = title(suggestion, language);
        // Only the title decides the fallback. A German suggestion with a title but no details
        // stays German with no details. One with German details but no German title uses the
        // English details.
        if (localTitle == null) {
            language = LanguageCode.en;
            localTitle = suggestion.getTitleEN();
        }
        // Built from the enum constant's name, e.g. de gives the locale "de", and the fallback
        // gives "en".
        this.locale = new Locale(language.name());
        this.title = localTitle;
        this.details = details(suggestion, language);
    }

    private static String title(Suggestion suggestion, LanguageCode language) {
        switch (language) {
            case de:
                return suggestion.getTitleDE();
            case fr:
                return suggestion.getTitleFR();
            case zh:
                return suggestion.getTitleZH();
            // Any other LanguageCode reads the English fields, yet the locale still takes that
            // language's name.
            default:
                return suggestion.getTitleEN();
        }
    }

    private static String details(Suggestion suggestion, LanguageCode language) {
        switch (language) {
            case de:
                return suggestion.getDetailsDe();
            case fr:
                return suggestion.getDetailsFr();
            case zh:
                return suggestion.getDetailsZh();
            default:
                return suggestion.getDetailsEn();
        }
    }

    public Locale getLocale() {
        return locale;
    }

    public String getTitle() {
        return title;
    }

    /**
     * With both texts present the list is [title, details]. If the English title is null too, only
     * the details remain, or the list is empty.
     */
    public List<String> getWarnings() {
        List<String> warnings = new ArrayList<>();
        if (title != null) {
            warnings.add(title);
        }
        if (details != null) {
            warnings.add(details);
        }
        return warnings;
    }
}
