/*
 * Serves the cloud operations over plain HTTPS requests to an object store, using query-string
 * authentication built from the access key id, the policy and the security token as signature.
 * Each method derives a host from the endpoint, puts the bucket in front of it, and then either
 * fetches through BaseAPI.doCall, where result 1 means success, or only assembles a URL.
 * getRecords parses the day index, and getSchedule converts an XML bucket listing into day ranges.
 * getThumbnail returns a built URL, and signUrl appends the same credentials to every segment link
 * in a playlist.
 */
package com.bravora.modulemain.adapter.cloud;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.http.request.JARequestBuild;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class HuaweiYunCloudAdapter extends CloudServiceAdapter {

    @Override
    public void getRecords(final StsChannelInfo stsToken, final String eseeId, final String recordId,
                           final RecordEventDispatchEntry entry,
                           final CommandResultListener listener) {
        String endpoint = stsToken.getEndpoint();
        String fastDNS = (endpoint.lastIndexOf("/") + 1) < endpoint.length() ?
                endpoint.substring(endpoint.lastIndexOf("/") + 1) : endpoint;
        String bucket = stsToken.getBucket();
        // The recordId argument fills the date slot of the index key, so callers must pass a
        // yyyyMMdd day here.
        String key = getVideoObjectKey(stsToken, eseeId, recordId);
        String accessKeyId = stsToken.getAccessKeyId();
        String policy = stsToken.getPolicy();
        String signature = stsToken.getSecurityToken();

        JARequestBuild builder = new JARequestBuild();
        // The request goes to bucket.host/key with the credentials carried in the query string.
        builder.setUrl("https://" + bucket + "." + fastDNS + "/"
                + key + "?AccessKeyId=" + accessKeyId
                + "&Policy=" + policy
                + "&Signature=" + signature);
        JAResultListener<Integer, BaseInfo> resultListener = new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                if (result == 1 && info != null) {
                    // A rejected record stops the request without any listener call; unparsable
                    // content still reports 0.
                    if (!parseVideoIndexFile(stsToken, info.toString(), entry)) {
                        return;
                    }
                    if (null != listener) {
                        listener.onCommandResult(eseeId, 0, 0);
                    }
                } else if (null != listener) {
                    listener.onCommandResult(eseeId, -5001, 0);
                }
            }
        };
        BaseAPI.doCall(builder, BaseInfo.class, resultListener);
    }

    @Override
    public void getSchedule(StsChannelInfo info, final String eseeId, final RecordEventDispatchEntry entry, final CommandResultListener listener) {
        String endpoint = info.getEndpoint();
        String fastDNS = (endpoint.lastIndexOf("/") + 1) < endpoint.length() ?
                endpoint.substring(endpoint.lastIndexOf("/") + 1) : endpoint;
        String bucket = info.getBucket();
        int prefix = info.getPrefix();
        int usrId = info.getUsr_id();
        int channel = info.getChannel();
        String accessKeyId = info.getAccessKeyId();
        String policy = info.getPolicy();
        String signature = info.getSecurityToken();
        JARequestBuild builder = new JARequestBuild();
        // Lists with the channel folder as prefix and "/" as delimiter, so the XML answer groups
        // keys by date folder.
        builder.setUrl("https://" + bucket + "." + fastDNS + "/?"
                + "prefix=" + prefix + "/" + usrId + "/" + eseeId + "/" + channel + "/"
                + "&delimiter=/"
                + "&AccessKeyId=" + accessKeyId
                + "&Policy=" + policy
                + "&Signature=" + signature);
        BaseAPI.doCall(builder, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                if (result == 1 && info != null) {
                    try {
                        JSONObject json = XML.toJSONObject(info.toString());
                        JSONObject bucketResult = json.getJSONObject("ListBucketResult");
                        // org.json turns a repeated XML element into an array but a single one
                        // into an object, so both shapes are read; with none, the array stays
                        // empty.
                        JSONArray jsonArray = bucketResult.optJSONArray("CommonPrefixes");
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                            JSONObject single = bucketResult.optJSONObject("CommonPrefixes");
                            if (single != null) {
                                jsonArray.put(single);
                            }
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // 获取每条记录的Key（格式：prefix/usr_id/eseeid/channel/yyyyMMdd/）
                            String key = jsonArray.getJSONObject(i).getString("Prefix");
                            // 切割Key，得到查询的日期（格式：yyyyMMdd）
                            String recordDate = key.substring(key.lastIndexOf("/") - 8, key.lastIndexOf("/"));
                            try {
                                // 转为时间戳（秒）
                                sDateFormat4yMd.setTimeZone(TimeZone.getTimeZone("GMT"));
                                Date da = sDateFormat4yMd.parse(recordDate);
                                // The date folder is parsed in GMT and spans a full day, ending
                                // 86399 seconds after its UTC midnight.
                                int startSeconds = (int) (da.getTime() / 1000);
                                entry.onRecordAvailable(startSeconds, startSeconds + 24 * 3600 - 1, 0, 0, 0, false);
                            } catch (ParseException e1) {
                            }
                        }
                        // Sent once after all day entries to close the list; a JSON error skips
                        // it.
                        entry.onRecordAvailable(0, 0, 0, 0, 0, true);
                    } catch (JSONException e1) {
                    }
                }
                if (listener != null) {
                    // The code depends only on the HTTP result, so a listing that failed to parse
                    // still reports 0.
                    listener.onCommandResult(eseeId, result == 1 ? 0 : -5001, 0);
                }
            }
        });
    }

    @Override
    public String getThumbnail(StsChannelInfo info, String objectKey) {
        String endpoint = info.getEndpoint();
        String fastDNS = (endpoint.lastIndexOf("/") + 1) < endpoint.length() ?
                endpoint.substring(endpoint.lastIndexOf("/") + 1) : endpoint;
        // Builds the URL without any request; the same credentials are appended whatever the
        // object key.
        return "https://" + info.getBucket()+  "." + fastDNS + "/" + objectKey +
                "?AccessKeyId=" + info.getAccessKeyId() +
                "&Policy=" + info.getPolicy() +
                "&Signature=" + info.getSecurityToken();
    }

    @Override
    public void signUrl(StsChannelInfo stsToken, String objectKey, final int expiredTimeInSec,
                        final JAResultListener<Integer, String> listener) {
        String endpoint = stsToken.getEndpoint();
        String fastDNS = (endpoint.lastIndexOf("/") + 1) < endpoint.length() ?
                endpoint.substring(endpoint.lastIndexOf("/") + 1) : endpoint;
        final StringBuilder builder = new StringBuilder();
        builder.append("?AccessKeyId=").append(stsToken.getAccessKeyId())
                .append("&Policy=").append(stsToken.getPolicy())
                .append("&Signature=").append(stsToken.getSecurityToken());
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://").append(stsToken.getBucket()).append('.')
                .append(fastDNS).append('/').append(objectKey);
        // The credential query string is kept in builder so it can be reused for the segment links
        // below.
        urlBuilder.append(builder);
        JARequestBuild request = new JARequestBuild();
        request.setUrl(urlBuilder.toString());
        BaseAPI.doCall(request, BaseInfo.class, new JAResultListener<Integer, BaseInfo>() {
            @Override
            public void onResultBack(Integer result, BaseInfo info, IOException e) {
                String m3U8Content = null;
                if (info != null) {
                    m3U8Content = info.toString();
                    if (result == 1) {
                        // 处理分块文件的链接
                        m3U8Content = m3U8Content.replace(".ts", ".ts" + builder);
                        listener.onResultBack(1, m3U8Content, null);
                        return;
                    }
                }
                // On failure the raw result code is forwarded with the body text, or with null
                // when no body came back.
                listener.onResultBack(result, m3U8Content, null);
            }
        });
    }
}
