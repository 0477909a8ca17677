/*
 * Base dialog that, on every start, centres its window and sizes it to 80% of the display width.
 * With fixed width on, a landscape display caps the width at the display height. Subclasses use
 * its context field and its two button ids.
 */
package com.bravora.commonutils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bravora.commonutils.R;

public class CommonDialog extends Dialog {

    public static final int NEGATIVE_ID = R.id.dialog_cancel_btn;
    public static final int POSITIVE_ID = R.id.dialog_confirm_btn;

    protected Context mContext;
    private boolean mFixWidth;

    public CommonDialog(Context context) {
        this(context, R.style.common_utils_dialog);
        mContext = context;
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The context must be an Activity, or this cast throws. getSize fills the point with the
        // display size in pixels.
        Display defaultDisplay = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        Point realScreenSize = new Point();
        defaultDisplay.getSize(realScreenSize);
        int width = realScreenSize.x;
        int height = realScreenSize.y;

        // Example: on a 2000x1000 landscape display with fixed width, width becomes 1000 and the
        // dialog is 800 px wide. Without fixed width it is 1600 px.
        if (mFixWidth && width > height) {
            width = height;
        }

        //限定弹窗宽度
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
    }

    /**
     * This is read only in onStart, so set it before show.
     */
    public void setFixWidth(boolean fixWidth) {
        mFixWidth = fixWidth;
    }
}
