/*
 * Callback contract passing a channel id, an end-of-download flag, the downloaded size and a
 * timestamp.
 */
package com.app.jagles.networkCallback;

public interface OnDownloadingListener {
    void OnDownloading(int channelId, int isEndDownLoad, long downLoadSize, int timeStamp);
}
