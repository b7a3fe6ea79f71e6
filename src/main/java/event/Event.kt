package event

/**
 * A value handed out once through LiveData: a screen that comes back does not act on it again.
 */
class Event<out T>(private val content: T) {
    private var handled = false

    /**
     * Only the first call gets the content; every later call returns null.
     */
    fun getContentIfNotHandled(): T? =
        if (handled) null else {
            handled = true
            content
        }
}
