/*
 * Extends ViewHelper for an ImageView, swapping between a normal and a pressed image as the
 * pressed flag changes. A resource id of 0 means "none", and in that case the current image is
 * left in place.
 */
package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class ImageViewHelper extends ViewHelper {

    private ImageView view;
    private int normalImageResId;
    private int pressedImageResId;

    public ImageViewHelper(Activity activity, View view) {
        super(activity, view);
        // Any other view type is rejected with IllegalArgumentException, because the image setters
        // below need an ImageView.
        if (view instanceof ImageView) {
            this.view = (ImageView) view;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public boolean setPressed(boolean pressed) {
        boolean changed = super.setPressed(pressed);
        // Acts only when the base class reports a real change, so repeated calls with the same
        // state do not reload the image.
        if (changed) {
            if (pressed) {
                if (pressedImageResId != 0) {
                    view.setImageResource(pressedImageResId);
                }
            } else {
                if (normalImageResId != 0) {
                    view.setImageResource(normalImageResId);
                }
            }
        }
        return changed;
    }

    @Override
    public void setImageResId(int resId) {
        // Skips the reload when the id is unchanged. The pressed state is not consulted, so this
        // shows the normal image even while pressed.
        if (normalImageResId != resId) {
            normalImageResId = resId;
            view.setImageResource(normalImageResId);
        }
    }

    @Override
    public void setImageResId(int normalImageResId, int pressedImageResId) {
        this.normalImageResId = normalImageResId;
        this.pressedImageResId = pressedImageResId;
        // With both ids set, the image follows the current pressed state. With only one id set,
        // that one is shown.
        if (normalImageResId != 0 && pressedImageResId != 0) {
            view.setImageResource(pressed ? pressedImageResId : normalImageResId);
        } else if (normalImageResId != 0) {
            view.setImageResource(normalImageResId);
        } else if (pressedImageResId != 0) {
            view.setImageResource(pressedImageResId);
        }
    }
}
