package navigation

/** Where a booking's details were opened from; passed on by value. No opener in the build names one yet. */
enum class BookingOrigin(val value: String)
