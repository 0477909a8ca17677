/*
 * Shows a fixed help preview screen of sixteen images and seventeen caption texts. onCreate
 * inflates the layout, then initData decodes each drawable in imgIds into mBitmapList. initView
 * then puts those bitmaps into the image views named by ivIds, and the localized strings from
 * textIds into the views named by tvIds. The bitmap list is shared by loading, display and
 * onDestroy, which recycles every bitmap and drops the list.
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

public class CommonPreviewActivity extends BaseActivity {

    //图片列表
    private List<Bitmap> mBitmapList;

    //提示文字Id数组
    private final static int[] tvIds = {
            R.id.help_preview_ttextTips_1, R.id.help_preview_ttextTips_2, R.id.help_preview_ttextTips_3,
            R.id.help_preview_ttextTips_4, R.id.help_preview_ttextTips_5, R.id.help_preview_ttextTips_6,
            R.id.help_preview_ttextTips_7, R.id.help_preview_ttextTips_8, R.id.help_preview_ttextTips_9,
            R.id.help_preview_ttextTips_10, R.id.help_preview_ttextTips_11, R.id.help_preview_ttextTips_12,
            R.id.help_preview_ttextTips_13, R.id.help_preview_ttextTips_14, R.id.help_preview_ttextTips_15,
            R.id.help_preview_ttextTips_16, R.id.help_preview_ttextTips_17
    };
    //文字资源ID数组
    private final static int[] textIds = {
            SrcStringManager.SRC_help_preview_ttextTips_1, SrcStringManager.SRC_help_preview_ttextTips_2, SrcStringManager.SRC_help_preview_ttextTips_3, SrcStringManager.SRC_help_preview_ttextTips_4,
            SrcStringManager.SRC_help_preview_ttextTips_5, SrcStringManager.SRC_help_preview_ttextTips_6, SrcStringManager.SRC_help_preview_ttextTips_7, SrcStringManager.SRC_help_preview_ttextTips_8,
            SrcStringManager.SRC_help_preview_ttextTips_9, SrcStringManager.SRC_help_preview_ttextTips_10, SrcStringManager.SRC_help_preview_ttextTips_11, SrcStringManager.SRC_help_preview_ttextTips_12,
            SrcStringManager.SRC_help_preview_ttextTips_13, SrcStringManager.SRC_help_preview_ttextTips_14, SrcStringManager.SRC_help_preview_ttextTips_15, SrcStringManager.SRC_help_preview_ttextTips_16,
            SrcStringManager.SRC_help_preview_ttextTips_17
    };
    //图片组件ID
    private final static int[] ivIds = {
            R.id.common_func_iv1, R.id.common_func_iv2, R.id.common_func_iv3, R.id.common_func_iv4,
            R.id.common_func_iv5, R.id.common_func_iv6, R.id.common_func_iv7, R.id.common_func_iv8,
            R.id.common_func_iv9, R.id.common_func_iv10, R.id.common_func_iv11, R.id.common_func_iv12,
            R.id.common_func_iv13, R.id.common_func_iv14, R.id.common_func_iv15, R.id.common_func_iv16
    };
    //图片ID数组
    private final static int[] imgIds = {
            R.mipmap.person_icon_help_preview_1, R.mipmap.person_icon_help_preview_2,
            R.mipmap.person_icon_help_preview_3, R.mipmap.person_icon_help_preview_4, R.mipmap.person_icon_help_preview_5,
            R.mipmap.person_icon_help_preview_6, R.mipmap.person_icon_help_preview_7, R.mipmap.person_icon_help_preview_8,
            R.mipmap.person_icon_help_preview_9, R.mipmap.person_icon_help_preview_10, R.mipmap.person_icon_help_preview_11,
            R.mipmap.person_icon_help_preview_12, R.mipmap.person_icon_help_preview_13, R.mipmap.person_icon_help_preview_14,
            R.mipmap.person_icon_help_preview_15, R.mipmap.person_icon_help_preview_16
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binding and before the findViewById calls in
        // initView.
        setContentView(R.layout.person_activity_help_common_preview);
        ButterKnife.bind(this);

        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_help_generalDevice_preview));

        // initData must run first, since initView reads mBitmapList.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the bitmaps decoded in initData once the activity is being destroyed.
        releaseBitmapResources();
    }

    private void initData() {
        //加载图片
        mBitmapList = new ArrayList<>();
        Bitmap tempBitmap;
        // One bitmap per entry of imgIds, added in the same order, so mBitmapList.get(i)
        // corresponds to imgIds[i].
        for (int imgId : imgIds) {
            tempBitmap = MediaUtil.getBitmapResource(CommonPreviewActivity.this, imgId);
            mBitmapList.add(tempBitmap);
        }
    }

    private void initView() {
        //设置图片
        for (int i = 0; i < ivIds.length; i++) {
            ImageView imageView = findViewById(ivIds[i]);
            // Image view i gets bitmap i; with 16 views and 16 bitmaps, each view receives exactly
            // one image.
            imageView.setImageBitmap(mBitmapList.get(i));
        }

        //设置文字
        for (int i = 0; i < tvIds.length; i++) {
            TextView textView = findViewById(tvIds[i]);
            // Unlike the images, text goes through getSourceString, so each caption is whatever
            // string the base class resolves for the SrcStringManager id.
            textView.setText(getSourceString(textIds[i]));
        }
    }

    private void releaseBitmapResources() {
        for (Bitmap tempBitmap : mBitmapList) {
            // The isRecycled check keeps recycle from running a second time on a bitmap that has
            // already been freed.
            if (!tempBitmap.isRecycled())
                tempBitmap.recycle();
        }
        // Dropping the list lets the recycled Bitmap objects be collected; System.gc only asks the
        // runtime to collect and does not force it.
        mBitmapList = null;
        System.gc();
    }
}
