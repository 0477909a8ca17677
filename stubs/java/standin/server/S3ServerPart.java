/*
 * Part of the stand-in cloud server: an S3-style object store for cloud video, path-style (/<bucket>/<key>), in
 * memory. GET /<bucket>?list-type=2&prefix=&delimiter=&start-after= lists keys (or, with a delimiter, the common
 * prefixes) as ListBucketResult XML; GET /<bucket>/<key> gives an object. A request is let in when it names, in its
 * AWS4 Authorization header or its presigned query (not past X-Amz-Date + X-Amz-Expires), an access key this store
 * issued, with that key's security token; else 403 AccessDenied. The signature itself is not recomputed.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

public class S3ServerPart implements CloudServer.Part {

    private final CloudServer server;
    private final Map<String, TreeMap<String, byte[]>> buckets = new TreeMap<>();
    private final Map<String, String> tokens = new TreeMap<>();

    S3ServerPart(CloudServer server) {
        this.server = server;
    }

    // ----------------------------- operator API -----------------------------

    /** Issues an access key with its security token (the secret is the client's to sign with). */
    public void addKey(String accessKeyId, String securityToken) {
        synchronized (server) {
            tokens.put(accessKeyId, securityToken);
        }
    }

    public void putObject(String bucket, String key, byte[] data) {
        synchronized (server) {
            buckets.computeIfAbsent(bucket, b -> new TreeMap<>()).put(key, data.clone());
        }
    }

    // ----------------------------- routes -----------------------------

    @Override
    public Object route(HttpExchange exchange, RecordedRequest r) throws IOException {
        String path = r.getPath().substring(1);
        int slash = path.indexOf('/');
        TreeMap<String, byte[]> bucket = buckets.get(slash < 0 ? path : path.substring(0, slash));
        // An unknown bucket or any method other than GET is left to the other parts here, so this
        // store never answers NoSuchBucket and takes no uploads or deletes, unlike S3.
        if (bucket == null || !"GET".equals(r.getMethod())) {
            return null;
        }
        if (!allowed(r)) {
            send(exchange, 403, "application/xml", error("AccessDenied", "unknown key, token or expired"));
        } else if (slash < 0 || slash == path.length() - 1) {
            send(exchange, 200, "application/xml", list(path.replace("/", ""), bucket, r));
        } else if (bucket.containsKey(path.substring(slash + 1))) {
            send(exchange, 200, "application/octet-stream", bucket.get(path.substring(slash + 1)));
        } else {
            send(exchange, 404, "application/xml", error("NoSuchKey", "The specified key does not exist."));
        }
        return CloudServer.SENT;
    }

    private boolean allowed(RecordedRequest r) {
        String credential = r.getParam("X-Amz-Credential");
        String token = r.getParam("X-Amz-Security-Token");
        if (credential != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                long expires = format.parse(r.getParam("X-Amz-Date")).getTime() / 1000
                        + Long.parseLong(r.getParam("X-Amz-Expires"));
                if (expires < CloudServer.now()) {
                    return false;
                }
            } catch (ParseException | RuntimeException e) {
                return false;
            }
        } else {
            String authorization = String.valueOf(r.getHeader("authorization"));
            int start = authorization.indexOf("Credential=");
            credential = start < 0 ? "" : authorization.substring(start + "Credential=".length());
            token = r.getHeader("x-amz-security-token");
        }
        String accessKeyId = credential.split("/")[0];
        return tokens.containsKey(accessKeyId) && tokens.get(accessKeyId).equals(token);
    }

    private static byte[] list(String name, TreeMap<String, byte[]> bucket, RecordedRequest r) {
        String prefix = r.getParam("prefix") == null ? "" : r.getParam("prefix");
        String delimiter = r.getParam("delimiter");
        String after = r.getParam("start-after") == null ? "" : r.getParam("start-after");
        StringBuilder contents = new StringBuilder();
        TreeSet<String> prefixes = new TreeSet<>();
        int count = 0;
        for (Map.Entry<String, byte[]> entry : bucket.tailMap(after, false).entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix)) {
                continue;
            }
            int cut = delimiter == null || delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (cut >= 0) {
                prefixes.add(key.substring(0, cut + delimiter.length()));
            } else {
                contents.append("<Contents><Key>").append(escape(key)).append("</Key><Size>")
                        .append(entry.getValue().length).append("</Size></Contents>");
                count++;
            }
        }
        // IsTruncated is always false and every matching key comes back in one answer, with no
        // max-keys limit and no continuation token, whereas S3 returns at most 1000 keys per page
        // and marks the rest as truncated.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(escape(name)).append("</Name><Prefix>").append(escape(prefix)).append("</Prefix><KeyCount>")
                .append(count + prefixes.size()).append("</KeyCount><IsTruncated>false</IsTruncated>").append(contents);
        for (String common : prefixes) {
            xml.append("<CommonPrefixes><Prefix>").append(escape(common)).append("</Prefix></CommonPrefixes>");
        }
        return xml.append("</ListBucketResult>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
