/*
 * Callback contract that receives a list of DownloadUtil entries in one call.
 */
package com.app.jagles.networkCallback;

import com.app.jagles.util.DownloadUtil;

import java.util.List;

public interface OnDownloadListListener {
    void OnDownloadList(List<DownloadUtil> list);
}
