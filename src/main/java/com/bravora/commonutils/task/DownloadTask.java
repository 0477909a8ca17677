/*
 * Downloads one file over HTTP with several ranged threads that can pause and resume. startDown
 * runs a length probe on the shared executor; the probe presizes an "n_"-prefixed file and posts
 * MSG_INIT, whose handler calls download(). download() reuses saved ranges from ThreadDao or
 * splits the length into new ones, then starts one DownloadThread for each. Workers share
 * fileInfo, the isPause flag and the byte counters, and save their progress through ThreadDao on
 * pause or error. When every worker is done, checkAllThreadFinished deletes the saved ranges,
 * strips the prefix and reports the path. callback must come before startDown and stop, because
 * both call the listener without a null check.
 */
package com.bravora.commonutils.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bravora.commonutils.task.pojo.DownloadThreadInfo;
import com.bravora.commonutils.task.pojo.FileInfo;
import com.bravora.commonutils.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Desc:下载组件
 */

public class DownloadTask {

    /**
     * The length probe posts this once the file size is known; it is the only message the
     * handler's callback acts on.
     */
    private final int MSG_INIT = 0;             // 初始化消息

    /**
     * sendFin, dwonloadError and downloadOver are called from worker or probe threads, while
     * checkedDownOver and stopListener run on the thread that called startDown or stop; sendFin
     * only ever gets a percentage from 0 to 97.
     */
    public interface Listener {
        void sendFin(float finish, boolean isDownload);

        void stopListener();

        void dwonloadError();

        void checkedDownOver(String s, int i);

        void downloadOver(String filePath);
    }

    private Context context;
    private FileInfo fileInfo;
    private ThreadDao threadDao;    // 3.数据库的操作类
    private ArrayList<DownloadThread> threads; // 6.所有的线程对象
    private Handler mHandler = null;

