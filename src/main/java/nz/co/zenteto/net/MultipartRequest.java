/*
 * Opens the connection and its output stream in the constructor, then writes each part straight to
 * that stream as addFormField and addFilePart are called. finish writes the closing boundary,
 * checks the status and disconnects, so it must be the last call and be made once.
 */
package nz.co.zenteto.net;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * A multipart/form-data POST built up field by field; finish() sends it and returns the body of
 * the reply.
 */
public class MultipartRequest {
    private static final String LINE = "\r\n";

    /**
     * One boundary per request, "==" plus the current milliseconds plus "==", shared by the header
     * and every part.
     */
    private final String boundary = "==" + System.currentTimeMillis() + "==";
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream out;

    public MultipartRequest(String requestURL, String charset, String userAgent) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
                + "Content-Type: text/plain; charset=" + charset + LINE + LINE + value + LINE);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        write("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + fieldName
                + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE
                + "Content-Type: application/octet-stream" + LINE + LINE);
        // The whole file is read into memory before it is written.
        out.write(Files.readAllBytes(uploadFile.toPath()));
        write(LINE);
    }

    /**
     * Closes the request and reads the reply; a status other than 200 throws an IOException.
     */
    public String finish() throws IOException {
        // The closing delimiter ends with two dashes; the response is read only after it is
        // written and the stream is closed.
        write("--" + boundary + "--" + LINE);
        out.close();
        try {
            int status = connection.getResponseCode();
            // Only 200 counts as success; a 201 or 204, for example, throws.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned non-OK status: " + status);
            }
            return HttpURLRequest.read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        // Headers and text use the charset given to the constructor; an unknown charset name fails
        // with an IOException.
        out.write(text.getBytes(charset));
    }
}
