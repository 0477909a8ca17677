/*
 * Shows a bottom dialog that lists channels as checkable rows and reports the chosen channel
 * numbers once exactly the allowed count is checked. The caller passes the rows and the limit
 * through setData. The adapter and its row click handler share mData, hasCheck and mMaxCheck:
 * clicks toggle CheckItemInfo flags, keep hasCheck in step and refresh the list. Confirm is
 * enabled only while hasCheck equals mMaxCheck; on click it collects the checked channels, hands
 * them to the listener and dismisses the dialog.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.decoration.CommonItemDecoration;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class CheckChannelFragment extends DialogFragment{

    public static final String TAG = "CheckChannelFragment";

    private static final int COL_DIVIDER = R.color.src_line_c9;
    private static final int DIMEN_DIVIDER_HEIGHT = R.dimen.common_utils_divider_height;
    private static final int DIMEN_PADDING_LEFT = R.dimen.common_utils_padding_left;
    private static final int DIMEN_PADDING_NULL = R.dimen.common_utils_padding_left;

    private Context mContext;
    private View mRootView;

    private TextView mHeaderTv,mCancelTv;
    private Button mConfirmBtn;

    private JARecyclerView mRecyclerView;
    private CheckItemRecyclerAdapter mAdapter;

    private OnRebindClickListener mOnRebindClickListener;


    /**
     * Count of checked rows in mData, recounted by setData and moved by one on each accepted row
     * click.
     */
    private int hasCheck = 0;
    private int mMaxCheck;
    private List<CheckItemInfo> mData = new ArrayList<>();
    /**
     * Reused on every confirm: the same list object is cleared and refilled, and it is what the
     * listener receives.
     */
    private List<Integer> CheckChannelList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = com.bravora.commonutils.R.style.common_dialog_fragment_bottom_default;
        mContext = getActivity();
        // Inflated without a parent, so the root's layout params are dropped; onStart sets width
        // and gravity on the window instead.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.person_dialong_fragment_list,null);
        initView();
        return mRootView;
    }

    /**
     * Window attributes are applied here, once the dialog window exists, to pin the dialog to the
     * bottom at full screen width.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A zero colour is fully transparent, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView(){
        mConfirmBtn = mRootView.findViewById(R.id.dialog_confirm_btn);
        mHeaderTv = mRootView.findViewById(R.id.dialog_header_tv);
        mCancelTv = mRootView.findViewById(R.id.dialog_cancel_tv);

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);

        mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        mCancelTv.setText(SrcStringManager.SRC_cancel);
        mHeaderTv.setText("\u9009\u62e9\u8bbe\u5907\u901a\u9053");

        mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_half_blue));
        // Confirm starts disabled even when setData supplied enough checked rows. Only a row click
        // that brings hasCheck to mMaxCheck enables it.
        mConfirmBtn.setEnabled(false);

        mAdapter = new CheckItemRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new CommonItemDecoration(mContext, COL_DIVIDER, DIMEN_DIVIDER_HEIGHT, DIMEN_PADDING_LEFT, DIMEN_PADDING_NULL));

        // cancel button
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so a second confirm does not repeat channels; channels keep mData
                // order.
                CheckChannelList.clear();
                for (int i=0;i<mData.size();i++){
                    if (mData.get(i).isCheck()){
                        CheckChannelList.add(mData.get(i).getChannel());
                    }
                }
                if (mOnRebindClickListener != null) {
                    mOnRebindClickListener.onConfirmClick(CheckChannelList);
                }
                dismiss();
            }
        });
    }

    /**
     * The caller's list is copied into mData, but the CheckItemInfo objects are shared with the
     * caller, so row clicks change them. hasCheck is recounted from the items passed in already
     * checked, so they count toward mMaxCheck. The adapter is not refreshed here.
     */
    public void setData(List<CheckItemInfo> data,int maxCheck){
        mData.clear();
        if (data != null){
            mData.addAll(data);
        }
        this.mMaxCheck = maxCheck;
        hasCheck = 0;
        for (CheckItemInfo item : mData){
            if (item.isCheck()){
                hasCheck ++;
            }
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier attachment of this fragment before showing it again. Any
            // exception from either step is caught and printed, so a failed show does not
            // propagate.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnRebindClickListener(OnRebindClickListener mOnRebindClickListener) {
        this.mOnRebindClickListener = mOnRebindClickListener;
    }

    /**
     * One row: channel is what confirm reports, content is the row text, check is the selection
     * state, and hasCloud marks a row shown disabled.
     */
    public static class CheckItemInfo{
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



    /**
     * Binds rows straight from the fragment's mData and reads hasCheck and mMaxCheck to pick each
     * row's icon.
     */
    private class CheckItemRecyclerAdapter extends RecyclerView.Adapter{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CheckItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.person_item_check_channel_fragment,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CheckItemInfo tempData = mData.get(position);
            CheckItemViewHolder tempHolder = (CheckItemViewHolder) holder;

            tempHolder.itemContentTv.setText(tempData.getContent());

            // A hasCloud row gets a disabled background, so its click listener does not run. It
            // also gets a greyed icon and half-transparent text, whatever its check flag.
            if (tempData.isHasCloud()){
                tempHolder.itemBgLl.setEnabled(false);
                tempHolder.itemCheckIv.setImageResource(R.mipmap.icon_cloud_disable_check);
                tempHolder.itemContentTv.setAlpha(0.5f);
            }else {
                tempHolder.itemBgLl.setEnabled(true);
                tempHolder.itemContentTv.setAlpha(1f);
                if (tempData.isCheck()){
                    tempHolder.itemCheckIv.setImageResource(R.mipmap.icon_cloud_checking);
                }else {
                    // Once the limit is reached, unchecked rows show the disabled icon. With
                    // mMaxCheck 2 and two rows checked, every other unchecked row turns grey,
                    // though clicks on them are refused only by the click handler.
                    if (hasCheck < mMaxCheck){
                        tempHolder.itemCheckIv.setImageResource(R.mipmap.icon_cloud_uncheck);
                    }else {
                        tempHolder.itemCheckIv.setImageResource(R.mipmap.icon_cloud_disable_check);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        private class CheckItemViewHolder extends RecyclerView.ViewHolder{
            public LinearLayout itemBgLl;
            public TextView itemContentTv;
            public ImageView itemCheckIv;

            public CheckItemViewHolder(@NonNull View itemView) {
                super(itemView);
                itemBgLl = itemView.findViewById(R.id.check_item_bg_ll);
                itemContentTv = itemView.findViewById(R.id.check_item_content_tv);
                itemCheckIv = itemView.findViewById(R.id.check_item_check_iv);
                itemBgLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // getAdapterPosition gives NO_POSITION, -1, while the row is being removed
                        // or a layout is pending, so the click is ignored.
                        if (position < 0){
                            return;
                        }

                        // At the limit only unchecking is allowed. With mMaxCheck 2 and hasCheck
                        // 2, clicking an unchecked row returns with nothing changed, while
                        // clicking a checked one drops hasCheck to 1. Below the limit a click
                        // toggles the row either way.
                        if (hasCheck == mMaxCheck){
                            if (mData.get(position).isCheck()){
                                mData.get(position).setCheck(false);
                                hasCheck --;
                            }else {
                                return;
                            }
                        }else {
                            if (mData.get(position).isCheck()){
                                mData.get(position).setCheck(false);
                                hasCheck --;
                            }else {
                                mData.get(position).setCheck(true);
                                hasCheck ++;
                            }
                        }

                        // Every row is rebound, because crossing the limit changes the icon of all
                        // unchecked rows, not just the clicked one.
                        notifyDataSetChanged();

                        // Exact equality is required: with mMaxCheck 3, the third check enables
                        // confirm and unchecking any row disables it again.
                        if (hasCheck == mMaxCheck){
                            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_c1));
                            mConfirmBtn.setEnabled(true);
                        }else {
                            mConfirmBtn.setTextColor(mContext.getResources().getColor(R.color.src_half_blue));
                            mConfirmBtn.setEnabled(false);
                        }
                    }
                });
            }
        }
    }


    /**
     * Set through setOnRebindClickListener; when none is set, confirm only dismisses the dialog.
     */
    public interface OnRebindClickListener{

        /**
         * Called with the checked channels on confirm.
         */
        void onConfirmClick(List<Integer> mCheckedList);
    }
}
