/*
 * Implements the same four cloud operations against Alibaba Cloud OSS with the Android OSS SDK,
 * authenticating each new OSSClient with the STS key id, secret and security token. getRecords and
 * getSchedule run asynchronously and report back through the dispatch entry and the command
 * listener, using 0 for success and -5001 for failure. getThumbnail and signUrl presign object
 * URLs, and signUrl blocks while it downloads the playlist and rewrites each segment link. Every
 * client is built with the shared sContext, so CloudServiceAdapter.initialize has to run first.
 */
package com.bravora.modulemain.adapter.cloud;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

public class AliYunCloudAdapter extends CloudServiceAdapter {

    @Override
    public void getRecords(final StsChannelInfo stsToken, final String eseeId,
                           String queryDate, final RecordEventDispatchEntry entry,
                           final CommandResultListener listener) {
        // 获取 录制信息详情json文件
        String key = getVideoObjectKey(stsToken, eseeId, queryDate);
        GetObjectRequest get = new GetObjectRequest(stsToken.getBucket(), key);
        // The endpoint is passed unchanged here; unlike the S3 path, no scheme is stripped.
        OSS ossClient = new OSSClient(
                sContext,
                stsToken.getEndpoint(),
                new OSSStsTokenCredentialProvider(
                        stsToken.getAccessKeyId(),
                        stsToken.getAccessKeySecret(),
                        stsToken.getSecurityToken())
        );
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                String content = null;
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    InputStream in = result.getObjectContent();
                    int read;
                    // Copies the body into memory one byte at a time; bos.toString then decodes it
                    // with the platform default charset.
                    while ((read = in.read()) != -1) {
                        bos.write(read);
                    }
                    content = bos.toString();
                    bos.close();
                    in.close();
                } catch (IOException fe) {
                    // A read error ends the request with -5001 and skips parsing entirely.
                    if (listener != null) {
                        listener.onCommandResult(eseeId, -5001, 0);
                    }
                    return;
                }
                // When the entry rejects a record, parsing stops and the listener is not called at
                // all, so neither success nor failure is reported.
                if (!parseVideoIndexFile(stsToken, content, entry)) {
                    return;
                }
                if (null != listener) {
                    listener.onCommandResult(eseeId, 0, 0);
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (listener != null) {
                    listener.onCommandResult(eseeId, -5001, 0);
                }
            }
        });
    }

    @Override
    public void getSchedule(StsChannelInfo info, final String eseeId, final RecordEventDispatchEntry entry, final CommandResultListener listener) {
        ListObjectsRequest list = new ListObjectsRequest(info.getBucket());
        String keyPrefix = info.getPrefix() + "/" + info.getUsr_id() + "/" + eseeId + "/" + info.getChannel() + "/";
        list.setPrefix(keyPrefix);
        // With "/" as delimiter, OSS groups keys by the next path level, so getCommonPrefixes
        // holds one entry per date folder ending in "channel/yyyyMMdd/".
        list.setDelimiter("/");
        OSSClient ossClient = new OSSClient(sContext, info.getEndpoint(),
                new OSSStsTokenCredentialProvider(
                        info.getAccessKeyId(),
                        info.getAccessKeySecret(),
                        info.getSecurityToken()));
        ossClient.asyncListObjects(list, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                // A null result ends the callback silently, with no closing entry and no listener
                // call.
                if (result != null) {
                    for (String commonPrefix : result.getCommonPrefixes()) {
                        // 切割Key，得到查询的日期（格式：yyyyMMdd）
                        String date = commonPrefix.substring(commonPrefix.lastIndexOf("/") - 8, commonPrefix.lastIndexOf("/"));
                        try {
                            // 转为时间戳（秒）
                            sDateFormat4yMd.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date da = sDateFormat4yMd.parse(date);
                            int startSeconds = (int) (da.getTime() / 1000);
                            // Uses the same GMT day mapping as the other adapters: startSeconds is
                            // UTC midnight of the folder date, and the range ends 86399 seconds
                            // later.
                            entry.onRecordAvailable(startSeconds, startSeconds + 24 * 3600 - 1, 0, 0, 0, false);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // After all day entries comes a call with zero fields and the final flag true,
                    // so the entry sees the end of the list only on this success path.
                    entry.onRecordAvailable(0, 0, 0, 0, 0, true);
                    if (listener != null) {
                        listener.onCommandResult(eseeId, 0, 0);
                    }
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (listener != null) {
                    listener.onCommandResult(eseeId, -5001, 0);
                }
            }
        });
    }

    @Override
    public String getThumbnail(StsChannelInfo info, String objectKey) {
        OSS ossClient = new OSSClient(sContext, info.getEndpoint(),
                new OSSStsTokenCredentialProvider(
                        info.getAccessKeyId(),
                        info.getAccessKeySecret(),
                        info.getSecurityToken()));
        try {
            // The URL stays valid for 1800 seconds (30 minutes); a ClientException while
            // presigning yields null instead of a URL.
            return ossClient.presignConstrainedObjectURL(
                    info.getBucket(),
                    objectKey,
                    1800L
            );
        } catch (ClientException e) {
            return null;
        }
    }

    @Override
    public void signUrl(StsChannelInfo stsToken, String objectKey, final int expiredTimeInSec,
                        final JAResultListener<Integer, String> listener) {
        final GetObjectRequest get = new GetObjectRequest(stsToken.getBucket(), objectKey);
        final OSSClient ossClient = new OSSClient(sContext, stsToken.getEndpoint(),
                new OSSStsTokenCredentialProvider(
                        stsToken.getAccessKeyId(),
                        stsToken.getAccessKeySecret(),
                        stsToken.getSecurityToken()));
        String content = null;
        try {
            // getObject is the synchronous SDK call, so signUrl blocks the calling thread until
            // the playlist has been fetched.
            GetObjectResult object = ossClient.getObject(get);
            int size = (int)object.getContentLength();
            InputStream inputStream = object.getObjectContent();
            // The buffer is sized from the reported content length, and chunks of up to 1024 bytes
            // are copied in at offset olen; a 3000-byte body fills it in reads of 1024, 1024 and
            // 952.
            byte[] buffer = new byte[size];
            byte[] bytes = new byte[1024];
            int len = 0;
            int olen = 0;
            try {
                while ((len = inputStream.read(bytes)) != -1){
                    System.arraycopy(bytes, 0, buffer, olen, len);
                    olen += len;
                }
            } finally {
                inputStream.close();
            }
            String m3U8Content = signM3U8Content(buffer, new SignOperator() {
                @Override
                public String sign(String origin) {
                    String urlString = "";
                    try {
                        // Presigns each segment key with the caller's expiry; a failure leaves an
                        // empty string in place of that line.
                        urlString = ossClient.presignConstrainedObjectURL(stsToken.getBucket(), origin, expiredTimeInSec);
                    } catch (ClientException clientException) {
                        clientException.printStackTrace();
                    }
                    return urlString;
                }
            });
            listener.onResultBack(1, m3U8Content, null);
            return;
        } catch (ClientException e) {
        } catch (ServiceException serviceException) {
            // Only a service error carries text back; client and IO errors end with -1 and null
            // content.
            content = serviceException.toString();
        } catch (IOException e) {
        }
        listener.onResultBack(-1, content, null);
    }

}
