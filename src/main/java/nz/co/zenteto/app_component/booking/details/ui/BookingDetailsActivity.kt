/*
 * Shows one booking, identified by the "booking_id" extra that buildArguments writes.
 * BookingViewModel is built from a BookingComponent over the application component. It publishes
 * BookingState and one-shot action events. The state drives onBookingLoaded, which fills in the
 * photo, dates and linked POI, while events are handed to ActionLauncher. Taps on the action and
 * POI buttons go back to the view model as onBookingAction and onPoiClicked with the relevant id.
 */
package nz.co.zenteto.app_component.booking.details.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import nz.co.zenteto.app_component.profile.booking.model.Booking
import nz.co.zenteto.BaseActivity
import event.EventObserver
import di.ApplicationComponentHolder
import com.bumptech.glide.Glide
import java.text.DateFormat
import state.PoiDetails
import component.BookingComponent
import message.DialogHelper
import viewmodel.BookingViewModel
import viewmodel.BookingViewModelFactory
import nz.co.zenteto.R
import nz.co.zenteto.app_component.profile.booking.model.BookingType
import nz.co.zenteto.databinding.ActivityBookingDetailsBinding
import location.DistanceFormatter
import navigation.BookingOrigin
import state.BookingState
import action.ActionLauncher
import location.LocationHelper

class BookingDetailsActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE means the lazy
     * initializer takes no lock.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityBookingDetailsBinding.inflate(layoutInflater)
    }

    private val dependencies by lazy {
        BookingComponent((application as ApplicationComponentHolder).applicationComponent)
    }

    /**
     * The booking id defaults to 0L when the extra is missing; buildArguments stores it under this
     * same key.
     */
    private val viewModel: BookingViewModel by viewModels {
        BookingViewModelFactory(
            dependencies,
            intent.getLongExtra("booking_id", 0L)
        )
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(findViewById<Toolbar>(R.id.psaToolbar))
        // The !! relies on the psaToolbar found in the layout having just been set as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The placeholder stays in the layout but has its icon hidden and its label emptied.
        binding.placeholder.icon.visibility = View.GONE
        binding.placeholder.label.text = ""

        viewModel.state.observe(this) {
            onBookingLoaded(it)
        }

        viewModel.events.observe(
            this,
            EventObserver {
                ActionLauncher.launch(this, it)
            }
        )
    }

    private fun showBookingNotFound() {
        val title = "Error"

        @Suppress("DEPRECATION") val content = "Can't find booking"
        DialogHelper.showMessage(supportFragmentManager, title, content)
    }

    // Setup booking information and poi
    private fun onBookingLoaded(state: BookingState?) {
        // A null state means no booking was found, so an error dialog is shown and nothing is
        // bound or loaded.
        if (state == null) {
            showBookingNotFound()
            return
        }
        loadPhoto(state)
        state?.let {
            bindBooking(it.booking)
            it.poi?.let { poi ->
                bindPoi(poi)
            }
        }
    }

    private fun bindBooking(booking: Booking) {
        binding.title.text = booking.roomTypeName

        val formatted = DateFormat.getDateInstance(DateFormat.SHORT)
        binding.dateView.text = booking.date?.let { formatted.format(it) } ?: getString(
            R.string.na
        )
        // Accommodation bookings show both a start and an end date. A missing date falls back to
        // the R.string.na text, so a null leaveDate shows that text in endDateView.
        if (booking.type == BookingType.ACCOMMODATION) {
            binding.endDateView.text = booking.leaveDate?.let { formatted.format(it) } ?: getString(
                R.string.na
            )
        }

        // No end date for other booking types
        else {
            // Other booking types hide the end-date row and relabel endDateLabel with the plain
            // date string.
            binding.endDateRow.visibility = View.GONE
            binding.endDateLabel.setText(R.string.date)
        }

        binding.actionButton.setOnClickListener {
            viewModel.onBookingAction(
                booking.id
            )
        }
    }

    private fun bindPoi(poi: PoiDetails) {
        // Sets the distance text from a null distance first, so the view is filled before any
        // location arrives. It is replaced only if the request returns a non-null location.
        binding.distanceView.text = DistanceFormatter.format(this, null)
        LocationHelper().request(this) { location ->
            if (location != null) {
                val distance = location.distanceTo(poi.location)
                binding.distanceView.text = DistanceFormatter.format(this, distance)
            }
        }

        binding.poiName.text = poi.name
        binding.poiButton.setOnClickListener {
            viewModel.onPoiClicked(poi.poiId)
        }
    }

    private fun loadPhoto(state: BookingState) {
        // Prefer the booking's own image URL
        val bookingPhotoUrl = state.booking.photo
        // A null or blank booking URL falls through to the POI photo; when there is no POI either,
        // no image is loaded.
        if (bookingPhotoUrl != null && !bookingPhotoUrl.isBlank()) {
            Glide.with(this).load(bookingPhotoUrl).into(binding.image)
        }
        // Otherwise fall back to the POI photo
        else if (state.poi != null) {
            // Without a category placeholder this is 0
            val placeholderImageId = state.poi.extras?.category?.placeholderImageId ?: 0
            Glide.with(this)
                .load(state.poi.point.imageUrl)
                .placeholder(placeholderImageId)
                .into(binding.image)
        }
    }

    companion object {

        /**
         * Builds the extras this activity reads: the id under "booking_id" and the origin's value
         * under "origin". Only the id is read back here, by the view model factory.
         */
        fun buildArguments(
            bookingId: Long,
            origin: BookingOrigin
        ): Bundle {
            val result = Bundle()
            result.putLong("booking_id", bookingId)
            result.putString("origin", origin.value)
            return result
        }
    }
}
