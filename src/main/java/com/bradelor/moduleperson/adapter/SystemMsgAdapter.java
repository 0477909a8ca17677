/*
 * Shows a paged list of system messages, one row per message, followed by a footer row for
 * load-more state. Each message row may start with a date header, shown on the first row and
 * wherever the date differs from the row above. Each row also holds a nested RecyclerView whose
 * SystemMsgItemAdapter gets a single SystemMsgDetailInfo built from the message, and taps inside
 * it go to the listener from setListener. Callers add data with ADDItem and then call refresh.
 * They set the footer through setLoadStatus, whose value lives in a static field shared by every
 * instance.
 */
package com.bradelor.moduleperson.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.pojo.SystemMessageInfo;
import com.bradelor.moduleperson.pojo.SystemMsgDetailInfo;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SystemMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SystemMsgItemAdapter adapter;
    private static final int VIEW_TYPE_FOOTER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private OnItemClickListener listener;
    /**
     * Static, so all instances share one status, and each new adapter resets it to CLICK_LOAD_MORE
     * in its constructor.
     */
    public static SystemMsgAdapter.LoadStatus mLoadStatus = SystemMsgAdapter.LoadStatus.CLICK_LOAD_MORE;
    private Context mContext;
    private List<SystemMessageInfo.DataBean.ListBean> mSysMsgLists;

    public SystemMsgAdapter(Context context) {
        this.mContext = context;
        mSysMsgLists = new ArrayList<>();
        mLoadStatus = SystemMsgAdapter.LoadStatus.CLICK_LOAD_MORE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two types from getItemViewType reach here; any other value gets null.
        if (viewType == VIEW_TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent);
        } else if (viewType == VIEW_TYPE_ITEM) {
            return onCreateItemViewHolder(parent);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int mItemType = getItemViewType(position);
        switch (mItemType) {
            case VIEW_TYPE_FOOTER:
                onBindFooterViewHolder(holder, position, mLoadStatus);
                break;
            case VIEW_TYPE_ITEM:
                onBindItemViewHolder(holder, position);
                break;
            default:
                break;

        }
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item_system_msg, parent, false);
        return new SysMsgHolder(itemView);
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.person_footer_layout, parent, false);
        return new FooterViewHolder(v);
    }

    private void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        SysMsgHolder sysMsgHolder = (SysMsgHolder) holder;
        //第0个Item的日期总显示，并显示日期
        if (position == 0) {
            // getCompareDate treats createTime as seconds and multiplies it by 1000 before making
            // a Date.
            int creationTime = mSysMsgLists.get(position).getCreateTime();
            String date = DateUtil.getDateWeek(mContext, ((long) creationTime));
            boolean compareDate = getCompareDate((long) creationTime);
            // The first row always shows a header: the "today" string when its day is the current
            // day, otherwise the getDateWeek text.
            if (compareDate) {
                sysMsgHolder.tv_date.setText(mContext.getResources().getString(SrcStringManager.SRC_person_alarm_selct_time_today));
            } else {
                sysMsgHolder.tv_date.setText(date);
            }
            sysMsgHolder.tv_date.setVisibility(View.VISIBLE);
        } else if (position > 0 && position <= mSysMsgLists.size() - 1) {
            //其他Item要和上一条比较日期是否一样，一样则不显示，不一样则显示
            SystemMessageInfo.DataBean.ListBean lastAlarmRecordBean = mSysMsgLists.get(position - 1);
            // Rows after the first compare getDateWeek strings with the row above. If rows 0 and 1
            // give the same string, row 1's header is hidden; a different string at row 2 shows
            // the header with that text.
            SystemMessageInfo.DataBean.ListBean currentAlarmRecordBean = mSysMsgLists.get(position);

            String sDate_Last = DateUtil.getDateWeek(mContext, ((long) lastAlarmRecordBean.getCreateTime()));
            String sDate_Current = DateUtil.getDateWeek(mContext, ((long) currentAlarmRecordBean.getCreateTime()));

            // Visibility is set in both branches because a recycled holder may carry the opposite
            // state from an earlier row.
            if (sDate_Current.equals(sDate_Last)) {
                //日期一样时影藏
                sysMsgHolder.tv_date.setVisibility(View.GONE);

            } else {
                //显示
                sysMsgHolder.tv_date.setVisibility(View.VISIBLE);
                sysMsgHolder.tv_date.setText(sDate_Current);
            }
        }

        //记录Adapter
        SystemMsgItemAdapter adapter = (SystemMsgItemAdapter) sysMsgHolder.record_view.getAdapter();
        // A recycled holder keeps its nested adapter, so the layout manager and adapter are
        // created only the first time a holder is bound.
        if (adapter == null) {
            adapter = new SystemMsgItemAdapter(mContext);
            //布局添加到recycition
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            sysMsgHolder.record_view.setLayoutManager(linearLayoutManager);
            sysMsgHolder.record_view.setAdapter(adapter);
        }

        //往Item中添加数据
        List<SystemMsgDetailInfo> recordList = new ArrayList<>();
        // Defaults apply when the message has no go interface: channel -1, go type 1 and a null
        // URL. The channel is read only when a go param is present.
        SystemMessageInfo.DataBean.ListBean msgListeners = mSysMsgLists.get(position);
        int channle = -1;
        String eeseid = msgListeners.getEseeid();
        SystemMessageInfo.DataBean.ListBean.GoInterfaceBean go = msgListeners.getGoInterface();
        int goType = 1;
        String goParamUrl = null;

        if (go != null) {
            goType = go.getGoType();
            goParamUrl = go.getGoUri();
            if (go.getGoParam() != null) {
                String mailChanneTitle = go.getGoParam().getTitle();
                channle = go.getGoParam().getChannel();
            }
        }
        String pushType = msgListeners.getPushType();
        String messageTitle = msgListeners.getMessageTitle();
        String messageContent = msgListeners.getMessageContent();
        // Formats the creation time with DateUtil.getTime for the detail entry, separately from
        // the header text.
        String creatTime = DateUtil.getTime(msgListeners.getCreateTime());
        SystemMsgDetailInfo detailInfo = new SystemMsgDetailInfo();
        detailInfo.setSystemMsgTitle(messageTitle);
        detailInfo.setSystemMsgContent(messageContent);
        detailInfo.setCreatTime(creatTime);
        detailInfo.setEseeid(eeseid);
        detailInfo.setChannel(channle);
        detailInfo.setGoType(goType);
        detailInfo.setGoParamUrl(goParamUrl);
        detailInfo.setPushType(pushType);
        recordList.add(detailInfo);
        // The nested list always gets exactly one entry, the detail built for this row's message.
        adapter.setData(recordList);

        // The forwarder is attached only if a listener is already set, so a listener set after
        // rows are bound reaches only rows bound afterwards. The position passed on is the nested
        // adapter's argument, which shadows this row's position.
        if (adapter != null && listener != null) {
            adapter.setOnItemClickListener(new SystemMsgItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(SystemMsgDetailInfo msgDetailInfo, int position) {
                    SystemMsgAdapter.this.listener.onItemClickSection(msgDetailInfo, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        if (mSysMsgLists == null) {
            return 0;
        }
        // One slot beyond the messages is the footer, so an empty list still counts 1.
        return mSysMsgLists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 messages the count is 4, so position 3 is the footer and positions 0 to 2 are
        // items.
        if (position + 1 == getItemCount()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position, LoadStatus loadingMore) {
        FooterViewHolder foot = (FooterViewHolder) holder;
        // CLICK_LOAD_MORE hides the whole footer, LOADING_MORE shows the loading layout, and
        // LOADING_NO_MORE shows the click text instead.
        switch (loadingMore) {
            case CLICK_LOAD_MORE:
                foot.foot_layout.setVisibility(View.GONE);
                foot.mLoadingLayout.setVisibility(View.GONE);
                foot.mClickLoad.setVisibility(View.GONE);
                break;
            case LOADING_MORE:
                foot.foot_layout.setVisibility(View.VISIBLE);
                foot.mLoadingLayout.setVisibility(View.VISIBLE);
                foot.mClickLoad.setVisibility(View.GONE);
                break;
            case LOADING_NO_MORE:
                foot.foot_layout.setVisibility(View.VISIBLE);
                foot.mLoadingLayout.setVisibility(View.GONE);
                foot.mClickLoad.setVisibility(View.VISIBLE);
                break;
            default:
                foot.foot_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Needed after ADDItem or setLoadStatus, because neither notifies RecyclerView on its own.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void clearData() {
        // Only messages are cleared; the footer row stays, so the count drops to 1.
        if (mSysMsgLists != null)
            mSysMsgLists.clear();
        notifyDataSetChanged();
    }


    public enum LoadStatus {
        CLICK_LOAD_MORE,
        LOADING_MORE,
        LOADING_NO_MORE,

    }

    public void setLoadStatus(SystemMsgAdapter.LoadStatus loadStatus) {
        mLoadStatus = loadStatus;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout foot_layout; //加載更多布局

        public RelativeLayout mLoadingLayout;//加载中布局
        public TextView mClickLoad;//点击加载更多
        public ProgressBar progress; //加载更多

        public FooterViewHolder(View itemView) {
            super(itemView);
            foot_layout = (RelativeLayout) itemView.findViewById(R.id.foot_layout);
            // Hidden until onBindFooterViewHolder picks a state.
            foot_layout.setVisibility(View.GONE);
            mLoadingLayout = (RelativeLayout) itemView.findViewById(R.id.loading);
            mClickLoad = (TextView) itemView.findViewById(R.id.click_load_txt);
            progress = itemView.findViewById(R.id.progress);
            // Tints the indeterminate spinner once, when the footer holder is created.
            setProgressBarColor(R.color.col_ef4, progress);
            mClickLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }


    /**
     * Item 布局里面装的Holder
     */
    public class SysMsgHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_date;
        TextView tv_date;
        /**
         * Holds the nested per-message list; its adapter survives recycling together with the
         * holder.
         */
        RecyclerView record_view;

        public SysMsgHolder(View itemView) {
            super(itemView);
            layout_date = itemView.findViewById(R.id.layout_date);
            tv_date = itemView.findViewById(R.id.tv_date);
            record_view = itemView.findViewById(R.id.record_view);
        }
    }


    public void ADDItem(SystemMessageInfo.DataBean.ListBean bean) {
        // Appends without notifying, so the new row shows only after refresh or another notify
        // call.
        mSysMsgLists.add(bean);
    }

    public interface OnItemClickListener {
        void onItemClickSection(SystemMsgDetailInfo detailInfo, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    private boolean getCompareDate(Long date) {
        // date unboxes to long, so the multiplication is done in long: 2,200,000 seconds becomes
        // 2,200,000,000 ms, past the int limit of 2,147,483,647, without overflowing.
        Date ms = new Date(date*1000);
        // Both sides use the same yyyy-MM-dd pattern in the default time zone, so equal strings
        // mean the same calendar day as the device sees it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        String dateStr = format.format(ms);
        Calendar calendar = Calendar.getInstance();
        String curDate = format.format(calendar.getTime());
        if (dateStr.equals(curDate)) {
            return true;
        }
        return false;
    }

    protected void setProgressBarColor(int res, ProgressBar progressBar) {
        // Before Lollipop the drawable is wrapped with DrawableCompat for tinting and then
        // unwrapped; on later versions a SRC_IN color filter recolors it directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(mContext, res));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mContext, res), PorterDuff.Mode.SRC_IN);
        }
    }

}
