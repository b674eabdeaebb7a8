/*
 * Holds the HttpURLConnection of one profiling request. Headers added through addHeaders build up
 * and go on every attempt. Each performGet or performPost first drops the previous connection,
 * then opens a new one and records its response code. getResponseStream and describeResponse read
 * from that last connection, so they need a perform call before them.
 */
package profiling.http;

import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingConnectionsInterface.TMXHttpResponseCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The connection behind one ProfilingRequest: its headers, the last attempt's connection and
 * response code (-1 until a response comes), and the response body.
 */
class ProfilingSession {
    /**
     * Insertion order is kept, so headers go out in the order they were added; a repeated key
     * replaces the earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private HttpURLConnection connection;
    private String method;
    private String url;
    private int responseCode = -1;

    void addHeaders(Map<String, String> extra) {
        headers.putAll(extra);
    }

    int performGet(String url) {
        return perform("GET", url, null);
    }

    int performPost(String url, byte[] body) {
        return perform("POST", url, body);
    }

    /**
     * An IOException, including a MalformedURLException from a bad URL, leaves the code at -1;
     * getResponseCode also gives -1 when the reply is not valid HTTP.
     */
    private int perform(String method, String url, byte[] body) {
        release();
        this.method = method;
        this.url = url;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                // Output must be enabled before getOutputStream, and the stream is closed before
                // the code is read.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            responseCode = -1;
        }
        return responseCode;
    }

    TMXHttpResponseCode getResponseCode() {
        return new TMXHttpResponseCode(responseCode);
    }

    /**
     * HttpURLConnection throws here for error statuses such as 404.
     */
    InputStream getResponseStream() throws IOException {
        if (connection == null) {
            throw new IOException("no connection");
        }
        return connection.getInputStream();
    }

    /**
     * For example, 404 with the message Not Found gives "404 Not Found", and no connection gives
     * "-1".
     */
    String describeResponse() {
        String message = null;
        try {
            message = connection != null ? connection.getResponseMessage() : null;
        } catch (IOException ignored) {
        }
        return message != null ? responseCode + " " + message : Integer.toString(responseCode);
    }

    /**
     * Only header names are listed, not their values.
     */
    String describeRequest() {
        return method + " " + url + " " + headers.keySet();
    }

    void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
