/*
 * Downloads the selected cloud-recorded events to local files one at a time, always working on the
 * head of the shared selectedList. startDownload marks that record active and looks up its cloud
 * event property. For non-Lv devices, performDownload either reuses a finished local TS cache or
 * fetches a URL and streams segments into the cache through TSSourceV2. The cache file is then
 * handed to VideoManager on a background HandlerThread. VideoManager reports back through
 * onProgressChanged, which updates the UI and, once progress reaches the duration, calls
 * downloadNext to drop the head and start the next item one second later.
 */
package com.bravora.modulemain.activity.videodownload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.Events;
import com.dalvafen.bussiness.device.event.SearchSessionCallback;
import com.dalvafen.http.cache.LocalCacheManager;
import com.dalvafen.http.cache.impl.HttpFileCache;
import com.dalvafen.http.cache.impl.TSSource;
import com.dalvafen.http.cache.impl.TSSourceV2;
import com.dalvafen.http.pojo.cloud.database.CloudVideoInfo;
import com.squareup.otto.Subscribe;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.modulemain.base.BaseVideoDownloadActivity;
import com.bravora.modulemain.cloud.JACloudEvent;
import com.bravora.modulemain.event.DownloadProcessRemoveEvent;
import com.bravora.modulemain.helper.VideoManager;
import com.bravora.modulemain.listenner.OnPlayerPlayListener;
import com.bravora.modulemain.pojo.RecordItemInfoV3;
import com.bravora.modulemain.utils.DownloadUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudVideoDownloadActivity extends BaseVideoDownloadActivity implements OnPlayerPlayListener {

    private final String TAG = "CloudDownloadActivity";
    /**
     * Passed as the last argument to LocalCacheManager.getCacheFile when building the cache file
     * location for cloud TS data.
     */
    private final String CLOUD_VIDEO_TS = "cloud_video_ts";

    private VideoManager videoManager;

    private DecimalFormat decimalFormat;

    /**
     * Created lazily by startDownload and reused afterwards. Until then, and after onDestroy, both
     * fields are null, so stopDownload does nothing. downloadFile relies on startDownload having
     * created the handler.
     */
    private HandlerThread downloadThread;
    private Handler downloadHandler;

    /**
     * The most recent source started by downloadEvent, kept so that onDestroy can cancel it.
     */
    private TSSourceV2 mCurrentTSSource = null;

    /**
     * Main-looper handler used only by performLvDownload to defer the URL lookup to a later
     * main-thread turn.
     */
    private Handler mGetLvDownloadUrlHandler = new Handler(Looper.getMainLooper());

    /**
     * Otto bus handler for records the user removed from the download queue. A removed record
     * whose result is 1, the value startDownload sets on the active record, interrupts the running
     * download and flags a restart. If the queue is left empty the status goes to 0; otherwise the
     * new head is started after 1000 ms.
     */
    @Subscribe
    public void subscribeEvent(DownloadProcessRemoveEvent event) {
        boolean restartDownload = false;
        for (RecordItemInfoV3 itemInfo : event.removeList) {
            selectedList.remove(itemInfo);
            if (itemInfo.getDownloadResult() == 1) {
                stopDownload();
                restartDownload = true;
            }
            // The second argument is true, matching downloadNext's isRemove flag for removals.
            updateDownloadedRecord(itemInfo, true);
        }

        adapter.notifyDataSetChanged();
        if (selectedList.size() == 0) {
            updateDownloadStatus(0);
        } else if (restartDownload) {
            // startDownload(false) also repeats the status-1 UI update. The restart waits one
            // second after stopDownload was posted, the same delay downloadNext uses.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    startDownload(false);
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Released first, then all pending download-thread work is dropped before the thread
        // quits. The fields are nulled so that later stopDownload calls see no handler and do
        // nothing.
        videoManager.release();
        if (downloadHandler != null) {
            // A null token removes every pending runnable, including queued download or stop
            // posts.
            downloadHandler.removeCallbacksAndMessages(null);
            downloadHandler = null;
        }
        if (downloadThread != null) {
            downloadThread.quitSafely();
            downloadThread = null;
        }

        if (mCurrentTSSource != null) {
            mCurrentTSSource.cancel();
            mCurrentTSSource = null;
        }
    }

    @Override
    protected void initBase() {
        super.initBase();

        videoManager = new VideoManager();
        videoManager.setOnPlayerPlayListener(this);

        // Always two fraction digits, with '.' as the separator whatever the locale.
        // onProgressChanged parses the formatted text back with Double.parseDouble, which accepts
        // only '.'. For example, 0.456 is formatted and parsed back as 0.46.
        decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setMinimumFractionDigits(2);
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(dfs);
    }

    @Override
    protected void initData() {
        // Shows the records the camera's cloud event already holds, without starting a new search.
        showSearchResult(true, mCamera.getCloudEvent().getAllRecords());
    }

    /**
     * Searches cloud records starting from the given millisecond timestamp, which is truncated to
     * whole seconds, so 5000 ms becomes 5. If the camera has no cloud event yet, a new
     * JACloudEvent is bound first so later getCloudEvent calls find it.
     */
    public void searchSameDayRecord(long timestamp) {
        int time = (int) (timestamp / 1000);
        Events cloudEvent = mCamera.getCloudEvent();
        if (cloudEvent == null) {
            cloudEvent = new JACloudEvent();
            mCamera.bindCloudEvent(cloudEvent);
        }
        loadingDialog.show();
        mSearchSession = cloudEvent.newSession().from(time).addListener(new SearchSessionCallback() {
            @Override
            public void onSearchResult(MonitorCamera camera, int resultCode) {
                // Callbacks for other cameras are ignored and leave mSearchSession and the loading
                // dialog as they are.
                if (!camera.equals(mCamera)) {
                    return;
                }

                mSearchSession = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }

                        // Code 0 shows the fetched records. Code 1 reports success with no list,
                        // and any other code reports failure.
                        if (resultCode == 0) {
                            showSearchResult(true, mCamera.getCloudEvent().getAllRecords());
                        } else if (resultCode == 1) {
                            showSearchResult(true, null);
                        } else {
                            showSearchResult(false, null);
                        }
                    }
                });
            }
        });
        mSearchSession.commit();
    }

    /**
     * The cache file is keyed by connection key, channel plus event path, and event date. If the
     * file exists, request 30 asks DataBus for its stored CloudVideoInfo. The file is converted
     * directly only when the reply code is 1 and the cache state is DONE. A non-DONE state or a
     * parse exception re-fetches from the URL instead.
     */
    private void performDownload(CloudEventProperty property, String filePath) {
        File tsFile = LocalCacheManager.getCacheFile("ts",
                12, connectKey,
                currentChannel + property.getPath(),
                property.getDate(), CLOUD_VIDEO_TS);

        if (tsFile.exists()) {
            Log.d(TAG, "performDownload: ");
            DataBus.requestForResult(30, new BusCallback() {
                @Override
                public void onDataAvailable(int i, String s, IOException e) {
                    Log.d(TAG, "onDataAvailable: " + i);
                    if (i == 1) {
                        try {
                            CloudVideoInfo cloudVideoInfo = JAGson.getInstance().fromJson(s, CloudVideoInfo.class);
                            if (cloudVideoInfo.getCacheStat() != CloudVideoInfo.CacheState.DONE.getState()) {
                                downloadFileUrl(property, tsFile, filePath);
                                return;
                            }
                            downloadFile(tsFile.getAbsolutePath(), filePath, cloudVideoInfo.getDuration());
                        } catch (Exception ex) {
                            downloadFileUrl(property, tsFile, filePath);
                        }
                    }
                }
            }, tsFile.getAbsolutePath());
        } else {
            // Request 31 with the cache path is sent before the fetch starts.
            DataBus.request(31, tsFile.getAbsolutePath());
            downloadFileUrl(property, tsFile, filePath);
        }
    }

    /**
     * Asks the property for its download URL, then passes the reply to downloadEvent. Each call
     * starts from a fresh CloudVideoInfo, so the completed-segment list is empty and no earlier
     * progress is reused.
     */
    private void downloadFileUrl(CloudEventProperty property, File tsFile, String filePath) {
        property.getUrl(new BusCallback() {
            @Override
            public void onDataAvailable(int requestCode, String data, IOException e) {
                // No url or the object is missing on the server: nothing to download
                if (data == null || data.contains("\"error\":3102") || data.contains("object is not exists") || data.contains("NoSuchKey")) {
                    doOnFailure();
                    return;
                }

                downloadEvent(data, tsFile, new CloudVideoInfo(), filePath);
            }
        });
    }

    /**
     * Streams the TS segments at url into tsFile and records progress in cacheVideoInfo. Each
     * snapshot is pushed to DataBus request 29, which is what performDownload later reads back as
     * the cache state. If a cache job is already running for this path, the method returns, so two
     * writers never share the file.
     */
    private void downloadEvent(String url, final File tsFile, final CloudVideoInfo cacheVideoInfo, final String filePath) {
        if (LocalCacheManager.isRunning(tsFile.getAbsolutePath())) {
            return;
        }

        JSONArray jsonArray = null;
        cacheVideoInfo.setMediaCachePath(tsFile.getAbsolutePath());
        // An unparseable completeTs is logged and treated as empty.
        if (!TextUtils.isEmpty(cacheVideoInfo.getCompleteTs())) {
            try {
                jsonArray = new JSONArray(cacheVideoInfo.getCompleteTs());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }

        final JSONArray finalJsonArray = jsonArray;

        HttpFileCache httpFileCache = new HttpFileCache();
        // Receives the number of segment URLs already recorded, which is 0 when called from
        // downloadFileUrl.
        TSSourceV2 sourceV2 = new TSSourceV2(httpFileCache, tsFile, url, finalJsonArray.length());
        mCurrentTSSource = sourceV2;
        sourceV2.setEventListener(new TSSource.TSSourceEventListener() {
            @Override
            public void onNextSource(HttpFileCache.HttpFileSource source) {
                // Runs once per finished segment. A null count counts as 0, so the first segment
                // stores 1, and the segment's URL is appended to completeTs.
                cacheVideoInfo.setDuration((int) sourceV2.getTargetDuration());
                cacheVideoInfo.setM3u8ListCount((cacheVideoInfo.getM3u8ListCount() == null ? 0 : cacheVideoInfo.getM3u8ListCount()) + 1);
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.AVAILABLE.getState());
                finalJsonArray.put(source.getUrl());
                cacheVideoInfo.setCompleteTs(finalJsonArray.toString());
                cacheVideoInfo.setCacheSize(tsFile.length());
                DataBus.request(29, cacheVideoInfo);
            }

            @Override
            public void onDone() {
                cacheVideoInfo.setCacheStat(CloudVideoInfo.CacheState.DONE.getState());
                cacheVideoInfo.setCacheSize(tsFile.length());
                DataBus.request(29, cacheVideoInfo);
                downloadFile(tsFile.getAbsolutePath(), filePath, cacheVideoInfo.getDuration());
            }

            @Override
            public void onFail(int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        updateDownloadStatus(3);
                    }
                });
                // Called directly on the source's callback thread; stopDownload only posts to the
                // download thread.
                stopDownload();
            }
        });

        // Clears any flag for this path, then registers the source under the same path with
        // LocalCacheManager, whose isRunning check guards the start of this method.
        new LocalCacheManager.Builder()
                .setCache(httpFileCache)
                .clearFlag(tsFile.getAbsolutePath())
                .build()
                .put(sourceV2, tsFile.getAbsolutePath(), 12);
    }

    /**
     * Only posts getLvDownloadUrl to the main looper; the caller returns immediately.
     */
    public void performLvDownload(CloudEventProperty cloudEventProperty, final String recordPath) {
        mGetLvDownloadUrlHandler.post(new Runnable() {
            @Override
            public void run() {
                getLvDownloadUrl(cloudEventProperty, recordPath);
            }
        });
    }

    private void getLvDownloadUrl(CloudEventProperty cloudEventProperty, final String recordPath) {
    }

    /**
     * Can be called from any thread. It posts the failure status 3 and the stop to the main
     * thread, and skips both if the activity is finishing.
     */
    private void doOnFailure() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                updateDownloadStatus(3);
                stopDownload();
            }
        });
    }

    /**
     * Downloads url straight to recordPath with DownloadUtil. Success moves on through
     * downloadNext(false), progress is shown as a percentage on the UI thread, and failure goes
     * through doOnFailure.
     */
    private void startLvDownload(String url, String recordPath) {
        DownloadUtil.getInstance().download(url, recordPath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                Log.d(TAG, "onDownloadSuccess: ");
                downloadNext(false);
            }

            @Override
            public void onDownloading(final int progress) {
                Log.d(TAG, "onDownloading: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        handleProgressChanged(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                Log.d(TAG, "onDownloadFailed: ");
                doOnFailure();
            }
        });
    }

    /**
     * Queued on the download thread behind any pending download post, so the two calls reach
     * VideoManager in order.
     */
    @Override
    public void stopDownload() {
        if (downloadHandler != null) {
            downloadHandler.post(new Runnable() {
                @Override
                public void run() {
                    videoManager.stopDownload();
                }
            });
        }
    }

    /**
     * Always downloads selectedList.get(0), resetting its progress and speed and giving it the
     * local path from handleFile. When isDeviceFeedback is true the status-1 UI update is skipped.
     * downloadNext passes !isRemove here.
     */
    @Override
    public void startDownload(boolean isDeviceFeedback) {
        if (selectedList.size() == 0) {
            return;
        }
        RecordItemInfoV3 currentRecord = selectedList.get(0);

        currentRecord.setDownloadResult(1);
        currentRecord.setDownloadProcess(0);
        currentRecord.setDownloadSpeed(0L);
        final String recordPath = handleFile(currentRecord);
        currentRecord.setLocalPath(recordPath);

        if (!isDeviceFeedback) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    updateDownloadStatus(1);
                }
            });
        }

        if (downloadThread == null) {
            downloadThread = new HandlerThread("videoDownload");
            downloadThread.start();
            downloadHandler = new Handler(downloadThread.getLooper());
        }
        // The event is looked up by the record's start time. If none is found, the method returns
        // with the record already marked as result 1.
        CloudEventProperty cloudEventProperty = (CloudEventProperty) mCamera.getCloudEvent().find(currentRecord.getStartTime());
        if (cloudEventProperty == null) {
            return;
        }

        if (mWrapper.isLvDevice()) {
            performLvDownload(cloudEventProperty, recordPath);
        } else {
            performDownload(cloudEventProperty, recordPath);
        }
    }

    /**
     * Removes the finished head record and saves it. If updateDownloadedRecord returns false, the
     * chain stops there. Otherwise the next head starts after one second, or the status becomes 2
     * once the queue is empty. In both cases VideoManager is told to stop.
     */
    @Override
    protected void downloadNext(final boolean isRemove) {
        if (selectedList.size() > 0) {
            RecordItemInfoV3 removeItem = selectedList.remove(0);
            if (removeItem != null && !updateDownloadedRecord(removeItem, isRemove)) {
                return;
            }
        }
        if (selectedList.size() > 0) {
            stopDownload();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    startDownload(!isRemove);
                }
            }, 1000);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    updateDownloadStatus(2);
                }
            });
            stopDownload();
        }
    }

    /**
     * Hands the local cache path to VideoManager on the download thread. On failure it posts
     * status 3 and a stop to the main thread. Successful progress arrives through
     * onProgressChanged instead of here.
     */
    private void downloadFile(String url, String filePath, int duration) {
        if (isFinishing()) {
            return;
        }
        downloadHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean success = videoManager.download(url, filePath, duration);
                if (!success) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            updateDownloadStatus(3);
                            stopDownload();
                        }
                    });
                }
            }
        });
    }

    /**
     * Progress callback from VideoManager, ignored unless downloadState is 1. A zero duration is
     * rejected before the division. The method returns -1 on every path.
     */
    @Override
    public int onProgressChanged(int progress, int duration, boolean isFinish) {
        if (downloadState != 1) {
            return -1;
        }

        if (duration == 0) {
            return -1;
        }
        // Example: progress 30 of duration 120 gives 0.25, formatted and parsed as 0.25, times
        // 100, so the percent is 25.
        final int percent = (int) (Double.parseDouble(decimalFormat.format(progress / (float) duration)) * 100);
        Log.d(TAG, "progress: " + percent);

        // Completion is handled on the calling thread, and downloadNext posts its own UI work.
        if (progress >= duration) {
            downloadNext(false);
        } else {
            mainHandler.post(() -> {
                if (isFinishing()) {
                    return;
                }
                handleProgressChanged(percent);
            });
        }

        return -1;
    }
}
