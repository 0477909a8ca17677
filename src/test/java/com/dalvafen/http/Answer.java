package com.dalvafen.http;

import static org.junit.Assert.assertTrue;

import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.http.http.response.JAResultListener;

import java.io.IOException;

/** A result listener that keeps the answer; await() lets the main looper and the network run until it comes. */
public final class Answer<T> extends JAResultListener<Integer, T> {
    public volatile Integer status;
    public volatile T result;
    public volatile IOException error;
    private volatile boolean done;

    @Override
    public void onResultBack(Integer status, T result, IOException e) {
        this.status = status;
        this.result = result;
        this.error = e;
        done = true;
    }

    public Answer<T> await() {
        AppRunner.waitFor(() -> done, 5000);
        assertTrue("no answer came", done);
        return this;
    }
}
