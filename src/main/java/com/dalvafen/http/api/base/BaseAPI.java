/*
 * Sends HTTP requests through JAHttpManager and turns each answer into a status, a parsed object
 * and an exception for a JAResultListener. post builds form requests for the open-API host. On a
 * first try, doCall sends the answer through waitForNewToken, which parks token-bearing requests
 * that got 3003 in sPendingCalls. The Handler set by updateHandler is shared: it receives 3002 and
 * 3003 messages and runs the 20-second give-up timer. After re-login, repeatPendingCalls must be
 * called with the new token or null to release the parked calls.
 */
package com.dalvafen.http.api.base;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.exception.JAIOException;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResponseListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.http.response.JAResultStatus;
import com.dalvafen.http.pojo.base.BaseInfo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 接口基类：发送请求，把应答解析为给定类型并回调结果
 * <p>
 * 结果状态（{@link JAResultStatus}）：1 成功；-2 服务器返回错误码（结果中 error 不为 0）；
 * -1 网络失败或应答无法解析。错误码 3002（凭证无效）与 3003（凭证过期）另外通知给
 * {@link #updateHandler(Handler)} 设置的 Handler。带凭证（access_token）的请求遇到 3003 时先不回调：
 * Handler 静默重新登录后，用新凭证重发一次（{@link #repeatPendingCalls(String)}）。
 */
public abstract class BaseAPI {

    /**
     * 凭证无效
     */
    public static final int ERROR_TOKEN_INVALID = 3002;
    /**
     * 凭证过期
     */
    public static final int ERROR_TOKEN_EXPIRED = 3003;

    private static final Gson sGson = new Gson();

    private static final String KEY_TOKEN = "access_token";
    /**
     * 等待新凭证的最长时间，超时后以原应答回调
     */
    private static final long REPEAT_WAIT_MILLIS = 20 * 1000;

    private static volatile boolean sLocalAPI = false;
    private static volatile Handler sHandler;
    private static final List<PendingCall> sPendingCalls = new ArrayList<>();
    /**
     * Posted on the Handler with a delay; when it runs, every parked call gets the answer it first
     * received.
     */
    private static final Runnable sGiveUpRepeat = new Runnable() {
        @Override
        public void run() {
            repeatPendingCalls(null);
        }
    };

    /**
     * 更新本地（私有云/游客）模式
     */
    public static void updateLocalAPI(boolean localAPI) {
        sLocalAPI = localAPI;
    }

    /**
     * 当前是否为本地模式
     */
    public static boolean isLocalAPI() {
        return sLocalAPI;
    }

    /**
     * 设置接收凭证失效通知的 Handler
     */
    public static void updateHandler(Handler handler) {
        sHandler = handler;
    }

    /**
     * 向开放接口服务器发送表单请求：{host}{path}?method={method}，空值参数不发送
     */
    protected static <T extends BaseInfo> long post(String path, String method, HashMap<String, Object> entity,
                                                    Type type, JAResultListener<Integer, T> listener) {
        // The method name goes into the URL query; everything left in entity is sent as the form
        // body.
        HashMap<String, Object> entityForGet = new HashMap<>();
        if (method != null) {
            entityForGet.put("method", method);
        }
        // Null values are removed from the caller's own map, so this call changes it.
        Iterator<Object> values = entity.values().iterator();
        while (values.hasNext()) {
            if (values.next() == null) {
                values.remove();
            }
        }

        JARequestBuild requestBuild = new JARequestBuild();
        requestBuild.setEntityForGET(entityForGet);
        requestBuild.setEntity(entity);
        requestBuild.setUrl(VRCamOpenApi.getHostName() + path);

        // Open-API calls use the ESEE client, while the public doCall taking a JARequestBuild uses
        // COMMON.
        return doCall(JAHttpManager.ClientTag.ESEE, requestBuild.build(), type, listener);
    }

    public static <T extends BaseInfo> long doCall(JARequestBuild requestBuild, Type type, JAResultListener<Integer, T> listener) {
        return doCall(JAHttpManager.ClientTag.COMMON, requestBuild.build(), type, listener);
    }

    public static <T extends BaseInfo> long doCall(JAHttpManager.ClientTag clientTag, Request request, final Type type,
                                                   final JAResultListener<Integer, T> listener) {
        return doCall(clientTag, request, type, listener, true);
    }

    private static long doCall(final JAHttpManager.ClientTag clientTag, final Request request, final Type type,
                               final JAResultListener listener, final boolean mayRepeat) {
        return JAHttpManager.getInstance().doCall(clientTag, request, new JAResponseListener<String>() {
            @Override
            public void onResponse(Call call, int code, String result) {
                // mayRepeat is false for resent calls, so a second 3003 is not parked again and
                // goes straight to resultCallback.
                if (mayRepeat && waitForNewToken(clientTag, request, code, result, type, listener)) {
                    return;
                }
                resultCallback(false, code, result, type, listener);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are never parked; the listener gets RESULT_FAILURE together
                // with the exception.
                if (listener != null) {
                    listener.onResultBack(JAResultStatus.RESULT_FAILURE, null, e);
                }
            }
        });
    }

    /**
     * 凭证过期（3003）的带凭证请求：留待重新登录后重发，并通知 Handler 重新登录
     *
     * @return true 表示已留待重发
     */
    private static boolean waitForNewToken(JAHttpManager.ClientTag clientTag, Request request, int httpCode,
                                           String body, Type type, JAResultListener listener) {
        Handler handler = sHandler;
        // Only a request carrying access_token in its URL query or in a form body can be resent
        // with a new token. Other requests, and every request when no Handler is set, are answered
        // at once.
        if (handler == null || (request.url().queryParameter(KEY_TOKEN) == null && formToken(request.body()) == null)) {
            return false;
        }
        // The body is parsed as BaseInfo, whatever type the caller asked for, only to read the
        // error code.
        Object result = parse(body, BaseInfo.class);
        if (result == null || ((BaseInfo) result).getError() != ERROR_TOKEN_EXPIRED) {
            return false;
        }
        synchronized (sPendingCalls) {
            sPendingCalls.add(new PendingCall(clientTag, request, httpCode, body, type, listener));
        }
        // Restarting the timer makes the 20 seconds count from the latest parked call.
        handler.removeCallbacks(sGiveUpRepeat);
        handler.postDelayed(sGiveUpRepeat, REPEAT_WAIT_MILLIS);
        // The Handler is told to re-login. resultCallback does not run for this answer, so no
        // second 3003 message is sent for it.
        handler.sendEmptyMessage(ERROR_TOKEN_EXPIRED);
        return true;
    }

    /**
     * 重新登录完成：用新凭证重发等待中的请求；token 为 null（重新登录未成功）时以原应答回调
     */
    public static void repeatPendingCalls(String token) {
        List<PendingCall> calls;
        synchronized (sPendingCalls) {
            // Copied and cleared under the lock, so calls parked while this batch is resent or
            // answered join the next batch.
            calls = new ArrayList<>(sPendingCalls);
            sPendingCalls.clear();
        }
        Handler handler = sHandler;
        if (handler != null) {
            // The give-up timer is cancelled whichever way the batch ends.
            handler.removeCallbacks(sGiveUpRepeat);
        }
        for (PendingCall call : calls) {
            if (TextUtils.isEmpty(token)) {
                // Without a token, each call gets its stored answer. For a BaseInfo type,
                // resultCallback reports that answer as RESULT_ERROR and sends 3003 to the Handler
                // again.
                resultCallback(false, call.httpCode, call.body, call.type, call.listener);
            } else {
                // The resent request is the stored one with the token value replaced, and its
                // answer goes to the original listener.
                doCall(call.clientTag, withToken(call.request, token), call.type, call.listener, false);
            }
        }
    }

    private static String formToken(RequestBody body) {
        // Only a FormBody is searched; any other body, JSON for example, counts as having no
        // token.
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            for (int i = 0; i < form.size(); i++) {
                if (KEY_TOKEN.equals(form.name(i))) {
                    return form.value(i);
                }
            }
        }
        return null;
    }

    private static Request withToken(Request request, String token) {
        HttpUrl url = request.url();
        // The token is replaced only where the old request had one; a request carrying it in both
        // places gets the new value in both.
        if (url.queryParameter(KEY_TOKEN) != null) {
            url = url.newBuilder().setQueryParameter(KEY_TOKEN, token).build();
        }
        RequestBody body = request.body();
        if (formToken(body) != null) {
            FormBody form = (FormBody) body;
            FormBody.Builder builder = new FormBody.Builder();
            // A FormBody cannot be edited, so it is rebuilt with every field in its order and
            // every other value unchanged.
            for (int i = 0; i < form.size(); i++) {
                builder.add(form.name(i), KEY_TOKEN.equals(form.name(i)) ? token : form.value(i));
            }
            body = builder.build();
        }
        // Passing request.method() with the new body keeps the HTTP verb.
        return request.newBuilder().url(url).method(request.method(), body).build();
    }

    /**
     * Holds everything needed either to resend the request or to deliver the answer it first got.
     */
    private static final class PendingCall {
        final JAHttpManager.ClientTag clientTag;
        final Request request;
        final int httpCode;
        final String body;
        final Type type;
        final JAResultListener listener;

        PendingCall(JAHttpManager.ClientTag clientTag, Request request, int httpCode, String body, Type type,
                    JAResultListener listener) {
            this.clientTag = clientTag;
            this.request = request;
            this.httpCode = httpCode;
            this.body = body;
            this.type = type;
            this.listener = listener;
        }
    }

    /**
     * 解析服务器应答并回调
     *
     * @param isLocal  是否为本地数据（本地数据成功时状态为 {@link JAResultStatus#LOCAL_RESULT_SUCCESS}）
     * @param httpCode HTTP 状态码
     * @param body     应答内容
     */
    @SuppressWarnings("unchecked")
    public static void resultCallback(boolean isLocal, int httpCode, String body, Type type, JAResultListener listener) {
        // Checks run in this order: unparsable body, a BaseInfo error code, HTTP 500 or above,
        // then success. Example: HTTP 200 with {"error":3002} gives RESULT_ERROR and sends 3002 to
        // the Handler. HTTP 502 with a body parsed to error 0 gives RESULT_ERROR with no
        // exception.
        Object result = parse(body, type);
        int status;
        IOException exception = null;
        if (result == null) {
            // This is the only case that carries an exception.
            status = JAResultStatus.RESULT_FAILURE;
            exception = new JAIOException("Unparsable response (HTTP " + httpCode + ")");
        } else if (result instanceof BaseInfo && ((BaseInfo) result).getError() != 0) {
            int error = ((BaseInfo) result).getError();
            status = JAResultStatus.RESULT_ERROR;
            Handler handler = sHandler;
            if (handler != null && (error == ERROR_TOKEN_INVALID || error == ERROR_TOKEN_EXPIRED)) {
                handler.sendEmptyMessage(error);
            }
        } else if (httpCode >= 500) {
            status = JAResultStatus.RESULT_ERROR;
        } else {
            // A result that is not a BaseInfo has no error code, so any such result below HTTP 500
            // counts as success.
            status = isLocal ? JAResultStatus.LOCAL_RESULT_SUCCESS : JAResultStatus.RESULT_SUCCESS;
        }
        if (listener != null) {
            listener.onResultBack(status, result, exception);
        }
    }

    /**
     * 以给定状态回调，body 能解析为给定类型时一并返回
     */
    @SuppressWarnings("unchecked")
    public static void resultCallback(int code, String body, Type type, JAResultListener listener) {
        if (listener == null) {
            return;
        }
        Object result = parse(body, type);
        // Only the failure status gets an exception, with the body as its message; the result is
        // parsed whatever the status.
        IOException exception = code == JAResultStatus.RESULT_FAILURE ? new JAIOException(body) : null;
        listener.onResultBack(code, result, exception);
    }

    /**
     * 把应答解析为给定类型；BaseInfo 类型且应答不是 JSON 对象时（如 XML、m3u8 文本）
     * 返回只带原始内容的实例
     */
    private static Object parse(String body, Type type) {
        if (type == null || body == null) {
            return null;
        }
        Object result = null;
        String trimmed = body.trim();
        try {
            // Gson is tried only on text that starts like a JSON object or array.
            if (!TextUtils.isEmpty(trimmed) && (trimmed.startsWith("{") || trimmed.startsWith("["))) {
                result = sGson.fromJson(trimmed, type);
            }
        } catch (RuntimeException e) {
            // A malformed object gives null, which resultCallback reports as a failure. A failing
            // array falls through, so a BaseInfo class still gets an empty instance; for example,
            // "[1,2]" parsed for a BaseInfo class comes back as a new instance holding that text.
            if (trimmed.startsWith("{")) {
                return null;
            }
        }
        // Only a plain Class reaches this fallback, so a generic type with a non-JSON body returns
        // null. newInstance needs an accessible no-argument constructor, or null is returned.
        if (result == null && type instanceof Class && BaseInfo.class.isAssignableFrom((Class<?>) type)) {
            try {
                result = ((Class<?>) type).newInstance();
            } catch (Exception e) {
                result = null;
            }
        }
        // setBody stores the raw text on every BaseInfo result, whether it came from Gson or from
        // the fallback.
        if (result instanceof BaseInfo) {
            ((BaseInfo) result).setBody(body);
        }
        return result;
    }
}
