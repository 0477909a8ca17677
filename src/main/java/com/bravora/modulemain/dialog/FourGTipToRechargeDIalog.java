/*
 * Shows a two-button dialog built from a layout and passes a click on either button to one
 * optional listener, then dismisses. onCreate inflates the layout and then fills the public view
 * fields, so those fields stay null until the dialog has been created; callers changing texts or
 * visibility must wait until then. Both buttons behave the same way. The listener gets the clicked
 * view and must tell cancel from confirm by its id.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;

public class FourGTipToRechargeDIalog extends CommonDialog {

    public TextView titleTv;
    public TextView contentTv;
    public Button cancelBtn;
    public Button confirmBtn;
    public CheckBox checkBox;
    public TextView checkBoxTv;
    public View line;
    public LinearLayout mBottomLayout;
    /**
     * Optional; when it is null, either button only dismisses the dialog.
     */
    private AlertDialog.OnAlertDialogClickListener mListener;

    public FourGTipToRechargeDIalog(Context context) {
        super(context);
    }

    public FourGTipToRechargeDIalog(Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fourg_tip_to_recharge);
        initView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.dialog_title_tv);
        contentTv = (TextView) findViewById(R.id.dialog_content_tv);
        cancelBtn = (Button) findViewById(R.id.dialog_cancel_btn);
        confirmBtn = (Button) findViewById(R.id.dialog_confirm_btn);
        checkBox = (CheckBox) findViewById(R.id.dialog_checkbox);
        checkBoxTv = (TextView) findViewById(R.id.dialog_check_tv);
        // The divider id comes from the common utils R class rather than this module's R, so the
        // layout must hold a view with that id.
        line = findViewById(com.bravora.commonutils.R.id.line);
        mBottomLayout = (LinearLayout) findViewById(R.id.dialog_bottom_btn_ll);

        // Cancel and confirm share the same handler body. The listener runs first and the dialog
        // closes whatever the listener does.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onAlertDialogClick(v);
                }
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onAlertDialogClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * May be called before or after the dialog is shown, because the click handlers read the field
     * at click time.
     */
    public void setOnAlertDialogClickListener(AlertDialog.OnAlertDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnChannelAlertDialogClickListener {
        void onChannelAlertDialogClick(View v, int ivPosition);
    }

}
