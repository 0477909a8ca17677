/*
 * A variant of the alert dialog with its own layout, which adds a check row (container, icon and
 * text) to the title, content, edit row and two buttons, all exposed as public views. The views
 * are bound in onCreate, so they are null before the dialog is created. Either button calls the
 * single click listener with the pressed view and then dismisses the dialog. This class attaches
 * no click handling to the check row.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.R;

public class AlertDialogV2 extends CommonDialog{

    public TextView titleTv;
    public TextView contentTv;
    public Button cancelBtn;
    public Button confirmBtn;
    public EditText editText;
    public LinearLayout editLl;
    public LinearLayout bottomButtonLl;
    public LinearLayout checkLl;
    public ImageView checkIv;
    public TextView checkTv;

    private OnAlertDialogClickListener mListener;

    public boolean notRemind;

    public AlertDialogV2(Context context) {
        super(context);
    }

    public AlertDialogV2(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the ids in it.
        setContentView(R.layout.common_utils_dialog_alert_v2_layout);
        initView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        checkIv = (ImageView)findViewById(R.id.dialog_check_iv);
        checkTv = (TextView)findViewById(R.id.dialog_check_tv);
        cancelBtn = (Button)findViewById(R.id.dialog_cancel_btn);
        confirmBtn = (Button)findViewById(R.id.dialog_confirm_btn);
        editText = (EditText)findViewById(R.id.dialog_edit_text);
        editLl = (LinearLayout)findViewById(R.id.dialog_edit_ll);
        bottomButtonLl = (LinearLayout)findViewById(R.id.dialog_bottom_btn_ll);
        checkLl = (LinearLayout)findViewById(R.id.dialog_check_ll);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlertDialogClick(v);
                }

                // The dialog is dismissed even with no listener set, so either button closes it.
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAlertDialogClick(v);
                }

                dismiss();
            }
        });

    }

    /**
     * One listener serves both buttons; it tells them apart by the clicked view, for example by
     * comparing it with confirmBtn.
     */
    public void setOnAlertDialogClickListener(OnAlertDialogClickListener listener){
        this.mListener = listener;
    }

    public interface OnAlertDialogClickListener {
        void onAlertDialogClick(View clickedView);
    }


}
