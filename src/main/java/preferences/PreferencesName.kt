package preferences

/** The app-wide preferences file; its name is this class's simple name. */
class PreferencesName private constructor()
