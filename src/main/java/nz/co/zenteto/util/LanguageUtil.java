/*
 * Reads the device locale from the application's resources and answers language questions from it:
 * the suffix for translated fields, comparison with a LanguageCode, a hyphenated tag, and display
 * names. AppSettings decides which languages are supported.
 */
package nz.co.zenteto.util;

import android.os.Build;

import java.util.Locale;

import nz.co.zenteto.GeoZoneApplication;

public class LanguageUtil {

    public static String getLanguageSuffix() {
        // Falls back to _en when AppSettings does not support the device language, so a supported
        // German device gives _de.
        return isLanguageTranslationSupported() ? "_" + getLanguage() : "_en";
    }

    public static boolean deviceLanguageEqualsToLanguage(LanguageCode languageCode) {

        return getLanguage().equals(new Locale(languageCode.name()).getLanguage());
    }

    public static boolean isLanguageTranslationSupported() {
        String deviceLanguage = getLanguage();
        return AppSettings.isLanguageSupported(deviceLanguage);
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    public static String getLanguageLocale(){
        // Locale text with underscores turned into hyphens, so en_NZ becomes en-NZ.
        return getLocale().toString().replace("_","-");
    }

    private static Locale getLocale() {
        Locale locale;
        // API 24 added a locale list whose first entry is the preferred locale; older releases
        // expose a single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = GeoZoneApplication.getAppContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = GeoZoneApplication.getAppContext().getResources().getConfiguration().locale;
        }

        return locale;
    }

    public static String getLanguageName(LanguageCode languageCode){
        // The name is given in the default locale's language, so de gives German on an English
        // device.
        return new Locale(languageCode.name()).getDisplayName();
    }

    public enum LanguageCode {
        en,
        de,
        fr,
        zh
    }

}
