package com.kf5.sdk.system.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the KF5 customer-service SDK's sign-in (the SDK is not served by a registry).
 * The KF5 service is not reached: every sign-in reports failure to its callback on the main
 * thread, so callers take their "service unavailable" path.
 */
public final class Kf5UserLogin {

    /** Code given to {@link Kf5LoginCallback#onFail} when the service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = -1;

    private static final Kf5UserLogin INSTANCE = new Kf5UserLogin();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Kf5UserLogin() {
    }

    public static Kf5UserLogin getInstance() {
        return INSTANCE;
    }

    public void createAndLogin(Context context, String userId, String userName, String companyName,
                               Kf5PlatformConfig config, final Kf5LoginCallback callback) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(CODE_SERVICE_UNAVAILABLE, null);
            }
        });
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
