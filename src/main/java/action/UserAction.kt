package action

/** Something a screen's view model asks its activity to do. */
sealed class UserAction {
    /** Open a web page in the browser. */
    class OpenUrl(val url: String) : UserAction()
}
