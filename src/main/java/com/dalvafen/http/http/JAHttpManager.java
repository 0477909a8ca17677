/*
 * Keeps a process-wide set of OkHttp clients keyed by ClientTag and tracks in-flight calls by a
 * long request code so they can be cancelled. initialize must run first, since getInstance returns
 * null until then. Each doCall reads the request's tag as a Long, which JARequestBuild stamps from
 * the clock, stores the call under it and enqueues it, and the callback removes the entry when the
 * call ends. Calls routed through a JAResponseListener get their body read as a string, with
 * non-2xx codes other than 500 turned into failures; the Callback overload passes OkHttp results
 * through untouched.
 */
package com.dalvafen.http.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dalvafen.http.exception.JAIOException;
import com.dalvafen.http.http.response.JAResponseListener;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class JAHttpManager {
    private static final String TAG = "JAHttpManager";

    public enum ClientTag {
        COMMON,
        ESEE,
        THIRD_PART
    }

    /**
     * volatile lets the double-checked lock in initialize publish a fully constructed instance to
     * other threads.
     */
    private static volatile JAHttpManager mManager;

    private Context mContext;

    /**
     * Holds at most one client per tag; createNewClient replaces any existing entry for the same
     * tag.
     */
    private ConcurrentMap<ClientTag, OkHttpClient> mClientMap;

    /**
     * Maps request codes to pending calls; two requests with the same tag overwrite each other
     * here, so removeCall can only cancel the later one.
     */
    private ConcurrentMap<Long, Call> mRequestMap;


    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static JAHttpManager initialize(Context context) {
        if (mManager == null) {
            synchronized (JAHttpManager.class) {
                if (mManager == null) {
                    mManager = new JAHttpManager(context);
                }
            }
        }
        return mManager;
    }

    public static JAHttpManager getInstance() {
        return mManager;
    }


    public JAHttpManager(Context context) {
        this.mContext = context;
        mClientMap = new ConcurrentHashMap<>(); //多线程中使用的map;
        mRequestMap = new ConcurrentHashMap<>();

        // The COMMON client, with 10 seconds for each timeout, is added here, and getClient relies
        // on it as the fallback.
        createNewClient(ClientTag.COMMON, null, 10, 10, 10); //默认
    }

    /**
     * Timeouts are in seconds; the method always returns true.
     */
    public boolean createNewClient(ClientTag clientTag, String pubKey, int connTimeout, int readTimeout, int writeTimeout) {
        OkHttpClient okHttpClient;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(connTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);

         okHttpClient = builder.build();

        mClientMap.put(clientTag, okHttpClient);
        return true;
    }

    /**
     * Falls back to COMMON when the tag has no client; after construction the map always holds
     * COMMON, so the size check only matters for an empty map.
     */
    private OkHttpClient getClient(ClientTag clientTag){
        OkHttpClient client = mClientMap.get(clientTag);
        if(client == null && mClientMap.size() > 0){
            client = mClientMap.get(ClientTag.COMMON);
        }

        return client;
    }

    public long doCall(Request request, JAResponseListener listener){

        // request.tag() must be a Long, otherwise the cast throws before any call is created.
        long requestCode = (long) request.tag();
        // This overload always uses the COMMON client.
        OkHttpClient client = getClient(ClientTag.COMMON);
        Call call = client.newCall(request);
        mRequestMap.put(requestCode, call);
        requestCall(client, call, listener);
        return requestCode;
    }

    public long doCall(ClientTag clientTag, Request request, JAResponseListener listener){
        OkHttpClient client = getClient(clientTag);
        Call call = client.newCall(request);
        long requestCode = (long) request.tag();
        mRequestMap.put(requestCode, call);
        requestCall(client, call, listener);
        return requestCode;
    }

    /**
     * The wrapper removes the request code before forwarding, and the response reaches the caller
     * unread, so the caller must close it.
     */
    public long doCall(ClientTag clientTag, Request request, final Callback callback){
        long requestCode = (long) request.tag();
        OkHttpClient client = getClient(clientTag);
        Call call = client.newCall(request);
        mRequestMap.put(requestCode, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                long requestCode = (long) call.request().tag();
                mRequestMap.remove(requestCode);
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                long requestCode = (long) call.request().tag();
                mRequestMap.remove(requestCode);
                if (callback != null) {
                    callback.onResponse(call, response);
                }
            }
        });
        return requestCode;
    }

    /**
     * Cancelling an enqueued call still makes OkHttp invoke its callback's onFailure, so the
     * listener receives a failure for the cancelled request.
     */
    public void removeCall(long requestCode){
        Log.d(TAG, "removeCall: tag = " + requestCode);
        Call call = mRequestMap.get(requestCode);
        if(call != null){
            Log.d(TAG, "removeCall: success, call = " + call);
            call.cancel();
            mRequestMap.remove(requestCode);
        }
    }

    private void requestCall(OkHttpClient client, Call call, final JAResponseListener listener){
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On one device brand running Android 7.0 or later, a socket timeout cancels every
                // call on this client and evicts its pooled connections, so other pending requests
                // fail too and later ones open fresh connections.
                if (e.toString().contains("SocketTimeoutException") && Build.BRAND.toUpperCase(Locale.US).equals("MEIZU") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.dispatcher().cancelAll();
                    client.connectionPool().evictAll();
                }

                long requestCode = (long) call.request().tag();
                mRequestMap.remove(requestCode);
                listener.onFailure(call, new JAIOException(e));

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The tag is passed as an Object key; it matches because the map key is the same
                // boxed Long.
                mRequestMap.remove(call.request().tag());
                // Both 2xx and 500 reach onResponse with the body text, so listeners must check
                // the code; a 404, for example, goes to onFailure as JAIOException(404). string()
                // reads the body and closes it.
                if (response.code() >= 200 && response.code() <= 299 || response.code() == 500) {
                    listener.onResponse(call, response.code(), response.body().string());
                } else {
                    response.close();
                    listener.onFailure(call, new JAIOException(response.code()));
                }
            }
        });
    }
}