    /**
     * True means idle or paused. startDown only starts a run when it is true. Every worker checks
     * it after each write, and once it is true the worker saves its progress and returns. An
     * IOException in any thread sets it, so the other workers stop too.
     */
    public boolean isPause = true;
    public static final String downloadUrltest = "http://gdown.baidu.com/data/wisegame/1f10e30a23693de1/baidushoujizhushou_16786079.apk";
    /**
     * mFinished totals the bytes written by all threads in the current run and is reset by
     * startDown; mFinishMax keeps the highest total seen and is never reset, so reported progress
     * never drops below an earlier value.
     */
    private int mFinished = 0;
    private int mFinishMax = 0;
    private int[] mFinishedArray = new int[3];
    private int currentFinished = 0;
    /**
     * Range count parsed in startDown; download() divides the file length by it.
     */
    private int threadNum = 0;      // 线程数
    /**
     * Download directory, set on the first startDown and kept for every later call.
     */
    private String filePath = null;
    private static final String APP_TEM_NAME = "app-release.apk";
    /**
     * Shared by every DownloadTask instance; only the length probe runs on it, while range workers
     * are started as plain threads.
     */
    public static ExecutorService sExecutorService = Executors.newCachedThreadPool();
    private Listener listener;
    private int NOTIFYCATIONID = 1;
    private String apkName = null;
    /**
     * Written by the length probe from fileInfo's URL and read by each range worker, so workers
     * depend on the probe having run first.
     */
    private String downlaodURL = null;
    public DownloadTask(Context context) {
        this.context = context;
        threadDao = new ThreadImpl(context);    // 3.创建数据库操作类对象
        isDownload = false;
        // The Handler binds to the Looper of the thread that builds this object, so that thread
        // must have one (for example the main thread); download() then runs there, not on the
        // probe's thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_INIT) {
                    showLog("获取到了总长" + fileInfo.getLength());
                    download();
                }
                // Returning false passes the message on to the Handler's own handleMessage, which
                // is empty for a plain Handler.
                return false;
            }
        });
    }

    ////////////////////////////////////////////////api接口区开始/////////////////////////////////////////////

    private boolean isDownload = false;

    /**
     * 开始下载的api接口
     *
     * @param url            下载地址
     * @param apkName        apk文件名
     * @param apkVersion     apk所含版本信息
     * @param appThreadCount 线程数
     */
    public void startDown(String url, String apkName, String apkVersion, String appThreadCount) {
        // Set lazily; later calls keep the first directory.
        if (null == filePath) {
            filePath = FileUtil.getDownloadApk("");
        }
        this.apkName = apkName;
        // A file for apkName whose name lacks the "n_" prefix counts as finished, so the call
        // reports 1 and starts nothing.
        if (isDownloadOver()) { // 1.如果已经下载完，做的操作
            listener.checkedDownOver(filePath + "/" + apkName, 1); // 1代表已经下载完
            Log.i("Robin", "//1代表下载完的回调");
            return;
        }
        // Reported even when a run is already active; in that case isPause is false and nothing
        // more happens below.
        listener.checkedDownOver(filePath + "/" + apkName, 0);  // 0 没下载完
        Log.i("Robin", "//0代表没下载完的回调");
        //  2.还没有下载，就创建一个线程，下载文件
        if (isPause) {
            //  2.1 先去判断是不是 isPause ，如果他是true,那么就更改为false
            isDownload = true;
            showLog("开始下载");
            // 获取FileInfo, 参数: 0:id  url:下载的路径  "n_"+apkName:文件名字    0:当前的size   0:文件长度=0
            fileInfo = new FileInfo(0, url, "n_" + apkName, 0, 0);  // 文件长度要在子线程里面获取，所以先new一个
            // A non-numeric count throws NumberFormatException here, before isPause is cleared, so
            // a later call can still start.
            threadNum = Integer.parseInt(appThreadCount);
            // Cleared before the probe starts, so a second startDown during this run only reports
            // 0.
            isPause = false;
            // Each worker adds its saved progress back when it starts, so the total restarts from
            // zero on every run.
            mFinished = 0;
            DownloadThread1 downloadThread1 = new DownloadThread1(fileInfo);
            // The run continues in download() only if the probe gets a positive length and posts
            // MSG_INIT.
            sExecutorService.execute(downloadThread1);      // 先获取文件长度
        }
    }

    /**
     * 更改下载状态的API接口，暂停
     */
    public void pause() {
        // Workers see the flag after their next write of up to 4 KB, save their finished count
        // through ThreadDao and return.
        showLog("暂停下载");
        isPause = true;
        isDownload = true;
    }

    /**
     * 删除下载文件的API接口
     */
    public void stop() {                       // 停止下载，删除文件，删除数据库里面的东西
        // Also works when nothing was started: without a fileInfo, only the listener is told.
        isDownload = false;
        if (!isPause) {
            // Running workers stop after their next write once this is set.
            isPause = true;
        }
        if (fileInfo != null) {
            threadDao.deleteInfo(fileInfo.getUrl());                   // 1.删除数据库的信息
            // Uses the current file name, which still carries the "n_" prefix unless the download
            // already completed and was renamed.
            File f = new File(filePath, fileInfo.getFilename());              // 2.删除文件--先找到文件

            if (f.exists()) {
                f.delete();
            }
        }
        listener.stopListener();
        showLog("放弃下载...清除数据成功");
    }

    ////////////////////////////////////////////////api接口区结束/////////////////////////////////////////////
    private boolean isDownloadOver() {
        // Checks the file that FileUtil.getDownloadApk names for apkName; it is finished only if
        // it exists and its name does not start with "n_".
        File file = new File(FileUtil.getDownloadApk(apkName));
        if (file.exists()) {
            if (file.getName().startsWith("n_")) {                        // 文件名含n_表示没下载完
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 开始下载
     */
    public void download() {
        // 读取数据库的线程信息
        List<DownloadThreadInfo> threadInfos = threadDao.getThread(fileInfo.getUrl(), fileInfo.getFilename());
        // A null list stops the run here without telling the listener. A non-empty list means a
        // resumed download, and its saved start, end and finished values are used unchanged.
        if (threadInfos == null) {
            return;
        }
        // 判断线程是否存在，如果不存在，就创建
        if (threadInfos.size() == 0) {
            // 如果不存在，那么就创建线程-->所以先初始化线程信息的对象---注意，完成初始化就要存到数据库DB
            // 计算每条线程的下载的开始位置和结束位置
            int block = fileInfo.getLength();
            // With threadNum 0 the loop below never runs, so no range is saved and no worker
            // starts.
            if (threadNum != 0) {
                block = fileInfo.getLength() / threadNum;       // 每个线程平分文件大小
            }
            // Example: length 1000 with three threads gives block 333 and ranges 0–332, 333–665
            // and 666–1000, because the last end is replaced by the length.
            for (int threadId = 0; threadId < threadNum; threadId++) {      // 创建线程，在线程里面进行下载
                // 6.1-> 新线程的线程信息对象（start，end）,每个线程负责处理一个线程
                DownloadThreadInfo threadInfo = new DownloadThreadInfo(threadId, fileInfo.getUrl(),
                        threadId * block, (threadId + 1) * block - 1, 0);       // 注意：最后一个的线程
                if (threadId == threadNum - 1) {                          // 如果是最后一个线程，那么结束位置，就是文件尾部，全部都要放进去
                    threadInfo.setEnd(fileInfo.getLength());
                }
                // Appended to the list read from ThreadDao, so one list feeds the worker loop
                // below for both new and resumed runs.
                threadInfos.add(threadInfo);                        // 每个线程都有自己的信息，创建对象
                Log.i("ABC", "每一个线程的完成值为：" + threadInfo.getFinished());
                // 6.2 将该线程信息，存到数据库
                threadDao.insertToTable(threadInfo, fileInfo.getFilename());
            }

        }
        // 6.3->启动多个线程进行下载 (all are listed before the first starts, so none can finish the download alone)
        threads = new ArrayList<DownloadThread>();
        for (DownloadThreadInfo info : threadInfos) {
            threads.add(new DownloadThread(info));    // 存放线程容器
        }
        for (DownloadThread thread : threads) {
            // Each worker reports through checkAllThreadFinished once its range is done.
            thread.start();
        }
    }

    /**
     * 判断是否所有线程都执行完毕
     */
    public synchronized void checkAllThreadFinished() {
        // Because the method is synchronized, only one worker at a time runs this check, and it
        // shares its lock with addFinished.
        boolean allFinished = true;
        // 遍历线程集合，判断线程是否都执行完毕
        for (DownloadThread downloadThread : threads) {
            if (!downloadThread.isFinished) {   // 如果有一个没有完成，就设为false;
                allFinished = false;
                break;
            }
        }
        // the last two threads may both see all finished: the file is renamed and told once
        if (allFinished && fileInfo.getFilename().startsWith("n_")) {  // 完全下载完成后，删除数据库的线程信息，并返回文件路径给调用者
            // 1.删除数据库的信息
            threadDao.deleteInfo(fileInfo.getUrl());
            // 2.改下载完成的文件名   先找到文件
            File file = new File(filePath, fileInfo.getFilename());
            // 把文件的n_去掉
            String apkName = fileInfo.getFilename().substring("n_".length());
            // Updating the name first makes any later call fail the "n_" test, and makes stop()
            // look for the renamed file.
            fileInfo.setFilename(apkName);
            file.renameTo(new File(filePath, apkName));
            // The listener receives the path for the name without the prefix.
            listener.downloadOver(FileUtil.getDownloadApk(apkName));
        }
    }

    public void showLog(String log) {
        Log.d("ABC", "---" + log);
    }

    public void callback(Listener listener) {
        this.listener = listener;
    }

    /**
     * Called with each chunk's length, and once per worker with its saved progress; returns the
     * new total. Example: a run that reached 500 and a restarted run now at 300 leave mFinishMax
     * at 500, so 500 is what gets reported.
     */
    private synchronized int addFinished(int len) {
        mFinished += len;
        if (mFinished >= mFinishMax) {
            mFinishMax = mFinished;
        }
        return mFinished;
    }

    //////////////////////////////////////////////////内部类区域开始//////////////////////////////////////////////
    class DownloadThread extends Thread {
        private DownloadThreadInfo mThreadInfo;
        /**
         * Set only when the worker's range is fully written or was already covered;
         * checkAllThreadFinished reads it from other threads.
         */
        boolean isFinished = false;

        public DownloadThread(DownloadThreadInfo threadInfo) {      // 构造器。拿到线程信息
            this.mThreadInfo = threadInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            InputStream inputStream = null;
            try {
                // Uses the URL the length probe stored, not fileInfo's.
                URL url = new URL(downlaodURL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(2 * 60 * 1000);
                conn.setReadTimeout(2 * 60 * 1000);
                conn.setRequestMethod("GET"); // 请求方法
                conn.setUseCaches(false);    // 任何情况下都不得使用缓存来获取数据
                // 获取断点
                int startPoint = mThreadInfo.getStart() + mThreadInfo.getFinished();
                // 只请求本线程负责的区间
                conn.setRequestProperty("range", "bytes=" + startPoint + "-" + mThreadInfo.getEnd());
                // The range header set above asks only for the unfinished part; for example, range
                // 333–665 with 100 bytes saved requests bytes=433-665.
                if (conn != null) {
                    conn.connect();
                }
                File file = new File(filePath, fileInfo.getFilename());                   // 找到文件,然后在 new RandomAccessFile(file, "rwd");
                // Mode "rwd" writes file content synchronously; each worker opens its own handle
                // on the shared, presized file.
                raf = new RandomAccessFile(file, "rwd");    // 这里特殊，必须要输入文件名（在上面）
                raf.seek(startPoint);  // 跳到断点
                // Saved progress joins the shared total before any new bytes, so a resumed run's
                // percentage includes earlier work.
                addFinished(mThreadInfo.getFinished());
                // 判断回调回来的状态
                if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    // Only a 206 reply, meaning the server honoured the range, is streamed;
                    // seeking to startPoint first puts every byte at its own offset.
                    inputStream = conn.getInputStream();    // 得到从服务器过来的数据
                    byte[] bypes = new byte[1024 * 4];
                    int len = -1;
                    long time = System.currentTimeMillis();
                    Log.i("ABC", "当前线程名字为:" + this.getName());
                    while ((len = inputStream.read(bypes)) != -1) {
                        raf.write(bypes, 0, len);       // 把取到的数据(bytes)写入文件(RandomAccessFile)
                        // 累加完成长度
                        int finished = addFinished(len);
                        // Per-thread progress is kept in memory and reaches ThreadDao only on
                        // pause or error.
                        mThreadInfo.setFinished(mThreadInfo.getFinished() + len);
                        if (System.currentTimeMillis() - time > 1000) {            // 限制进度回调频率
                            time = System.currentTimeMillis();
                            if (listener != null) {
                                if (fileInfo.getLength() != 0) {
                                    Log.i("Robin", "mFinished = " + finished + "    mFinishMax = " + mFinishMax);
                                    if (finished < mFinishMax) {               //   防止进度回退
                                        finished = mFinishMax;
                                    }
                                    // Example: 500 of 1000 bytes gives 50; the long multiplication
                                    // keeps finished*100 from overflowing int for files over about
                                    // 21 MB.
                                    currentFinished = (int) (finished * 100L / fileInfo.getLength());
                                    // Values 98 to 100 are never sent here; completion is
                                    // signalled through downloadOver instead.
                                    if (currentFinished >= 0 && currentFinished <= 97) {                 // 小于98% ,先发送进度
                                        listener.sendFin(finished * 100L / fileInfo.getLength(),
                                            isDownload);         // 当前文件获得的长度/总长度
                                    }
                                }
                            } else {
                                showLog("监听者为空");
                            }
                        }
                        // 下载暂停了，要及时的更新断点
                        if (isPause) {
                            // 把断点数据保存到数据库
                            Log.i("Robin", "fileInfo.getFilename() = " + fileInfo.getFilename() + "   mThreadInfo.getId() = " + mThreadInfo.getId() + "   mThreadInfo.getFinished() = " + mThreadInfo.getFinished());
                            // Saves this worker's finished count, which the next run adds to the
                            // range start to get startPoint.
                            threadDao.updateThread(fileInfo.getFilename(), mThreadInfo.getId(),
                                    mThreadInfo.getFinished());
                            return;
                        }
                    }
                } else if (startPoint <= mThreadInfo.getEnd() && startPoint < fileInfo.getLength()) {
                    // Any other reply while bytes remain goes to the IOException handler. If the
                    // range is already covered (for example 333 saved on range 0–332 gives
                    // startPoint 333), the worker is treated as finished.
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                // 标识线程执行完毕
                showLog("test----download4");
                isFinished = true;

                // 检测所有的线程是否完成下载
                checkAllThreadFinished();
            } catch (MalformedURLException e) {
                // A malformed URL only logs: isFinished stays false and the listener is not told.
                e.printStackTrace();
            } catch (IOException e) {
                // Setting isPause makes the other workers save their progress and stop, so the
                // whole download pauses and can be resumed.
                isPause = true;
                isDownload = true;
                showLog("网络异常 被迫暂停isPause=" + isPause);
                    threadDao.updateThread(fileInfo.getFilename(), mThreadInfo.getId(), mThreadInfo.getFinished());
                // Each failing worker calls this, so one outage can report several errors.
                listener.dwonloadError();
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds the file length before any range exists; startDown passes in the task's own fileInfo,
     * so mFileInfo and fileInfo are the same object.
     */
    class DownloadThread1 extends Thread {
        FileInfo mFileInfo;

        public DownloadThread1(FileInfo fileInfo) {      // 构造器。拿到文件信息
            this.mFileInfo = fileInfo;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            RandomAccessFile raf = null;
            try {
                // Stored for the range workers, which read downlaodURL rather than fileInfo.
                downlaodURL=mFileInfo.getUrl();
                //  2.1 连接网络文件
                URL url = new URL(downlaodURL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(2 * 60 * 1000);
                conn.setReadTimeout(2 * 60 * 1000);
                conn.setRequestMethod("GET"); // 请求方法
                conn.setUseCaches(false);    // 任何情况下都不得使用缓存来获取数据
                // 请求成功
                int length = -1;
                // Only a 200 reply supplies a length; any other code leaves -1.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 获取长度
                    length = conn.getContentLength();  // 返回文件长度
                }
                // With no usable length (unknown, zero, or a non-200 reply), isPause is reset so
                // startDown can try again; the listener is not told.
                if (length <= 0) {
                    isPause = true;
                    return;
                }
                File file = new File(filePath);                                    // 2.2 创建下载目录
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(file, mFileInfo.getFilename());                   // 找到文件,然后在 new RandomAccessFile(file, "rwd");
                raf = new RandomAccessFile(file, "rwd");    // 这里特殊，必须要输入文件名（在上面）
                // Presizing lets each worker seek to its own offset before the earlier parts of
                // the file exist.
                raf.setLength(length);
                fileInfo.setLength(length);
                // Hands control to download() on the Handler's thread.
                mHandler.obtainMessage(MSG_INIT, fileInfo).sendToTarget();  // 发送消息，让外界知道长度
            } catch (MalformedURLException e) {
                isPause = true;
                e.printStackTrace();
            } catch (IOException e) {
                // Read errors reset isPause and report dwonloadError; a malformed URL above only
                // resets isPause.
                isPause = true;
                listener.dwonloadError();
                e.printStackTrace();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
