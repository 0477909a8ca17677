/*
 * Feeds a RecyclerView from one collection that joins several lists into fixed sections: top ads,
 * then devices, then (unless hideOther is set) empty-state items, then entries and bottom ads in
 * an order chosen by ListConstants.ODM_STYLE. The collection turns adapter positions into items
 * with get and items back into positions with find, and the adapter builds its count, view types,
 * binding and single-row refresh on those two. The collection keeps the adapter as its listener,
 * and set() calls its onClick(null) after replacing the devices. Holders bind their views with
 * ButterKnife and tint a background view, which a subclass supplies, according to the item's top
 * priority.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalvafen.modulelist.pojo.list.ADInfo;
import com.dalvafen.modulelist.pojo.list.EntryInfo;
import com.dalvafen.modulelist.pojo.list.ListItemInfo;
import com.dalvafen.modulelist.pojo.wrapper.BaseDevWrapper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply onCreateViewHolder and may override onClick, which also serves as the
 * collection's change signal.
 */
public abstract class DeviceBaseRecyclerAdapter extends RecyclerView.Adapter<DeviceBaseRecyclerAdapter.CommonViewHolder> implements View.OnClickListener {

    /**
     * 该列表要维持的数据，请不要把它用于除了维护列表中显示的数据以外的其它数据，比如小红点
     */
    public final ListInfoCollection mData = new ListInfoCollection();
    /**
     * Used for layout inflation and for resolving colors in the holders.
     */
    protected Context mContext;
    protected OnItemChangedListener mOnItemChangedListener;

    /**
     * Registering as the collection's listener lets set() reach onClick(null) whenever the device
     * list is replaced.
     */
    public DeviceBaseRecyclerAdapter(Context context) {
        mContext = context;
        mData.listener = this;
    }

