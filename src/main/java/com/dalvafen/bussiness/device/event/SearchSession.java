/*
 * A chainable search: set the range with from and to, attach listeners, then commit to start it or
 * cancel to stop it.
 */
package com.dalvafen.bussiness.device.event;

public interface SearchSession {

    SearchSession from(int startTimeInSec);
    SearchSession to(int endTimeInSec);

    SearchSession addListener(SearchSessionCallback callback);

    /**
     * 用于构建SearchV21执行的时候，回调当前查找到的录像的时间段（时间不连续）
     *
     * @param callback
     */
    SearchSession addListener(SearchRecordTimeListener callback);
    boolean isClosed();
    int cancel();
    int commit();

}
