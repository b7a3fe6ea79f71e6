/*
 * Holds a background task's outcome in mutable fields that are set independently of one another.
 * The no-argument constructor starts with success false and the result and message null.
 */
package nz.co.zenteto.tasks;

/**
 * The outcome of a background task: whether it succeeded, its result and, on failure, a message.
 */
public class TaskResult<E> {

    public static final String ERROR_MESSAGE_GENERAL = "Something went wrong, please try again later.";

    private boolean success;
    private E result;
    private String errorMessage;

    public TaskResult() {
    }

    /**
     * errorMessage stays null here until setErrorMessage supplies it.
     */
    public TaskResult(boolean success, E result) {
        this.success = success;
        this.result = result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public E getResult() {
        return result;
    }

    public void setResult(E result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
