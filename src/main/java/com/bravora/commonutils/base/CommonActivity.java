/*
 * Base activity that applies a theme color read from the shared JAODMManager instance. onCreate
 * parses the configured color, tints the status bar with it and registers the activity with
 * ApplicationHelper. Each setContentView call then paints the title area with the same color.
 * onDestroy removes the status bar view, unregisters the activity and hands it to the leak watcher
 * when one exists.
 */
package com.bravora.commonutils.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bravora.commonutils.R;
import com.bravora.commonutils.debug.LeakCanaryHelper;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.utils.StatusBarCompatUtil;

public abstract class CommonActivity extends AppCompatActivity {

    protected int themeColorId;
    protected JAODMManager mODMManager;

    protected String getSourceString(int id) {
        return getResources().getString(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mODMManager = JAODMManager.mJAODMManager;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured theme color must be a valid color string.
        themeColorId = Color.parseColor(mODMManager.getJaodmConfigInfo().getThemeColor());
        StatusBarCompatUtil.setStatusBarColor(this, themeColorId);
        ApplicationHelper.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setActionBarColor(themeColorId);
    }

    protected void setActionBarColor(int color) {
        View titlLayout = findViewById(R.id.common_title_bg_fl);
        if (titlLayout != null) {
            titlLayout.setBackgroundColor(color);
            setODMColor(titlLayout);
        }
    }

    /**
     * Empty hook that receives the title view after it has been colored; subclasses override it to
     * style the view further.
     */
    public void setODMColor(final View layout) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarCompatUtil.removeStatusBarView(this);
        ApplicationHelper.getInstance().removeActivity(this);
        if(LeakCanaryHelper.getRefWatcher() != null)
            LeakCanaryHelper.getRefWatcher().watch(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
