/*
 * Base class for application log records: it gathers fields into one map and hands itself to
 * StsLogManager for upload. The constructor fills in fixed app and device fields. Each content or
 * JSON request first runs the subclass hook beforeGenContent, then refreshes the user and network
 * fields.
 */
package com.dalvafen.http.log;

import android.text.TextUtils;

import com.dalvafen.bussiness.log.IStsLog;
import com.dalvafen.bussiness.log.IStsLogCollector;
import com.dalvafen.bussiness.log.StsLogManager;
import com.dalvafen.http.ModuleHttp;
import com.dalvafen.http.api.VRCamOpenApi;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.NetworkUtil;
import com.bravora.commonutils.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class CommonStsLog implements IStsLogCollector, IStsLog {

    private final Map<String, Object> mMap = new HashMap<>();
    private final static String TOPIC = "APP";
    /**
     * Static, so the first record sets it once per process and all records share it; for example,
     * UID "u1" and start 5000 give "u1-5000".
     */
    private static long STARTTIME;
    private final static String SYSTEM_NAME = "Android";

    public CommonStsLog() {
        mMap.put("appv", AppVersionUtil.getAppVersionName(ModuleHttp.getContext()));
        mMap.put("sysn", SYSTEM_NAME);
        mMap.put("pmod", PhoneUtil.getModel());
        mMap.put("sysb", PhoneUtil.getBrand());
        mMap.put("sysv", PhoneUtil.getVersion());
        mMap.put("apprb", VRCamOpenApi.REAL_APP_BUNDLE);
        if (0 == STARTTIME) {
            STARTTIME = System.currentTimeMillis();
        }
        mMap.put("behaviorUID", AppVersionUtil.getUID(ModuleHttp.getContext()) + "-" + STARTTIME);
        if (!TextUtils.isEmpty(HabitCache.getIpaddr())) {
            mMap.put("ipaddr", HabitCache.getIpaddr());
        }
    }

    private void appendBaseLog() {
        int networkType = NetworkUtil.getNetWorkType(ModuleHttp.getContext());
        String networkTypeName = "WIFI";
        // Types 2, 3 and 4 map to 2G, 3G and 4G; any other value is reported as WIFI.
        switch (networkType) {
            case 2:
                networkTypeName = "2G";
                break;
            case 3:
                networkTypeName = "3G";
                break;
            case 4:
                networkTypeName = "4G";
                break;
            default:
                break;
        }

        mMap.put("user", UserCache.getInstance().getUserName());
        mMap.put("pma", NetworkUtil.getAddressMAC(ModuleHttp.getContext()));
        mMap.put("nett", networkTypeName);
        mMap.put("netp", NetworkUtil.getNetWorkOperatorName(ModuleHttp.getContext()));
        mMap.put("netip", NetworkUtil.getIPAddress(ModuleHttp.getContext()));
    }

    protected final void put(String key, Object value) {
        mMap.put(key, value);
    }

    protected final Object get(String key) {
        return mMap.get(key);
    }

    /**
     * The adapter saves unsent records under this hash-code tag.
     */
    @Override
    public int getTag() {
        return this.hashCode();
    }

    @Override
    public String getTopic() {
        return TOPIC;
    }

    /**
     * Base fields are written after the hook, so they overwrite any same-named keys a subclass
     * put. The returned map is this record's own map.
     */
    @Override
    public final Map<String, Object> getContent() {
        beforeGenContent();

        appendBaseLog();

        return mMap;
    }

    @Override
    public String getJson() {
        // Called for its side effects: it runs the hook and refreshes the base fields before
        // serialisation.
        getContent();

        return new JSONObject(mMap).toString();
    }

    @Override
    public final boolean upload() {
        // afterUpload runs on both paths. The return value only says whether the record was handed
        // to StsLogManager.
        if (!verifySelf()) {
            afterUpload();
            return false;
        }

        StsLogManager.commit(this);

        afterUpload();

        return true;
    }

    protected abstract boolean verifySelf();

    protected abstract void beforeGenContent();

    protected void afterUpload() {
    }
}
