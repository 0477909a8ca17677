/*
 * An OkHttp interceptor that times each exchange and logs the status, request line, media type,
 * form fields of POST requests and the response text. Reading a text body consumes it, so the
 * response is rebuilt from the logged string before it is returned. Non-text bodies pass through
 * unread and are logged as empty. Long responses are split across several log lines.
 */
package com.dalvafen.http.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LogInterceptor implements Interceptor {

    private static final String TAG = "Interceptor";

    public LogInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        //执行请求，计算请求时间
        long startNs = System.currentTimeMillis();
        // Times are in milliseconds, and the duration covers everything after this interceptor in
        // the chain.
        Response response = chain.proceed(request);
        long endNs = System.currentTimeMillis();
        long duration = endNs - startNs;

        ResponseBody responseBody = response.body();
        MediaType mediaType = responseBody.contentType();
        boolean isStream = false;
        String responseStr;
        // A missing content type counts as text and its body is read; only a known non-text type
        // skips reading.
        if (mediaType != null && !isTextType(mediaType)) {
            isStream = true;
            responseStr = "";
        } else {
            responseStr = responseBody.string();
        }

        Log.i(TAG, "\n");
        Log.i(TAG, "----------Start----------------");
        Log.i(TAG, "| Response code: " + response.code());
        Log.i(TAG, "| " + request.toString());
        Log.i(TAG, "| mediaType: " + mediaType);

        String method = request.method();
        // Only form bodies of POST requests are printed; JSON and multipart bodies are not logged.
        if ("POST".equals(method)) {
            StringBuilder sb = new StringBuilder();
            StringBuilder properUrl = new StringBuilder();

            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    // Names and values stay URL-encoded; the trailing comma and ampersand are
                    // trimmed below.
                    sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                    properUrl.append(body.encodedName(i) + "=" + body.encodedValue(i) + "&");
                }
                if (sb.length() > 0) {
                    sb.delete(sb.length() - 1, sb.length());
                }
                Log.i(TAG, "| RequestParams:{" + sb.toString() + "}");

                if (properUrl.length() > 0) {
                    properUrl.delete(properUrl.length() - 1, properUrl.length());
                }
                // Appends the form fields to the URL as a query string for display only; the
                // request itself is unchanged.
                Log.i(TAG, "| 重置后URL:{" + request.url().url().toString() + "?" + properUrl.toString() + "}");
            }
        }

        //一个字只能打印4000个字节，所以，开始就需要判断当前整个String的长度
        int wholeLen = responseStr.length();
        //根据上面计算的 当前一个日志需要打印的次数
        int showCount = (wholeLen / 4000) + 1; //加一，防止整数除的时候 把小数点后的余数丢失了
        //开始截取
        int startIndex;
        int endIndex;
        // The extra one in showCount makes every chunk wholeLen / showCount characters long; for
        // example, 9000 characters give showCount 3 and chunks 0–3000, 3000–6000 and 6000–9000,
        // each under 4000. An empty response still logs one empty line.
        for (int i = 0; i < showCount; i++) {
            startIndex = (i == 0 ? 0 : ((wholeLen / showCount) * i));
            // The last chunk ends at wholeLen, so the remainder left by the integer division is
            // not lost.
            endIndex = (i == showCount - 1) ? wholeLen : (wholeLen / showCount) * (i + 1);
            Log.i(TAG, "| Response:" + (responseStr.substring(startIndex, endIndex)));
        }
        Log.i(TAG, "----------End:" + duration + "毫秒" + "----------");

        // A stream response is returned as is because its body was never read; otherwise the
        // original body is already consumed and must be replaced.
        if (isStream) {
            return response;
        } else {
            return response.newBuilder().body(ResponseBody.create(mediaType, responseStr)).build();
        }
    }

    private static boolean isTextType(MediaType mediaType) {
        if ("text".equalsIgnoreCase(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("javascript") || subtype.contains("x-www-form-urlencoded");
    }
}
