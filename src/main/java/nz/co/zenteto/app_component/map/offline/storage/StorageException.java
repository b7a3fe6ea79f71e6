/*
 * Checked exception with no message or extra state, so callers tell it apart only by its type.
 */
package nz.co.zenteto.app_component.map.offline.storage;

public class StorageException extends Exception {
}
