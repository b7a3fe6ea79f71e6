package nz.co.zenteto.util.storage;

/**
 * Custom exception used when there is an exception getting or using storage info
 */
public class StorageException extends Exception {
    /**
     * Checked exception, so callers must handle it or declare it.
     */
    public StorageException(String message) {
        super(message);
    }
}
