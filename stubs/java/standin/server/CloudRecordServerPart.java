/*
 * Part of the stand-in cloud server: cloud recording. It hands out the temporary storage credentials of a
 * device's cloud channels (POST /cloud/sts, method get_token) and is the object store those credentials open:
 * one S3-style bucket, "cloud-records", reached path-style (GET /cloud-records/{key}; GET /cloud-records?list-type=2
 * lists a prefix), with requests signed by header or presigned URL. A credential opens only its own device
 * channel's folder ({prefix}/{usr_id}/{eseeid}/{channel}/) until it expires.
 *
 * It also answers the cloud status of a device (POST /cloud/service, method status): one entry per channel with cloud
 * storage, the service bought for it, which runs for SERVICE_DAYS from the channel's first clip.
 *
 * A channel's folder holds, per GMT day, index/{day}.index (the day's clips), and per clip m3u8/{HHmmss}.m3u8 whose
 * segment lines name the bucket by its virtual-host URL (as the cloud writes them; the app signs them for its
 * endpoint), ts/{HHmmss}_{n}.ts and pic/{HHmmss}.jpg.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public class CloudRecordServerPart implements CloudServer.Part {

    /** The bucket of the recordings. */
    public static final String BUCKET = "cloud-records";
    /** The cloud type of the bucket's credentials: an S3 store (the app's AWS adapter). */
    public static final int CLOUD_TYPE = 1;

    private static final String REGION = "us-east-1";
    private static final int PREFIX = 1;
    private static final long CREDENTIAL_LIFE_SECONDS = 3600;
    private static final int SERVICE_DAYS = 30;

    private final CloudServer server;
    /** The objects of the bucket, by key. */
    private final TreeMap<String, byte[]> objects = new TreeMap<>();
    /** The folder ({prefix}/{usr_id}/{eseeid}/{channel}/) of each channel with cloud storage, by "eseeid/channel". */
    private final Map<String, String> folders = new LinkedHashMap<>();
    /** When the service of each channel with cloud storage began, in seconds, by "eseeid/channel". */
    private final Map<String, Long> serviceStarts = new LinkedHashMap<>();
    private final Map<String, Credential> credentials = new LinkedHashMap<>();
    private int nextUserId = 1000;

    public CloudRecordServerPart(CloudServer server) {
        this.server = server;
    }

    // ============================= operator API =============================

    /**
     * Stores a clip of a device channel, giving the channel cloud storage if it has none: its segments, its
     * playlist, its picture, and an entry in its day's index.
     *
     * @param start    the start, in seconds since 1970 (UTC)
     * @param duration the length in seconds, shared evenly by the segments
     * @param motion   true for a motion-alarm clip, false for a timed one
     * @return the playlist's key
     */
    public synchronized String putClip(String eseeId, int channel, long start, int duration, boolean motion,
                                       byte[]... segments) {
        String folder = folders.get(eseeId + "/" + channel);
        if (folder == null) {
            folder = PREFIX + "/" + nextUserId++ + "/" + eseeId + "/" + channel + "/";
            folders.put(eseeId + "/" + channel, folder);
            serviceStarts.put(eseeId + "/" + channel, CloudServer.now());
        }
        String day = format("yyyyMMdd", start);
        String time = format("HHmmss", start);
        String base = folder + day + "/";
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:"
                + (duration + segments.length - 1) / segments.length + "\n");
        for (int i = 0; i < segments.length; i++) {
            String key = base + "ts/" + time + "_" + i + ".ts";
            objects.put(key, segments[i]);
            playlist.append("#EXTINF:").append((float) duration / segments.length).append(",\n")
                    .append("http://").append(BUCKET).append(".s3.example.com/").append(key).append('\n');
        }
        playlist.append("#EXT-X-ENDLIST\n");
        String m3u8 = base + "m3u8/" + time + ".m3u8";
        objects.put(m3u8, playlist.toString().getBytes(StandardCharsets.UTF_8));
        objects.put(base + "pic/" + time + ".jpg", CloudServer.png(16, 9, 0x3080c0));
        String indexKey = base + "index/" + day + ".index";
        byte[] old = objects.get(indexKey);
        String index = old == null ? "[]" : new String(old, StandardCharsets.UTF_8);
        String entry = "{\"m3u8name\":\"" + m3u8 + "\",\"starttime\":" + format("yyyyMMddHHmmss", start)
                + ",\"duration\":" + duration + ",\"vedio_type\":\"" + (motion ? "M" : "T") + "\"}";
        index = index.substring(0, index.length() - 1) + (index.length() > 2 ? "," : "") + entry + "]";
        objects.put(indexKey, index.getBytes(StandardCharsets.UTF_8));
        return m3u8;
    }

    /** The object under the key, or null. */
    public synchronized byte[] getObject(String key) {
        return objects.get(key);
    }

    private static String format(String pattern, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(seconds * 1000));
    }

    // ============================= routes =============================

    @Override
    public synchronized Object route(HttpExchange exchange, RecordedRequest r) throws IOException {
        if (r.getPath().equals("/cloud/sts")) {
            return "get_token".equals(r.getParam("method")) ? stsToken(exchange, r) : null;
        }
        if (r.getPath().equals("/cloud/service")) {
            return "status".equals(r.getParam("method")) ? serviceStatus(r) : null;
        }
        if (r.getPath().equals("/" + BUCKET) || r.getPath().startsWith("/" + BUCKET + "/")) {
            serveBucket(exchange, r);
            return CloudServer.SENT;
        }
        return null;
    }

    /** The credentials of the device's asked channels (e.g. "[0]") that have cloud storage. */
    private Object stsToken(HttpExchange exchange, RecordedRequest r) {
        return server.withAccount(r, account -> {
            String eseeId = r.getParam("eseeid");
            if (!owns(account, eseeId)) {
                return CloudServer.error(404, "unknown device");
            }
            List<Object> channels = new ArrayList<>();
            for (String channel : String.valueOf(r.getParam("channel")).replaceAll("[\\[\\] ]", "").split(",")) {
                String folder = folders.get(eseeId + "/" + channel);
                if (folder == null) {
                    continue;
                }
                Credential credential = new Credential(folder);
                credentials.put(credential.accessKeyId, credential);
                channels.add(CloudServer.map("usr_id", Integer.parseInt(folder.split("/")[1]),
                        "AccessKeyId", credential.accessKeyId, "AccessKeySecret", credential.secret,
                        "SecurityToken", credential.token,
                        "Endpoint", "http://127.0.0.1:" + exchange.getLocalAddress().getPort(),
                        "Bucket", BUCKET, "Channel", Integer.parseInt(channel), "Prefix", PREFIX, "type", CLOUD_TYPE,
                        "Expiration", credential.expiration, "type_area", REGION));
            }
            if (channels.isEmpty()) {
                return CloudServer.error(3102, "no cloud storage on the channels");
            }
            return CloudServer.map("list", Collections.singletonList(CloudServer.map("channel", channels)));
        });
    }

    /** The services of the device's channels with cloud storage (none for a device of another account). */
    private Object serviceStatus(RecordedRequest r) {
        return server.withAccount(r, account -> {
            String eseeId = r.getParam("eseeid");
            List<Object> services = new ArrayList<>();
            for (Map.Entry<String, Long> service : serviceStarts.entrySet()) {
                String[] channel = service.getKey().split("/");
                if (channel[0].equals(eseeId) && owns(account, eseeId)) {
                    int number = Integer.parseInt(channel[1]);
                    services.add(CloudServer.map("channel", number, "status", 1, "chal", number, "esee_id", eseeId,
                            "starttime", service.getValue(), "endtime", service.getValue() + SERVICE_DAYS * 24 * 3600,
                            "cloud_days", SERVICE_DAYS));
                }
            }
            return CloudServer.map("list", services);
        });
    }

    private static boolean owns(CloudServer.Account account, String eseeId) {
        for (Map<String, Object> device : account.devices) {
            if (String.valueOf(device.get("eseeid")).equals(eseeId)) {
                return true;
            }
        }
        return false;
    }

    private void serveBucket(HttpExchange exchange, RecordedRequest r) throws IOException {
        String key = r.getPath().length() > BUCKET.length() + 2 ? r.getPath().substring(BUCKET.length() + 2) : "";
        Credential credential = credentials.get(accessKeyId(r));
        String denied = null;
        if (credential == null) {
            denied = "unknown access key";
        } else if (!credential.token.equals(token(r))) {
            denied = "wrong security token";
        } else if (credential.expiration < CloudServer.now()) {
            denied = "credential expired";
        } else if (!(key.isEmpty() ? String.valueOf(r.getParam("prefix")) : key).startsWith(credential.folder)) {
            denied = "outside the credential's folder";
        }
        if (denied != null) {
            sendXml(exchange, 403, "<Error><Code>AccessDenied</Code><Message>" + denied + "</Message></Error>");
        } else if (key.isEmpty()) {
            sendXml(exchange, 200, list(r.getParam("prefix"), r.getParam("delimiter"), r.getParam("start-after")));
        } else if (!objects.containsKey(key)) {
            sendXml(exchange, 404, "<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>");
        } else {
            byte[] body = objects.get(key);
            exchange.getResponseHeaders().set("Content-Type", key.endsWith(".jpg") ? "image/png"
                    : key.endsWith(".ts") ? "video/mp2t" : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** ListObjectsV2: the keys under the prefix, or with a delimiter the "folders" just below it. */
    private String list(String prefix, String delimiter, String startAfter) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult><Name>")
                .append(BUCKET).append("</Name><Prefix>").append(prefix).append("</Prefix>");
        TreeSet<String> folderSet = new TreeSet<>();
        for (Map.Entry<String, byte[]> object : objects.tailMap(prefix, true).entrySet()) {
            String key = object.getKey();
            if (!key.startsWith(prefix)) {
                break;
            }
            if (startAfter != null && key.compareTo(startAfter) <= 0) {
                continue;
            }
            int end = delimiter == null || delimiter.isEmpty() ? -1 : key.indexOf(delimiter, prefix.length());
            if (end >= 0) {
                folderSet.add(key.substring(0, end + delimiter.length()));
            } else {
                xml.append("<Contents><Key>").append(key).append("</Key><Size>").append(object.getValue().length)
                        .append("</Size></Contents>");
            }
        }
        for (String folder : folderSet) {
            xml.append("<CommonPrefixes><Prefix>").append(folder).append("</Prefix></CommonPrefixes>");
        }
        return xml.append("</ListBucketResult>").toString();
    }

    /** The access key of a request signed by header (Authorization: ... Credential=AK/scope) or by URL. */
    private static String accessKeyId(RecordedRequest r) {
        String credential = r.getParam("X-Amz-Credential");
        String authorization = r.getHeader("authorization");
        if (credential == null && authorization != null && authorization.contains("Credential=")) {
            credential = authorization.substring(authorization.indexOf("Credential=") + "Credential=".length());
        }
        return credential == null ? null : credential.split("/")[0];
    }

    private static String token(RecordedRequest r) {
        String token = r.getParam("X-Amz-Security-Token");
        return token != null ? token : r.getHeader("x-amz-security-token");
    }

    private static void sendXml(HttpExchange exchange, int code, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Temporary credentials that open one channel's folder. */
    private static final class Credential {
        final String accessKeyId = "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(Locale.US);
        final String secret = UUID.randomUUID().toString().replace("-", "");
        final String token = UUID.randomUUID().toString().replace("-", "");
        final long expiration = CloudServer.now() + CREDENTIAL_LIFE_SECONDS;
        final String folder;

        Credential(String folder) {
            this.folder = folder;
        }
    }
}
