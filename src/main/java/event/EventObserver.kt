package event

import androidx.lifecycle.Observer

/** A value handed out once: a message or a navigation that must not repeat on re-observing. */
class Event<out T>(private val content: T) {

    private var hasBeenHandled = false

    /** The content, or null once it has been handed out. */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }
}

/** Observes LiveData of [Event]s and calls [onEventUnhandled] once per event. */
class EventObserver<T>(private val onEventUnhandled: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandled)
    }
}
