/*
 * Builds the rows of a device's "more functions" list from a list of MoreFunctionInfo entries. An
 * entry with icon resource 0 becomes a switch row; any other entry becomes an icon tile. Tiles
 * show message or cloud badges and are greyed out and disabled depending on the DeviceWrapper's
 * state: connection, local mode, device kind, and share permissions. Tile clicks and user switch
 * toggles all go to one registered listener as an id (1–7 for tiles, 8 for the switch).
 * updateSwitchItem pushes an outside state change back into the list and refreshes it.
 */
package com.bravora.modulemain.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.data.MoreFunctionInfo;
import com.bravora.commonutils.weight.SwitchButton;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

/**
 * The list and wrapper passed in are held by reference, so the caller's later changes to them show
 * up on the next bind.
 */
public class MoreFunctionAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private List<MoreFunctionInfo> mMoreFunctionInfos;
    private OnMoreFunctionItemClickListenerV2 mOnMoreFunctionItemClickListener;
    /**
     * Read once in the constructor, so a later change of local mode only takes effect in a newly
     * built adapter.
     */
    private boolean mIsLocalMode;
    /**
     * Tile binding dereferences this for every row, so it must not be null when any tile entry
     * exists.
     */
    private DeviceWrapper mWrapper;

    public MoreFunctionAdapterV2(Context context,List<MoreFunctionInfo> moreFunctionInfos,DeviceWrapper wrapper){
        mIsLocalMode = OpenAPIManager.getInstance().isLocalMode();
        mContext = context;
        mMoreFunctionInfos = moreFunctionInfos;
        this.mWrapper = wrapper;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for a switch row (icon resource 0) and 0 for an icon tile; onCreateViewHolder
        // and onBindViewHolder branch on the same split.
        return mMoreFunctionInfos.get(position).getFunciotn_icon() == 0 ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == 1){
            // Inflated with a null parent, so the layout root's own layout params are not applied
            // by this call.
            View view = View.inflate(mContext,R.layout.main_more_function_sb_layout,null);
            holder = new MoreFunctionSwitchHolder(view);
        }else{
            View view = View.inflate(mContext,R.layout.main_more_function_layout,null);
            holder = new MoreFunctionHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        MoreFunctionInfo moreFunctionInfo = mMoreFunctionInfos.get(position);
        // Switch rows get only their name and checked state; none of the disabling rules below
        // apply to them.
        if(viewHolder instanceof MoreFunctionSwitchHolder){
            MoreFunctionSwitchHolder holder = (MoreFunctionSwitchHolder) viewHolder;
            holder.more_function_name_tv.setText(moreFunctionInfo.getFunction_name());
            // This programmatic setChecked can fire the switch's change listener, but the 500 ms
            // release check in MoreFunctionSwitchHolder normally drops it.
            holder.more_function_cb.setChecked(moreFunctionInfo.isChecked());
            return;
        }
        MoreFunctionHolder holder = (MoreFunctionHolder) viewHolder;
        // Resetting the icon on every bind undoes any greyed-out icon a recycled holder still
        // carries from an earlier row.
        holder.more_function_icon_iv.setBackgroundResource(moreFunctionInfo.getFunciotn_icon());
        holder.more_function_name_tv.setText(moreFunctionInfo.getFunction_name());
        //如果是信息或云录像
        if (moreFunctionInfo.getFunction_name() == SrcStringManager.SRC_massage || moreFunctionInfo.getFunction_name() == SrcStringManager.SRC_devicelist_cloud_video) {
            holder.cloud_message_fl.setVisibility(View.VISIBLE);
            if (moreFunctionInfo.getFunction_name() == SrcStringManager.SRC_massage) {
                holder.more_function_cloud_tv.setVisibility(View.GONE);
                // The unread badge appears only for a count above zero; 0 hides it.
                if (mWrapper.getAlarm().getUnreadCount() > 0) {
                    holder.more_function_message_tv.setVisibility(View.VISIBLE);
                    holder.more_function_message_tv.setText(mWrapper.getAlarm().getUnreadCountString());
                }
                else {
                    holder.more_function_message_tv.setVisibility(View.GONE);
                }
            }
            else {
                //如果支持云服务
                if (mWrapper.getCloud().isSupport()) {
                    holder.more_function_cloud_tv.setVisibility(View.VISIBLE);
                    holder.more_function_message_tv.setVisibility(View.GONE);
                    //判断存在已购买的通道
                    boolean exist = mWrapper.getCloud().findFirstBoughtChannel() >= 0;
                    //设置背景色
                    holder.more_function_cloud_tv.setBackgroundColor(exist ? mContext.getResources().getColor(R.color.src_c1):mContext.getResources().getColor(R.color.src_no_cloud));
                    //已购买设置字体蓝色，带描边
                    if (exist) {
                        holder.more_function_cloud_tv.setBackgroundResource(R.drawable.common_utils_cloud_tv_bg);
                        holder.more_function_cloud_tv.setText(SrcStringManager.SRC_tfCard_normal);
                        //设置字体颜色
                        holder.more_function_cloud_tv.setTextColor(mContext.getResources().getColor(R.color.src_blue));
                    }
                    else {
                        //未购买设置字体红色，带描边
                        holder.more_function_cloud_tv.setBackgroundResource(R.drawable.common_utils_cloud_red_tv_bg);
                        //设置字体颜色
                        holder.more_function_cloud_tv.setTextColor(mContext.getResources().getColor(R.color.src_no_cloud));
                        holder.more_function_cloud_tv.setText(SrcStringManager.SRC_CLOUD_NO_PURCHASE);
                    }
                }
                else {
                    //不支持，隐藏角标
                    holder.more_function_cloud_tv.setVisibility(View.GONE);
                    holder.more_function_message_tv.setVisibility(View.GONE);
                }
            }
        }
        else {
            // Both badges are hidden explicitly because a recycled holder may still show a badge
            // from a message or cloud row.
            holder.cloud_message_fl.setVisibility(View.VISIBLE);
            holder.more_function_cloud_tv.setVisibility(View.GONE);
            holder.more_function_message_tv.setVisibility(View.GONE);
        }

        // Name colour and enabled state are restored before the rules run, since a recycled holder
        // may have been greyed and disabled for another row.
        holder.more_function_name_tv.setTextColor(holder.default_name_colors);
        holder.itemView.setEnabled(true);
        // For an offline device, ids 2, 4 and 5 are greyed and disabled.
        if(mWrapper.getConnectDescription() == SrcStringManager.SRC_myDevice_offline) {
            switch (moreFunctionInfo.getId()) {
                case 2:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_playback_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                case 4:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_set_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                case 5:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_share_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                default:
                    break;
            }
        }
        // In local mode, or for IP/DDNS, temporary or Tutk devices, ids 1 and 5 are disabled. The
        // rule blocks add up, so an offline device in local mode loses ids 1, 2, 4 and 5.
        if(mIsLocalMode || mWrapper.isIPDDNSDev() || mWrapper.isTemporaryDev() || mWrapper.isTutkDev()){
            switch (moreFunctionInfo.getId()) {
                case 1:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_message_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                case 5:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_share_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                default:
                    break;
            }
        }

        // A shared device always loses ids 1, 5 and 6. It also loses 2 and 4 when the share's
        // isAllow checks below fail.
        if (mWrapper.isFromShare()) {
            switch (moreFunctionInfo.getId()) {
                case 1:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_message_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                case 5:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_share_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                case 6:
                    holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disable_edit_icon);
                    holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                    holder.itemView.setEnabled(false);
                    break;
                default:
                    break;
            }

            // Id 2 is disabled when isAllow(2) is false on the share.
            if (!mWrapper.getShare().isAllow(2) && moreFunctionInfo.getId() == 2) {
                holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_playback_icon);
                holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                holder.itemView.setEnabled(false);
            }
            // Id 4 is disabled when isAllow(8) is false on the share.
            if (!mWrapper.getShare().isAllow(8) && moreFunctionInfo.getId() == 4) {
                holder.more_function_icon_iv.setBackgroundResource(R.mipmap.disble_set_icon);
                holder.more_function_name_tv.setTextColor(mContext.getResources().getColor(R.color.src_gray_2));
                holder.itemView.setEnabled(false);
            }
        }

        //点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so it always acts on this position's
                // current entry. A view disabled above does not deliver touch clicks here.
                handleItemClick(holder,moreFunctionInfo);
            }
        });
    }

    /**
     * Forwards ids 1–7 to the listener with checked false and ignores any other id. Nothing
     * happens when no listener is set.
     */
    private void handleItemClick(MoreFunctionHolder holder, MoreFunctionInfo moreFunctionInfo) {
        switch (moreFunctionInfo.getId()){
            case 1:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,1);
                    // The unread badge is hidden right away on the clicked view only; the
                    // wrapper's count is not changed here, so a rebind can show it again.
                    holder.more_function_message_tv.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,2);
                }
                break;
            case 3:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,3);
                }
                break;
            case 4:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,4);
                }
                break;
            case 5:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,5);
                }
                break;
            case 6:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,6);
                }
                break;
            case 7:
                if (mOnMoreFunctionItemClickListener != null) {
                    mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,false,7);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no other list access happens.
        return mMoreFunctionInfos == null ? 0 : mMoreFunctionInfos.size();
    }

    /**
     * Not static, because its switch listener reads the adapter's list, wrapper and click
     * listener.
     */
    private class MoreFunctionSwitchHolder extends RecyclerView.ViewHolder{
        private TextView more_function_name_tv;
        private SwitchButton more_function_cb;
        /**
         * Time of the last finger release on this row's switch. It lets the change listener tell
         * user toggles apart from programmatic ones.
         */
        private long timeOfReleaseSwitch;

        @SuppressLint("ClickableViewAccessibility")
        public MoreFunctionSwitchHolder(View itemView) {
            super(itemView);
            more_function_name_tv = itemView.findViewById(R.id.more_function_name_tv);
            more_function_cb = itemView.findViewById(R.id.more_function_cb);
            more_function_cb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release time is recorded. Returning false leaves the touch to the
                    // switch so it still toggles normally.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        timeOfReleaseSwitch = System.currentTimeMillis();
                    }
                    return false;
                }
            });
            more_function_cb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    // A negative position means the holder is no longer bound to an item, so there
                    // is no entry to update.
                    int position = getAdapterPosition();
                    if (position < 0) {
                        return;
                    }
                    // 忽略开关默认的动作
                    if ((System.currentTimeMillis() - timeOfReleaseSwitch) > 500) {
                        return;
                    }
                    MoreFunctionInfo info = mMoreFunctionInfos.get(position);
                    // The model is updated first so that later rebinds, and updateSwitchItem's
                    // comparison, see the user's choice.
                    info.setChecked(isChecked);

                    if (mOnMoreFunctionItemClickListener != null) {
                        // The switch always reports id 8, whatever the entry's own id is, together
                        // with the new checked state.
                        mOnMoreFunctionItemClickListener.onMoreFunctionItem(mWrapper,isChecked,8);
                    }
                }
            });
        }
    }

    static class MoreFunctionHolder extends RecyclerView.ViewHolder {
        private ImageView more_function_icon_iv;
        private TextView more_function_name_tv;
        private FrameLayout cloud_message_fl;
        private TextView more_function_cloud_tv;
        private TextView more_function_message_tv;
        /**
         * Captured from the inflated layout once, so binding can undo the grey colour applied to
         * disabled tiles.
         */
        private ColorStateList default_name_colors;
        public MoreFunctionHolder(View itemView) {
            super(itemView);
            more_function_icon_iv = itemView.findViewById(R.id.more_function_icon_iv);
            more_function_name_tv = itemView.findViewById(R.id.more_function_name_tv);
            cloud_message_fl = itemView.findViewById(R.id.cloud_message_fl);
            more_function_cloud_tv = itemView.findViewById(R.id.more_function_cloud_tv);
            more_function_message_tv = itemView.findViewById(R.id.more_function_message_tv);
            default_name_colors = more_function_name_tv.getTextColors();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateSwitchItem(int id, boolean isChecked) {
        if (mMoreFunctionInfos != null) {
            for (int position=mMoreFunctionInfos.size()-1;position >= 0; position--) {
                MoreFunctionInfo info = mMoreFunctionInfos.get(position);
                if (info.getId() != id) {
                    continue;
                }

                if (info.isChecked() != isChecked) {
                    info.setChecked(isChecked);
                    notifyDataSetChanged();
                }
                break;
            }
        }
    }


    /**
     * Only one listener is kept; a new one replaces the old, and null makes clicks and toggles do
     * nothing.
     */
    public void setOnMoreFunctionItemClickListenerV2(OnMoreFunctionItemClickListenerV2 onMoreFunctionItemClickListener){
        mOnMoreFunctionItemClickListener = onMoreFunctionItemClickListener;
    }

    public interface OnMoreFunctionItemClickListenerV2{
        /**
         * checked carries the new switch state only for id 8; tile clicks always pass false.
         */
        void onMoreFunctionItem(DeviceWrapper wrapper, boolean checked, int id);
    }
}
