/*
 * Bottom-anchored popup with a text field whose weighted length is capped at MAX_NUM, a live "n/7"
 * counter and a confirm view that passes the text to a listener. The constructor calls init, which
 * sets the touch and focus flags and then inflates and wires the views. show places the popup,
 * dims the activity window to 0.7 alpha, optionally preloads text, and after 100 ms focuses the
 * field and asks for the soft keyboard. Any dismissal, by confirm or by an outside touch, clears
 * the field and restores full alpha.
 */
package com.bravora.modulemain.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

public class InputOSDPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private View view;
    private TextView mInputNumTv;
    private EditText mInputOSDEt;
    private TextView mEnsure;
    private static final int INIT_NUM = 0;
    /**
     * The cap is in the weighted units of calculateLength, where printable ASCII counts half. For
     * example, 14 ASCII letters weigh exactly 7.
     */
    private static final int MAX_NUM = 7;
    private onInputFinishListener mListener;

    public InputOSDPopupWindow(Activity activity) {
        this.activity = activity;
        init();
    }

    public void init() {
        // A non-null background is what lets setOutsideTouchable close the popup on an outside
        // touch on older platform versions.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        initView();
    }

    private void initView() {
        view = LayoutInflater.from(activity).inflate(R.layout.input_osd_pop, null);
        setContentView(view);
        mInputOSDEt = ((EditText) view.findViewById(R.id.input_osd_et));
        mInputNumTv = ((TextView) view.findViewById(R.id.input_num_tv));
        mInputNumTv.setText(INIT_NUM + "/" + MAX_NUM);
        mEnsure = (TextView) view.findViewById(R.id.ensure_tv);
        mEnsure.setOnClickListener(this);
        mInputOSDEt.setHint("\u8bf7\u8f93\u5165\u60a8\u9700\u8981\u81ea\u5b9a\u4e49\u7684OSD\u6587\u5b57");
        mEnsure.setText(SrcStringManager.SRC_confirm);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mInputOSDEt.addTextChangedListener(textWatcher);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the text fires the watcher, which resets the counter to 0/7 for the
                // next show.
                mInputOSDEt.setText("");
                backgroundAlpha(1f);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is recorded and the watcher removes itself so its own deletions do not
            // re-enter it. Characters just before the cursor are then deleted one at a time until
            // the weight fits. Example: "abcdefghijklmn" weighs 7; typing "o" at the end gives
            // 7.5, which rounds to 8 > 7, so the "o" is removed and the cursor steps back.
            editStart = mInputOSDEt.getSelectionStart();
            editEnd = mInputOSDEt.getSelectionEnd();
            mInputOSDEt.removeTextChangedListener(textWatcher);

            if (!TextUtils.isEmpty(mInputOSDEt.getText())) {
                while (calculateLength(s.toString()) > MAX_NUM) {
                    s.delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }
            mInputNumTv.setText(calculateLength(s.toString()) + "/" + MAX_NUM);
            // Puts the cursor back where the trimmed edit left it. The watcher is re-added only
            // after that, so later typing is checked again.
            mInputOSDEt.setSelection(editStart);
            mInputOSDEt.addTextChangedListener(textWatcher);
        }
    };

    /**
     * Characters with codes 1 to 126 add 0.5 and every other character adds 1. The sum is rounded
     * half up, so "a" plus one non-ASCII character gives 1.5, which becomes 2.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    /**
     * Changes the alpha of the whole activity window: show passes 0.7 to dim it and the dismiss
     * listener passes 1 to restore it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    public InputOSDPopupWindow show(View parent, String string) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.7f);
        // Preloaded text puts the cursor at its end, so typing appends. An empty or null string
        // leaves the field as it is.
        if (!TextUtils.isEmpty(string)) {
            mInputOSDEt.setText(string);
            mInputOSDEt.setSelection(string.length());
        }
        // Focus and the keyboard request are deferred by 100 ms so they run after the popup has
        // been put on screen.
        mInputOSDEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInputOSDEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mInputOSDEt, 0);
                }
            }
        }, 100);
        return this;
    }

    /**
     * Registered only on the confirm view. It passes the current text, possibly empty, and then
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.inputFinish(mInputOSDEt.getText().toString());
        }
        dismiss();
    }

    public void setOnInputFinishListener(onInputFinishListener listener) {
        mListener = listener;
    }

    public interface onInputFinishListener {
        void inputFinish(String string);
    }
}
