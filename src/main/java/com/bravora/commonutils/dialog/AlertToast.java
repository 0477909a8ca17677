/*
 * A Toast that shows an inflated image-and-text layout centred on screen. Its setters forward
 * straight to the inflated views, so callers can change the background, icon, text and text colour
 * before showing it.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravora.commonutils.R;

/**
 * @comment 显示图片和文字的Toast，可用于显示失败等
 */
public class AlertToast extends Toast {
    private View mView;
    private ImageView mIv;
    private TextView mTv;

    public AlertToast(Context context) {
        super(context);
        // No parent is given because the view is handed to the toast through setView below rather
        // than attached to a hierarchy.
        mView = LayoutInflater.from(context).inflate(R.layout.common_utils_dialog_toast_layout, null);
        mIv = (ImageView) mView.findViewById(R.id.img_iv);
        mTv = (TextView) mView.findViewById(R.id.text_iv);
        setView(mView);
        // Zero x and y offsets keep the toast exactly centred.
        setGravity(Gravity.CENTER, 0, 0);
    }

    public void setBackground(Drawable background) {
        mView.setBackground(background);
    }

    public void setImageResource(int imgRes) {
        mIv.setImageResource(imgRes);
    }

    public void setImageText(int textRes) {
        mTv.setText(textRes);
    }

    public void setImageText(CharSequence text) {
        mTv.setText(text);
    }

    public void setTextColor(int textColor) {
        mTv.setTextColor(textColor);
    }

    public ImageView getImageView() {
        return mIv;
    }
}
