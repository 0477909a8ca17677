/*
 * Gathers headers, URL, query string and one body on an OkHttp Request.Builder, then produces the
 * Request. Each instance tags its request with the construction time in milliseconds, which
 * JAHttpManager uses as the request code. Query parameters from setEntityForGET reach the URL only
 * when set before setUrl. Each body setter replaces the method and body set earlier, so the last
 * one wins.
 */
package com.dalvafen.http.http.request;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JARequestBuild {
    private static final String TAG = "JARequestBuild";
    private static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
    private static final String MEDIA_TYPE_OCTET_STREAM = "application/octet-stream"; //二进制流
    private static final String MEDIA_TYPE_IMAGE = "image/jpeg"; //处理jpeg格式文件
    private static final String MEDIA_TYPE_BINARY = "application/binary"; //处理二进制流

    /**
     * Encoded query string, null until setEntityForGET runs; only setUrl reads it.
     */
    private String mUrlHashMap;
    private Request.Builder mReBuilder = new Request.Builder();
    private Request mRequest;
    /**
     * Multipart builder used only by setMapAndImage; its parts build up across calls on the same
     * instance.
     */
    private MultipartBody.Builder requestBody;


    public JARequestBuild() {
        // Two builders created in the same millisecond share this tag and collide in
        // JAHttpManager's call map unless setTag overrides it.
        mReBuilder.tag(System.currentTimeMillis());
        //初始化一个MultipartBody对象
        requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);

    }

    public void setHeader(String key) {
        // The one-argument form always uses the header name api-key; header() replaces any earlier
        // value for that name.
        mReBuilder.header("api-key", key);
    }

    public void setHeader(String name, String value) {
        mReBuilder.header(name, value);
    }

    public void setEntity(HashMap<String, Object> param) {
        FormBody.Builder builder = new FormBody.Builder();

        for (String key : param.keySet()) {
            // Values become text by concatenation, so a null value is sent as the text null.
            String value = param.get(key) + "";
            builder.add(key, value);
        }
        FormBody formBody = builder.build();
        mReBuilder.post(formBody);

    }

    /**
     * Only String values are URL-encoded, with + rewritten to %20 so spaces appear as %20; other
     * values use toString, and keys are never encoded. For example, {q="a b"} gives q=a%20b.
     * HashMap iteration leaves the parameter order unspecified.
     */
    public void setEntityForGET(HashMap<String, Object> param) {
        StringBuffer sb = new StringBuffer();
        String key;
        Object valu;

        for (String s : param.keySet()) {
            key = s;
            valu = param.get(key);
            if (valu instanceof String) {
                try {
                    valu = URLEncoder.encode((String) valu, "utf-8");
                    valu = ((String) valu).replaceAll("\\+", "%20");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            sb.append("&").append(key).append("=").append(valu);
        }
        if (sb.length() > 0) {
            // Removes the & written before the first pair; an empty map leaves an empty string, so
            // setUrl adds no ?.
            sb.deleteCharAt(0);//删掉字符串第一个&
        }

        mUrlHashMap = sb.toString();
    }

    public void setEntityForPatch(String s) {

        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON), s);
        mReBuilder.patch(body);
    }

    public void setEntityForDelete(String s) {

        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON), s);
        mReBuilder.delete(body);
    }

    public void setEntityForPut(String s) {
        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON), s);
        mReBuilder.put(body);
    }

    public void setEntity(String s) {
        RequestBody body = RequestBody.create(MediaType.parse(MEDIA_TYPE_JSON), s);
        mReBuilder.post(body);
    }

    public void setEntity(byte[] data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE_OCTET_STREAM), data);
        mReBuilder.post(requestBody);
    }

    public void setImageEntity(byte[] data) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(MEDIA_TYPE_BINARY), data);
        mReBuilder.post(requestBody);
    }

    public void setGet() {
        mReBuilder.get();
    }

    /**
     * Call this after setEntityForGET so the query is appended; Request.Builder.url throws for a
     * string it cannot parse as an http or https URL.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(mUrlHashMap)) {
            mReBuilder.url(url + "?" + mUrlHashMap);
        } else {
            mReBuilder.url(url);
        }
    }


    public void setTag(Object tag) {
        mReBuilder.tag(tag);
    }

    /**
     * Each call builds a fresh Request from the builder's current state, so later setters affect
     * only later builds.
     */
    public Request build() {
        mRequest = mReBuilder.build();

        return mRequest;
    }

    /**
     * Attaches a local file as a part named image, skipping null, empty and http-prefixed paths,
     * then adds each parameter as a text part. If no part is added at all,
     * MultipartBody.Builder.build throws IllegalStateException. Calling this twice resends the
     * earlier parts.
     */
    public void setMapAndImage(HashMap<String, Object> param, String image) {
        if (image != null) {

            if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
                File file = new File(image);
                // The file is read when the request body is written, so a missing file only fails
                // once the request is sent.
                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                String fileName = file.getName();
                requestBody.addFormDataPart("image", fileName, fileBody);
            }

        }
        if (param != null) {

            for (String key : param.keySet()) {
                requestBody.addFormDataPart(key, param.get(key) + "");
            }
        }
        mReBuilder.post(requestBody.build()); //构建请求
    }
}
