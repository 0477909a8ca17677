/*
 * Shows a bottom-anchored dialog that lists a device's channels in a four-column grid and lets the
 * user tick exactly a set number of them before confirming. Callers configure it through setData,
 * setDeviceId and setOnRebindClickListener, and these must run before the view is created because
 * initView reads the device and the limit; then they call show. mData and the hasCheck counter are
 * shared between the fragment and its adapter. Each tap flips one item, adjusts the counter,
 * redraws the whole grid and enables the confirm button only when the counter equals the limit.
 * Confirming gathers the channel numbers of the checked items and passes them to the listener.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.R;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class CheckChannelFragmentV2 extends DialogFragment {

    public static final String TAG = "CheckChannelFragment";

    private ImageView mCancelIv;
    private TextView mHeaderTv;
    private JARecyclerView mRecyclerView;
    private CheckItemRecyclerAdapter mAdapter;
    private Button mConfirmBtn;
    private TextView mDeviceNameTv;
    private TextView mDeviceIdTv;
    private TextView mselectTitleTv;

    private Context mContext;
    private View mRootView;

    /**
     * Number of channels the user must select; confirm is enabled only when hasCheck reaches
     * exactly this value.
     */
    private int mMaxCheck;
    /**
     * Count of items in mData whose check flag is set; setData recomputes it and the tap handler
     * keeps it in step with every flip, so it must not be changed anywhere else.
     */
    private int hasCheck = 0;

    private DeviceWrapper mDeviceWrapper;

    /**
     * Fragment-owned list that setData refills rather than keeping the caller's list; the adapter
     * reads positions straight from it.
     */
    private List<CheckItemInfo> mData = new ArrayList<>();
    private OnRebindClickListener mOnRebindClickListener;
    /**
     * Reused on each confirm: it is cleared and then refilled with the checked channels in grid
     * order.
     */
    private List<Integer> CheckChannelList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the enter/exit animation style on the dialog window before the content is built.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.common_dialog_fragment_bottom_default;
        mContext = getActivity();
        // Inflated with no parent, so the root's own layout params are not applied; onStart sizes
        // the window instead.
        mRootView = LayoutInflater.from(mContext).inflate(com.bradelor.moduleperson.R.layout.person_dialong_fragment_listv2, null);

        initView();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pins the dialog to the bottom edge at full width; the transparent window background
        // leaves only the inflated layout visible.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        mConfirmBtn = mRootView.findViewById(com.bradelor.moduleperson.R.id.dialog_confirm_btn);
        mHeaderTv = mRootView.findViewById(com.bradelor.moduleperson.R.id.dialog_header_tv);
        mCancelIv = mRootView.findViewById(com.bradelor.moduleperson.R.id.dialog_cancel_iv);
        mDeviceNameTv = (TextView) mRootView.findViewById(com.bradelor.moduleperson.R.id.device_name_tv);
        mDeviceIdTv = (TextView) mRootView.findViewById(com.bradelor.moduleperson.R.id.device_id_tv);
        mselectTitleTv = (TextView) mRootView.findViewById(com.bradelor.moduleperson.R.id.select_title_tv);
        mRecyclerView = mRootView.findViewById(com.bradelor.moduleperson.R.id.recycler_view);

        mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        mHeaderTv.setText(SrcStringManager.SRC_cloud_newly_add_migrate);
        // mMaxCheck is read here, so setData must have been called before the view is created,
        // otherwise the title shows 0.
        mselectTitleTv.setText(getString(SrcStringManager.SRC_cloud_select_device_channel, String.valueOf(mMaxCheck)));

        // setDeviceId must have located a device first, since its info supplies the name and id
        // shown here.
        mDeviceNameTv.setText(mDeviceWrapper.getInfo().getNickname());
        mDeviceIdTv.setText(mDeviceWrapper.getInfo().getEseeid());

        // Confirm starts dimmed and disabled whatever setData counted; only a tap in the grid
        // re-evaluates it against mMaxCheck.
        mConfirmBtn.setAlpha(0.5f);
        mConfirmBtn.setEnabled(false);

        mAdapter = new CheckItemRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        mCancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the channel of every checked item in mData order; for example, items
                // for channels 1 to 4 with 2 and 4 checked yield [2, 4].
                CheckChannelList.clear();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck()) {
                        CheckChannelList.add(mData.get(i).getChannel());
                    }
                }
                // The listener receives the reused list, and the dialog closes whether or not a
                // listener is set.
                if (mOnRebindClickListener != null) {
                    mOnRebindClickListener.onConfirmClick(CheckChannelList);
                }
                dismiss();
            }
        });
    }

    /**
     * Replaces the items and the limit, then recounts the checked items so hasCheck matches the
     * data; a null list leaves the grid empty. Example: three items with the first two checked and
     * maxChecks 2 give hasCheck 2.
     */
    public void setData(List<CheckItemInfo> mData, int maxChecks) {
        this.mData.clear();
        if (mData != null) {
            this.mData.addAll(mData);
        }
        this.mMaxCheck = maxChecks;
        this.hasCheck = 0;
        for (CheckItemInfo item : this.mData) {
            if (item.isCheck()) {
                hasCheck++;
            }
        }
    }

    /**
     * Looks the device up in the shared device list; initView uses the result for the name and id
     * labels.
     */
    public void setDeviceId(String deviceId) {
        this.mDeviceWrapper = DeviceListManager.getDefault().findDevice(deviceId);
    }

    public void show(final FragmentManager fm, final String tag) {
        try {
            // Removes any earlier instance of this fragment before showing it again; an exception
            // from either step is printed and swallowed, so the dialog just does not appear.
            fm.beginTransaction().remove(this).commit();
            super.show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One grid cell holding a channel number, its label, whether it is ticked, and whether it
     * already has cloud service, which makes it non-selectable.
     */
    public static class CheckItemInfo {
        private int channel;
        private String content;
        private boolean check;
        private boolean hasCloud;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isHasCloud() {
            return hasCloud;
        }

        public void setHasCloud(boolean hasCloud) {
            this.hasCloud = hasCloud;
        }
    }

    public void setOnRebindClickListener(OnRebindClickListener onRebindClickListener) {
        mOnRebindClickListener = onRebindClickListener;
    }

    /**
     * Callback that receives the checked channel numbers when confirm is tapped.
     */
    public interface OnRebindClickListener {
        void onConfirmClick(List<Integer> CheckChannelList);
    }

    /**
     * Adapter that reads mData, hasCheck and mMaxCheck from the enclosing fragment.
     */
    private class CheckItemRecyclerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CheckItemViewHolder(LayoutInflater.from(mContext).inflate(com.bradelor.moduleperson.R.layout.person_item_check_channel_fragmentv2, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckItemInfo bean = mData.get(position);
            CheckItemViewHolder viewHolder = (CheckItemViewHolder) holder;
            viewHolder.itemContentTv.setText(bean.getContent());
            // Cloud items are drawn dimmed and their container is disabled, so the tap handler
            // never runs for them.
            if (bean.isHasCloud()) {
                viewHolder.itemContentTv.setBackground(null);
                viewHolder.itemBgLl.setEnabled(false);
                viewHolder.itemContentTv.setAlpha(0.5f);
                viewHolder.itemContentTv.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.src_text_c1));
            } else {
                viewHolder.itemBgLl.setEnabled(true);
                viewHolder.itemContentTv.setAlpha(1.0f);
                // Checked items get the highlighted background; unchecked ones look normal while
                // below the limit and are dimmed once the limit is reached, showing that only
                // unchecking is possible.
                if (bean.isCheck()) {
                    viewHolder.itemContentTv.setBackground(getResources().getDrawable(com.bradelor.moduleperson.R.drawable.cloud_service_btn_gb));
                    viewHolder.itemContentTv.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.common_utils_white));
                } else if (hasCheck < mMaxCheck) {
                    viewHolder.itemContentTv.setBackground(null);
                    viewHolder.itemContentTv.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.src_text_c1));
                } else {
                    viewHolder.itemContentTv.setBackground(null);
                    viewHolder.itemContentTv.setAlpha(0.5f);
                    viewHolder.itemContentTv.setTextColor(getResources().getColor(com.bradelor.moduleperson.R.color.src_text_c1));
                }
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        private class CheckItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout itemBgLl;
            public TextView itemContentTv;

            public CheckItemViewHolder(View itemView) {
                super(itemView);
                itemBgLl = itemView.findViewById(com.bradelor.moduleperson.R.id.check_item_bg_ll);
                itemContentTv = itemView.findViewById(com.bradelor.moduleperson.R.id.check_item_content_tv);

                itemBgLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A holder that is stale or being removed reports a negative position and
                        // is ignored.
                        int position = getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        // At the limit only unchecking is allowed, and tapping an unchecked item
                        // returns without any change. Example: with limit 2 and 2 checked, tapping
                        // a third item does nothing, while tapping a checked one drops the count
                        // to 1.
                        if (hasCheck == mMaxCheck) {
                            if (mData.get(position).isCheck()) {
                                mData.get(position).setCheck(false);
                                hasCheck--;
                            } else {
                                return;
                            }
                        } else {
                            if (mData.get(position).isCheck()) {
                                mData.get(position).setCheck(false);
                                hasCheck--;
                            } else {
                                mData.get(position).setCheck(true);
                                hasCheck++;
                            }
                        }

                        // The whole grid is redrawn because crossing the limit changes the look of
                        // every unchecked cell, not just the tapped one.
                        notifyDataSetChanged();
                        // Confirm is live only at the exact limit, so fewer selections cannot be
                        // submitted.
                        if (hasCheck == mMaxCheck) {
                            mConfirmBtn.setAlpha(1.0f);
                            mConfirmBtn.setEnabled(true);
                        } else {
                            mConfirmBtn.setAlpha(0.5f);
                            mConfirmBtn.setEnabled(false);
                        }
                    }
                });
            }
        }
    }
}
