/*
 * Turns a Kotlin function into a LiveData observer of Event wrappers. It calls the function only
 * with content that has not yet been taken.
 */
package nz.co.zenteto.event;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observes Events, passing each one's content on once.
 */
public class EventObserver<T> implements Observer<Event<T>> {
    private final Function1<? super T, Unit> onEvent;

    public EventObserver(Function1<? super T, Unit> onEvent) {
        this.onEvent = onEvent;
    }

    @Override
    public void onChanged(Event<T> event) {
        // A null event, or one that was already handled, gives null here, so onEvent is skipped.
        T content = event == null ? null : event.getContentIfNotHandled();
        if (content != null) {
            onEvent.invoke(content);
        }
    }
}
