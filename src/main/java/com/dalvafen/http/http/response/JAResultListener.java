/*
 * Callback that delivers a status, a result and any I/O exception together.
 */
package com.dalvafen.http.http.response;

import java.io.IOException;

public abstract class JAResultListener<Status, Result> {

    public abstract void onResultBack(Status status, Result result, IOException e);
}
