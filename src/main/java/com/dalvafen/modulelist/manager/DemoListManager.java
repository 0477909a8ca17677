/*
 * Fetches the video demo list from the server, groups its entries by device, builds one demo
 * device wrapper per device, and then serves the demos as a flat list or by section. refresh
 * starts an asynchronous request. Its callback either rebuilds the section map and wrappers
 * through mergeDeviceList or, on failure, empties the read list. Both paths end in
 * performComplete, which installs the new list and reports onRefreshCompleted. Until a refresh has
 * completed, the query methods return an empty list or null.
 */
package com.dalvafen.modulelist.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.app.jagles.realDevice.DemoDevice;
import com.app.jagles.realDevice.JACamera;
import com.app.jagles.realDevice.JADevProperty;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDeviceBuilder;
import com.dalvafen.bussiness.device.common.CamProperty;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.http.pojo.device.VideoDemoListInfo;
import com.dalvafen.http.utils.LanguageUtil;
import com.dalvafen.modulelist.listener.OnListChangedListener;
import com.dalvafen.modulelist.pojo.wrapper.DemoWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoListManager {

    /**
     * 被读取列表数据
     */
    private List<DeviceWrapper> mReadList = new ArrayList<>();

    /**
     * 本次请求得到的数据缓存
     */
    private final HashMap<String, DeviceWrapper> mMap = new HashMap<>();
    /**
     * 视频Demo数据缓存
     */
    private Map<String, VideoDemoListInfo.DataBean> mVideoMaps;

    /**
     * Flattens every wrapper into its per-channel demo infos, checking channels 0 to
     * channelCount-1 and skipping channels that have no demo info attached.
     */
    public List<DemosInfo> getList() {
        if (mReadList.isEmpty()) {
            return new ArrayList<>();
        }
        List<DemosInfo> demosInfoList = new ArrayList<>();
        for (DeviceWrapper wrapper : mReadList) {
            for (int index = 0; index < wrapper.getChannelCount(); index++) {
                DemosInfo demosInfo = wrapper.getDemoInfo(index);
                if (demosInfo != null) {
                    demosInfoList.add(demosInfo);
                }
            }
        }
        return demosInfoList;
    }

    /**
     * Section names come back in the order the server sent them, because mergeDeviceList fills a
     * LinkedHashMap; the result is a new list and is null before the first successful merge.
     */
    public List<String> getVideoSectionList() {
        if (mVideoMaps != null) {
            return new ArrayList<>(mVideoMaps.keySet());
        }
        return null;
    }

    public String getVideoSectionIcon(String section) {
        if (!TextUtils.isEmpty(section) && mVideoMaps != null) {
            VideoDemoListInfo.DataBean dataBean = mVideoMaps.get(section);
            if (dataBean != null) {
                return dataBean.getSection_icon();
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when the section is blank, unknown or has no entries;
     * otherwise it returns the matching demo infos in the section's order.
     */
    public List<DemosInfo> getVideoDemoBySection(String section) {
        if (TextUtils.isEmpty(section) || mVideoMaps == null || mVideoMaps.isEmpty()) {
            return null;
        }

        VideoDemoListInfo.DataBean sectionData = mVideoMaps.get(section);
        if (sectionData == null || sectionData.getSection_data() == null || sectionData.getSection_data().isEmpty()) {
            return null;
        }

        List<DemosInfo> results = new ArrayList<>();
        for (VideoDemoListInfo.DataBean.SectionDataBean dataDemosInfo : sectionData.getSection_data()) {
            String id;
            // Rebuilds the device key the way the wrappers were built: mode 0 uses the eseeid, and
            // mode 2 encodes the URL bytes exactly as createDDNSDeviceWrapper does for
            // property.eseeId. Other modes, and blank ids or URLs, are skipped.
            if (dataDemosInfo.getDdns_mode() == 0 && !TextUtils.isEmpty(dataDemosInfo.getEseeid())) {
                id = dataDemosInfo.getEseeid();
            } else if (dataDemosInfo.getDdns_mode() == 2 && !TextUtils.isEmpty(dataDemosInfo.getUrl())) {
                id = EncryptionUtil.encode(dataDemosInfo.getUrl().getBytes());
            } else {
                id = null;
            }
            if (id == null) {
                continue;
            }

            DeviceWrapper wrapper = findDevice(id);
            if (wrapper == null) {
                continue;
            }

            // Entries are matched to channels by shareid. A demo_mode 1 device carries the same
            // channel-0 entry on every camera, so every channel would match; the break keeps that
            // demo from being added once per channel.
            for (int index = 0; index < wrapper.getChannelCount(); index++) {
                DemosInfo demosInfo = wrapper.getDemoInfo(index);
                if (demosInfo == null || demosInfo.getShareid() != dataDemosInfo.getShareid()) {
                    continue;
                }
                results.add(demosInfo);
                if (demosInfo.getDemo_mode() == 1) {
                    break;
                }
            }
        }

        return results;
    }

    public DeviceWrapper findDevice(String eseeId) {
        return mMap.get(eseeId);
    }

    /**
     * Always returns true right away; the outcome arrives later through the listener's
     * onRefreshCompleted.
     */
    public boolean refresh(OnListChangedListener listener, Context context) {
        getDemoList(listener, context.getApplicationContext());
        return true;
    }

    private void getDemoList(final OnListChangedListener listener, Context context) {
        String versionName = AppVersionUtil.getAppVersionName(context);
        String language = LanguageUtil.getCurrentLanguage();
        JAResultListener<Integer, VideoDemoListInfo> jaResultListener = new JAResultListener<Integer, VideoDemoListInfo>() {
            @Override
            public void onResultBack(Integer resultCode, VideoDemoListInfo responseInfo, IOException exp) {
                // Success needs result code 1 and non-null data. Any other response clears the
                // read list, and performComplete still reports completion with code 0.
                if (resultCode == 1 && responseInfo.getData() != null) {
                    mergeDeviceList(responseInfo.getData(), listener);
                    return;
                }
                mReadList.clear();
                performComplete(mReadList, listener);
            }
        };

        OpenAPIManager.getInstance().getDeviceController()
                .getVideoDemoToList(versionName, language, VideoDemoListInfo.class, jaResultListener);
    }

    private void mergeDeviceList(List<VideoDemoListInfo.DataBean> groups, OnListChangedListener listener) {
        // mVideoMaps is emptied and refilled in server order, but mMap is never cleared here.
        // Wrappers from earlier refreshes stay findable, and a wrapper with the same UID replaces
        // the old one.
        if (mVideoMaps == null) {
            mVideoMaps = new LinkedHashMap<>();
        } else {
            mVideoMaps.clear();
        }
        // Groups entries per device, then per channel id. For example, two entries with eseeid A
        // on channels 0 and 2 become one key A holding {0, 2}. A repeated channel id for the same
        // device overwrites the earlier entry.
        Map<String, SparseArray<VideoDemoListInfo.DataBean.SectionDataBean>> demosMap = new LinkedHashMap<>();
        for (VideoDemoListInfo.DataBean section : groups) {
            mVideoMaps.put(section.getSection_name(), section);
            if (section.getSection_data() == null) {
                continue;
            }
            for (VideoDemoListInfo.DataBean.SectionDataBean demo : section.getSection_data()) {
                // Every mode other than 0 is grouped by the raw URL here, not by the encoded form
                // used for lookups.
                String id = demo.getDdns_mode() == 0 ? demo.getEseeid() : demo.getUrl();
                SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> channels = demosMap.get(id);
                if (channels == null) {
                    channels = new SparseArray<>();
                    demosMap.put(id, channels);
                }
                channels.put(demo.getChannelid(), demo);
            }
        }

        List<DeviceWrapper> list = new ArrayList<>(demosMap.size());
        for (String demoId : demosMap.keySet()) {
            SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> channels = demosMap.get(demoId);
            // SparseArray keeps keys sorted, so valueAt(0) is the entry with the lowest channel
            // id, and its ddns_mode selects the builder. Modes other than 0 and 2 produce no
            // wrapper.
            VideoDemoListInfo.DataBean.SectionDataBean section = channels.valueAt(0);
            DeviceWrapper wrapper = null;
            try {
                if (section.getDdns_mode() == 0) {
                    wrapper = createDeviceWrapper(channels);
                } else if (section.getDdns_mode() == 2) {
                    wrapper = createDDNSDeviceWrapper(channels);
                }
            } catch (Exception e) {

            }
            if (wrapper != null) {
                // The wrapper is keyed by its UID for findDevice and added to the list that
                // performComplete installs.
                mMap.put(wrapper.getUID(), wrapper);
                list.add(wrapper);
            }
        }

        performComplete(list, listener);
    }

    /**
     * The camera count is the highest channel id plus one. For example, entries on channels 0 and
     * 2 give 3 cameras, and camera 1 gets no demo info. For demo_mode 1 the count is the first
     * entry's ch_count instead.
     */
    private DeviceWrapper createDeviceWrapper(SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> demos) {
        int cameraCount = 0;
        for (int index = 0; index < demos.size(); index++) {
            cameraCount = Math.max(demos.keyAt(index), cameraCount);
        }
        cameraCount += 1;
        VideoDemoListInfo.DataBean.SectionDataBean demo = demos.valueAt(0);
        if (demo.getDemo_mode() == 1) {
            cameraCount = demo.getCh_count();
        }

        JADevProperty property = new JADevProperty();
        property.eseeId = demo.getEseeid();
        property.verify = demo.getVerify();

        MonitorDeviceBuilder deviceBuilder = new MonitorDeviceBuilder();
        deviceBuilder.setProperty(property);

        List<MonitorCamera> channelList = new ArrayList<>();
        for (int i = 0; i < cameraCount; i++) {
            CamProperty cameraProperty = new CamProperty();
            cameraProperty.channel = i;
            VideoDemoListInfo.DataBean.SectionDataBean dataChannel = null;
            // In demo_mode 1 every camera reuses the entry stored under channel 0, and the channel
            // id is set to the loop index so each camera reports its own channel. If no entry sits
            // under key 0, demos.get returns null and no camera gets demo info.
            if (demo.getDemo_mode() == 1) {
                dataChannel = demos.get(0);
            } else {
                dataChannel = demos.get(i);
            }
            DemosInfo demoInfo = null;
            if (dataChannel != null) {
                demoInfo = new DemosInfo();
                demoInfo.setShareid(dataChannel.getShareid());
                demoInfo.setDesc(dataChannel.getDesc());
                demoInfo.setDdns_mode(dataChannel.getDdns_mode());
                demoInfo.setDevicetype(dataChannel.getDevicetype());
                demoInfo.setVerify(dataChannel.getVerify());
                demoInfo.setDemo_mode(dataChannel.getDemo_mode());
                demoInfo.setEseeid(dataChannel.getEseeid());
                if (demo.getDemo_mode() == 1) {
                    demoInfo.setChannelid(i);
                } else {
                    demoInfo.setChannelid(dataChannel.getChannelid());
                }
                demoInfo.setPlaycount(dataChannel.getPlaycount());
                demoInfo.setPraisecount(dataChannel.getPraisecount());
                demoInfo.setStatus(dataChannel.getStatus());
                demoInfo.setPreviewUrl(dataChannel.getPreview_url());
                demoInfo.setChannelCount(dataChannel.getCh_count());
            }
            cameraProperty.setExtra(demoInfo);
            channelList.add(new JACamera(cameraProperty));
        }
        deviceBuilder.add(channelList);

        return new DemoWrapper(new DemoDevice(deviceBuilder));
    }

    /**
     * A DDNS device always has a single camera on channel 0 built from the lowest-channel entry;
     * any other entries for the same URL are ignored. The eseeId is the encoded URL, and ddns
     * holds the raw URL.
     */
    private DeviceWrapper createDDNSDeviceWrapper(SparseArray<VideoDemoListInfo.DataBean.SectionDataBean> demos) {
        VideoDemoListInfo.DataBean.SectionDataBean demo = demos.valueAt(0);
        DemosInfo demoInfo = new DemosInfo();
        demoInfo.setShareid(demo.getShareid());
        demoInfo.setDesc(demo.getDesc());
        demoInfo.setDdns_mode(demo.getDdns_mode());
        demoInfo.setUrl(demo.getUrl());
        demoInfo.setPlaycount(demo.getPlaycount());
        demoInfo.setPraisecount(demo.getPraisecount());
        demoInfo.setPreviewUrl(demo.getPreview_url());

        JADevProperty property = new JADevProperty();
        property.eseeId = EncryptionUtil.encode(demo.getUrl().getBytes());
        property.ddns = demo.getUrl();

        CamProperty cameraProperty = new CamProperty();
        cameraProperty.channel = 0;
        cameraProperty.setExtra(demoInfo);

        MonitorDeviceBuilder deviceBuilder = new MonitorDeviceBuilder();
        deviceBuilder.setProperty(property);
        deviceBuilder.add(new JACamera(cameraProperty));
        return new DemoWrapper(new DemoDevice(deviceBuilder));
    }

    /**
     * Replaces the read list reference instead of copying into it. It always reports result 0 with
     * isCache false, and a null listener is allowed.
     */
    private void performComplete(List<DeviceWrapper> list, OnListChangedListener listener) {
        mReadList = list;

        if (listener != null) {
            listener.onRefreshCompleted(0, false);
        }
    }

}
