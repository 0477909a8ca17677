/*
 * Part of the stand-in cloud server: files the cloud stores, such as the segments of a cloud video clip, served at
 * GET /files/<name>. A clip is a list of segment files and the m3u8 playlist that names them. A file can be held: its
 * first half is sent and the rest waits until it is released, as a slow link would (the server's lock is let go
 * meanwhile). A file can also be sent without its length (chunked), as some servers do.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FileServerPart implements CloudServer.Part {

    private static final String PATH = "/files/";

    private final CloudServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> held = new HashSet<>();
    private final Set<String> unsized = new HashSet<>();

    FileServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** Stores a file; returns its URL. */
    public String putFile(String name, byte[] data) {
        synchronized (server) {
            files.put(name, data.clone());
            return server.getBaseUrl() + PATH + name;
        }
    }

    /** Stores a clip's segments (segmentSeconds long each) as name/0.ts, name/1.ts, ...; returns its m3u8 playlist. */
    public String putClip(String name, float segmentSeconds, byte[]... segments) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:")
                .append((int) Math.ceil(segmentSeconds)).append('\n');
        for (int i = 0; i < segments.length; i++) {
            playlist.append(String.format(Locale.US, "#EXTINF:%.1f,\n", segmentSeconds))
                    .append(putFile(name + "/" + i + ".ts", segments[i])).append('\n');
        }
        return playlist.append("#EXT-X-ENDLIST\n").toString();
    }

    /** From now on the file is sent with no Content-Length. */
    public void sendWithoutLength(String name) {
        synchronized (server) {
            unsized.add(name);
        }
    }

    /** From now on the file's second half waits until release. */
    public void hold(String name) {
        synchronized (server) {
            held.add(name);
        }
    }

    public void release(String name) {
        synchronized (server) {
            held.remove(name);
            server.notifyAll();
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) throws IOException {
        if (!r.getPath().startsWith(PATH)) {
            return null;
        }
        String name = r.getPath().substring(PATH.length());
        byte[] data = files.get(name);
        if (data == null) {
            return CloudServer.error(404, "no file " + name);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, unsized.contains(name) ? 0 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            int half = held.contains(name) ? data.length / 2 : data.length;
            out.write(data, 0, half);
            out.flush();
            while (held.contains(name)) {
                server.wait(50);
            }
            out.write(data, half, data.length - half);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return CloudServer.SENT;
    }
}
