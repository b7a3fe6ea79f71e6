package nz.co.zenteto.data_and_sync.net;

/**
 * A checked exception, so callers must declare or handle it.
 */
public class HTTPException extends Exception {
    public HTTPException(){}

    public HTTPException(int statusCode, String reason, String body){}
}
