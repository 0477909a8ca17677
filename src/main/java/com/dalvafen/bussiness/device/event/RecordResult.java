/*
 * Result codes passed to SearchSessionCallback: success, success with no records, and API error.
 */
package com.dalvafen.bussiness.device.event;

public class RecordResult {
    /** 录像结果 */
    public static final int OK = 0;
    public static final int OK_BUT_EMPTY = OK + 1;
    public static final int API_ERR = OK_BUT_EMPTY + 1;
}
