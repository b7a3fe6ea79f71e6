package nz.co.zenteto.language;

/**
 * The languages the app's content comes in.
 */
public enum Language {
    /**
     * The names are upper case, so they do not equal the LanguageUtil.LanguageCode names such as
     * en.
     */
    EN, DE, FR, ZH
}
