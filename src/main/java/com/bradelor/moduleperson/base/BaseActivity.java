package com.bradelor.moduleperson.base;

import android.view.View;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.bradelor.moduleperson.R;
import com.bravora.commonutils.base.CommonActivity;

import java.util.Locale;

/**
 * Base of the personal-centre screens: the common title bar's back button and title text.
 * The title bar views (common_title_back_fl, common_title_tv) are optional in a layout; a screen
 * whose layout has none still gets its title as the window title.
 */
public class BaseActivity extends CommonActivity {

    /**
     * 标题栏返回键: closes the screen through the normal back path. In a right-to-left locale the
     * arrow is turned around.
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
    protected void setThemeTitle(String title) {
        setTitle(title);
        View titleView = findViewById(R.id.common_title_tv);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
    }

    /**
     * 设置标题, from a string resource id
     */
    protected void setThemeTitle(int titleResId) {
        setThemeTitle(getSourceString(titleResId));
    }
}
