/*
 * AlertDialog with a check row whose icon switches between a checked and an unchecked image on
 * each tap. The content can also come from a view supplied by the caller. The check state and
 * icons can be set before or after creation: setters store them and touch the icon only once it
 * exists, and initView applies the stored values. switchButtonBackGround swaps the confirm and
 * cancel backgrounds for right-to-left locales.
 */
package com.bravora.commonutils.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.bravora.commonutils.R;

import java.util.Locale;

public class DeleteResetCheckAlertDialog extends AlertDialog{

    public LinearLayout checkLl;
    public ImageView checkIv;
    public TextView checkTv;

    private boolean mIsChecked;
    private int mCheckedResource;
    private int mUncheckedResource;


    public DeleteResetCheckAlertDialog(Context context) {
        super(context);
    }

    public DeleteResetCheckAlertDialog(Context context, int themeResId) {
        super(context,themeResId);
    }
    public DeleteResetCheckAlertDialog(Context context, View view) {
        super(context);
        // When set, this view replaces the default layout in setContentView.
        this.view = view;
    }
    private  View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up after the superclass's onCreate, which must already have set the
        // content.
        initView();
    }
    @Override
    public void setContentView(int layoutResID) {
        // The layout id passed in is ignored. A caller-supplied view must contain the check row
        // ids, because initView uses them without null checks.
        if(view==null){
            super.setContentView(R.layout.common_utils_dialog_alert_layout2);
        }else{
            super.setContentView(view);
        }
    }

    private void initView() {
        checkLl = (LinearLayout) findViewById(R.id.dialog_check_ll);
        checkIv = (ImageView) findViewById(R.id.dialog_check_iv);
        checkTv = (TextView) findViewById(R.id.dialog_check_tv);
        // When no icons were given, the layout's own image stays in place.
        if (mCheckedResource != 0 || mUncheckedResource != 0) {
            checkIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
        }

        checkLl.setVisibility(View.VISIBLE);
        checkLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each tap flips the stored state, and getChecked then reports it.
                    mIsChecked = !mIsChecked;
                    checkIv.setImageResource(mIsChecked ? mCheckedResource : mUncheckedResource);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    public void setChecked(boolean check, int checkedResource, int uncheckedResource) {
        this.mIsChecked = check;
        this.mCheckedResource = checkedResource;
        this.mUncheckedResource = uncheckedResource;

        if (checkIv != null) {
            checkIv.setImageResource(check ? checkedResource : uncheckedResource);
        }
    }

    public boolean getChecked() {
        return mIsChecked;
    }

    /**
     * This uses the icons already stored, so pass them first through the three-argument overload.
     */
    public void setChecked(boolean checked) {
        this.mIsChecked = checked;
        if (checkIv != null) {
            checkIv.setImageResource(checked ? mCheckedResource : mUncheckedResource);
        }
    }

    /**
     * Does nothing until both buttons exist. Each call swaps again, so two calls restore the
     * original backgrounds.
     */
    public void switchButtonBackGround() {
        if (confirmBtn != null && cancelBtn != null) {
            if (1 == TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())) {
                Drawable background = confirmBtn.getBackground();
                confirmBtn.setBackground(cancelBtn.getBackground());
                cancelBtn.setBackground(background);
            }
        }
    }
}
