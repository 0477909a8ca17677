package com.dalvafen.bussiness.device.dispatcher;

/**
 * Receives the records a search finds, one at a time; the last call has isNotifyFinish set.
 * Returning false stops the sender from handing on more records.
 */
public interface RecordEventDispatchEntry {

    /**
     * A record known by its key (e.g. a cloud m3u8 file).
     *
     * @param startTime   local start time as text
     * @param endTime     local end time as text
     * @param channel     the cloud the record lies in
     * @param tokenPrefix the prefix of the token the record is read with
     */
    boolean onRecordAvailable(int startTimeInSec, int endTimeInSec, String startTime, String endTime,
                              int type, String recordKey, int channel, int tokenPrefix,
                              boolean isNotifyFinish);

    /**
     * A record span of a schedule.
     */
    boolean onRecordAvailable(int startTimeInSec, int endTimeInSec, int tokenPrefix, int timezone,
                              int type, boolean isNotifyFinish);
}
