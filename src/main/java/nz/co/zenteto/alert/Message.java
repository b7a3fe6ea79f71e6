package nz.co.zenteto.alert;

/**
 * A message from the server, handed out by a poll.
 */
public class Message {

    /**
     * Set once, when the message is made.
     */
    private final String text;

    public Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
