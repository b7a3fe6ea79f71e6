/*
 * Gives static access to the message list held by the InMemoryStorage singleton, where messages
 * are added, read as a copy, removed or cleared.
 */
package nz.co.zenteto.alert;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.util.InMemoryStorage;

public class MessageDAO {
	
	public void storeTemp(Message msg){
		InMemoryStorage tempStorage = InMemoryStorage.GetInstance();
		tempStorage.addMessage(msg);
	}
	
	public static List<Message> getMessages(){
		// A copy, so callers can remove messages while they go through it.
		return new ArrayList<Message>(InMemoryStorage.GetInstance().getMessages());
	}

    public static void remove(Message message) {
        // Removes from the stored list itself, not a copy, matching by equals, so an element taken
        // from a getMessages copy can be passed here.
        InMemoryStorage.GetInstance().getMessages().remove(message);
    }

	public static void clearMessages(){
		InMemoryStorage.GetInstance().clearMessages();
	}
	

}
