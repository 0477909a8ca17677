/*
 * Turns a list of DeviceInfo into a two-level expandable list: each group is a device, and its
 * children are that device's cameras with a positive cloud ID, shown as numbered channels. setData
 * rebuilds two parallel lists, mDeviceItemInfoList for groups and mChannelItemInfoList for their
 * child lists. The getters read index i of both for group i, so the two lists must always grow
 * together. Group and child rows are inflated anew on each call and styled from the items' check
 * flags, which setData sets to false.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.pojo.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudOfflineRebindAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Groups in display order; entry i belongs with child list i of mChannelItemInfoList.
     */
    private List<DeviceItemInfo> mDeviceItemInfoList = new ArrayList<>();

    /**
     * One child list per group; setData never adds an empty one.
     */
    private List<List<ChannelItemInfo>> mChannelItemInfoList = new ArrayList<>();

    /**
     * Holds the caller's list reference as passed to setData.
     */
    private List<DeviceInfo> mDeviceInfoList = new ArrayList<>();

    public CloudOfflineRebindAdapter(Context context) {
        mContext = context;
    }

    /**
     * 刷新数据
     * @param list
     */
    public void setData(List<DeviceInfo> list) {
        // Both derived lists are cleared first, so each call replaces the rows instead of
        // appending to them; a null list fails at size() below.
        mDeviceInfoList = list;
        mDeviceItemInfoList.clear();
        mChannelItemInfoList.clear();

        for (int i = 0; i < mDeviceInfoList.size(); i++) {
            // A device with no EseeId or no camera list produces no group at all.
            if (mDeviceInfoList.get(i).getDeviceEseeId() != null && mDeviceInfoList.get(i).getCameraList() != null) {
                List<ChannelItemInfo> channelItemList = new ArrayList<>();
                for (int j = 0; j < mDeviceInfoList.get(i).getCameraList().size(); j++) {
                    // Only cameras with a cloud ID above zero become channels: cameras with IDs 5,
                    // 0 and 7 give two children, 5 and 7.
                    if (mDeviceInfoList.get(i).getCameraList().get(j).getCloudId() > 0) {
                        ChannelItemInfo channelItemInfo = new ChannelItemInfo();
                        channelItemInfo.setChannel(mDeviceInfoList.get(i).getCameraList().get(j).getChannel());
                        channelItemInfo.setCheck(false);
                        channelItemInfo.setCloudId(mDeviceInfoList.get(i).getCameraList().get(j).getCloudId());
                        channelItemList.add(channelItemInfo);
                    }
                }

                // A device whose cameras all have a cloud ID of zero or below is dropped, so a
                // group and its child list are added in the same step and the two lists stay equal
                // in length.
                if (channelItemList.size() > 0) {
                    DeviceItemInfo deviceItemInfo = new DeviceItemInfo();
                    deviceItemInfo.setDeviceName(mDeviceInfoList.get(i).getDeviceName());
                    deviceItemInfo.setDeviceEseeId(mDeviceInfoList.get(i).getDeviceEseeId());
                    deviceItemInfo.setCheck(false);

                    mDeviceItemInfoList.add(deviceItemInfo);
                    mChannelItemInfoList.add(channelItemList);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mDeviceItemInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same index as the group, which the parallel lists make valid for any group
        // position in range.
        return mChannelItemInfoList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDeviceItemInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChannelItemInfoList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are positions, so child IDs repeat across groups; for example, the first child of
        // every group has ID 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, with no parent attached.
        View view = View.inflate(mContext, R.layout.person_item_cloud_offline_rebind, null);
        DeviceHold deviceHold = new DeviceHold(view);

        DeviceItemInfo deviceItemInfo = mDeviceItemInfoList.get(groupPosition);
        // Appends the offline marker to the name; a null name is printed as "null".
        deviceHold.mNameTv.setText(deviceItemInfo.getDeviceName() + "(离线)");
        // The tip under the name is shown only while the group is expanded.
        if (isExpanded) {
            deviceHold.mTipsTv.setVisibility(View.VISIBLE);
        } else {
            deviceHold.mTipsTv.setVisibility(View.GONE);
        }

        if (deviceItemInfo.isCheck()) {
            deviceHold.mCheckIv.setImageResource(R.mipmap.icon_profile_elect);
        } else {
            deviceHold.mCheckIv.setImageResource(R.mipmap.icon_deviceset_check);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.person_item_child_cloud_offline_rebind, null);
        ChannelHold channelHold = new ChannelHold(view);
        ChannelItemInfo channelItemInfo = mChannelItemInfoList.get(groupPosition).get(childPosition);
        // Stored channels are zero-based and shown one-based: getChannel()+1 is added before the
        // string join, so channel 3 shows "4".
        channelHold.mChannelCtv.setText(channelItemInfo.getChannel()+1 + "");

        // Checked and unchecked channels differ in both background and text color.
        if (channelItemInfo.isCheck()) {
            channelHold.mChannelCtv.setBackground(mContext.getResources().getDrawable(R.drawable.person_rebind_channel_checked));
            channelHold.mChannelCtv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
        } else {
            channelHold.mChannelCtv.setBackground(mContext.getResources().getDrawable(R.drawable.person_rebind_channel_unchecked));
            channelHold.mChannelCtv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks up the three views of a group row in the view just inflated.
     */
    class DeviceHold {

        private TextView mNameTv;

        private ImageView mCheckIv;

        private TextView mTipsTv;

        public DeviceHold(View view) {
            mNameTv = view.findViewById(R.id.device_name_tv);
            mCheckIv = view.findViewById(R.id.check_item_iv);
            mTipsTv = view.findViewById(R.id.check_channel_tv);
        }

    }

    class ChannelHold {

        private TextView mChannelCtv;

        public ChannelHold(View view) {
            mChannelCtv = view.findViewById(R.id.channel_ctv);
        }

    }

    /**
     * Group model built by setData; Check selects the group row's icon.
     */
    public static class DeviceItemInfo {

        private String deviceName;

        private String deviceEseeId;

        private boolean Check;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceEseeId() {
            return deviceEseeId;
        }

        public void setDeviceEseeId(String deviceEseeId) {
            this.deviceEseeId = deviceEseeId;
        }

        public boolean isCheck() {
            return Check;
        }

        public void setCheck(boolean check) {
            Check = check;
        }
    }

    /**
     * Child model holding the channel number, its positive cloud ID and a check flag that sets the
     * row's colors.
     */
    public static class ChannelItemInfo {

        private int channel;

        private int cloudId;

        private boolean check;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getCloudId() {
            return cloudId;
        }

        public void setCloudId(int cloudId) {
            this.cloudId = cloudId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

    }

}
