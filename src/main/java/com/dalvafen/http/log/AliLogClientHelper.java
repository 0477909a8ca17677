/*
 * Provides a log-service client built from a temporary STS credential, and posts log groups with
 * it. The credential is restored from shared preferences at construction. Otherwise it is fetched
 * in two asynchronous steps: a nonce request, then a signed token request whose JSON is parsed and
 * saved. While the credential is missing or expired, getClient starts that fetch and returns null,
 * so callers see not-ready and retry later.
 */
package com.dalvafen.http.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.google.gson.Gson;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.http.JAHttpManager;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AliLogClientHelper {
    private final static String TAG = "AliLogClient";
    private static final String SP_STS_LOG_INFO = "sts_log_info";
    private static final String SP_STS_LOG_TOKEN_INFO = "sts_log_token_info";
    private static final String NGW_HOST = VRCamOpenApi.getLogGatewayHost();
    private static final String PREFIX = "SIGN_SALT_PLACEHOLDER";

    /**
     * Prevents overlapping fetches. It is set before the nonce request and cleared on every
     * failure path and after the token response.
     */
    private boolean mIsStsInitializing = false;
    /**
     * Built lazily from mLogSts and cleared whenever the credential changes, so getClient rebuilds
     * it with the current keys.
     */
    private LOGClient mLogClient = null;
    private LogStsToken mLogSts;

    /**
     * A stored token that fails to parse leaves mLogSts null, so the first getClient call starts a
     * network fetch.
     */
    protected AliLogClientHelper() {
        SharedPreferences pref = ModuleHttp.getContext().getSharedPreferences(SP_STS_LOG_INFO, Context.MODE_PRIVATE);
        String token = pref.getString(SP_STS_LOG_TOKEN_INFO, null);
        if (!TextUtils.isEmpty(token)) {
            try {
                mLogSts = new Gson().fromJson(token, LogStsToken.class);
                Log.d(TAG, "AliLogClientHelper: restore sts token");
            } catch (Exception e) {
            }
        }
    }

    private void initStsToken() {
        JAHttpManager manager = JAHttpManager.getInstance();

        manager.doCall(JAHttpManager.ClientTag.COMMON, new Request.Builder()
                .url(NGW_HOST + "/secure/nonce")
                .tag(System.currentTimeMillis())
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mIsStsInitializing = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject result = new JSONObject(response.body().string());

                    String requestId = result.getString("request_id");
                    String nonce = result.getString("nonce");

                    // An empty id or nonce ends the attempt and releases the guard, letting the
                    // next getClient call try again.
                    if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(nonce)) {
                        mIsStsInitializing = false;
                    } else {
                        getStsToken(requestId, nonce);
                    }
                } catch (JSONException | IOException e) {
                    mIsStsInitializing = false;
                }
            }
        });
    }

    private void getStsToken(String requestId, String nonce) {
        // Signs the upper-cased request id, then PREFIX, then the upper-cased nonce; for example,
        // id "ab" and nonce "c1" give "AB" + PREFIX + "C1". getBytes uses the platform default
        // charset.
        String sign = EncryptionUtil.encode((requestId.toUpperCase() + PREFIX + nonce.toUpperCase()).getBytes());

        String url = NGW_HOST + "/secure/psts?request_id=" + requestId + "&sign=" + sign + "&module=kp2p";

        JAHttpManager manager = JAHttpManager.getInstance();

        manager.doCall(JAHttpManager.ClientTag.COMMON, new Request.Builder()
                .url(url)
                .get()
                .tag(System.currentTimeMillis())
                .build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mIsStsInitializing = false;
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String tokenJson = response.body().string();
                    mLogSts = new Gson().fromJson(tokenJson, LogStsToken.class);
                    // Dropping the client makes getClient build a new one with the new credential.
                    mLogClient = null;

                    SharedPreferences pref = ModuleHttp.getContext().getSharedPreferences(SP_STS_LOG_INFO, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString(SP_STS_LOG_TOKEN_INFO, tokenJson);
                    editor.apply();

                    Log.d(TAG, "onResponse: save sts token");
                } catch (Exception e) {
                }

                // Released whether or not parsing succeeded; if parsing throws, the previous
                // credential stays.
                mIsStsInitializing = false;
            }
        });
    }

    /**
     * Reads the field once, so the null check and the expiry check see the same object.
     */
    private boolean isStsTokenExpired() {
        LogStsToken logSts = mLogSts;
        return null == logSts || logSts.isExpired();
    }

    private void initLogClient() {
        ClientConfiguration conf = new ClientConfiguration();
        //连接超时
        conf.setConnectionTimeout(15 * 1000);
        //Socket超时
        conf.setSocketTimeout(15 * 1000);
        //最大并发请求数
        conf.setMaxConcurrentRequest(5);
        //失败后最大重试次数
        conf.setMaxErrorRetry(2);

        mLogClient = new LOGClient(mLogSts.getEndpoint(), new StsTokenCredentialProvider(mLogSts.getAccessKeyId(), mLogSts.getAccessKeySecret(), mLogSts.getStsToken())
                , conf);
    }

    private void initStsAndLogClient() {
        if (mIsStsInitializing) {
            return;
        }

        mIsStsInitializing = true;
        initStsToken();
    }

    /**
     * Returns null while the credential is missing or expired, after starting at most one fetch at
     * a time. The answer arrives asynchronously, so readiness only shows on a later call.
     */
    private LOGClient getClient() {
        if (isStsTokenExpired()) {
            initStsAndLogClient();
            return null;
        }

        if (null == mLogClient) {
            initLogClient();
        }

        return mLogClient;
    }

    /**
     * Has side effects: it may start a token fetch or build the client.
     */
    protected final boolean isReady() {
        return null != getClient();
    }

    protected final PostLogResult postLog(LogGroup logGroup) {
        LOGClient client = getClient();
        if (null == client) {
            return null;
        }

        // Project and log store come from the same credential that built the client.
        PostLogRequest request = new PostLogRequest(mLogSts.getProject(), mLogSts.getLogstore(), logGroup);
        try {
            return mLogClient.syncPostLog(request, null);
        } catch (LogException e) {
            // Any service error discards both the credential and the client, so the next call
            // fetches a new token.
            mLogSts = null;
            mLogClient = null;

            Log.d(TAG, "postLog err: " + e);
        }

        return null;
    }
}
