/*
 * Shows the cloud storage help page: a themed title with a back action, eight images loaded
 * through Glide and eight tip texts. Each image and text is matched to its view by array position.
 * Glide keeps the loaded images, so this class holds no bitmaps of its own while the page is
 * shown.
 */
package com.bradelor.moduleperson.activity.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

import java.util.List;

public class CloudFunctionHelp extends BaseActivity {

    /**
     * TextView ids start at textTips_2 and are paired with textIds by position; for example,
     * tvIds[1] (textTips_3) shows SRC_help_addDevice_textTips_2, a string also used on the
     * add-device help page.
     */
    private static final int[] tvIds = {
            R.id.help_cloud_storage_textTips_2,
            R.id.help_cloud_storage_textTips_3,
            R.id.help_cloud_storage_textTips_4,
            R.id.help_cloud_storage_textTips_5,
            R.id.help_cloud_storage_textTips_6,
            R.id.help_cloud_storage_textTips_7,
            R.id.help_cloud_storage_textTips_8,
            R.id.help_cloud_storage_textTips_9
    };

    /**
     * Positions 2 onward use cloud storage strings 3 to 7 and then 9, so tvIds[6] (textTips_8)
     * gets SRC_help_cloud_storage_textTips_7.
     */
    private static final int[] textIds = {
            SrcStringManager.SRC_help_cloud_storage_textTips_2,
            SrcStringManager.SRC_help_addDevice_textTips_2,
            SrcStringManager.SRC_help_cloud_storage_textTips_3,
            SrcStringManager.SRC_help_cloud_storage_textTips_4,
            SrcStringManager.SRC_help_cloud_storage_textTips_5,
            SrcStringManager.SRC_help_cloud_storage_textTips_6,
            SrcStringManager.SRC_help_cloud_storage_textTips_7,
            SrcStringManager.SRC_help_cloud_storage_textTips_9
    };

    private static final int[] ivIds = {  R.id.cloud_iv1,R.id.cloud_iv2,R.id.cloud_iv3,R.id.cloud_iv4,
            R.id.cloud_iv5, R.id.cloud_iv6,R.id.cloud_iv7,R.id.cloud_iv8 };

    /**
     * imgIds[i] loads into ivIds[i]. person_icon_help_cloud1 fills both cloud_iv1 and cloud_iv5,
     * and the later images shift by one, so cloud_iv8 shows person_icon_help_cloud7.
     */
    private static final int[] imgIds = {  R.mipmap.person_icon_help_cloud1,
                                            R.mipmap.person_icon_help_cloud2,
                                            R.mipmap.person_icon_help_cloud3,
                                            R.mipmap.person_icon_help_cloud4,
                                            R.mipmap.person_icon_help_cloud1,
                                            R.mipmap.person_icon_help_cloud5,
                                            R.mipmap.person_icon_help_cloud6,
                                            R.mipmap.person_icon_help_cloud7};

    private List<Bitmap> mBitmapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help_cloud);
        ButterKnife.bind(this);

        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_help_cloud_storage_function));

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBitmapResources();
    }

    private void initData(){
    }

    private void initView(){
        for (int i = 0; i < ivIds.length; i++) {
            ImageView iv =  findViewById(ivIds[i]);

            // asBitmap decodes the drawable id as a Bitmap, and DiskCacheStrategy.NONE keeps Glide
            // from writing it to its disk cache. Glide.with(this) ties the request to this
            // activity's lifecycle.
            Glide.with(this)
                    .asBitmap()
                    .load(imgIds[i])
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(iv);
        }

        // Runs eight times, matching the eight entries in both tvIds and textIds.
        for (int i = 0; i < textIds.length; i++) {
            TextView tv = (TextView) findViewById(tvIds[i]);
            tv.setText(getSourceString(textIds[i]));
        }
    }

    /**
     * 释放图片资源
     */
    private void releaseBitmapResources() {
        // The null check matters because initData leaves mBitmapList unassigned; with no list,
        // only System.gc runs.
        if (mBitmapList != null) {
            for (Bitmap bitmap : mBitmapList) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            mBitmapList = null;
        }
        System.gc();
    }
}
