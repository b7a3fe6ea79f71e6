/*
 * An immutable name and value, written as name=value by HttpURLRequest.encode; a null value is
 * sent as empty.
 */
package nz.co.zenteto.net;

/**
 * One form field of a request.
 */
public class BasicNameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
