/*
 * Runs S3 list, object and signed-URL requests through S3Library against one host and bucket. Each
 * request first gets a slot id from waitOtherRequest. The library then fills mData or mJSONArray,
 * and onRequestComplete passes the result to the callback that is set. Cancelling through
 * getRequest clears mIsRunning, which stops every path.
 */
package com.dalvafen.http.s3;

import android.text.TextUtils;
import android.util.Log;

import com.juanversion.s3library.S3Library;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S3Client {

    private static final String TAG = "S3Client";

    private volatile boolean mIsRunning = true;
    private S3Library mS3Library;
    private S3ResultCallback mCallback;
    private S3DataCallback mDataCallback;
    private byte[] mData;
    private JSONArray mJSONArray;
    private Builder mBuilder;
    /**
     * -1 means no request has completed yet.
     */
    private int mLastRequestResult = -1;
    private int mRequestCount = 0;

    private S3Client(Builder builder) throws IllegalArgumentException {
        mBuilder = builder;
        init();
    }

    private void init() {
        mS3Library = new S3Library(new S3Library.S3LibraryRequestCallback() {
            @Override
            public void onRequestStart() {
                Log.d(TAG, "onRequestStart: ");
            }

            @Override
            public void onRequestComplete(int result, String message) {
                if (!mIsRunning) {
                    return;
                }
                mRequestCount++;
                // For example, results of 0 and then 5 both reach the callback as 0.
                if (result != 0 && mLastRequestResult == 0) {
                    //上一次请求已成功时，保持成功结果
                    result = 0;
                }
                mLastRequestResult = result;
                // The result callback wins if both are set; requestObject clears mCallback so that
                // its data callback is used.
                if (mCallback != null) {
                    handleResultCallback(result);
                } else if (mDataCallback != null) {
                    handleDataCallback(result);
                }
            }

            @Override
            public void onRequestData(int size, byte[] data) {
                if (!mIsRunning) {
                    return;
                }
                // With 4 bytes already held and size 3, temp grows to 7 bytes and the chunk is
                // copied in at index 4. size must not exceed data.length.
                if (mData == null) {
                    mData = data;
                } else {
                    byte[] temp = Arrays.copyOf(mData, mData.length + size);
                    System.arraycopy(data, 0, temp, mData.length, size);
                    mData = temp;
                }
            }

            @Override
            public void onListBucketData(String json) {
                if (!mIsRunning) {
                    return;
                }
                if (mJSONArray == null) {
                    mJSONArray = new JSONArray();
                }
                mJSONArray.put(json);
            }
        });
    }

    private void handleResultCallback(int result) {
        // A success with nothing collected gives "[]", while a failure with nothing collected
        // gives null.
        if (result == 0 && mJSONArray == null) {
            mJSONArray = new JSONArray();
        }
        String content = null;
        if (mJSONArray != null) {
            // With listKey "items", the content becomes {"items":[...]}.
            if (!TextUtils.isEmpty(mBuilder.listKey)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(mBuilder.listKey, mJSONArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                content = jsonObject.toString();
            } else {
                content = mJSONArray.toString();
            }
        }
        if (mCallback != null) {
            mCallback.onResponse(result, content, mRequestCount);
        }
    }

    private void handleDataCallback(int result) {
        if (mDataCallback != null) {
            mDataCallback.onResponse(result, mData);
        }
        // Cleared after delivery so the next object request starts empty.
        mData = null;
    }

    public S3Request getRequest() {
        return Request;
    }

    /**
     * Spins until the slot is ready, checking mIsRunning on each pass so a cancel from another
     * thread ends the wait. The check after the loop catches a cancel that lands as the slot
     * becomes ready. Returns -1 when cancelled.
     */
    private int waitOtherRequest(String method, String objectKey) {
        int id = S3Library.prepare();
        while (!S3Library.isReady(id)) {
            if (!mIsRunning) {
                S3Library.cancel(id);
                return -1;
            }
        }
        if (!mIsRunning) {
            S3Library.cancel(id);
            return -1;
        }
        return id;
    }

    public boolean requestList(String ak, String sk, String token, String coverPath,
                               S3ResultCallback callback) {
        int id = waitOtherRequest("requestList", coverPath);
        if (id < 0) {
            return false;
        }
        mCallback = callback;
        mS3Library.requestListBucket(id, mBuilder.url, mBuilder.bucket, coverPath, ak, sk, token, mBuilder.region, mBuilder.marker, mBuilder.delimiter, mBuilder.timeout);
        return true;
    }

    public byte[] requestObject(String ak, String sk, String token, String objectKey, S3DataCallback callback) {
        int id = waitOtherRequest("requestObject", objectKey);
        if (id < 0) {
            return null;
        }
        mDataCallback = callback;
        mCallback = null;
        mData = null;
        // Without a callback, mData is returned only if the library delivered the bytes before
        // this call returned.
        mS3Library.request(id, mBuilder.url, mBuilder.bucket, objectKey, ak, sk, token, mBuilder.region, 1);
        return callback == null ? mData : null;
    }

    public String requestSignedUrl(String ak, String sk, String token, String videoPath, S3ResultCallback callback) {
        int id = waitOtherRequest("requestSignedUrl", videoPath);
        if (id < 0) {
            return null;
        }
        // Cleared so that the URL read below can only come from this request.
        mJSONArray = null;
        mS3Library.requestSignedUrl(id, mBuilder.url, mBuilder.bucket, videoPath, ak, sk, token, mBuilder.region);
        if (mJSONArray != null && mJSONArray.length() > 0) {
            try {
                return (String) mJSONArray.get(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private final S3Request Request = new S3Request() {
        @Override
        public void cancel() {
            // The flag is cleared before teardown and never set back to true, so a cancelled
            // client cannot be reused.
            mIsRunning = false;
            if (mS3Library != null) {
                mS3Library.cancel();
                mS3Library = null;
            }
        }

        @Override
        public boolean isCanceled() {
            return !mIsRunning;
        }
    };

    public final static class Builder {

        private String url;
        private String bucket;
        /**
         * The default timeout is 30 * 1000 = 30000. marker has no setter.
         */
        private String region = "us-east-2";
        private String marker = "";
        private String delimiter = "/";
        private int timeout = 30 * 1000;
        private String listKey;

        public Builder host(String url) {
            this.url = url;
            return this;
        }

        public Builder target(String bucketName) {
            this.bucket = bucketName;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder endOf(String delimiter) {
            this.delimiter = delimiter;
            return this;
        }

        public Builder listKey(String key) {
            this.listKey = key;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public S3Client build() throws IllegalArgumentException {
            return new S3Client(this);
        }
    }
}
