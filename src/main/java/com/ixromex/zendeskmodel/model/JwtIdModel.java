/*
 * Requests a Zendesk Chat JWT from the app's own server by form-posting credentials to a Retrofit
 * endpoint and pulling the token out of the JSON reply. A single Retrofit instance is built lazily
 * and shared by both request methods, so whichever method runs first decides its client setup.
 * Results and errors come back through ResultCallback from Retrofit's asynchronous callbacks.
 */
package com.ixromex.zendeskmodel.model;

import android.util.Log;

import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 通过http请求 向自己的服务器请求JwtToken
public class JwtIdModel {

    private static final String TAG = "JwtIdModel";

    /**
     * Built with the logging client when requestJwt runs first, or without any interceptor when
     * requestJwtToken does.
     */
    private Retrofit mRetrofit;

    /**
     * Posts accessToken and apiSecret as form fields; callback must be non-null.
     */
    public void requestJwt(String token, String chatSecret, final ResultCallback callback) {
        if (mRetrofit == null) {
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // Log lines go to Logcat at info level under the tag "Http ---> ".
                    Log.i("Http ---> ", message);
                }
            });
            // 只记录请求行和状态，不记录包含凭据和jwt的请求体/响应体
            logger.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logger)
                    .build();

            // No converter factory is added; Retrofit's built-in converters handle the raw
            // ResponseBody.
            mRetrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(ZendeskInfoHelper.getInstance().getAppBaseUrl())
                    .build();
        }
        mRetrofit.create(JwtApi.class)
                .getJwt(token, chatSecret)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A null body, including any non-2xx response, throws
                            // NullPointerException here and is reported through onError like bad
                            // JSON.
                            String body = response.body().string();
                            JSONObject jsonObject = new JSONObject(body);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Expects a reply shaped like {"data":{"jwt":"..."}}. A missing data
                            // object or jwt key throws JSONException.
                            String jwt = data.getString("jwt");
                            callback.onResult(jwt);
                        } catch (IOException | NullPointerException | JSONException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callback.onError(t);
                    }
                });
    }

    @Deprecated
    public void requestJwtToken(String token, final ResultCallback callback) {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(ZendeskInfoHelper.getInstance().getAppBaseUrl())
                    .build();
        }
        mRetrofit.create(JwtApi.class)
                .postToken(token)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String string = response.body().string();
                            JSONObject jsonObject = new JSONObject(string);
                            String jwt = jsonObject.isNull("jwt") ? null : jsonObject.getString("jwt");
                            callback.onResult(jwt);
                        } catch (IOException | NullPointerException | JSONException e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }


    /**
     * Both endpoints take URL-encoded form fields. The leading slashes make the paths resolve from
     * the host of the base URL.
     */
    public interface JwtApi {
        @FormUrlEncoded
        @POST("/NewAppapi/Test/jwtToken")
        Call<ResponseBody> postToken(@Field("user_token") String token);

        @FormUrlEncoded
        @POST("/NewAppApi/SaasApi/getUserToJwt")
        Call<ResponseBody> getJwt(@Field("accessToken") String accessToken, @Field("apiSecret") String apiSecret);
    }

    public interface ResultCallback {
        void onResult(String result);

        void onError(Throwable e);
    }


}
