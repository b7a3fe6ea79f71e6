/*
 * Checked exception carrying an HTTP status code and the error response body; its message is the
 * code and reason joined by a space.
 */
package nz.co.zenteto.data_and_sync.net;

public class HTTPException extends Exception {
    private int statusCode;
    private String body;

    /**
     * Leaves the status code at 0 and the body null.
     */
    public HTTPException(){}

    public HTTPException(int statusCode, String reason, String body){
        super(statusCode + " " + reason);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getResponseCode() {
        return statusCode;
    }

    /** The body of the error response. */
    public String getResponse() {
        return body;
    }
}
