package nz.co.zenteto.db.update;

/**
 * The outcome of a database update; exception holds the cause of a failure.
 */
public class DatabaseUpdateResult implements java.io.Serializable {

    private final boolean success;
    /**
     * May be null; read success from isSuccess, not from whether exception is set.
     */
    public final Exception exception;

    public DatabaseUpdateResult(boolean success, Exception exception) {
        this.success = success;
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }
}
