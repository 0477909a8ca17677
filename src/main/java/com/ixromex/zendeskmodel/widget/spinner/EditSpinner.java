package com.ixromex.zendeskmodel.widget.spinner;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.ixromex.zendeskmodel.view.adapter.FeedbackSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field with a drop-down list of choices. Hint type 0: the text is chosen from the list
 * only (a tap opens it); hint type 1: the text is typed, or chosen from the list with the arrow.
 */
public class EditSpinner extends LinearLayout {

    private final EditText mEditText;
    private final TextView mArrow;
    private final ListPopupWindow mPopup;
    private final FeedbackSpinnerAdapter mAdapter = new FeedbackSpinnerAdapter();
    private List<String> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public EditSpinner(Context context) {
        this(context, null);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mArrow = new TextView(context);
        mArrow.setText("\u25BE");
        mArrow.setPadding(24, 0, 24, 0);
        addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPopup = new ListPopupWindow(context);
        mPopup.setAdapter(mAdapter);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener((parent, view, position, id) -> {
            String item = mItems.get(position);
            mEditText.setText(item);
            mPopup.dismiss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, item);
            }
        });
        mArrow.setOnClickListener(v -> showList());
        mEditText.setOnClickListener(v -> {
            if (!mEditText.isFocusable()) {
                showList();
            }
        });
    }

    private void showList() {
        if (!mItems.isEmpty()) {
            mPopup.show();
        }
    }

    public EditSpinner setHint(CharSequence hint) {
        mEditText.setHint(hint);
        return this;
    }

    /** 0: chosen from the list only; 1: typed, or chosen from the list. */
    public EditSpinner setHintType(int hintType) {
        boolean editable = hintType == 1;
        mEditText.setFocusable(editable);
        mEditText.setFocusableInTouchMode(editable);
        mEditText.setCursorVisible(editable);
        return this;
    }

    public EditSpinner setItemData(List<String> items) {
        mItems = new ArrayList<>(items);
        mAdapter.setData(mItems);
        return this;
    }

    public EditSpinner setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public EditSpinner setText(String text) {
        mEditText.setText(text);
        return this;
    }

    public EditSpinner setTextWatcher(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
        return this;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    /** The place of the text in the list, or -1 when the text is none of the choices. */
    public int getSelectedPosition() {
        return mItems.indexOf(getText());
    }

    public void setArrowVisibility(int visibility) {
        mArrow.setVisibility(visibility);
    }

    public interface OnItemClickListener {
        void onItemClick(int index, String item);
    }
}
