package permission

/** Where a location permission stands: granted, worth explaining (rationale), or refused. */
enum class PermissionState {
    GRANTED,
    RATIONALE,
    DENIED
}
