package com.bravora.modulemain.base;

import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.bravora.commonutils.base.CommonActivity;
import com.bravora.modulemain.R;

import java.util.Locale;

/**
 * Base of the main module's screens: the common title bar's back button and title. A layout
 * without a title bar still gets the title as the window title.
 */
public class BaseActivity extends CommonActivity {

    /**
     * 标题栏返回键
     */
    protected void bindBack() {
        View back = findViewById(R.id.common_title_back_fl);
        if (back == null) {
            return;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            back.setRotation(180F);
        }
    }

    /**
     * 设置标题
     */
    protected void setBaseTitle(String title) {
        setTitle(title);
        View titleView = findViewById(R.id.common_title_tv);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }
}
