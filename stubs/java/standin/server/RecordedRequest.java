/*
 * Stand-in for the app's own cloud servers (see CloudServer): one request as it reached the server.
 */
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RecordedRequest {

    private final String method;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, List<String>> headers;
    private final byte[] bodyBytes;
    private final long time;

    RecordedRequest(String method, String path, Map<String, String> params, Map<String, List<String>> headers,
                    byte[] bodyBytes) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.headers = Collections.unmodifiableMap(headers);
        this.bodyBytes = bodyBytes;
        this.time = System.currentTimeMillis();
    }

    /** HTTP method, e.g. "POST". */
    public String getMethod() {
        return method;
    }

    /** Path without the query, e.g. "/user/account". */
    public String getPath() {
        return path;
    }

    /** Query and form parameters (form values win over query values of the same name). */
    public Map<String, String> getParams() {
        return params;
    }

    public String getParam(String name) {
        return params.get(name);
    }

    /** Headers, names in lower case. */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getHeader(String name) {
        List<String> values = headers.get(name.toLowerCase());
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Body as text (UTF-8). */
    public String getBody() {
        return new String(bodyBytes, StandardCharsets.UTF_8);
    }

    /** Body as it came, for binary bodies such as voice packets. */
    public byte[] getBodyBytes() {
        return bodyBytes.clone();
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }
}
