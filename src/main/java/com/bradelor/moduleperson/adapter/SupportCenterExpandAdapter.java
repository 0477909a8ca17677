/*
 * Shows companies as expandable groups whose children are devices, with each group header reading
 * "name(count)" and an arrow that flips with expansion. One flag, chlidMore, is shared by every
 * group. While it is true, each group lists at most maxChlid children, and the last visible child
 * of a longer group gets a "view more" text. Tapping that text clears the flag and posts a message
 * to the handler, whose notifyDataSetChanged makes every group list all its children. Data enters
 * through setCompanyList, and taps on a child row go to the listener set by setItemClickListener.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.CompanyGroud;
import com.bradelor.moduleperson.pojo.DeviceChild;
import com.dalvafen.http.pojo.helpcenter.SupportCenterInfo;
import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class SupportCenterExpandAdapter extends BaseExpandableListAdapter {

    /**
     * True means truncated mode; once a "view more" tap clears it, it stays false for all groups
     * until setChlidMore(true) is called.
     */
    private boolean chlidMore = true;
    /**
     * Cap on children per group in truncated mode, and also the size above which a group gets the
     * "view more" row.
     */
    private int maxChlid = 4;
    private Context mContext;
    private List<CompanyGroud> mCompanyList;
    private ItemClickListener mListener;

    public interface ItemClickListener {
        void onItemClick(int position, List<SupportCenterInfo.DataBean.DeviceBelongListBean> info);
    }


    public SupportCenterExpandAdapter(Context mContext) {
        this.mContext = mContext;
        mCompanyList = new ArrayList<>();
    }

    public void setChlidMore(boolean chlidMore) {
        this.chlidMore = chlidMore;
    }

    @Override
    public int getGroupCount() {
        return mCompanyList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example with 7 devices: min is 4 and max is 7, so truncated mode reports 4 and full mode
        // reports 7; with 2 devices both are 2. Since min never exceeds chlidSize, max always
        // equals chlidSize.
        int chlidSize = mCompanyList.get(groupPosition).getChlidList().size();
        int min = Math.min(chlidSize, maxChlid);
        int max = Math.max(chlidSize, min);
        return chlidMore ? min : max;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCompanyList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCompanyList.get(groupPosition).getChlidList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        HoldGroup groupViewHolder;
        // Recycled headers keep their HoldGroup in the tag, so findViewById runs only when a
        // header is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.person_item_company_group, parent, false);
            groupViewHolder = new HoldGroup(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (HoldGroup) convertView.getTag();
        }

        groupViewHolder.companyName.setText(mCompanyList.get(groupPosition).getCompanyName()+"("+mCompanyList.get(groupPosition).getDeviceNum()+")");

        if (isExpanded) {
            groupViewHolder.arrowIv.setImageResource(R.mipmap.arrow_top_table_icon);
        } else {
            groupViewHolder.arrowIv.setImageResource(R.mipmap.arrow_bottom_table_icon);
        }

        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so a "view more" text
        // added to one row never carries over into another.
        View view = LayoutInflater.from(mContext).inflate(R.layout.person_item_company_child, parent, false);
        TextView deviceNameTv = view.findViewById(R.id.device_name_expand_tv);
        TextView deviceIdTv = view.findViewById(R.id.device_id_expand_tv);
        LinearLayout childLayout = view.findViewById(R.id.device_child_ll);

        // getChild items are cast to DeviceChild here, so every entry of a child list must be a
        // DeviceChild.
        deviceNameTv.setText(((DeviceChild) (mCompanyList.get(groupPosition).getChlidList().get(childPosition))).getDeviceName());
        deviceIdTv.setText(((DeviceChild) (mCompanyList.get(groupPosition).getChlidList().get(childPosition))).getDeviceId());
        final List<DeviceChild> chlidList = mCompanyList.get(groupPosition).getChlidList();
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener gets the child position together with the group's
                    // getCompanyList(), not the device child list read above.
                    mListener.onItemClick(childPosition, mCompanyList.get(groupPosition).getCompanyList());
                }
            }
        });

        // Only the last visible child of a group with more than maxChlid devices qualifies; with 6
        // devices in truncated mode, that is child index 3.
        if (chlidList != null && chlidList.size() > maxChlid && isLastChild) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Despite its name, this 10dp value becomes the top and bottom padding of the text.
            int marginTop = (int) DisplayUtil.dip2px(mContext, 10f);
            TextView viewMore = new TextView(mContext);
            viewMore.setLayoutParams(params);
            viewMore.setText(mContext.getResources().getString(SrcStringManager.SRC_person_view_more));
            viewMore.setPadding(0, marginTop, 0, marginTop);
            viewMore.setTextColor(mContext.getResources().getColor(R.color.src_c60));
            // The root view of the row layout must be a LinearLayout for this cast to succeed.
            LinearLayout extra = (LinearLayout) view;
            // In full mode the last child still passes the test above, so this check keeps the
            // text out once all children are showing.
            if (chlidMore) {
                extra.addView(viewMore);
            }

            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the text at once; the flag change and the posted refresh then make
                    // getChildrenCount return full sizes on the next pass.
                    extra.removeView(v);
                    chlidMore = false;
                    handler.sendMessage(new Message());
                }
            });

        }

        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setCompanyList(List<CompanyGroud> companyList) {
        // A null or empty list is ignored and the current groups stay displayed; otherwise its
        // contents are copied into the adapter's own list.
        if (companyList != null && companyList.size() > 0) {
            mCompanyList.clear();
            mCompanyList.addAll(companyList);
            this.notifyDataSetChanged();
        }
    }


    /**
     * Returns early only on null; the groups expanded are the ones already held from
     * setCompanyList.
     */
    public void refresh(ExpandableListView mLv_hlep_center_company, List<CompanyGroud> bigGroupList) {
        if (bigGroupList == null) return;
        // Collapses by index up to the list view's getCount(), then expands each of
        // getGroupCount() groups, so every group ends open.
        for (int i = 0; i < mLv_hlep_center_company.getCount(); i++) {//先关闭全部
            mLv_hlep_center_company.collapseGroup(i);
        }
        for (int i = 0; i < getGroupCount(); i++) {
            mLv_hlep_center_company.expandGroup(i);
        }

        // The refresh is posted rather than run directly, so it happens on a later turn of the
        // message loop.
        handler.sendMessage(new Message());
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * adapter, which must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SupportCenterExpandAdapter.this.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }


    class HoldGroup {
        TextView companyName; //小组名
        ImageView arrowIv;

        public HoldGroup(View convertView) {
            companyName = (TextView) convertView.findViewById(R.id.company_name_expand_tv);
            arrowIv = convertView.findViewById(R.id.arrow_iv);
        }
    }
}
