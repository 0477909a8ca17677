/*
 * A bottom sheet dialog fragment that lists text rows, each with a check icon, and reports the
 * chosen positions when the bottom button is pressed. Callers fill it with addItems, which also
 * sets single or multiple selection. A title and a SelectedListener can be set before or after the
 * view exists. ItemAdapter keeps a list of selected positions and, on every change, writes it back
 * into each ItemInfo's selected flag, so the item objects passed in reflect the user's choice.
 * Both header texts only close the dialog; the bottom button calls the listener with the tag given
 * to show and the selected positions, then closes it.
 */
package com.bravora.commonutils.dialog;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.R;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class BottomListDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = BottomListDialog.class.getSimpleName();
    /**
     * Selection modes passed to addItems; mType starts at 0, so a dialog that never had items
     * added behaves as single select.
     */
    public static final int TYPE_SINGLE_SELECT = 0;
    public static final int TYPE_MUTILE_SELECT = 1;

    private View mRootView;
    private TextView mHeadTitleTv;
    private TextView mHeadRightTv;
    private TextView mHeadLeftTv;
    private JARecyclerView mItemRv;
    private Button mBottomBtn;

    private ItemAdapter mAdapter;
    private List<ItemInfo> mItemInfos;
    /**
     * mTag is the tag given to show; it is echoed back to the listener so one listener can tell
     * several dialogs apart.
     */
    private String mTitle, mTag;

    //Callback 回调相关
    private SelectedListener mListener;
    private int mType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        // Assigns the bottom-dialog animation style to the window before the content is built.
        dlg.getWindow().getAttributes().windowAnimations = R.style.common_dialog_fragment_bottom_default;
        mRootView = inflater.inflate(R.layout.common_utils_dialog_bottom_list, container, false);
        // Makes sure the item list exists before the adapter is built, in case addItems was never
        // called.
        initData();
        initView();
        return mRootView;
    }

    private void initData() {
        if (mItemInfos == null) {
            mItemInfos = new ArrayList<>();
        }
    }

    private void initView() {
        mHeadTitleTv = (TextView) mRootView.findViewById(R.id.head_title_tv);
        mHeadLeftTv = (TextView) mRootView.findViewById(R.id.left_head_tv);
        mHeadRightTv = (TextView) mRootView.findViewById(R.id.right_head_tv);
        mItemRv = (JARecyclerView) mRootView.findViewById(R.id.item_rv);
        mBottomBtn = (Button) mRootView.findViewById(R.id.bottom_btn);
        // Both header texts show the cancel string, and onClick makes them only dismiss the
        // dialog.
        mHeadLeftTv.setText(SrcStringManager.SRC_cancel);
        mHeadRightTv.setText(SrcStringManager.SRC_cancel);
        mBottomBtn.setText(SrcStringManager.SRC_confirm);
        mHeadLeftTv.setOnClickListener(this);
        mHeadRightTv.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);
        // An empty title leaves the layout's own text in place; setHeadTitle can still change it
        // later.
        if (!TextUtils.isEmpty(mTitle)) {
            mHeadTitleTv.setText(mTitle);
        }
        mItemRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ItemAdapter();
        mItemRv.setAdapter(mAdapter);
        mItemRv.addItemDecoration(new ItemDecoration());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom of the screen and stretches it to full width; the
        // transparent background removes the default window frame so the sheet reaches both edges.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //使对话框向两旁扩展
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            mTag = tag;
            // Removes this fragment from the manager first, so an earlier add of the same instance
            // is cleared before it is added again; any exception is printed and the dialog is
            // simply not shown.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottom_btn) {
            // The listener receives the adapter's own selection list, for example [0, 2] in
            // multiple mode; the dialog closes even when no listener is set.
            if (mListener != null && mAdapter != null) {
                mListener.onSelected(mTag, mAdapter.getSelected());
            }
            this.dismiss();
        } else if (id == R.id.right_head_tv || id == R.id.left_head_tv) {
            this.dismiss();
        }
    }

    public void addItems(List<ItemInfo> datas, int type) {
        // A null or empty list is ignored, and the previous items and mode stay in place.
        if (datas != null && !datas.isEmpty()) {
            mType = type;
            if (mItemInfos == null) {
                mItemInfos = new ArrayList<>();
            } else {
                // Items are copied into the dialog's own list, but the ItemInfo objects are
                // shared, so selection changes reach the caller's items.
                mItemInfos.clear();
            }
            mItemInfos.addAll(datas);
            // Before the view exists there is no adapter; its constructor later runs syncSelected
            // on these same items.
            if (mAdapter != null) {
                mAdapter.syncSelected();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setSelectedListener(SelectedListener listener) {
        this.mListener = listener;
    }

    public void setHeadTitle(String title) {
        // Stored for initView if called before the view exists, and applied at once otherwise.
        this.mTitle = title;
        if (mHeadTitleTv != null) {
            mHeadTitleTv.setText(title);
        }
    }

    /**
     * One row: its text, plus a selected flag that sets the initial check state and is overwritten
     * as the user taps.
     */
    public static class ItemInfo {
        private boolean mSelected;
        private String mText;
        private int mType;

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            this.mSelected = selected;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            this.mType = type;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "mSelected=" + mSelected +
                    ", mText='" + mText +
                    ", mType=" + mType +
                    '}';
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> implements View.OnClickListener {
        /**
         * Selected positions (indices into mItemInfos); rebuilt from the items' flags by
         * syncSelected and changed by taps.
         */
        private List<Integer> mSelected;

        public ItemAdapter() {
            mSelected = new ArrayList<>();
            syncSelected();
        }

        /**
         * Discards the old positions and collects the index of every item flagged selected; for
         * example, flags [false, true, true] give [1, 2].
         */
        private void syncSelected() {
            mSelected.clear();
            for (int i = 0; mItemInfos != null && i < mItemInfos.size(); i++) {
                if (mItemInfos.get(i).isSelected()) {
                    mSelected.add(i);
                }
            }
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.common_item_bottom_list, parent, false));

        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            ItemInfo info = mItemInfos.get(position);
            // The position is stored as the row's tag so onClick knows which item was tapped.
            holder.mItemRoot.setTag(position);
            holder.mItemRoot.setOnClickListener(this);
            //若是单选
            if (mType == TYPE_SINGLE_SELECT) {
                // Each mode has its own checked and unchecked icons; a checked icon is tinted with
                // the theme colour and the tint is cleared otherwise, because recycled rows keep
                // their last filter.
                if (info.isSelected()) {
                    holder.mItemIcon.setImageResource(R.mipmap.icon_profile_elect);
                    holder.mItemIcon.setColorFilter(getContext().getResources().getColor(R.color.src_c1));
                } else {
                    holder.mItemIcon.setImageResource(R.mipmap.icon_uncheck);
                    holder.mItemIcon.clearColorFilter();
                }
            } else {
                if (info.isSelected()) {
                    holder.mItemIcon.setImageResource(R.mipmap.icon_cloud_checking);
                    holder.mItemIcon.setColorFilter(getContext().getResources().getColor(R.color.src_c1));
                } else {
                    holder.mItemIcon.setImageResource(R.mipmap.icon_cloud_uncheck);
                    holder.mItemIcon.clearColorFilter();
                }
            }

            // Adds the position of any item bound while flagged selected that syncSelected did not
            // see, without creating duplicates.
            if (info.isSelected() && !mSelected.contains(position)) {
                mSelected.add(position);
            }
            holder.mItemName.setText(info.getText());
        }

        @Override
        public int getItemCount() {
            return mItemInfos == null ? 0 : mItemInfos.size();
        }

        @Override
        public void onClick(View v) {
            Object extra = v.getTag();
            boolean needUpdated = false;
            if (extra != null) {
                // Tapping a selected item deselects it, unless it is the only one and the mode is
                // single select. Tapping an unselected item adds it, after clearing the others in
                // single mode. For example, single mode with [2] and a tap on 0 gives [0];
                // multiple mode with [1, 3] and a tap on 3 gives [1].
                if (mSelected.contains(extra)) {
                    if (mSelected.size() == 1) {
                        //只能选中一个的情况
                        if (mType != TYPE_MUTILE_SELECT) {
                            //非多选时，唯一选中项不能取消
                        } else {
                            //此处可多选，点击选中的，取消选中
                            needUpdated = true;
                            mSelected.remove(extra);
                        }
                    } else {
                        //点击选中的，取消选中
                        needUpdated = true;
                        // The Integer cast keeps this call as remove(Object), so it removes the
                        // value rather than the element at that index.
                        mSelected.remove((Integer) extra);
                    }
                } else {
                    if (mType == TYPE_SINGLE_SELECT) {
                        mSelected.clear();
                    }
                    mSelected.add((Integer) extra);
                    needUpdated = true;
                }
            }
            if (needUpdated) {
                // Rewrites every item's flag from the position list, then redraws all rows so the
                // icons match.
                for (int i = 0; i < mItemInfos.size(); i++) {
                    if (mSelected.contains(i)) {
                        mItemInfos.get(i).setSelected(true);
                    } else {
                        mItemInfos.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the adapter's own list, so later taps change what anyone holding this list sees.
         */
        public List<Integer> getSelected() {
            return mSelected;
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mItemRoot;
        private ImageView mItemIcon;
        private TextView mItemName;

        public ItemHolder(View itemView) {
            super(itemView);
            mItemRoot = (ConstraintLayout) itemView.findViewById(R.id.item_root);
            mItemName = (TextView) itemView.findViewById(R.id.item_name);
            mItemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }

    /**
     * Draws a horizontal divider under every visible row, inside the gap that getItemOffsets
     * reserves.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {
        private int mDividerHeight;
        private Paint mPaint;

        private ItemDecoration() {
            mDividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.common_utils_divider_height);
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            // The stroke width equals the reserved gap, so a line drawn through the middle of the
            // gap fills it exactly.
            mPaint.setStrokeWidth(mDividerHeight);
            mPaint.setColor(getContext().getResources().getColor(R.color.src_line_c9));
        }


        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // 画线
            int childCount = parent.getChildCount();

            float left = parent.getPaddingLeft();
            float right = parent.getMeasuredWidth();

            // 由上次被 getItemOffsets 设置后预留给分割线的距离
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                float top = child.getBottom();
                float bottom = top + mDividerHeight;

                // The line runs through the middle of the gap: with a 2 px divider and a row
                // bottom at 100, it is drawn at y = 101, from the left padding to the full width.
                c.drawLine(left, (top + bottom) / 2, right, (top + bottom) / 2, mPaint);

            }
        }


        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every row, including the last, gets mDividerHeight of space below it.
            super.getItemOffsets(outRect, view, parent, state);

            // 预留分隔线的空间
            outRect.bottom = mDividerHeight;
        }

    }

    /**
     * Called from the bottom button with the show tag and the selected positions, in the order
     * they were added.
     */
    public interface SelectedListener {
        void onSelected(String tag, List<Integer> extras);
    }
}
