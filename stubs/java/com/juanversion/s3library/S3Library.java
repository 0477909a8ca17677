/*
 * Stand-in for the vendor's native S3 client library com.juanversion.s3library.S3Library (a native AAR that no
 * registry serves). Only the members the app calls. It does the work in Java: path-style S3 requests signed with
 * AWS Signature V4 (temporary credentials), run on the calling thread like the native library's synchronous
 * callbacks: list a bucket prefix (common prefixes, or keys), get an object, and presign a GET URL.
 * Plain http is used for IP-literal and localhost hosts, https otherwise.
 */
package com.juanversion.s3library;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class S3Library {

    public interface S3LibraryRequestCallback {
        void onRequestStart();

        void onRequestComplete(int result, String message);

        void onRequestData(int size, byte[] data);

        void onListBucketData(String json);
    }

    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final Set<Integer> sCanceled = new HashSet<>();
    private static final String EMPTY_SHA256 = "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855";

    private final S3LibraryRequestCallback mCallback;
    private volatile boolean mCanceled;

    public S3Library(S3LibraryRequestCallback callback) {
        mCallback = callback;
    }

    /** A new request id. */
    public static int prepare() {
        return sNextId.getAndIncrement();
    }

    /** Requests run on the caller's thread, so an id is ready at once. */
    public static boolean isReady(int id) {
        return true;
    }

    public static void cancel(int id) {
        synchronized (sCanceled) {
            sCanceled.add(id);
        }
    }

    public void cancel() {
        mCanceled = true;
    }

    /** Lists the keys under a prefix; with a delimiter, the common prefixes ("folders"). Each is one onListBucketData. */
    public void requestListBucket(int id, String url, String bucket, String prefix, String ak, String sk, String token,
                                  String region, String marker, String delimiter, int timeout) {
        Map<String, String> query = new TreeMap<>();
        query.put("list-type", "2");
        query.put("prefix", prefix == null ? "" : prefix);
        if (delimiter != null && !delimiter.isEmpty()) {
            query.put("delimiter", delimiter);
        }
        if (marker != null && !marker.isEmpty()) {
            query.put("start-after", marker);
        }
        byte[] body = get(id, url, "/" + bucket, query, ak, sk, token, region, timeout);
        if (body == null) {
            return;
        }
        String xml = new String(body, StandardCharsets.UTF_8);
        boolean prefixes = delimiter != null && !delimiter.isEmpty();
        Matcher matcher = Pattern.compile(prefixes ? "<CommonPrefixes>\\s*<Prefix>(.*?)</Prefix>" : "<Contents>.*?<Key>(.*?)</Key>",
                Pattern.DOTALL).matcher(xml);
        while (matcher.find() && !isCanceled(id)) {
            mCallback.onListBucketData(unescape(matcher.group(1)));
        }
        complete(id, 0, "");
    }

    /** Gets an object; the bytes come through onRequestData. */
    public void request(int id, String url, String bucket, String key, String ak, String sk, String token, String region,
                        int count) {
        byte[] body = get(id, url, "/" + bucket + "/" + key, new TreeMap<String, String>(), ak, sk, token, region, 30 * 1000);
        if (body == null) {
            return;
        }
        mCallback.onRequestData(body.length, body);
        complete(id, 0, "");
    }

    /** Presigns a GET URL for an object (valid one hour); the URL comes through onListBucketData. */
    public void requestSignedUrl(int id, String url, String bucket, String path, String ak, String sk, String token,
                                 String region) {
        mCallback.onRequestStart();
        String host = host(url);
        String amzDate = amzDate();
        String scope = amzDate.substring(0, 8) + "/" + region + "/s3/aws4_request";
        String canonicalUri = encodePath("/" + bucket + "/" + path);
        Map<String, String> query = new TreeMap<>();
        query.put("X-Amz-Algorithm", "AWS4-HMAC-SHA256");
        query.put("X-Amz-Credential", ak + "/" + scope);
        query.put("X-Amz-Date", amzDate);
        query.put("X-Amz-Expires", "3600");
        query.put("X-Amz-SignedHeaders", "host");
        if (token != null && !token.isEmpty()) {
            query.put("X-Amz-Security-Token", token);
        }
        String canonicalQuery = canonicalQuery(query);
        String canonicalRequest = "GET\n" + canonicalUri + "\n" + canonicalQuery + "\nhost:" + host + "\n\nhost\nUNSIGNED-PAYLOAD";
        String signature = signature(sk, amzDate, region, scope, canonicalRequest);
        String signed = scheme(host) + "://" + host + canonicalUri + "?" + canonicalQuery + "&X-Amz-Signature=" + signature;
        mCallback.onListBucketData(signed);
        complete(id, 0, signed);
    }

    private byte[] get(int id, String url, String path, Map<String, String> query, String ak, String sk, String token,
                       String region, int timeout) {
        mCallback.onRequestStart();
        String host = host(url);
        String amzDate = amzDate();
        String scope = amzDate.substring(0, 8) + "/" + region + "/s3/aws4_request";
        String canonicalUri = encodePath(path);
        String canonicalQuery = canonicalQuery(query);
        Map<String, String> headers = new TreeMap<>();
        headers.put("host", host);
        headers.put("x-amz-content-sha256", EMPTY_SHA256);
        headers.put("x-amz-date", amzDate);
        if (token != null && !token.isEmpty()) {
            headers.put("x-amz-security-token", token);
        }
        StringBuilder canonicalHeaders = new StringBuilder();
        StringBuilder signedHeaders = new StringBuilder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            canonicalHeaders.append(entry.getKey()).append(':').append(entry.getValue()).append('\n');
            if (signedHeaders.length() > 0) {
                signedHeaders.append(';');
            }
            signedHeaders.append(entry.getKey());
        }
        String canonicalRequest = "GET\n" + canonicalUri + "\n" + canonicalQuery + "\n" + canonicalHeaders + "\n"
                + signedHeaders + "\n" + EMPTY_SHA256;
        String authorization = "AWS4-HMAC-SHA256 Credential=" + ak + "/" + scope + ", SignedHeaders=" + signedHeaders
                + ", Signature=" + signature(sk, amzDate, region, scope, canonicalRequest);
        HttpURLConnection connection = null;
        try {
            String target = scheme(host) + "://" + host + canonicalUri + (canonicalQuery.isEmpty() ? "" : "?" + canonicalQuery);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!"host".equals(entry.getKey())) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setRequestProperty("Authorization", authorization);
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? new byte[0] : readAll(in, id);
            if (isCanceled(id)) {
                return null;
            }
            if (code != 200) {
                complete(id, code, new String(body, StandardCharsets.UTF_8));
                return null;
            }
            return body;
        } catch (IOException e) {
            complete(id, -1, e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private byte[] readAll(InputStream in, int id) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        try {
            while (!isCanceled(id) && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private void complete(int id, int result, String message) {
        if (!isCanceled(id)) {
            mCallback.onRequestComplete(result, message);
        }
    }

    private boolean isCanceled(int id) {
        synchronized (sCanceled) {
            return mCanceled || sCanceled.contains(id);
        }
    }

    private static String host(String url) {
        String host = url.replace("https://", "").replace("http://", "");
        int slash = host.indexOf('/');
        return slash < 0 ? host : host.substring(0, slash);
    }

    private static String scheme(String host) {
        String name = host.indexOf(':') < 0 ? host : host.substring(0, host.lastIndexOf(':'));
        return name.equals("localhost") || name.matches("[0-9.]+") ? "http" : "https";
    }

    private static String amzDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static String canonicalQuery(Map<String, String> query) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encodePath(String path) {
        String[] segments = path.split("/", -1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) {
                builder.append('/');
            }
            builder.append(encode(segments[i]));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    private static String signature(String sk, String amzDate, String region, String scope, String canonicalRequest) {
        try {
            String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                    + hex(MessageDigest.getInstance("SHA-256").digest(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
            byte[] key = hmac(("AWS4" + sk).getBytes(StandardCharsets.UTF_8), amzDate.substring(0, 8));
            key = hmac(key, region);
            key = hmac(key, "s3");
            key = hmac(key, "aws4_request");
            return hex(hmac(key, stringToSign));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
