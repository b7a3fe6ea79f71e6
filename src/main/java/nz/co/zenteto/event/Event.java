package nz.co.zenteto.event;

/**
 * Something that happens once, such as a screen to open, handed out through LiveData: its content
 * is given to the first reader only, so a re-delivered value does not act twice.
 */
public class Event<T> {
    private final T content;
    /**
     * Flips to true once and never back, so a second reader of the same Event gets null.
     */
    private boolean handled;

    public Event(T content) {
        this.content = content;
    }

    /** The content the first time; null after that. */
    public T getContentIfNotHandled() {
        if (handled) {
            return null;
        }
        handled = true;
        return content;
    }
}
