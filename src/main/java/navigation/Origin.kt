package navigation

/** Where a screen was opened from; passed on by name. No opener in the build names one yet. */
enum class Origin
