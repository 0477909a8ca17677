/*
 * Integer result codes for talk operations; OK is zero.
 */
package com.dalvafen.bussiness.device.talk;

public class TalkResult {
    public static final int OK = 0;
    public static final int FAILED = 1;
    public static final int CALLING = 2;
    public static final int RECORDER_NOT_FOUND = 3;
}