    public final void setOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListener = listener;
    }

    /**
     * 刷新某项
     *
     * @param item
     */
    public final void notifyItem(ListItemInfo item) {
        // find returns -1 for items that are not currently shown, including every non-device item
        // while hideOther is set, so those produce no notification.
        int i = mData.find(item);
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    @Override
    public final int getItemCount() {
        return mData.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // get returns null past the last section, so this relies on RecyclerView asking only for
        // positions below size().
        return mData.get(position).getViewType();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * attachToRoot is false so that RecyclerView, not the inflater, adds the row to the parent.
     */
    protected final View getView(int layoutId, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void onViewAttachedToWindow(CommonViewHolder holder) {
        // A holder can be attached while its adapter position is still unknown (negative); the
        // callback is skipped then, since get would return null.
        int position = holder.getAdapterPosition();
        if (position < 0) return;
        if (mOnItemChangedListener != null) {
            mOnItemChangedListener.onItemAttach(mData.get(position), position);
        }
    }

    @Override
    public final void onBindViewHolder(CommonViewHolder holder, int position) {
        // Subclass holders override handleItem and call super to keep the background tinting.
        holder.handleItem(mData.get(position), position);
    }

    public class CommonViewHolder extends RecyclerView.ViewHolder {

        public CommonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 处理item
         *
         */
        protected void handleItem(ListItemInfo listItem, int index) {
            // getBackgroundView returns null by default, so nothing is tinted unless a subclass
            // names a view. A priority of -1 selects white, and any other value selects c35. A
            // CardView receives a color state list, and other views receive a flat color.
            View view = getBackgroundView();
            if (view != null) {
                if (view instanceof CardView) {
                    int resId = listItem.getSettingTopPriority() == -1 ? R.color.src_selector_item_white_bg_diff : R.color.src_selector_item_c35_bg_diff;
                    ColorStateList stateList = mContext.getResources().getColorStateList(resId);
                    ((CardView) view).setCardBackgroundColor(stateList);
                } else {
                    int resId = listItem.getSettingTopPriority() == -1 ? R.color.src_white : R.color.src_c35;
                    view.setBackgroundColor(ContextCompat.getColor(view.getContext(), resId));
                }
            }
        }

        protected View getBackgroundView() {
            return null;
        }
    }

    /**
     * UI和数据一一对应，比如ADInfo显示ViewType.AD的UI，EntryInfo显示ViewType.ENTRY的UI
     * 这个里面除了存储设备服务端下发的数据之外，展示类型、按钮、样式、红点等只用于界面展示的数据请放在UI层定义，这样数据没有冗余
     */
    public static class ListInfoCollection {
        //是否隐藏其它Item
        public boolean hideOther = false;
        //删除默认枢纽信息
        public boolean deleteAdHub = false;
        //隐藏默认枢纽信息
        public boolean hideAdHub = false;
        //设备的列表信息，即获取到的通道
        protected List<BaseDevWrapper> devices = new ArrayList<>();
        //状态栏的列表信息
        protected List<EntryInfo> entries = new ArrayList<>();
        //广告信息
        protected List<ADInfo> ads = new ArrayList<>();
        //置顶广告信息
        protected List<ADInfo> adsTop = new ArrayList<>();
        //暂无通道，添加设备等推荐操作的列表信息
        protected List<ListItemInfo> empty = new ArrayList<>();
        //用于通知的对象，在设置属性时，如果会影响ItemCount、self，需要向这个对象发送一次改变事件
        protected View.OnClickListener listener;

        private ListInfoCollection() {
        }

        public int size() {
            // With 1 top ad, 3 devices, 0 empty items, 2 entries and 1 bottom ad, size is 7. With
            // hideOther set, only 1 + 3 = 4 rows remain.
            return adsTop.size() + devices.size() + (hideOther ? 0 : (entries.size() + ads.size() + empty.size()));
        }

        public ListItemInfo get(int position) {
            if (position < 0) return null;
            // Positional add refuses a second top ad, so only position 0 can fall in adsTop. When
            // adsTop is empty, the subtraction below removes nothing.
            if (position == 0) {
                if (position < adsTop.size()) {
                    return adsTop.get(position);
                }
            }
            position -= adsTop.size();
            if (position < devices.size()) {//设备列表中
                return devices.get(position);
            }
            // This matches size(), which counts no rows after the devices while hideOther is set.
            if (hideOther) return null;
            position -= devices.size();
            if (position < empty.size()) {//在没有设备提示的部分内
                return empty.get(position);
            }
            // The ODM order is empty, ads, entries, and otherwise it is empty, entries, ads.
            // Worked case, non-ODM with the sizes above: position 6 becomes 5 after adsTop, 2
            // after devices, 2 after empty, 0 after the two entries, which gives ads[0].
            if (ListConstants.ODM_STYLE) {
                position -= empty.size();
                if (position >= 0 && position < ads.size()) {//在ad的部分内
                    return ads.get(position);
                }
                position -= ads.size();
                if (position >= 0 && position < entries.size()) {//在入口的部分内
                    return entries.get(position);
                }
            } else {
                position -= empty.size();
                if (position < entries.size()) {//在入口的部分内
                    return entries.get(position);
                }
                position -= entries.size();
                if (position >= 0 && position < ads.size()) {//在ad的部分内
                    return ads.get(position);
                }
            }
            return null;
        }

        /**
         * 设置设备列表，作为所有设备重新刷新的入口函数
         *
         */
        public <T extends BaseDevWrapper> void set(List<T> info) {
            // A null list simply clears the devices. The listener is notified either way.
            devices.clear();
            if (info != null) devices.addAll(info);
            if (listener != null) listener.onClick(null);
        }

        /**
         * 末尾添加entry，ad和device类型的item
         * item的类型有入口信息，广告信息，设备信息
         *
         */
        public boolean add(ListItemInfo listItem) {
            // The result is true only when a bottom ad is newly stored. A duplicate ad, or any ad
            // once one is already held, returns false. Entries, DeviceWrapper items and everything
            // else, including other BaseDevWrapper types, are appended and return false. This
            // method does not notify the listener.
            if (listItem instanceof EntryInfo) {
                entries.add((EntryInfo) listItem);
            } else if (listItem instanceof ADInfo) {
                if (!ads.contains(listItem)) {
                    if (ads.size() == 1) return false;
                    ads.add((ADInfo) listItem);
                    return true;
                }
            } else if (listItem instanceof DeviceWrapper) {
                devices.add((DeviceWrapper) listItem);
            } else {
                empty.add(listItem);
            }
            return false;
        }

        /**
         * 指定位置添加entry，ad和device类型的item
         * item的类型有入口信息，广告信息，设备信息
         *
         */
        public boolean add(ListItemInfo listItem, int position) {
            // position indexes the target section's own list, not the adapter row, and ArrayList
            // throws if it is out of range. An ADInfo goes to adsTop here, not ads, and adsTop is
            // limited to one.
            if (listItem instanceof EntryInfo) {
                entries.add(position, (EntryInfo) listItem);
            } else if (listItem instanceof ADInfo) {
                if (!adsTop.contains(listItem)) {
                    if (adsTop.size() == 1) return false;
                    adsTop.add(position, (ADInfo) listItem);
                    return true;
                }
            } else if (listItem instanceof DeviceWrapper) {
                devices.add(position, (DeviceWrapper) listItem);
            } else {
                empty.add(position, listItem);
            }
            return false;
        }

        /**
         * @return 为true时通知UI变更
         */
        public boolean removeAd(String position) {
            // Only "top", "bottom" and "all" remove anything; other strings return false, and a
            // null argument throws on equals. The result is true exactly when at least one ad was
            // removed.
            boolean result = false;
            if (position.equals("top")) {
                result = !adsTop.isEmpty();
                adsTop.clear();
            } else if (position.equals("bottom")) {
                result = !ads.isEmpty();
                ads.clear();
            } else if (position.equals("all")) {
                result = !adsTop.isEmpty();
                result = result || !ads.isEmpty();
                adsTop.clear();
                ads.clear();
            }
            return result;
        }

        /**
         * 查询某个item在整个列表中的顺序
         * item的类型有入口信息，广告信息，设备信息
         *
         */
        public int find(ListItemInfo listItem) {
            // A top ad is not in devices, so it yields adsTop.size() + (-1) = 1 - 1 = 0, which is
            // its row because adsTop holds at most one ad.
            if (hideOther) return devices.contains(listItem) || adsTop.contains(listItem) ? adsTop.size() + devices.indexOf(listItem) : -1;
            if (listItem instanceof EntryInfo) {
                int i = entries.indexOf(listItem);
                // Under ODM style, entries come after the bottom ads, so those ads are counted in
                // the offset.
                if (i >= 0) return adsTop.size() + devices.size() + empty.size() + (ListConstants.ODM_STYLE ? ads.size() : 0) + i;
            }
            if (listItem instanceof ADInfo) {
                // The single top ad always occupies row 0.
                if (adsTop.indexOf(listItem) == 0) return 0;
                int i = ads.indexOf(listItem);
                if (i < 0) return i;
                // Outside ODM style, bottom ads follow the entries, so the entries are added to
                // the offset.
                return adsTop.size() + devices.size() + empty.size() + (ListConstants.ODM_STYLE ? 0 : entries.size()) + i;
            }
            if (listItem instanceof DeviceWrapper)
                return devices.contains(listItem) ? adsTop.size() + devices.indexOf(listItem) : -1;
            return -1;
        }
    }

    /**
     * Within this class only onItemAttach is invoked. The other callbacks are for subclasses to
     * fire from their row views.
     */
    public interface OnItemChangedListener {
        /**
         * @param pos 在数据列表中的index
         */
        void onItemAttach(ListItemInfo item, int pos);

        /**
         * @param pos       在数据列表中的index
         * @param check     勾选状态
         * @param subOption 子选项的index
         */
        void onItemCheckChanged(View v, ListItemInfo item, int pos, boolean check, int subOption);


        /**
         * @param pos       在数据列表中的index
         * @param subOption 子选项的index
         */
        void onItemClicked(View v, ListItemInfo item, int pos, int subOption, Object... values);

        /**
         * @param pos       在数据列表中的index
         * @param channel   通道index
         * @param subOption 子选项的index
         */
        void onChannelItemClicked(View v, ListItemInfo item, int pos, int channel, int subOption);
    }
}
