/*
 * Shows the add-device help page: a themed title with a back action, eighteen images and thirty
 * tip texts, each taken from parallel id tables. onCreate decodes every imgIds entry into
 * mBitmapList in initData, and initView then places them, so the list must be built first.
 * onDestroy recycles those bitmaps. Views and resources are matched by position: ivIds[i] shows
 * mBitmapList.get(i), which came from imgIds[i], and tvIds[i] shows the string textIds[i].
 */
package com.bradelor.moduleperson.activity.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.utils.MediaUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceHelpActivity extends BaseActivity {

    /**
     * TextView ids for the thirty tip slots in page order. The index of each id picks its string
     * in textIds, and initView reads tvIds up to textIds.length, so tvIds needs at least as many
     * entries as textIds.
     */
    private static final int[] tvIds = {  R.id.help_addDevice_textTips_1,
                                            R.id.help_addDevice_textTips_2,
                                            R.id.help_addDevice_textTips_3,
                                            R.id.help_addDevice_textTips_4,
                                            R.id.help_addDevice_textTips_5,
                                            R.id.help_addDevice_textTips_6,
                                            R.id.help_addDevice_textTips_7,
                                            R.id.help_addDevice_textTips_8,
                                            R.id.help_addDevice_textTips_9,
                                            R.id.help_addDevice_textTips_10,
                                            R.id.help_addDevice_textTips_11,
                                            R.id.help_addDevice_textTips_12,
                                            R.id.help_addDevice_textTips_13,
                                            R.id.help_addDevice_textTips_14,
                                            R.id.help_addDevice_textTips_15,
                                            R.id.help_addDevice_textTips_16,
                                            R.id.help_addDevice_textTips_17,
                                            R.id.help_addDevice_textTips_18,
                                            R.id.help_addDevice_textTips_19,
                                            R.id.help_addDevice_textTips_20,
                                            R.id.help_addDevice_textTips_21,
                                            R.id.help_addDevice_textTips_22,
                                            R.id.help_addDevice_textTips_23,
                                            R.id.help_addDevice_textTips_24,
                                            R.id.help_addDevice_textTips_25,
                                            R.id.help_addDevice_textTips_26,
                                            R.id.help_addDevice_textTips_27,
                                            R.id.help_addDevice_textTips_28,
                                            R.id.help_addDevice_textTips_29,
                                            R.id.help_addDevice_textTips_30};

    /**
     * String ids for the tip slots, read as textIds[i] for tvIds[i]. Some strings repeat: slots 16
     * to 18 reuse tips 8 to 10, and slots 20 and 21 reuse tips 12 and 13, so those texts appear
     * twice on the page.
     */
    private static final int[] textIds = {  SrcStringManager.SRC_help_addDevice_textTips_1,
                                            SrcStringManager.SRC_help_addDevice_textTips_2,
                                            SrcStringManager.SRC_help_addDevice_textTips_3,
                                            SrcStringManager.SRC_help_addDevice_textTips_4,
                                            SrcStringManager.SRC_help_addDevice_textTips_5,
                                            SrcStringManager.SRC_help_addDevice_textTips_6,
                                            SrcStringManager.SRC_help_addDevice_textTips_7,
                                            SrcStringManager.SRC_help_addDevice_textTips_8,
                                            SrcStringManager.SRC_help_addDevice_textTips_9,
                                            SrcStringManager.SRC_help_addDevice_textTips_10,
                                            SrcStringManager.SRC_help_addDevice_textTips_11,
                                            SrcStringManager.SRC_help_addDevice_textTips_12,
                                            SrcStringManager.SRC_help_addDevice_textTips_13,
                                            SrcStringManager.SRC_help_addDevice_textTips_14,
                                            SrcStringManager.SRC_help_addDevice_textTips_15,
                                            SrcStringManager.SRC_help_addDevice_textTips_8,
                                            SrcStringManager.SRC_help_addDevice_textTips_9,
                                            SrcStringManager.SRC_help_addDevice_textTips_10,
                                            SrcStringManager.SRC_help_addDevice_textTips_16,
                                            SrcStringManager.SRC_help_addDevice_textTips_12,
                                            SrcStringManager.SRC_help_addDevice_textTips_13,
                                            SrcStringManager.SRC_help_addDevice_textTips_17,
                                            SrcStringManager.SRC_help_addDevice_textTips_18,
                                            SrcStringManager.SRC_help_addDevice_textTips_19,
                                            SrcStringManager.SRC_help_addDevice_textTips_20,
                                            SrcStringManager.SRC_help_addDevice_textTips_21,
                                            SrcStringManager.SRC_help_addDevice_textTips_22,
                                            SrcStringManager.SRC_help_addDevice_textTips_23,
                                            SrcStringManager.SRC_help_addDevice_textTips_24,
                                            SrcStringManager.SRC_help_addDevice_textTips_25};

    /**
     * ImageView ids for the eighteen picture slots. initView walks this array, so each slot needs
     * an entry at the same index in mBitmapList, and therefore in imgIds.
     */
    private static final int[] ivIds = {R.id.add_iv1,R.id.add_iv2,R.id.add_iv3,R.id.add_iv4,R.id.add_iv5,
                                            R.id.add_iv6,R.id.add_iv7,R.id.add_iv8,R.id.add_iv9,R.id.add_iv10,
                                            R.id.add_iv11,R.id.add_iv12,R.id.add_iv13,R.id.add_iv14,R.id.add_iv15,
                                            R.id.add_iv16,R.id.add_iv17,R.id.add_iv18};

    /**
     * Drawable ids loaded in this order into mBitmapList. Positions 12 and 13 reuse images 7 and
     * 8, and each position gets its own entry from MediaUtil.getBitmapResource.
     */
    private static final int[] imgIds = {R.mipmap.person_icon_help_add_1,
                                            R.mipmap.person_icon_help_add_2,
                                            R.mipmap.person_icon_help_add_3,
                                            R.mipmap.person_icon_help_add_4,
                                            R.mipmap.person_icon_help_add_5,
                                            R.mipmap.person_icon_help_add_6,
                                            R.mipmap.person_icon_help_add_7,
                                            R.mipmap.person_icon_help_add_8,
                                            R.mipmap.person_icon_help_add_9,
                                            R.mipmap.person_icon_help_add_10,
                                            R.mipmap.person_icon_help_add_11,
                                            R.mipmap.person_icon_help_add_7,
                                            R.mipmap.person_icon_help_add_8,
                                            R.mipmap.person_icon_help_add_14,
                                            R.mipmap.person_icon_help_add_15,
                                            R.mipmap.person_icon_help_add_16,
                                            R.mipmap.person_icon_help_add_17,
                                            R.mipmap.person_icon_help_add_18};

    /**
     * Holds one Bitmap per imgIds entry, from initData until releaseBitmapResources recycles them
     * and sets the list to null.
     */
    private List<Bitmap> mBitmapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help_add_device);
        ButterKnife.bind(this);

        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_help_addDevice));

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Recycling runs here, after super.onDestroy, so the bitmaps stay available for the page's
        // whole life.
        super.onDestroy();
        releaseBitmapResources();
    }

    private void initData(){
        // Loads every image up front, so all eighteen are in memory before the first ImageView is
        // set.
        mBitmapList = new ArrayList<>();
        for (int id : imgIds) {
            Bitmap bitmap = MediaUtil.getBitmapResource(this,id);
            mBitmapList.add(bitmap);
        }
    }

    private void initView(){

        // Index i lines up ivIds, mBitmapList and imgIds; for example, slot add_iv12 (index 11)
        // shows person_icon_help_add_7.
        for (int i = 0; i < ivIds.length; i++) {
            ImageView imageView = findViewById(ivIds[i]);
            imageView.setImageBitmap(mBitmapList.get(i));
        }

        // Bounded by textIds, so tvIds[i] is read for i from 0 to 29, and each string is resolved
        // through getSourceString.
        for (int i = 0; i < textIds.length; i++) {
            TextView tv = (TextView) findViewById(tvIds[i]);
            tv.setText(getSourceString(textIds[i]));
        }
    }

    /**
     * 释放图片资源
     */
    private void releaseBitmapResources() {
        // Walks the list built by initData; a bitmap that is already recycled is left alone.
        for (Bitmap bitmap : mBitmapList) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Dropping the list and calling System.gc lets the freed bitmap objects be collected;
        // System.gc is only a request to the runtime.
        mBitmapList = null;
        System.gc();
    }
}
