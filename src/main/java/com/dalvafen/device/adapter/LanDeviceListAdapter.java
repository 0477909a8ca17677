/*
 * Keeps the devices a LAN search found and, apart from them, the ones the user has ticked. addData
 * skips a device whose id is already listed. onBindViewHolder fills a row whose views DeviceHolder
 * builds in code, without a layout file. Each row dims a device that is not enabled and, in
 * LevelV1 only, shows a tick icon that adds the device to or removes it from the ticked list.
 * getCheckedItem reads the ticked devices back in list order, and clear empties both lists.
 */
package com.dalvafen.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.device.R;
import com.dalvafen.device.dev.UIUpgrade;
import com.dalvafen.device.pojo.LanDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a LAN search found, one row each with the device's model and id. In the first
 * generation look a row also has a tick box (several devices may be picked and added together);
 * a device that may not be picked (already in the account) is shown dimmed. A tap on a row goes
 * to the listener.
 */
public class LanDeviceListAdapter extends RecyclerView.Adapter<LanDeviceListAdapter.DeviceHolder> {

    private final Context mContext;
    /**
     * Rows in the order addData accepted them; positions given to RecyclerView index this list.
     */
    private final List<LanDeviceInfo> mData = new ArrayList<>();
    /**
     * Ticked devices, matched through contains and remove, that is by equals; getCheckedItem
     * filters them against mData, so this list's own order is never exposed.
     */
    private final List<LanDeviceInfo> mChecked = new ArrayList<>();
    private UIUpgrade mLevel = UIUpgrade.LevelV1;
    private OnDeviceItemClickListener mListener;

    public interface OnDeviceItemClickListener {
        /**
         * @param checkable whether the device may be picked
         */
        void onDeviceItemClicked(View itemView, String eseeId, Object device, boolean checkable);
    }

    public LanDeviceListAdapter(Context context) {
        mContext = context;
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener listener) {
        mListener = listener;
    }

    public void setUIUpgradeLevel(UIUpgrade level) {
        // A null level falls back to LevelV1; notifyDataSetChanged rebinds every row so the tick
        // icon appears or disappears at once.
        mLevel = level == null ? UIUpgrade.LevelV1 : level;
        notifyDataSetChanged();
    }

    /**
     * Adds a device unless one with the same id is there.
     *
     * @return its position, or -1 when it was there already
     */
    public int addData(Object device) {
        if (!(device instanceof LanDeviceInfo)) {
            return -1;
        }
        LanDeviceInfo info = (LanDeviceInfo) device;
        // Linear scan by id: with "A1" and "B2" listed, adding "B2" returns -1 and adding "C3"
        // returns 2. A listed item with a null id never blocks, and a new device with a null id
        // always gets in.
        for (LanDeviceInfo item : mData) {
            if (item.getEseeId() != null && item.getEseeId().equals(info.getEseeId())) {
                return -1;
            }
        }
        mData.add(info);
        int position = mData.size() - 1;
        notifyItemInserted(position);
        return position;
    }

    public void clear() {
        mData.clear();
        // The ticks go too, so picks from an earlier search do not survive into a new one.
        mChecked.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * The picked devices that may still be picked, in list order.
     */
    public List<Object> getCheckedItem() {
        List<Object> checked = new ArrayList<>();
        // Walking mData rather than mChecked gives list order, and a ticked device whose isEnabled
        // is false is left out.
        for (LanDeviceInfo info : mData) {
            if (info.isEnabled() && mChecked.contains(info)) {
                checked.add(info);
            }
        }
        return checked;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull final DeviceHolder holder, int position) {
        final LanDeviceInfo info = mData.get(position);
        String model = info.getModel();
        // A null or empty model shows as "IPC".
        holder.nameTv.setText(model == null || model.isEmpty() ? "IPC" : model);
        holder.idTv.setText(info.getEseeId());
        // 已添加的设备变淡 (the texts: the list's change animation sets the row's own alpha)
        holder.nameTv.setAlpha(info.isEnabled() ? 1f : 0.5f);
        holder.idTv.setAlpha(info.isEnabled() ? 1f : 0.5f);
        if (mLevel == UIUpgrade.LevelV1) {
            holder.checkIv.setVisibility(View.VISIBLE);
            // Three states: ticked and enabled shows the checking icon, enabled but not ticked
            // shows the uncheck icon, and not enabled shows the disabled icon whether ticked or
            // not.
            holder.checkIv.setImageResource(mChecked.contains(info) && info.isEnabled()
                    ? R.mipmap.icon_cloud_checking : (info.isEnabled() ? R.mipmap.icon_cloud_uncheck : R.mipmap.icon_cloud_disable_check));
            holder.checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!info.isEnabled()) {
                        return;
                    }
                    // remove returns false when the device was not ticked, so this one test
                    // toggles it either way.
                    if (!mChecked.remove(info)) {
                        mChecked.add(info);
                    }
                    // getAdapterPosition gives the row's current position, which may differ from
                    // the position it was bound at; the rebind redraws the icon.
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        } else {
            holder.checkIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // A tap on the row is reported even for a device that is not enabled, with
                    // checkable false, so the listener decides what to do.
                    mListener.onDeviceItemClicked(v, info.getEseeId(), info, info.isEnabled());
                }
            }
        });
    }

    static class DeviceHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView idTv;
        final ImageView checkIv;

        DeviceHolder(Context context) {
            // The root is a horizontal LinearLayout holding the icon, the texts and the tick icon,
            // in that order.
            super(new LinearLayout(context));
            int padding = dp(context, 16);
            LinearLayout row = (LinearLayout) itemView;
            row.setId(R.id.item_root);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // With padding = 16dp, the row has 16dp on each side and 8dp above and below, inside a
            // fixed 64dp height.
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 64)));

            ImageView icon = new ImageView(context);
            icon.setImageResource(R.mipmap.search_device_ic_item);
            row.addView(icon, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            // Zero width with weight 1 lets the texts take all the room between the two 40dp
            // icons.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            nameTv = new TextView(context);
            nameTv.setId(R.id.device_name_tv);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            nameTv.setTextColor(Color.BLACK);
            texts.addView(nameTv);
            idTv = new TextView(context);
            idTv.setId(R.id.device_id_tv);
            idTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            idTv.setTextColor(Color.GRAY);
            texts.addView(idTv);

            checkIv = new ImageView(context);
            checkIv.setId(R.id.check_iv);
            checkIv.setScaleType(ImageView.ScaleType.CENTER);
            row.addView(checkIv, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));
        }

        private static int dp(Context context, float value) {
            // The cast truncates: 16dp at density 1.5 gives 24px, and 40dp at density 2.625 gives
            // 105px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
