/*
 * Base class for the per-provider cloud adapters: it declares the four operations and holds the
 * helpers they share. getVideoObjectKey builds the key of a day's index file. parseVideoIndexFile
 * turns that file's text into record ranges pushed to a RecordEventDispatchEntry. signM3U8Content
 * rewrites a playlist line by line through a SignOperator. A static Context and two static date
 * formatters are shared by every adapter instance.
 */
package com.bravora.modulemain.adapter.cloud;

import android.content.Context;

import com.dalvafen.bussiness.device.dispatcher.RecordEventDispatchEntry;
import com.dalvafen.bussiness.listener.CommandResultListener;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.StsChannelInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CloudServiceAdapter {

    private static final String TAG = "AdapterCloudProc";

    protected static Context sContext;
    /**
     * Parses index start stamps and formats end stamps, in the default time zone because nothing
     * here changes it.
     */
    private static volatile SimpleDateFormat sDateFormat4yMdHms = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()); // 时间格式
    /**
     * Subclasses set this one to GMT before each parse when they map date folders to days.
     */
    protected static volatile SimpleDateFormat sDateFormat4yMd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()); // 时间格式

    /**
     * Stores the context the OSS adapter passes to each OSSClient it creates.
     */
    public static void initialize(Context context) {
        sContext = context;
    }

    public CloudServiceAdapter() {
        // Both formatters are already set at declaration, so this only rebuilds them if
        // sDateFormat4yMdHms has become null.
        if (sDateFormat4yMdHms == null) {
            sDateFormat4yMdHms = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()); // 时间格式
            sDateFormat4yMd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()); // 时间格式
        }
    }

    /**
     * 获取查询录制信息的Key
     *
     * @param stsToken 获取的cloud信息
     * @param eseeId  对应服务器的id
     * @param queryDate  查询日期（格式：yyyyMMdd）
     */
    protected static String getVideoObjectKey(StsChannelInfo stsToken, String eseeId, String queryDate) {
        // For query day D the key is prefix/usr_id/eseeId/channel/D/index/D.index, inside the same
        // day folder that the schedule listing returns.
        return stsToken.getPrefix() + "/" + stsToken.getUsr_id() + "/" + eseeId + "/" + stsToken.getChannel() + "/" +
                queryDate + "/index/" + queryDate + ".index";
    }

    /**
     * Returns false only when the entry rejects a record, which stops the loop; missing or
     * unparsable content, and malformed items, still end in true after dispatching whatever did
     * parse.
     */
    protected static boolean parseVideoIndexFile(StsChannelInfo stsToken, String content, RecordEventDispatchEntry entry) {
        JSONArray array = null;
        if (content != null) {
            content = dealVideoDataResult(content);
            try {
                array = new JSONArray(content);
            } catch (JSONException e) {
            }
        }
        if (array == null) {
            // 返回的数据有问题
            return true;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = (JSONObject) array.get(i);
                String m3u8name = object.getString("m3u8name");
                long start = object.getLong("starttime");
                int duration = object.getInt("duration");
                String typeS = object.getString("vedio_type");
                Date da = null;
                da = sDateFormat4yMdHms.parse("" + start);
                // Adding the raw zone offset stores local wall time as if it were UTC: in a zone
                // at +8 hours rawOffset is 28800000 ms, so startSeconds is 28800 above the true
                // epoch second.
                int startSeconds = (int) ((da.getTime() + TimeZone.getDefault().getRawOffset()) / 1000);
                int endSeconds = startSeconds + duration;
                // The end text undoes that shift before formatting, so with duration 60 it reads
                // 60 seconds after the start stamp; type "M" maps to 2 and any other type to 1.
                if (!entry.onRecordAvailable(startSeconds, endSeconds,
                        String.valueOf(start),
                        sDateFormat4yMdHms.format(endSeconds * 1000L - TimeZone.getDefault().getRawOffset()),
                        "M".equals(typeS) ? 2 : 1,
                        m3u8name, stsToken.getType(), stsToken.getPrefix(), false)) {
                    return false;
                }
            } catch (ParseException | JSONException e) {
            }
        }
        return true;
    }

    private static String dealVideoDataResult(String content) {
        // The pattern picks every brace-delimited object that starts with the m3u8name field and
        // has no inner closing brace, skipping any text between such objects.
        Pattern pattern = Pattern.compile("\\{\"m3u8name([^}]*)\\}");
        Matcher matcher = pattern.matcher(content);

        StringBuilder sb = new StringBuilder();
        sb.append('[');
        while (matcher.find()) {
            sb.append(matcher.group()).append(',');
        }
        // Removes the trailing comma; with no match it removes the opening bracket instead,
        // leaving "]", which fails to parse and is handled as bad data.
        sb.deleteCharAt(sb.length() - 1).append(']');
        return sb.toString();
    }

    protected static String signM3U8Content(byte[] source, SignOperator operator) {
        if (source == null || operator == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        ByteArrayInputStream bis = new ByteArrayInputStream(source);
        // Decodes with the platform default charset; a read error is handled like end of input.
        BufferedReader reader = new BufferedReader(new InputStreamReader(bis));
        String lineTxt;
        while (true) {
            try {
                lineTxt = reader.readLine();
            } catch (IOException e) {
                e.printStackTrace();
                lineTxt = null;
            }
            if (lineTxt == null) {
                break;
            }
            String tsSubject = getTSSubjectFormURL(lineTxt);
            if (tsSubject != null) {
                // Only lines that start with "http" and contain ".com/" are replaced by the
                // signer's output; tags and other lines pass through, and every line ends with
                // "\n".
                lineTxt = operator.sign(tsSubject);
            }
            builder.append(lineTxt);
            builder.append("\n");
        }
        return builder.toString();
    }

    private static String getTSSubjectFormURL(String src) {
        if (!src.startsWith("http")) {
            return null;
        }
        // Returns the path after the first ".com/", so a line whose host ends in .com followed by
        // /a/b.ts yields "a/b.ts".
        int index = src.indexOf(".com/");
        if (index > 0) {
            index += 5;
            try {
                return src.substring(index);
            } catch (IndexOutOfBoundsException e) {
            }
        }
        return null;
    }

    /**
     * 获取录制信息
     *
     * @param stsToken 获取的cloud信息
     * @param eseeId  对应服务器的id
     * @param queryDate  查询日期（格式：yyyyMMdd）
     * @param entry 缓存分发查询结果
     * @param listener 结果回调
     */
    public abstract void getRecords(StsChannelInfo stsToken, String eseeId, String queryDate,
                                    RecordEventDispatchEntry entry, final CommandResultListener listener);

    /**
     * 获取有录制信息的日期
     *
     * @param info 获取的cloud信息
     * @param eseeId 对应服务器的id
     * @param entry 缓存分发查询结果
     */
    public abstract void getSchedule(StsChannelInfo info, final String eseeId, final RecordEventDispatchEntry entry, final CommandResultListener listener);

    /**
     * 获取封面
     *
     * @param stsToken 获取的cloud信息
     * @param objectKey 封面资源的key
     *
     * @return .jpg 临时访问的url
     */
    public abstract String getThumbnail(StsChannelInfo stsToken, String objectKey);

    /**
     * 签名.m3u8访问地址
     * @param stsToken 获取的cloud信息
     * @param m3U8VideoObjectKey .m3u8资源的ID
     * @param expiredTimeInSec 签名效期
     * @param listener 回调结果
     */
    public abstract void signUrl(StsChannelInfo stsToken, String m3U8VideoObjectKey, int expiredTimeInSec, final JAResultListener<Integer, String> listener);

    /**
     * Maps an object key cut from a playlist line to the text that replaces that whole line.
     */
    protected interface SignOperator {
        String sign(String origin);
    }
}
