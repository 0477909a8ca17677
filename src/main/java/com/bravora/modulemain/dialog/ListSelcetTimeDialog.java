/*
 * Bottom-sheet dialog that lists strings added by the caller, remembers the last tapped row and
 * offers it on confirm to a listener that decides whether to close. addContentItem appends to
 * mData, which the adapter created in onCreate reads for its count and rows. A row tap goes
 * through MyViewHolder to the internal mListener, which stores the text in mContent. Confirm calls
 * mOnListSelectedListener with mContent and dismisses only if it returns true. Neither
 * addContentItem nor clearAdapter notifies the adapter, so item changes show only when the list
 * next binds its rows.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.commonutils.weight.JARecyclerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;

public class ListSelcetTimeDialog extends CommonDialog {

    /**
     * Shared by the adapter, for count and binding, and by the row click handler, which indexes it
     * by adapter position.
     */
    private ArrayList<ItemInfo> mData = new ArrayList<>();
    @BindView(R2.id.dialog_recycler_view)
    JARecyclerView mRecyclerView;
    @BindView(R2.id.dialog_cancel_btn)
    Button mCancelBtn;
    @BindView(R2.id.dialog_confirm_btn)
    Button mConfirmBtn;
    private ItemRecyclerAdapter mAdapter;
    /**
     * Last tapped row's text. It stays null until a row is tapped and is not reset by
     * clearAdapter.
     */
    private String mContent;
    private OnItemSelectedListener mListener;
    /**
     * When this is null, confirm does nothing and the dialog stays open.
     */
    private OnListSelectedListener mOnListSelectedListener;

    public ListSelcetTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_list_select);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        // The colors come from another module's R class, so that resource must be on the
        // classpath.
        mCancelBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.common_utils_black_20_transparent));

        mConfirmBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mConfirmBtn.setTextColor(mContext.getResources().getColor(com.dalvafen.device.R.color.src_c11));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ItemRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // A row tap only records its text; it neither highlights the row nor closes the dialog.
        setItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(String content) {
                mContent = content;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity, full width and a transparent background make the dialog sit as a sheet
        // along the screen's bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(R2.id.dialog_cancel_btn)
    public void onViewClicked() {
        dismiss();
    }

    @OnClick(R2.id.dialog_confirm_btn)
    public void onConfirmClicked() {
        if (mOnListSelectedListener != null) {
            // Returning false keeps the dialog open, for example to reject a null selection when
            // nothing was tapped.
            if (mOnListSelectedListener.onListSelected(mContent)) {
                dismiss();
            }
        }
    }

    public void setOnListSelectedListener(OnListSelectedListener listener) {
        mOnListSelectedListener = listener;
    }

    /**
     * Every call appends a new entry, duplicates included.
     */
    public void addContentItem(String item) {
        ItemInfo info = new ItemInfo();
        info.setContent(item);
        mData.add(info);
    }

    private void setItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Empties the items but leaves the remembered selection in mContent.
     */
    public void clearAdapter() {
        mData.clear();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String content);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.item_content_tv)
        TextView contentTitleTv;
        @BindView(R2.id.item_bg_ll)
        LinearLayout itemBgLl;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemBgLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is not bound or is waiting for layout reports a negative
                    // position, so the tap is ignored rather than indexing mData with it.
                    int pos = getAdapterPosition();
                    if (pos < 0) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onItemSelected(mData.get(pos).getContent());
                    }
                }
            });
        }
    }

    private class ItemRecyclerAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Log.e("height", "" + parent.getHeight() + parent.getMeasuredHeight());
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.common_utils_item_content_dialog_fragment, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            // The list's height at inflation time is used, so three rows fill it; a 900 px list
            // gives 300 px rows, and integer division drops any remainder.
            int height = parent.getHeight();
            parent.getWidth();
            // each item takes a third of the list height
            viewHolder.itemView.getLayoutParams().height = height / 3;
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder holder1 = (MyViewHolder) holder;
            ItemInfo item = mData.get(position);
            // Checked items get the highlight color; for unchecked items the background is left as
            // it already is.
            if (item.isChecked) {
                holder1.itemBgLl.setBackgroundColor(getContext().getResources()
                        .getColor(R.color.login_esee_color_04));
            }
            holder1.contentTitleTv.setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    public interface OnListSelectedListener {
        boolean onListSelected(String content);
    }

    /**
     * Row model holding the shown text and a checked flag that onBindViewHolder reads.
     */
    private class ItemInfo {
        private String content;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
