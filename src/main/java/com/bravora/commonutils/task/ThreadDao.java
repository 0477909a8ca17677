/*
 * Stores each download range's progress so paused or failed downloads can resume: ranges are read
 * by URL and file name, updated by file name and thread id, and deleted by URL.
 */
package com.bravora.commonutils.task;

import com.bravora.commonutils.task.pojo.DownloadThreadInfo;

import java.util.List;

/**
 * @Desc:线程的操作类
 */

public interface ThreadDao {
    public void insertToTable(DownloadThreadInfo downloadThreadInfo, String fileName);

    public void deleteInfo(String url);

    public List getThread(String url, String fileName);

    public void updateThread(String fileName, int threadId, int finished);

    public boolean isExists(String url, int threadId);
}
