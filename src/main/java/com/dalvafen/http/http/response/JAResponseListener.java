package com.dalvafen.http.http.response;

import java.io.IOException;

import okhttp3.Call;

public interface JAResponseListener<T> {

    /**
     * 请求成功的回调
     *
     * @param code   响应码
     * @param result 实体
     */
    void onResponse(Call call, int code, T result);

    /**
     * 请求失败的回调
     */
    void onFailure(Call call, IOException e);
}
