/*
 * Shows offline devices in a RecyclerView built from the flat list mData, where TYPE_TITLE entries
 * are devices and one TYPE_CHANNEL entry, placed right after an expanded title, shows that
 * device's channels in an 8-column grid. Expanding a title collapses every other expanded title,
 * clears that title's selections and removes its channel entry, then inserts the shared entry
 * after the tapped title if it has channels. Channel taps toggle selection up to mMaxCheck. The
 * count is kept in mHasCheck, which grids and titles share and report to onOfflineCheckListener.
 * The channel entry reuses its title's channel list, so the getters read selections from title
 * entries alone.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CloudOfflineRebindAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, edited in place: expanding and collapsing titles insert and remove
     * channel entries in it.
     */
    private List<DeviceItemInfo> mData;

    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CHANNEL = 2;

    /**
     * Reset to 0 by each title toggle and changed by channel taps in any grid.
     */
    private int mHasCheck = 0;//已经选中的个数
    /**
     * A tap that would select one more channel is refused only while mHasCheck equals this value.
     */
    private int mMaxCheck = 0;//最多可选个数
    /**
     * getCheckCloudIdList returns this same list, so each call clears and refills the list a
     * caller received from an earlier call.
     */
    private List<Integer> mCheckCloudIdList = new ArrayList<>();

    private onOfflineCheckListener mOnOfflineCheckListener;

    public CloudOfflineRebindAdapterV2(Context context, List<DeviceItemInfo> data, int maxCheck) {
        mContext = context;
        mData = data;
        mMaxCheck = maxCheck;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        switch (type) {
            case TYPE_TITLE:
                return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_rebind_title_layout, viewGroup, false));
            case TYPE_CHANNEL:
                return new ChannelHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_rebind_channel_layout, viewGroup, false));
            default:
                break;
        }
        // Any other type returns null, so every entry in mData must carry one of the two type
        // constants.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The holder class, fixed by getItemViewType, decides how entry i is drawn.
        if (viewHolder instanceof TitleHolder) {
            handTitle((TitleHolder) viewHolder, mData.get(i), i);
        } else if (viewHolder instanceof ChannelHolder) {
            handChannel((ChannelHolder) viewHolder, mData.get(i));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose type was never set reports 0, which onCreateViewHolder does not handle.
        return mData.get(position).getType();
    }

    private void handTitle(TitleHolder viewHolder, DeviceItemInfo info, int position) {
        // The icon follows the entry's expand flag, so a rebind after notifyItemChanged shows the
        // collapsed icon.
        viewHolder.title.setText(info.deviceName+"(离线)");
        if (info.expand) {
            viewHolder.status.setImageResource(R.mipmap.icon_profile_elect);
        } else {
            viewHolder.status.setImageResource(R.mipmap.icon_deviceset_check);
        }
    }

    private void handChannel(ChannelHolder viewHolder, DeviceItemInfo info) {
        // A new grid adapter is made over the entry's channel list on each bind. That list is the
        // expanded title's own, so selections land on the title's ChannelInfo objects.
        ChannelItemAdapter channelItemAdapter = new ChannelItemAdapter(info.channel);
        // Eight columns: ten channels fill one row of 8 and a second row of 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 8);
        gridLayoutManager.setAutoMeasureEnabled(true);
        viewHolder.channelRv.setLayoutManager(gridLayoutManager);
        viewHolder.channelRv.setAdapter(channelItemAdapter);
    }

    /**
     * 设置离线选择监听
     *
     * @param onOfflineCheckListener
     */
    public void setOnOfflineCheckListener(onOfflineCheckListener onOfflineCheckListener) {
        mOnOfflineCheckListener = onOfflineCheckListener;
    }

    /**
     * 外部类获取当前选择项的云服务ID数组
     *
     * @return
     */
    public List<Integer> getCheckCloudIdList() {
        mCheckCloudIdList.clear();//清除上次选择数据
        // Only title entries add IDs, because the channel entry holds the same list and would add
        // each ID twice. Every entry's channel list must be non-null here. Example: a title whose
        // channels have cloud IDs 4 and 9, with only 9 selected, adds 9.
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < mData.get(i).getChannel().size(); j++) {
                if (mData.get(i).getChannel().get(j).isSelect() && mData.get(i).getType() == TYPE_TITLE) {
                    mCheckCloudIdList.add(mData.get(i).getChannel().get(j).getCloudId());
                }
            }
        }

        return mCheckCloudIdList;
    }

    /**
     * 获取选中设备的EseeId
     *
     * @return
     */
    public String getEseeId() {
        // With several expanded titles the last one wins; if none is expanded, the initial value
        // is returned unchanged.
        String eseeId = "";
        for (DeviceItemInfo deviceItemInfo : mData) {
            if (deviceItemInfo.isExpand() && deviceItemInfo.getType() == TYPE_TITLE) {
                eseeId = deviceItemInfo.getDeviceEseeId();
            }
        }

        return eseeId;
    }

    /**
     * 获取当前选中设备已选通道数组
     *
     * @return
     */
    public List<Integer> getChannelList() {
        // Collects the stored, zero-based numbers of the selected channels under expanded titles,
        // in a new list on each call.
        List<Integer> channelArray = new ArrayList<>();

        for (DeviceItemInfo deviceItemInfo : mData) {
            if (deviceItemInfo.isExpand() && deviceItemInfo.getType() == TYPE_TITLE) {
                for (ChannelInfo channelInfo : deviceItemInfo.getChannel()) {
                    if (channelInfo.isSelect()) {
                        channelArray.add(channelInfo.getChannel());
                    }
                }
            }
        }

        return channelArray;
    }

    /**
     * Row for one device; taps on device_title_ll reach expand through the binding.
     */
    public final class TitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_name_tv)
        TextView title;

        @BindView(R.id.check_item_iv)
        ImageView status;

        /**
         * One channel entry per holder, reused: expandItem points it at the tapped device's list
         * and inserts it. indexOf finds it by identity because DeviceItemInfo does not override
         * equals.
         */
        private DeviceItemInfo mSubInfo;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSubInfo = new DeviceItemInfo();
            mSubInfo.setExpand(false);
            mSubInfo.setType(TYPE_CHANNEL);
        }

        @OnClick(R.id.device_title_ll)
        public void expand() {
            // Flips the flag on the entry at this holder's current adapter position, then
            // expandItem applies the new value.
            mData.get(getAdapterPosition()).expand = !mData.get(getAdapterPosition()).expand;
            expandItem(mData.get(getAdapterPosition()).expand);

        }

        /**
         * 展开子项
         *
         * @param expand
         */
        public void expandItem(boolean expand) {
            mHasCheck = 0;//切换时重新计数
            // From here the shared entry and the tapped title hold the same ChannelInfo list.
            mSubInfo.setChannel(mData.get(getAdapterPosition()).getChannel());

            //点击展开某一项会将之前其他展开项置为false
            mData.get(getAdapterPosition()).setExpand(expand);

            if (mData.get(getAdapterPosition()).expand) {
                // index tracks each entry's current position as entries are removed, so the
                // notifications match the live list. Example: with A expanded with channels, then
                // A's channel entry, then B, A is collapsed and reported changed at 0, and index
                // becomes 1. A's channel entry is then removed and reported at 1, and the loop
                // goes on with index 1 for the entry that moved into that slot.
                Iterator<DeviceItemInfo> iterator = mData.iterator();
                int index = 0;

                while (iterator.hasNext()) {
                    DeviceItemInfo deviceItemInfo = iterator.next();
                    // The tapped title itself is skipped by comparing positions.
                    if (deviceItemInfo.getType() == TYPE_TITLE && deviceItemInfo.expand && index != getAdapterPosition()) {
                        deviceItemInfo.expand = false;
                        notifyItemChanged(index);
                        index++;

                        // 无通道的设备展开时其后没有通道项
                        if (deviceItemInfo.getChannel() != null && !deviceItemInfo.getChannel().isEmpty()) {
                            for (ChannelInfo channelInfo : deviceItemInfo.getChannel()) {
                                channelInfo.setSelect(false);
                            }
                            // 跳到其后的通道项并移除
                            iterator.next();
                            // Relies on an expanded title with channels being followed directly by
                            // its channel entry; at the end of the list next() would throw.
                            iterator.remove();
                            // index is not advanced here because the removal shifts the next entry
                            // into this slot.
                            notifyItemRemoved(index);
                        }
                    } else {
                        index++;
                    }
                }

                //判断设备是否有通道开放
                if (mData.get(getAdapterPosition()).channel != null && mData.get(getAdapterPosition()).channel.size() > 0) {
                    // Appends when the title is last, otherwise inserts right after it; for
                    // example, a title at 3 in a 4-entry list gets its channel entry appended at
                    // 4.
                    if (getAdapterPosition() == mData.size() - 1) {
                        mData.add(mSubInfo);
                    } else {
                        mData.add(getAdapterPosition() + 1, mSubInfo);
                    }
                    notifyItemInserted(mData.indexOf(mSubInfo));
                } else {//如果没有向云服请求过则表没有云服权限没有云通道
                    // A device with no channels counts as one selection, so the listener receives
                    // 1 after it is expanded.
                    mHasCheck++;
                }
                status.setImageResource(R.mipmap.icon_profile_elect);
            } else {
                // Collapsing clears this device's selections so that the getters and the next
                // count start from none.
                mData.get(getAdapterPosition()).setExpand(false);

                if (mData.get(getAdapterPosition()).channel != null && mData.get(getAdapterPosition()).channel.size() > 0) {
                    for (ChannelInfo channelInfo : mData.get(getAdapterPosition()).getChannel()) {
                        channelInfo.setSelect(false);
                    }
                    // Relies on the entry right after this title being its channel entry.
                    int index = getAdapterPosition() + 1;
                    mData.remove(index);
                    notifyItemRemoved(index);
                }
                status.setImageResource(R.mipmap.icon_deviceset_check);
            }

            // After every title toggle the reported count is 0, or 1 when the expanded device has
            // no channels.
            if (mOnOfflineCheckListener != null) {
                mOnOfflineCheckListener.onOfflineCheck(mHasCheck);
            }
        }
    }

    /**
     * Row holding the grid of one device's channels.
     */
    public final class ChannelHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.check_channel_rv)
        RecyclerView channelRv;

        public ChannelHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Grid adapter for one device's channels; it reads and writes the outer adapter's mHasCheck
     * and mMaxCheck.
     */
    private class ChannelItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<ChannelInfo> mChannelData;

        public ChannelItemAdapter(List<ChannelInfo> data) {
            mChannelData = data;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ChannelItemHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_rebind_channel_item_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ChannelItemHolder channelItemHolder = (ChannelItemHolder) viewHolder;

            ChannelInfo info = mChannelData.get(i);
            // Shows channel 0 as "1".
            channelItemHolder.channelTv.setText("" + (info.channel+1));

            if (info.select) {
                channelItemHolder.channelTv.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                channelItemHolder.channelTv.setBackgroundResource(R.drawable.person_rebind_channel_checked);
            } else {
                channelItemHolder.channelTv.setTextColor(mContext.getResources().getColor(R.color.src_text_c2));
                channelItemHolder.channelTv.setBackgroundResource(R.drawable.person_rebind_channel_unchecked);
            }

            // Each bind sets a new listener that captures the ChannelInfo for this position.
            channelItemHolder.channelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.isSelect()) {
                        info.setSelect(false);
                        mHasCheck--;
                    } else {
                        // With mMaxCheck 2 and two channels already selected, a third tap returns
                        // here with no change and no callback.
                        if (mHasCheck == mMaxCheck) {
                            return;
                        }
                        info.setSelect(true);
                        mHasCheck++;
                    }

                    // Resolves to this grid adapter, so only the grid is redrawn.
                    notifyDataSetChanged();

                    // Reports the new count after each accepted tap.
                    if (mOnOfflineCheckListener != null) {
                        mOnOfflineCheckListener.onOfflineCheck(mHasCheck);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mChannelData == null ? 0 : mChannelData.size();
        }
    }

    public final class ChannelItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.channel_tv)
        TextView channelTv;

        public ChannelItemHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One mData entry: titles carry name, EseeId, channels and expand flag, while channel entries
     * use only type and the shared channel list.
     */
    public static class DeviceItemInfo {

        private int type;

        private String deviceName;

        private String deviceEseeId;

        private List<ChannelInfo> channel;

        private boolean expand;

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<ChannelInfo> getChannel() {
            return channel;
        }

        public void setChannel(List<ChannelInfo> channel) {
            this.channel = channel;
        }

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

    }

    /**
     * channel is zero-based and shown plus one, select is toggled in the grid, and cloudId is the
     * value getCheckCloudIdList collects.
     */
    public static class ChannelInfo {

        private int channel;

        private boolean select;

        private int cloudId;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getCloudId() {
            return cloudId;
        }

        public void setCloudId(int cloudId) {
            this.cloudId = cloudId;
        }
    }

    /**
     * 离线设备选择接口
     */
    public interface onOfflineCheckListener {
        /**
         * count is the current value of mHasCheck.
         */
        void onOfflineCheck(int count);
    }

}
