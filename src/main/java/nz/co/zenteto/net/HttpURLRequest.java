/*
 * Builds a URL from setHost and appendPath and collects query parameters for doGet. It opens an
 * HttpURLConnection with fixed timeouts and an optional User-Agent, and parseHttpResponse reads
 * the reply and disconnects. setHost must come before appendPath or either send method, since url
 * starts null.
 */
package nz.co.zenteto.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nz.co.zenteto.data_and_sync.net.HTTPException;

/**
 * A GET or form POST to one URL: the host set, any appended path and query parameters.
 */
public class HttpURLRequest {
    private final String userAgent;
    private String url;
    private final List<BasicNameValuePair> parameters = new ArrayList<>();

    public HttpURLRequest() {
        this(null);
    }

    public HttpURLRequest(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setHost(String host) {
        url = host;
    }

    public void appendPath(String path) {
        url = url.endsWith("/") ? url + path : url + "/" + path;
    }

    public void addParameter(String name, String value) {
        parameters.add(new BasicNameValuePair(name, value));
    }

    public HttpURLConnection doGet() throws IOException, URISyntaxException {
        String query = encode(parameters);
        // With no parameters the URL is left as it is; otherwise "&" is used when the URL already
        // has a query, so "h/a?x=1" with p=2 gives "h/a?x=1&p=2".
        String target = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        return open(target, "GET");
    }

    public HttpURLConnection doPost(List<BasicNameValuePair> pairs) throws IOException, URISyntaxException {
        // The body is only the pairs passed in; parameters added with addParameter go only into a
        // GET. The stream is closed before returning, so the body is sent and the caller can read
        // the reply.
        HttpURLConnection connection = open(url, "POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(encode(pairs).getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private HttpURLConnection open(String target, String method) throws IOException, URISyntaxException {
        HttpURLConnection connection = (HttpURLConnection) new URI(target).toURL().openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        return connection;
    }

    private static String encode(List<BasicNameValuePair> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (BasicNameValuePair pair : pairs) {
            // Form-encodes as UTF-8 and joins with "&"; a null value becomes empty, so ("q", null)
            // gives "q=".
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Reads the body of a response; a status outside 2xx throws an HTTPException carrying it.
     */
    public static String parseHttpResponse(HttpURLConnection connection) throws IOException, HTTPException {
        try {
            int code = connection.getResponseCode();
            // A non-2xx reply is read from the error stream, which can be null; read then gives ""
            // and the HTTPException still carries the code.
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            String body = read(in);
            if (code < 200 || code >= 300) {
                throw new HTTPException(code, connection.getResponseMessage(), body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
