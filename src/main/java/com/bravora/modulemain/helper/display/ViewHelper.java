/*
 * Wraps a View and its Activity to resize it, change its visibility, enable it, adjust margins and
 * switch LinearLayout weights. Visibility changes made off the main thread are sent through
 * runOnUiThread. The pressed flag is kept here for subclasses. The image and text setters do
 * nothing in this class, and ImageViewHelper overrides the image ones.
 */
package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ViewHelper {

    private Activity activity;
    private View view;

    protected boolean pressed;

    public ViewHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    public void resize(int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Since -1 and -2 are MATCH_PARENT and WRAP_CONTENT, those values are still applied.
        // Existing layout params are required.
        if (width > -3) {
            // 如果设置大小小于等于-3表示不做设置
            lp.width = width;
        }
        if (height > -3) {
            lp.height = height;
        }
        view.setLayoutParams(lp);
    }

    public void setImageResId(int resId) {

    }

    public void setImageResId(int normalResId, int pressedResId) {

    }

    public void setTextResId(int normalResId, int pressedResId) {

    }

    public void setText(CharSequence normalText, CharSequence pressedText) {

    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        setVisibility(View.INVISIBLE, false);
    }

    public void gone() {
        setVisibility(View.GONE, false);
    }

    public void show() {
        setVisibility(View.VISIBLE, false);
    }

    public void hideOnUI() {
        setVisibility(View.INVISIBLE, true);
    }

    public void goneOnUI() {
        setVisibility(View.GONE, true);
    }

    /**
     * The Runnable is queued on the view's message queue, so it runs after the visibility change.
     */
    public void goneOnUIAndPost(final Runnable run) {
        goneOnUI();
        view.post(run);
    }

    public void showOnUI() {
        setVisibility(View.VISIBLE, true);
    }

    public void showOnUIAndPost(Runnable run) {
        showOnUI();
        view.post(run);
    }

    public void setVisibility(final int visibility, boolean onUI) {
        // The main thread is detected by its thread name. Passing onUI true skips the check and
        // sets the visibility directly on the calling thread.
        if (onUI || Thread.currentThread().getName().equals("main")) {
            view.setVisibility(visibility);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * Freezes the view at its current measured height and takes it out of weight sharing.
     * autoLayout undoes this, for example autoLayout(1) sets height 0 and weight 1 again.
     */
    public void holdOnHeight() {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp instanceof LinearLayout.LayoutParams) {  // 线性布局
            ((LinearLayout.LayoutParams) lp).weight = 0;  // 不占位
            lp.height = view.getMeasuredHeight();  // 保留尺寸高度
            view.setLayoutParams(lp);
        }
    }

    public void autoLayout(int weight) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp instanceof LinearLayout.LayoutParams) {  // 线性布局
            ((LinearLayout.LayoutParams) lp).weight = weight;
            lp.height = 0;
            view.setLayoutParams(lp);
        }
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Returns true only when the flag actually changes: setPressed(true) twice returns true, then
     * false.
     */
    public boolean setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            return true;
        }

        return false;
    }

    public void setEnable(boolean enable) {
        // Disabled views are drawn at 30% opacity, enabled ones fully opaque.
        setEnable(enable, enable ? 1.0f : 0.3f);
    }

    public void setEnable(boolean enable, float alpha) {
        view.setEnabled(enable);
        view.setClickable(enable);
        view.setAlpha(alpha);
    }

    public void changeViewMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        if (view != null) {
            // The layout params must be MarginLayoutParams. A negative argument leaves that margin
            // unchanged. Left and right map to start and end, so they swap sides in right-to-left
            // layouts.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (lp != null) {
                if (leftMargin >= 0) {
                    lp.setMarginStart(leftMargin);
                }
                if (topMargin >= 0) {
                    lp.topMargin = topMargin;
                }
                if (rightMargin >= 0) {
                    lp.setMarginEnd(rightMargin);
                }
                if (bottomMargin >= 0) {
                    lp.bottomMargin = bottomMargin;
                }
                view.setLayoutParams(lp);
            }
        }
    }
}
