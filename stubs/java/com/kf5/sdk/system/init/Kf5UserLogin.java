package com.kf5.sdk.system.init;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the KF5 customer-service SDK's sign-in (the SDK is not served by a registry).
 * It creates and signs in the user on the vendor's KF5 platform: a form post to the platform's
 * request URL ({@code <reqUrl>/user/login}, with the platform's app and organisation ids), off the
 * main thread. The callback hears the answer on the main thread: success, or failure with the
 * platform's message (or none when the platform cannot be reached).
 */
public final class Kf5UserLogin {

    /** Code given to {@link Kf5LoginCallback#onFail} when the sign-in fails. */
    public static final int CODE_SERVICE_UNAVAILABLE = -1;

    private static final Kf5UserLogin INSTANCE = new Kf5UserLogin();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Kf5UserLogin() {
    }

    public static Kf5UserLogin getInstance() {
        return INSTANCE;
    }

    public void createAndLogin(Context context, final String userId, final String userName,
                               final String companyName, final Kf5PlatformConfig config,
                               final Kf5LoginCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    JSONObject reply = post(config, userId, userName, companyName);
                    error = reply.has("error") ? reply.optString("message", "") : null;
                } catch (Exception e) {
                    error = "";
                }
                final String message = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (message == null) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(CODE_SERVICE_UNAVAILABLE, message.isEmpty() ? null : message);
                        }
                    }
                });
            }
        }, "kf5-login").start();
    }

    private static JSONObject post(Kf5PlatformConfig config, String userId, String userName, String companyName)
            throws Exception {
        String form = new Uri.Builder()
                .appendQueryParameter("app_id", config.getAppId())
                .appendQueryParameter("org_id", config.getOrgId())
                .appendQueryParameter("user_id", userId)
                .appendQueryParameter("user_name", userName == null ? "" : userName)
                .appendQueryParameter("company_name", companyName == null ? "" : companyName)
                .build().getEncodedQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getReqUrl() + "/user/login").openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The KF5 platform a company's service runs on.
     */
    public static class Kf5PlatformConfig {
        private final String reqUrl;
        private final String appId;
        private final String orgId;

        public Kf5PlatformConfig(String reqUrl, String appId, String orgId) {
            this.reqUrl = reqUrl;
            this.appId = appId;
            this.orgId = orgId;
        }

        public String getReqUrl() {
            return reqUrl;
        }

        public String getAppId() {
            return appId;
        }

        public String getOrgId() {
            return orgId;
        }
    }

    public interface Kf5LoginCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }
}
