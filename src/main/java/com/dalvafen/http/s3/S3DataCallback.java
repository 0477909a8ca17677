package com.dalvafen.http.s3;

/**
 * Receives a result code and the bytes fetched for an object.
 */
public interface S3DataCallback {
    void onResponse(int result, byte[] data);
}
