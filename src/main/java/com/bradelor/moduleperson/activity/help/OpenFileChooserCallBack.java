/*
 * Callbacks that hand web-page file chooser requests to the host: one takes a single-Uri result
 * and an accept type, the other a Uri-array result and chooser parameters.
 */
package com.bradelor.moduleperson.activity.help;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OpenFileChooserCallBack {

    void openFileChooserCallBack(ValueCallback<Uri> uploadMessage, String acceptType);

    void openFileChooser5CallBack(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
