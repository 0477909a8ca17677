package com.dalvafen.modulelist.cache.helpcenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.http.pojo.helpcenter.AppServiceInfo;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.dalvafen.modulelist.cache.helpcenter.dao.AppServicesInfoDataDao;
import com.dalvafen.modulelist.cache.helpcenter.dao.DevicesServiceDao;
import com.dalvafen.modulelist.cache.helpcenter.entity.AppServicesInfoDataEntity;
import com.dalvafen.modulelist.cache.helpcenter.entity.DevicesServiceEntity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.JAGson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 帮助中心信息缓存: which vendor serves each device, and which service platforms a vendor offers
 * in an area. Answers are kept in memory for the signed-in user and, for the vendors of all
 * devices and the service platforms, also in the help-center database, so that they outlive the
 * process. An answer older than 24 hours counts as absent.
 * <p>
 * Use: {@code HelpCenterInfoCache.getInstance().cache(context).getAllDeviceCompanyInfo()}.
 */
public class HelpCenterInfoCache {

    private static final long EXP_TIME = TimeUnit.HOURS.toMillis(24);

    private static volatile HelpCenterInfoCache sInstance;

    private Context mContext;
    private String mUserId;

    private Entry<SupportCenterInfo.DataBean> mAllDeviceCompany;
    private final Map<String, Entry<SupportCenterInfo.DataBean.DeviceBelongListBean>> mDeviceCompanies = new ConcurrentHashMap<>();
    private final Map<String, Entry<AppServiceInfo>> mAppServices = new ConcurrentHashMap<>();

    private HelpCenterInfoCache() {
    }

