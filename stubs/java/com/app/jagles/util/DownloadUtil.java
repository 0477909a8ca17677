package com.app.jagles.util;

/**
 * Stand-in for the device SDK's record-file download (com.app.jagles.util.DownloadUtil). The project only
 * names the type, in OnDownloadListListener, which the native SDK would call with its running downloads.
 */
public class DownloadUtil {
}
