/*
 * Reads cloud recording data from an S3-style store through S3Client, using the temporary
 * credentials carried in StsChannelInfo. Each method builds a new client from the endpoint host,
 * the area as region and the bucket as target. getRecords fetches one day's index object and hands
 * its text to the shared index parser. getSchedule lists the per-day folders under the channel
 * path and turns each one into a whole-day range. getThumbnail and signUrl produce signed object
 * URLs, and signUrl also rewrites every segment URL of a fetched playlist.
 */
package com.bravora.modulemain.adapter.cloud;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;
import com.dalvafen.http.s3.S3Client;
import com.dalvafen.http.s3.S3DataCallback;
import com.dalvafen.http.s3.S3ResultCallback;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;

public class AWSCloudAdapter extends CloudServiceAdapter {

    @Override
    public void getRecords(final StsChannelInfo stsToken, final String eseeId, String queryDate, final RecordEventDispatchEntry entry, final CommandResultListener listener) {
        // 获取 录制信息详情json文件
        String host = stsToken.getEndpoint().replace("https://", "").replace("http://", "");
        S3Client client = new S3Client.Builder()
                .host(host)
                .region(stsToken.getType_area())
                .target(stsToken.getBucket())
                .build();
        client.requestObject(
                stsToken.getAccessKeyId(),
                stsToken.getAccessKeySecret(),
                stsToken.getSecurityToken(),
                getVideoObjectKey(stsToken, eseeId, queryDate),
                new S3DataCallback() {
                    @Override
                    public void onResponse(int response, byte[] data) {
                        // A null body is passed on as null content, which parseVideoIndexFile
                        // treats as bad data: it returns true and dispatches nothing.
                        String content = null;
                        if (data != null) {
                            content = new String(data);
                        }
                        parseVideoIndexFile(stsToken, content, entry);
                    }
                }
        );
        // Success code 0 is sent as soon as requestObject returns, independent of what the
        // callback parsed.
        if (listener != null) {
            listener.onCommandResult(eseeId, 0, 0);
        }
    }

    @Override
    public void getSchedule(StsChannelInfo info, final String eseeId, final RecordEventDispatchEntry entry, final CommandResultListener listener) {
        String host = info.getEndpoint().replace("https://", "").replace("http://", "");
        // Matches the folder layout prefix/usr_id/eseeId/channel/, so listed keys end in a
        // yyyyMMdd folder followed by "/".
        final String keyPrefix = info.getPrefix() + "/" + info.getUsr_id() + "/" + eseeId + "/" + info.getChannel() + "/";
        S3Client client = new S3Client.Builder()
                .host(host)
                .region(info.getType_area())
                .target(info.getBucket())
                .listKey(null)
                .endOf("/")
                .build();
        client.requestList(
                info.getAccessKeyId(),
                info.getAccessKeySecret(),
                info.getSecurityToken(),
                keyPrefix,
                new S3ResultCallback() {
                    @Override
                    public boolean onResponse(int response, String data, int length) {
                        // The callback returns true on every path, whether the body was null,
                        // parsed or failed to parse.
                        if (data == null) {
                            return true;
                        }
                        try {
                            JSONArray array = new JSONArray(data);
                            for (int i = 0; i < array.length(); i++) {
                                // 获取每条记录的Key（格式：prefix/usr_id/eseeid/channel/yyyyMMdd/）
                                String key = (String) array.get(i);
                                // 切割Key，得到查询的日期（格式：yyyyMMdd）
                                String recordDate = key.substring(key.lastIndexOf("/") - 8, key.lastIndexOf("/"));
                                try {
                                    // 转为时间戳（秒）
                                    sDateFormat4yMd.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    Date da = sDateFormat4yMd.parse(recordDate);
                                    // The formatter is set to GMT, so the parsed folder date gives
                                    // UTC midnight; the range then runs to startSeconds + 86399,
                                    // the last second before the next midnight.
                                    int startSeconds = (int) (da.getTime() / 1000);
                                    entry.onRecordAvailable(startSeconds, startSeconds + 24 * 3600 - 1, 0, 0, 0, false);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
        );
        if (listener != null) {
            listener.onCommandResult(eseeId, 0, 0);
        }
    }

    @Override
    public String getThumbnail(StsChannelInfo info, String objectKey) {
        String host = info.getEndpoint().replace("https://", "").replace("http://", "");
        S3Client client = new S3Client.Builder()
                .host(host)
                .region(info.getType_area())
                .target(info.getBucket())
                .build();
        // Signs the object key with the session credentials; the final argument is passed as null.
        return client.requestSignedUrl(info.getAccessKeyId(), info.getAccessKeySecret(), info.getSecurityToken(), objectKey, null);
    }

    @Override
    public void signUrl(StsChannelInfo stsToken, String objectKey, int expiredTimeInSec, final JAResultListener<Integer, String> listener) {
        String host = stsToken.getEndpoint().replace("https://", "").replace("http://", "");
        final S3Client client = new S3Client.Builder()
                .host(host)
                .region(stsToken.getType_area())
                .target(stsToken.getBucket())
                .build();
        // 请求 .m3u8 文件
        byte[] content = client.requestObject(
                stsToken.getAccessKeyId(),
                stsToken.getAccessKeySecret(),
                stsToken.getSecurityToken(),
                objectKey, null);
        // 签名处理
        String m3U8Content = signM3U8Content(content, new SignOperator() {
            @Override
            public String sign(String origin) {
                // Each segment path cut from a playlist line is replaced by a full signed URL for
                // that key in the same bucket.
                return client.requestSignedUrl(stsToken.getAccessKeyId(), stsToken.getAccessKeySecret(), stsToken.getSecurityToken(), origin, null);
            }
        });
        // Code 1 is reported whatever requestObject returned; when it returned null,
        // signM3U8Content also returns null and that null is delivered as the content.
        listener.onResultBack(1, m3U8Content, null);
    }
}