    public static HelpCenterInfoCache getInstance() {
        if (sInstance == null) {
            synchronized (HelpCenterInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new HelpCenterInfoCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Binds the cache to the application (for its database) and to the signed-in user; the
     * memory of another user's answers is dropped.
     */
    public synchronized HelpCenterInfoCache cache(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        String userId = currentUserId();
        if (!TextUtils.equals(userId, mUserId)) {
            mUserId = userId;
            mAllDeviceCompany = null;
            mDeviceCompanies.clear();
            mAppServices.clear();
        }
        return this;
    }

    /**
     * The vendor of one device, from the last answer that named it.
     */
    public SupportCenterInfo.DataBean.DeviceBelongListBean getSingleDeviceCompanyInfo(String eseeId) {
        if (TextUtils.isEmpty(eseeId)) {
            return null;
        }
        Entry<SupportCenterInfo.DataBean.DeviceBelongListBean> entry = mDeviceCompanies.get(eseeId);
        if (entry != null && entry.isValid()) {
            return entry.value;
        }
        SupportCenterInfo.DataBean all = getAllDeviceCompanyInfo();
        if (all != null && all.getDeviceBelongList() != null) {
            for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : all.getDeviceBelongList()) {
                if (bean != null && eseeId.equals(bean.getEseeid())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * The vendors of all the user's devices, from memory or from the database.
     */
    public synchronized SupportCenterInfo.DataBean getAllDeviceCompanyInfo() {
        if (mAllDeviceCompany != null && mAllDeviceCompany.isValid()) {
            return mAllDeviceCompany.value;
        }
        if (mContext == null || TextUtils.isEmpty(mUserId)) {
            return null;
        }
        DevicesServiceEntity entity = DevicesServiceDao.getInstance(mContext).queryByUserId(mUserId);
        if (entity == null || !isValid(entity.getUpdateTime()) || TextUtils.isEmpty(entity.getJson())) {
            return null;
        }
        SupportCenterInfo.DataBean data;
        try {
            data = JAGson.getInstance().fromJson(entity.getJson(), SupportCenterInfo.DataBean.class);
        } catch (Exception e) {
            return null;
        }
        if (data != null) {
            mAllDeviceCompany = new Entry<>(data, entity.getUpdateTime());
        }
        return data;
    }

    /**
     * Stores a vendor answer. With no device id it answers for all the user's devices and is kept
     * in the database as well; every device it names is remembered either way.
     */
    public synchronized void setDeviceCompanyInfo(String eseeId, SupportCenterInfo.DataBean data) {
        if (data == null) {
            return;
        }
        long now = System.currentTimeMillis();
        List<SupportCenterInfo.DataBean.DeviceBelongListBean> beans = data.getDeviceBelongList();
        if (beans != null) {
            for (SupportCenterInfo.DataBean.DeviceBelongListBean bean : beans) {
                if (bean != null && !TextUtils.isEmpty(bean.getEseeid())) {
                    mDeviceCompanies.put(bean.getEseeid(), new Entry<>(bean, now));
                }
            }
        }
        if (!TextUtils.isEmpty(eseeId)) {
            return;
        }
        mAllDeviceCompany = new Entry<>(data, now);
        if (mContext != null && !TextUtils.isEmpty(mUserId)) {
            DevicesServiceEntity entity = new DevicesServiceEntity();
            entity.setUserId(mUserId);
            entity.setJson(JAGson.getInstance().toJson(data));
            entity.setUpdateTime(now);
            DevicesServiceDao.getInstance(mContext).put(entity);
        }
    }

    /**
     * The service platforms of a vendor in an area, from memory or from the database.
     */
    public synchronized AppServiceInfo getAppServiceInfo(String area, String companyId) {
        if (TextUtils.isEmpty(companyId)) {
            return null;
        }
        String key = key(area, companyId);
        Entry<AppServiceInfo> entry = mAppServices.get(key);
        if (entry != null && entry.isValid()) {
            return entry.value;
        }
        if (mContext == null || TextUtils.isEmpty(mUserId)) {
            return null;
        }
        AppServicesInfoDataEntity entity = AppServicesInfoDataDao.getInstance(mContext)
                .query(mUserId, companyId, area == null ? "" : area);
        if (entity == null || !isValid(entity.getUpdateTime()) || TextUtils.isEmpty(entity.getJson())) {
            return null;
        }
        AppServiceInfo info;
        try {
            info = JAGson.getInstance().fromJson(entity.getJson(), AppServiceInfo.class);
        } catch (Exception e) {
            return null;
        }
        if (info != null) {
            mAppServices.put(key, new Entry<>(info, entity.getUpdateTime()));
        }
        return info;
    }

    public synchronized void saveAppServiceInfo(String area, String companyId, AppServiceInfo info) {
        if (info == null || TextUtils.isEmpty(companyId)) {
            return;
        }
        long now = System.currentTimeMillis();
        mAppServices.put(key(area, companyId), new Entry<>(info, now));
        if (mContext != null && !TextUtils.isEmpty(mUserId)) {
            AppServicesInfoDataEntity entity = new AppServicesInfoDataEntity();
            entity.setUserId(mUserId);
            entity.setCompanyId(companyId);
            entity.setArea(area == null ? "" : area);
            entity.setJson(JAGson.getInstance().toJson(info));
            entity.setUpdateTime(now);
            AppServicesInfoDataDao.getInstance(mContext).put(entity);
        }
    }

    private static String key(String area, String companyId) {
        return (area == null ? "" : area) + "|" + companyId;
    }

    private static boolean isValid(long updateTime) {
        return System.currentTimeMillis() - updateTime <= EXP_TIME;
    }

    /**
     * 从 access token 中解析出的 userId (the token reads "prefix-userId-…").
     */
    private static String currentUserId() {
        String token = UserCache.getInstance().getAccessToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String[] parts = token.split("-");
        return parts.length > 1 ? parts[1] : null;
    }

    private static final class Entry<T> {
        final T value;
        final long time;

        Entry(T value, long time) {
            this.value = value;
            this.time = time;
        }

        boolean isValid() {
            return HelpCenterInfoCache.isValid(time);
        }
    }
}
