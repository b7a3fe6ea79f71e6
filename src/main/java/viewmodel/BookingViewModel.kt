/*
 * Loads one saved booking by id and pairs it with its place when the place table has it, exposing
 * the result as state. Screen actions become intents wrapped in events for the screen to start.
 */
package viewmodel

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import component.BookingComponent
import event.Event
import nz.co.zenteto.profile.ProfileActivity
import org.json.JSONException
import state.BookingState
import state.PoiDetails

/**
 * The saved booking with this id (BookingStorage) and its place (PointOfInterestDAO); the state is
 * null when no such booking is saved. Events are the intents the screen starts.
 */
class BookingViewModel(private val component: BookingComponent, private val bookingId: Long) : ViewModel() {
    private val mutableState = MutableLiveData<BookingState?>()
    private val mutableEvents = MutableLiveData<Event<Intent>>()

    val state: LiveData<BookingState?> = mutableState
    val events: LiveData<Event<Intent>> = mutableEvents

    init {
        // The lookup runs once, when the model is built, so later changes to the stored booking do
        // not reach the state; a JSONException counts as no booking and leaves the state null.
        val booking = try {
            component.bookingStorage().get(bookingId)
        } catch (e: JSONException) {
            null
        }
        mutableState.value = booking?.let {
            // A place missing from the table still gives a BookingState, with a null place.
            BookingState(it, component.pointOfInterestDAO().getPointOfInterestById(it.poiId)?.let(::PoiDetails))
        }
    }

    /** Opens the booking's receipt page. */
    fun onBookingAction(id: Long) {
        // The booking is read again by the given id; a read error, a missing booking or a null
        // receipt ends here with no event.
        val receipt = try {
            component.bookingStorage().get(id)?.receipt
        } catch (e: JSONException) {
            null
        } ?: return
        mutableEvents.value = Event(Intent(Intent.ACTION_VIEW, Uri.parse(receipt)))
    }

    /** Opens the place's profile. */
    fun onPoiClicked(poiId: Long) {
        mutableEvents.value = Event(
            Intent(component.context(), ProfileActivity::class.java)
                .putExtra("poiId", poiId)
                .putExtra("origin", "booking")
        )
    }
}

/**
 * Ignores the requested class and always builds a BookingViewModel, so it must only be asked for
 * that type.
 */
class BookingViewModelFactory(private val component: BookingComponent, private val bookingId: Long) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BookingViewModel(component, bookingId) as T
}
