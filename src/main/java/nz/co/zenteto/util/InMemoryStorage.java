/*
 * Keeps one lazily made, process-wide list of alert messages that callers append to, read and
 * clear; the list is gone once the process ends.
 */
package nz.co.zenteto.util;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.alert.Message;

/**
 * Process-wide storage for data that is not persisted.
 */
public class InMemoryStorage {

    private static InMemoryStorage instance;

    private final List<Message> messages = new ArrayList<>();

    public static synchronized InMemoryStorage GetInstance() {
        if (instance == null) {
            instance = new InMemoryStorage();
        }
        return instance;
    }

    public void addMessage(Message message) {
        messages.add(message);
    }

    /**
     * Returns the live list, not a copy, so clearMessages empties it for every holder.
     */
    public List<Message> getMessages() {
        return messages;
    }

    public void clearMessages() {
        messages.clear();
    }
}
