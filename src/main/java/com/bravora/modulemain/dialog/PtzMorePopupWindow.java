/*
 * Builds a popup menu of up to four PTZ items (cruise, self-check, speed, gesture), chosen as bit
 * flags on a Builder. The Builder also holds colors, size, arrow settings and a click listener.
 * build inflates the layout once and caches the popup, hiding rows not added and wiring added rows
 * to report their flag to OnItemClickListener. Found views are cached in the Builder's
 * SparseArray, which the popup's getView also reads, and setItemState later recolors the gesture
 * row through that cache.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntDef;

import com.bravora.commonutils.utils.DisplayUtil;
import com.bravora.modulemain.R;
import com.bravora.modulesrc.SrcStringManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PtzMorePopupWindow extends PopupWindow {

    /**
     * Shared with the Builder: the popup reads the content and press colors and the view cache
     * from it.
     */
    private Builder mBuilder;

    /**
     * Private, so instances come only from Builder.build.
     */
    private PtzMorePopupWindow(Context context, Builder builder) {
        super(context);
        mBuilder = builder;
    }

    /**
     * Chooses the color from press: true gives mPressColor (0xFF6392CF unless changed), false
     * gives mContentColor (0xFF999999 unless changed).
     */
    public void setItemState(@PtzMoreItemType int item, boolean press, @DrawableRes int drawable) {
        setItemState(item, press, drawable, press ? mBuilder.mPressColor : mBuilder.mContentColor);
    }

    /**
     * Only ITEM_PTZ_GESTURE is handled, and both branches apply the given drawable and color to
     * its text and icon tint; any other item reaches default and changes nothing.
     */
    public void setItemState(@PtzMoreItemType int item, boolean press, @DrawableRes int drawable, int color) {
        switch (item) {
            case Builder.ITEM_PTZ_GESTURE:
                if (press) {
                    ((TextView) getView(R.id.tv_ptz_more_gesture)).setTextColor(color);
                    ((ImageView) getView(R.id.iv_ptz_more_gesture)).setImageResource(drawable);
                    ((ImageView) getView(R.id.iv_ptz_more_gesture)).setImageTintList(ColorStateList.valueOf(color));
                } else {
                    ((TextView) getView(R.id.tv_ptz_more_gesture)).setTextColor(color);
                    ((ImageView) getView(R.id.iv_ptz_more_gesture)).setImageResource(drawable);
                    ((ImageView) getView(R.id.iv_ptz_more_gesture)).setImageTintList(ColorStateList.valueOf(color));
                }
                break;
            default: break;
        }
    }

    /**
     * Checks the Builder's cache first and falls back to a search of the content view, which also
     * caches; the unchecked cast means a wrong T fails at the caller's assignment.
     */
    public <T extends View> T getView(@IdRes int id) {
        View v = mBuilder.mViews.get(id);
        if (v == null) {
            v = mBuilder.getView(getContentView(), id);
        }
        return (T) v;
    }

    public static class Builder {

        /**
         * Each flag is a distinct power of two, so items combine in one int, e.g. CRUISE | SPEED =
         * 0x05.
         */
        public static final int ITEM_PTZ_CRUISE = 0x01;
        public static final int ITEM_PTZ_SELF_CHECK = 0x02;
        public static final int ITEM_PTZ_SPEED = 0x04;
        public static final int ITEM_PTZ_GESTURE = 0x08;


        /**
         * Bitmask of added items; with 0, every row is hidden when the popup is built.
         */
        private int mItem = 0;

        private int mContentColor = 0xFF999999;
        private int mPressColor = 0xFF6392CF;

        /**
         * -1 means no arrow: default arrow sizes apply only for a positive gravity, and only
         * Gravity.BOTTOM draws one.
         */
        private int mArrowGravity = -1;
        /**
         * WRAP_CONTENT is negative, which updateArrow treats as a request for the default arrow
         * size.
         */
        private int mArrowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mArrowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mArrowOffset = 0;
        private int mArrowColor = 0xFFFFFFFF;

        /**
         * Used for the content view's layout params, the popup size and the arrow background
         * height.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

        private OnItemClickListener mListener;
        private Drawable mBgDrawable;

        /**
         * Created on first use in getView and keyed only by view id.
         */
        private SparseArray<View> mViews;
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * 设置PopupWindow背景
         * @param drawable  背景Drawable
         * @return  {@link Builder}
         */
        public Builder setBackground(Drawable drawable) {
            mBgDrawable = drawable;
            return this;
        }

        /**
         * 设置PopupWindow尺寸
         * @param width  宽
         * @param height 高
         * @return  {@link Builder}
         */
        public Builder setSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * 设置内容文字与图标颜色
         * @param color  颜色
         * @return  {@link Builder}
         */
        public Builder setContentColor(@ColorInt int color) {
            mContentColor = color;
            return this;
        }

        /**
         * 设置内容文字与图标点击后颜色
         * @param color  颜色
         * @return  {@link Builder}
         */
        public Builder setPressColor(@ColorInt int color) {
            mPressColor = color;
            return this;
        }

        /**
         * 增加菜单项
         * @param item  菜单项类型
         * @return  {@link Builder}
         * @see Builder#ITEM_PTZ_CRUISE
         * @see Builder#ITEM_PTZ_SELF_CHECK
         * @see Builder#ITEM_PTZ_SPEED
         * @see Builder#ITEM_PTZ_GESTURE
         */
        public Builder addItem(@PtzMoreItemType int item) {
            // OR means adding an item twice has no effect, e.g. 0x01 plus 0x08 gives 0x09, and
            // adding 0x08 again still gives 0x09.
            mItem = (mItem | item);
            return this;
        }

        /**
         * 设置箭头方位
         * @param gravity  方位
         * @return  {@link Builder}
         */
        public Builder setArrowGravity(int gravity) {
            mArrowGravity = gravity;
            return this;
        }

        /**
         * 设置箭头尺寸
         * @param width  宽
         * @param height 高
         * @return  {@link Builder}
         */
        public Builder setArrowSize(int width, int height) {
            mArrowWidth = width;
            mArrowHeight = height;
            return this;
        }

        /**
         * 设置箭头水平偏移量
         * @param offset  偏移量
         * @return  {@link Builder}
         */
        public Builder setArrowOffset(int offset) {
            mArrowOffset = offset;
            return this;
        }

        /**
         * 设置箭头颜色
         * @param color  颜色
         * @return  {@link Builder}
         */
        public Builder setArrowColor(@ColorInt int color) {
            mArrowColor = color;
            return this;
        }

        /**
         * 增加菜单项点击监听器
         * @param listener 监听器
         * @return  {@link Builder}
         */
        public Builder addItemClickListener(OnItemClickListener listener) {
            // Despite the name, only one listener is kept; a later call replaces it.
            mListener = listener;
            return this;
        }

        /**
         * 构建简易菜单
         *
         * @return {@link PtzMorePopupWindow}
         */
        public PtzMorePopupWindow build() {
            // The popup is built once; setters called after the first build do not alter the
            // cached popup.
            if (mPopupWindow == null) {
                initPopView();
            }
            return mPopupWindow;
        }

        private PtzMorePopupWindow mPopupWindow;

        /* 初始化PopupWindow布局 */
        private void initPopView() {
            mPopupWindow = new PtzMorePopupWindow(mContext, this);
            // Inflating with a null parent skips the root's layout params, which is why they are
            // set on the next line.
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.main_live_ctrl_ptz_more_layout, null, false);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
            LinearLayout background = contentView.findViewById(R.id.ll_ptz_more);
            background.setBackground(mBgDrawable);
            mPopupWindow.setContentView(contentView);
            mPopupWindow.setWidth(mWidth);
            mPopupWindow.setHeight(mHeight);
            // A default ColorDrawable is transparent, so only the layout's own background drawable
            // shows.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());

            /* 初始化菜单项 */
            LinearLayout cruiseLL       = getView(contentView, R.id.ll_ptz_more_cruise);      // ITEM_PTZ_CRUISE
            LinearLayout checkLL        = getView(contentView, R.id.ll_ptz_more_check);       // ITEM_PTZ_SELF_CHECK
            LinearLayout speedLL        = getView(contentView, R.id.ll_ptz_more_speed);       // ITEM_PTZ_SPEED
            LinearLayout gestureLL      = getView(contentView, R.id.ll_ptz_more_gesture);     // ITEM_PTZ_GESTURE
            // Text and icon views are looked up inside each row through getView, so they land in
            // mViews where setItemState later finds them.
            TextView cruiseTv            = getView(cruiseLL, R.id.tv_ptz_more_cruise);          // ITEM_PTZ_CRUISE
            TextView checkTv             = getView(checkLL, R.id.tv_ptz_more_check);            // ITEM_PTZ_SELF_CHECK
            TextView speedTv             = getView(speedLL, R.id.tv_ptz_more_speed);            // ITEM_PTZ_SPEED
            TextView gestureTv           = getView(gestureLL, R.id.tv_ptz_more_gesture);        // ITEM_PTZ_GESTURE
            ImageView cruiseIv          = getView(cruiseLL, R.id.iv_ptz_more_cruise);         // ITEM_PTZ_CRUISE
            ImageView checkIv           = getView(checkLL, R.id.iv_ptz_more_check);           // ITEM_PTZ_SELF_CHECK
            ImageView speedIv           = getView(speedLL, R.id.iv_ptz_more_speed);           // ITEM_PTZ_SPEED
            ImageView gestureIv         = getView(gestureLL, R.id.iv_ptz_more_gesture);       // ITEM_PTZ_GESTURE
            checkTv.setText(SrcStringManager.SRC_devicesetting_ptz_self_check);
            cruiseTv.setText(SrcStringManager.SRC_devicesetting_timing_cruise);
            speedTv.setText(SrcStringManager.SRC_preview_ptz_speed_grade);
            gestureTv.setText(SrcStringManager.SRC_preview_Screen_lock);
            // Every row starts in the content color for both text and icon tint, whether or not it
            // was added.
            cruiseTv.setTextColor(mContentColor);
            checkTv.setTextColor(mContentColor);
            speedTv.setTextColor(mContentColor);
            gestureTv.setTextColor(mContentColor);
            cruiseIv.setImageTintList(ColorStateList.valueOf(mContentColor));
            checkIv.setImageTintList(ColorStateList.valueOf(mContentColor));
            speedIv.setImageTintList(ColorStateList.valueOf(mContentColor));
            gestureIv.setImageTintList(ColorStateList.valueOf(mContentColor));

            // 绑定4种Item状态
            if (hasItem(ITEM_PTZ_CRUISE)) {
                bindItemClick(cruiseLL, ITEM_PTZ_CRUISE);
            } else {
                // A hidden row also hides its divider view; the speed row below hides no divider.
                contentView.findViewById(R.id.view_01).setVisibility(View.GONE);
                cruiseLL.setVisibility(View.GONE);
            }
            if (hasItem(ITEM_PTZ_SELF_CHECK)) {
                bindItemClick(checkLL, ITEM_PTZ_SELF_CHECK);
            } else {
                contentView.findViewById(R.id.view_02).setVisibility(View.GONE);
                checkLL.setVisibility(View.GONE);
            }
            if (hasItem(ITEM_PTZ_SPEED)) {
                bindItemClick(speedLL, ITEM_PTZ_SPEED);
            } else {
                speedLL.setVisibility(View.GONE);
            }
            if (hasItem(ITEM_PTZ_GESTURE)) {
                bindItemClick(gestureLL, ITEM_PTZ_GESTURE);
            } else {
                contentView.findViewById(R.id.view_04).setVisibility(View.GONE);
                gestureLL.setVisibility(View.GONE);
            }

            // 箭头样式处理
            updateArrow(contentView, background);
        }

        /**
         * 绑定Item点击监听
         * @param view 触发点击View
         */
        private void bindItemClick(View view, final @PtzMoreItemType int item) {
            // item is captured as final so each row reports its own flag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postListener(item);
                }
            });
        }

        /**
         * 触发监听事件
         *
         * @param item 点击菜单项
         */
        private void postListener(@PtzMoreItemType int item) {
            // Clicks are dropped when the item is not in mItem or no listener is set; the popup is
            // not dismissed here.
            if (hasItem(item) && mListener != null) {
                mListener.onItemClick(mPopupWindow, item);
            }
        }

        /**
         * 是否包含{@link PtzMoreItemType}菜单项
         *
         * @param item 菜单项
         * @return Is contains true
         */
        private boolean hasItem(@PtzMoreItemType int item) {
            // True only when every bit of item is set, e.g. mItem 0x05 with item 0x04 gives 0x04
            // (true), and with item 0x08 gives 0 (false).
            return ((mItem & item) == item);
        }

        /**
         * 箭头样式适配
         */
        private void updateArrow(View contentView, View background) {
            int popWidth = mWidth;
            int popHeight = mHeight;
            // With a positive gravity, negative arrow sizes such as WRAP_CONTENT become 24 dp by
            // 14 dp, converted to pixels by DisplayUtil.
            if (mArrowGravity > 0) {
                mArrowWidth = mArrowWidth < 0 ? (int) DisplayUtil.dip2px(contentView.getContext(), 24) : mArrowWidth;
                mArrowHeight = mArrowHeight < 0 ? (int) DisplayUtil.dip2px(contentView.getContext(), 14) : mArrowHeight;
            }

            // 修改背景尺寸和调试箭头样式
            switch (mArrowGravity) {
                case Gravity.BOTTOM:
                    final ImageView ivArrowBottom = contentView.findViewById(R.id.iv_ptz_more_arrow_bottom);
                    // Requires an explicit pixel height from setSize, e.g. a 200 px popup with a
                    // 14 dp arrow at density 3 (42 px) leaves 158 px for the background.
                    int backgroundBHeight = popHeight - mArrowHeight;
                    ivArrowBottom.setImageTintList(ColorStateList.valueOf(mArrowColor));
                    // SRC_ATOP keeps the arrow image's alpha shape and paints it in mArrowColor.
                    ivArrowBottom.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
                    // The arrow is made visible only in this case, and its start margin is then
                    // shifted by mArrowOffset pixels.
                    ivArrowBottom.setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) ivArrowBottom.getLayoutParams()).setMarginStart(mArrowOffset);
                    // The cast requires the background's parent to be a FrameLayout.
                    FrameLayout.LayoutParams lpBottom = ((FrameLayout.LayoutParams) background.getLayoutParams());
                    lpBottom.height = backgroundBHeight;
                    lpBottom.width  = popWidth;
                    background.setLayoutParams(lpBottom);
                    break;
                // Other gravities leave the arrow views and the background size as the layout
                // defines them.
                default: break;
            }
        }

        /**
         * A missing id stores null, so a later call searches again, while a found view is reused
         * even when a different contentView is passed.
         */
        public  <T extends View> T getView(View contentView, @IdRes int id) {
            if (mViews == null) {
                mViews = new SparseArray<>();
            }
            View view = mViews.get(id);
            if (view == null) {
                view = contentView.findViewById(id);
                mViews.put(id, view);
            }
            return (T) view;
        }
    }

    /**
     * SOURCE retention keeps this annotation for compile-time checks only; it is absent at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {Builder.ITEM_PTZ_CRUISE, Builder.ITEM_PTZ_SELF_CHECK, Builder.ITEM_PTZ_SPEED, Builder.ITEM_PTZ_GESTURE})
    public @interface PtzMoreItemType {}

    /**
     * The popup is passed in so the handler can dismiss it or update rows through setItemState.
     */
    public interface OnItemClickListener {
        void onItemClick(PopupWindow popupWindow, @PtzMoreItemType int item);
    }
}
