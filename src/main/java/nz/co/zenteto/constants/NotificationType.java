package nz.co.zenteto.constants;

/**
 * The "notification_type" of a request to fcm.NotificationService.
 */
public class NotificationType {
    /**
     * These are compile-time constants, so Java copies them into calling classes; if a value
     * changes, those classes must be recompiled.
     */
    public static final String DEAL = "deal";
    public static final String MESSAGE = "message";
    /** A request that shows nothing. */
    public static final String SKIPPED = "skipped";
}
