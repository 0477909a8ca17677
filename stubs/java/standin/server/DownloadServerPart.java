/*
 * Stand-in for the app's download host (part of the stand-in cloud server, see CloudServer): serves the files an
 * operator puts under /download/<name>, whole (200) or, for a "Range: bytes=a-b" request, the part asked for
 * (206, the end clamped to the file's last byte), as the app's resumable and self-update downloads read them.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadServerPart implements CloudServer.Part {

    static final String PREFIX = "/download/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final CloudServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    DownloadServerPart(CloudServer server) {
        this.server = server;
    }

    /** Puts a file on the server; returns its address, e.g. http://127.0.0.1:18080/download/app.apk. */
    public String putFile(String name, byte[] data) {
        synchronized (server) {
            files.put(name, data.clone());
        }
        return server.getBaseUrl() + PREFIX + name;
    }

    @Override
    public Object route(HttpExchange exchange, RecordedRequest request) throws IOException {
        if (!request.getPath().startsWith(PREFIX)) {
            return null;
        }
        byte[] data = files.get(request.getPath().substring(PREFIX.length()));
        if (data == null) {
            server.sendJson(exchange, 404, CloudServer.error(404, "no such file"));
            return CloudServer.SENT;
        }
        int from = 0;
        int to = data.length - 1;
        String range = request.getHeader("range");
        Matcher matcher = RANGE.matcher(range == null ? "" : range);
        boolean partial = matcher.matches();
        if (partial) {
            from = Integer.parseInt(matcher.group(1));
            if (!matcher.group(2).isEmpty()) {
                to = Math.min(to, Integer.parseInt(matcher.group(2)));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, to - from + 1);
        }
        return CloudServer.SENT;
    }
}
