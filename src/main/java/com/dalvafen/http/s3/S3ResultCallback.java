package com.dalvafen.http.s3;

/**
 * Receives a result code, the content, and the request count.
 */
public interface S3ResultCallback {

    boolean onResponse(int result, String xml, int count);
}
