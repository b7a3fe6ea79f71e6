package event

import androidx.lifecycle.Observer

/** Observes a LiveData of events, acting on each event's content the first time it arrives. */
class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // A null event, an event already handled or null content is ignored.
        event?.getContentIfNotHandled()?.let(onEvent)
    }
}
