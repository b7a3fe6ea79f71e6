package nz.co.zenteto.language;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import nz.co.zenteto.util.AppSettings;
import nz.co.zenteto.util.LanguageUtil;

/**
 * The language the user reads the app's translated texts in: the device language when the app
 * offers it (AppSettings.isLanguageSupported), otherwise English.
 */
public class LanguageUtilKt {

    private final Context context;

    public LanguageUtilKt(Context context) {
        this.context = context;
    }

    public LanguageUtil.LanguageCode getLanguage() {
        // From API 24 the configuration holds a list of locales, and the first is the user's
        // preferred one. Earlier versions have only the single locale field.
        Locale device = Build.VERSION.SDK_INT >= 24
                ? context.getResources().getConfiguration().getLocales().get(0)
                : context.getResources().getConfiguration().locale;
        for (LanguageUtil.LanguageCode code : LanguageUtil.LanguageCode.values()) {
            // Compares the language code only, so the region is ignored: de-AT and de-DE both give
            // de. The match is case-sensitive.
            if (code.name().equals(device.getLanguage()) && AppSettings.isLanguageSupported(code.name())) {
                return code;
            }
        }
        return LanguageUtil.LanguageCode.en;
    }
}
