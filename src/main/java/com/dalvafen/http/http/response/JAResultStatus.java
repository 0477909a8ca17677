/*
 * Integer result codes: the negative ones mark failure or error, the positive ones success.
 */
package com.dalvafen.http.http.response;

public class JAResultStatus {

    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_ERROR = -2;
    public static final int RESULT_SUCCESS = 1;
    public static final int LOCAL_RESULT_SUCCESS = 2;
}
