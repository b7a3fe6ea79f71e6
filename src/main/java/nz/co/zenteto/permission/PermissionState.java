package nz.co.zenteto.permission;

/**
 * Where a location permission stands for a screen: granted; not granted, with a card that explains
 * why it is wanted (RATIONALE); or refused when asked (DENIED).
 */
public enum PermissionState {
    /**
     * Used for both the foreground and the background location permission on the recommendations
     * tab.
     */
    GRANTED,
    RATIONALE,
    DENIED
}
