/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK class
 * com.aliyun.sls.android.sdk.LOGClient (SDK not served by Maven Central). Only the members the app calls.
 * It posts a log group for real, as the log service's HTTP API takes it: POST {endpoint}/logstores/{logstore}/shards/lb
 * with the project in the Host header ("{project}.{endpoint host}"), a JSON body, and the request signed with the
 * temporary credentials (Authorization "LOG {AccessKeyId}:{base64 HMAC-SHA1}", x-acs-security-token).
 */
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LOGClient {

    private static final String CONTENT_TYPE = "application/json";

    private final String mScheme;
    private final String mHost;
    private final StsTokenCredentialProvider mCredential;
    private final ClientConfiguration mConf;
    private final OkHttpClient mClient;

    public LOGClient(String endpoint, StsTokenCredentialProvider credentialProvider, ClientConfiguration conf) {
        String host = endpoint == null ? "" : endpoint.trim();
        String scheme = "http";
        int index = host.indexOf("://");
        if (index > 0) {
            scheme = host.substring(0, index);
            host = host.substring(index + 3);
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        mScheme = scheme;
        mHost = host;
        mCredential = credentialProvider;
        mConf = conf == null ? new ClientConfiguration() : conf;
        mClient = new OkHttpClient.Builder()
                .connectTimeout(mConf.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(mConf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(mConf.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public PostLogResult syncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback)
            throws LogException {
        try {
            PostLogResult result = post(request);
            if (callback != null) {
                callback.onSuccess(request, result);
            }
            return result;
        } catch (LogException e) {
            if (callback != null) {
                callback.onFailure(request, e);
            }
            throw e;
        }
    }

    private PostLogResult post(PostLogRequest request) throws LogException {
        byte[] body = request.mLogGroup.LogGroupToJsonString().getBytes(StandardCharsets.UTF_8);
        String resource = "/logstores/" + request.mLogStoreName + "/shards/lb";
        String date = httpDate();
        String md5 = md5Hex(body);

        Map<String, String> logHeaders = new TreeMap<>();
        logHeaders.put("x-log-apiversion", "0.6.0");
        logHeaders.put("x-log-signaturemethod", "hmac-sha1");
        logHeaders.put("x-log-bodyrawsize", String.valueOf(body.length));
        String token = mCredential.getSecurityToken();
        if (token != null && !token.isEmpty()) {
            logHeaders.put("x-acs-security-token", token);
        }
        StringBuilder canonical = new StringBuilder();
        for (Map.Entry<String, String> entry : logHeaders.entrySet()) {
            if (canonical.length() > 0) {
                canonical.append('\n');
            }
            canonical.append(entry.getKey()).append(':').append(entry.getValue());
        }
        String signString = "POST\n" + md5 + "\n" + CONTENT_TYPE + "\n" + date + "\n" + canonical + "\n" + resource;
        String authorization = "LOG " + mCredential.getAccessKeyId() + ":" + hmacSha1(mCredential.getSecretKeyId(), signString);

        Request.Builder builder = new Request.Builder()
                .url(mScheme + "://" + mHost + resource)
                .header("Host", request.mProject + "." + mHost)
                .header("Date", date)
                .header("Content-MD5", md5)
                .header("Authorization", authorization)
                .post(RequestBody.create(MediaType.parse(CONTENT_TYPE), body));
        for (Map.Entry<String, String> entry : logHeaders.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        Request httpRequest = builder.build();

        IOException lastError = null;
        for (int attempt = 0; attempt <= mConf.getMaxErrorRetry(); attempt++) {
            try (Response response = mClient.newCall(httpRequest).execute()) {
                String requestId = response.header("x-log-requestid");
                if (response.code() == 200) {
                    PostLogResult result = new PostLogResult();
                    result.setStatusCode(response.code());
                    result.setRequestId(requestId);
                    return result;
                }
                String errorCode = "HTTP" + response.code();
                String message = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject error = new JSONObject(message);
                    errorCode = error.optString("errorCode", errorCode);
                    message = error.optString("errorMessage", message);
                } catch (Exception ignored) {
                }
                throw new LogException(errorCode, message, requestId);
            } catch (IOException e) {
                lastError = e;
            }
        }
        throw new LogException("ClientError", String.valueOf(lastError), lastError, null);
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String md5Hex(byte[] data) throws LogException {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (GeneralSecurityException e) {
            throw new LogException("ClientError", e.toString(), e, null);
        }
    }

    private static String hmacSha1(String key, String data) throws LogException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new LogException("ClientError", e.toString(), e, null);
        }
    }
}
