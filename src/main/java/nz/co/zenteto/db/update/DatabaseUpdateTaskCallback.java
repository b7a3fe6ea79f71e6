package nz.co.zenteto.db.update;

/**
 * Told when a DatabaseUpdateTask has finished.
 */
public interface DatabaseUpdateTaskCallback {
    /**
     * The result tells success from failure; read isSuccess before using its exception.
     */
    void taskComplete(DatabaseUpdateResult result);
}
