/*
 * Downloads an update APK on its own thread, reports progress and outcome through one listener,
 * and checks the file's MD5 before handing it over. run deletes leftover files, fetches the URL,
 * requires the served file name to end in .apk and to begin with a 32-character digest before an
 * underscore, streams into a temporary file, renames it to the app-named file and compares its
 * encoded digest with that prefix. cancelDownload sets a volatile flag that the copy loop checks
 * before every read. Static helpers build install intents and record, in one flag shared by all
 * instances, whether an install was started from a notice.
 */
package com.bravora.commonutils.thread;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class AppVersionDownloadThread extends Thread {

    /**
     * Status codes sent as the first listener argument; plain progress updates use 0, the same
     * value as DL_RESULT_SUCCESS.
     */
    final public static int DL_RESULT_SUCCESS = 0x00;
    final public static int DL_RESULT_FAIL = 0x01;
    final public static int DL_RESULT_VALIDATE = 0x02;
    final public static int DL_RESULT_ERROR = 0x03;

    /*进度条状态*/
    final public static int DL_RESULT_FINISH = 0x04;
    final public static int DL_RESULT_CANCEL = 0x05;

    private static final String TAG = "AppVersionDownload";
    private String version;
    private String downloadUrl;
    /**
     * Held as fields so closeStream in the finally block can release whichever of them run managed
     * to open.
     */
    private HttpURLConnection connection = null;
    private RandomAccessFile randomAccessFile = null;
    private InputStream inputStream = null;
    private String urlFileName = null;

    private Context context;
    private int mTag;
    /**
     * Bytes written so far, used to compute the percentage; for example 2,048,000 of a 4,096,000
     * byte body gives 50.
     */
    private long mFinished = 0;
    /**
     * Volatile so a cancel set from another thread is seen by the download loop without locking.
     */
    private volatile boolean isCancel;
    private volatile boolean isRunning;

    /**
     * Static, so it is shared by every instance and reset to false by each constructor.
     */
    private static boolean isInstallFromNotice = false;

    /**
     * Name of the temporary file the body is streamed into; it gets the app's name only after a
     * complete, uncancelled copy.
     */
    private static final String APP_TEM = "app_release.apk";
    /**
     * Keeps the cancel status from being reported more than once.
     */
    private boolean hasFinished;

    public AppVersionDownloadThread(Context context,String version,String downloadUrl, int strTag) {
        this.context = context;
        this.version = version;
        this.downloadUrl = downloadUrl;
        mTag = strTag;
        initData();
        urlFileName = "";

        isCancel = false;
        isRunning = false;

        isInstallFromNotice = false;
    }

    /**
     * On API 24 and above the file is exposed as a FileProvider content URI with authority package
     * name plus ".fileProvider" and read permission granted; older versions use a plain file URI.
     * NEW_TASK lets this start an activity from a non-Activity context.
     */
    public static void installApk(Context context, File apkFile, boolean isFromNotice) {
        if (isFromNotice) isInstallFromNotice = true;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uriForFile = FileProvider.getUriForFile(context, AppVersionUtil.getAppPackageName(context) + ".fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the same install intent without starting it; on Android O and above, if the app may
     * not request package installs, it returns the settings intent instead, so the caller must
     * start whatever comes back.
     */
    public static Intent installApk_26(Context context, File apkFile, boolean isFromNotice) {
        if (isFromNotice) isInstallFromNotice = true;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uriForFile = FileProvider.getUriForFile(context, AppVersionUtil.getAppPackageName(context) + ".fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                if(!haveInstallPermission){
                    return startInstallPermissionSettingActivity(context, 1);
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    /**
     * 通过Android8.0重新禁止未知来源安装后，需要手动请求打开未知安装权限
     *
     * @param context
     */
    private static void startInstallPermissionSettingActivity(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent startInstallPermissionSettingActivity(Context context, int resultCode) {
        // The "package:" URI scopes the unknown-sources settings screen to this app.
        Uri packageUri = Uri.parse("package:" + AppVersionUtil.getAppPackageName(context));
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Clears the shared notice flag set by the install helpers.
     */
    public static void resetOpenInstall() {
        isInstallFromNotice = false;
    }

    public static boolean hasOpenInstall() {
        return isInstallFromNotice;
    }

    @Override
    public void run() {
        try {
            isRunning = true;
            // mkdir creates only the last directory level, so the parent path has to exist
            // already.
            File checkPath = new File(FileUtil.getDownloadApk(""));
            if (!checkPath.exists()) checkPath.mkdir();
            File fileForDeleting= new File(checkPath, APP_TEM);
            File realDownloadFile = new File(checkPath,AppVersionUtil.getAppName(context) + ".apk");

            // Both the temporary and the final file are removed first, so a stale APK from an
            // earlier run can never be reported as the result.
            if (fileForDeleting.exists()) fileForDeleting.delete();

            if (realDownloadFile.exists()) realDownloadFile.delete();

            // Status 0 with progress 0 tells the listener the download has begun.
            if (mOnUpdateApkListener != null)mOnUpdateApkListener.onUpdateProgress(0, 0, new File(""), mTag);

            URL url = new URL(downloadUrl);
            Log.d(TAG, "run: downloadUrl-->"+downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(30000);
            connection.setRequestMethod("GET");
            // Any response other than 200 is reported as DL_RESULT_FAIL without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                urlFileName = getFileName(connection);
                // The name must look like "<32 characters>_rest.apk"; otherwise the run ends with
                // DL_RESULT_VALIDATE before anything is written, and the finally block still
                // cleans up.
                if (TextUtils.isEmpty(urlFileName) || !isFileMd5Correct(getFileMd5(urlFileName))){
                    isRunning = false;
                    if (mOnUpdateApkListener != null) mOnUpdateApkListener.onUpdateProgress(DL_RESULT_VALIDATE, 0, new File(""), mTag);
                    return;
                }
                File file = new File(checkPath, APP_TEM);
                // Mode "rwd" writes file content through to storage on every write.
                randomAccessFile = new RandomAccessFile(file, "rwd");
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[4 * 1024];
                int len = 0;
                int precent = -1;
                // The cancel flag is checked before each read, so a cancel takes effect after at
                // most one more 4 KB buffer.
                while (!isCancel && (len = inputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    mFinished += len;
                    // An unknown content length, reported as -1, keeps progress at 0 instead of
                    // dividing by it.
                    int progress = connection.getContentLength() > 0 ? (int) (mFinished * 100 / connection.getContentLength()) : 0;
                    // The listener is called only when the whole percentage changes, so a full
                    // download gives at most about 101 progress calls.
                    if (mOnUpdateApkListener != null && precent != progress) {
                        precent = progress;
                        mOnUpdateApkListener.onUpdateProgress(0, precent, new File(""), mTag);
                    }
                }
                Log.d(TAG, "run: totalsize--->"+connection.getContentLength());
                // A cancelled download reports DL_RESULT_CANCEL once and deletes the partial
                // temporary file.
                if (isCancel) {
                    if (mOnUpdateApkListener != null && !hasFinished){
                        hasFinished = true;
                        mOnUpdateApkListener.onUpdateProgress(DL_RESULT_CANCEL, 0, new File(""), mTag);
                    }
                    if (file.exists()) file.delete();
                    return;
                }

                File realDownloadFile1 = new File(checkPath,AppVersionUtil.getAppName(context) + ".apk");
                file.renameTo(realDownloadFile1);
                Log.d(TAG, "run: FileNameMd5-->"+getFileMd5(urlFileName)+"----EncodeFile--->"+EncryptionUtil.encode(realDownloadFile1));
                // The name's prefix must equal the encoded digest of the file exactly, case
                // included; only on a match is the file handed to the listener with
                // DL_RESULT_FINISH.
                if (validateApk(getFileMd5(urlFileName), EncryptionUtil.encode(realDownloadFile1))) {
                    if (mOnUpdateApkListener != null) mOnUpdateApkListener.onUpdateProgress(DL_RESULT_FINISH, 0, realDownloadFile1, mTag);
                } else {
                    if (mOnUpdateApkListener != null) mOnUpdateApkListener.onUpdateProgress(DL_RESULT_VALIDATE, 0, new File(""), mTag);
                }
            } else {
                if (mOnUpdateApkListener != null) mOnUpdateApkListener.onUpdateProgress(DL_RESULT_FAIL, 0, new File(""), mTag);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Connection, stream and file errors, a malformed URL among them, all end as
            // DL_RESULT_ERROR.
            if (mOnUpdateApkListener != null) mOnUpdateApkListener.onUpdateProgress(DL_RESULT_ERROR, 0, new File(""), mTag);
        } finally {
            // Runs on every exit path, including the early returns, so isRunning always ends false
            // and open resources are released.
            isRunning = false;
            closeStream();
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void cancelDownload() {
        isCancel = true;
    }

    /**
     * Each resource is closed in its own try, so a failure on one does not leave the others open.
     */
    private void closeStream() {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (connection != null) connection.disconnect();
    }

    /**
     * Takes the text after "filename=" in Content-Disposition, URL-decoded and with quotes
     * removed, or else the last path segment of the connection's URL; returns null if the name
     * does not end in .apk or anything throws.
     */
    private String getFileName(HttpURLConnection connection) {
        if (connection == null) return null;
        String fileName = null;
        try {
            String disposition = connection.getHeaderField("Content-Disposition");
            if (TextUtils.isEmpty(disposition) || disposition.length() < 1){
                String disUrl = connection.getURL().getFile();
                fileName = disUrl.substring(disUrl.lastIndexOf("/") + 1);
            } else {
                fileName = URLDecoder.decode(disposition.substring(disposition.indexOf
                        ("filename=") + 9), "UTF-8").replaceAll("\"", "");
            }
            if (!fileName.endsWith(".apk")){
                return null;
            }
            Log.d(TAG, "run: fileName-->"+fileName);
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    /**
     * Returns the text before the first underscore, for example "abc" from "abc_app.apk"; with no
     * underscore, substring(0, -1) throws and null is returned.
     */
    private String getFileMd5(String fileName) {
        if (TextUtils.isEmpty(fileName)) return null;

        String md5;
        try {
           md5 = fileName.substring(0, fileName.indexOf("_"));
        } catch (Exception e) {
            md5 = null;
        }
        return md5;
    }

    /**
     * Checks only that the prefix is 32 characters long, not which characters it holds.
     */
    private boolean isFileMd5Correct(String mdString) {
        return !TextUtils.isEmpty(mdString)&&mdString.length()==32;
    }


    /**
     * remoteMd5 is not null here, because run has already passed it through isFileMd5Correct.
     */
    private boolean validateApk(String remoteMd5, String localMd5) {
        return remoteMd5.equals(localMd5);
    }

    /**
     * One listener at most, possibly null; every callback checks for null and runs on the download
     * thread.
     */
    private OnUpdateApkListener mOnUpdateApkListener;

    public void setOnUpdateApkListener(OnUpdateApkListener listener) {
        mOnUpdateApkListener = listener;
    }

    public interface OnUpdateApkListener {
        /**
         * 升级进度
         *
         * @param status         DL_RESULT_SUCCESS/DL_RESULT_FAIL/DL_RESULT_VALIDATE
         * @param apkFileAbsPath apk路径
         * @param tag            标识
         */
        void onUpdateProgress(int status, int progress, File apkFileAbsPath, int tag);
    }


    private void initData() {

    }

}
