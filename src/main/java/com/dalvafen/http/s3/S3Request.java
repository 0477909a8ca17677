package com.dalvafen.http.s3;

/**
 * Lets callers stop an S3Client and query its state.
 */
public interface S3Request {

    void cancel();

    boolean isCanceled();
}
