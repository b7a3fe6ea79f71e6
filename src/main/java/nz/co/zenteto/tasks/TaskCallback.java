package nz.co.zenteto.tasks;

/**
 * Told on the UI thread when a background task has finished.
 */
public interface TaskCallback {
    <E> void taskComplete(TaskResult<E> result);
}
