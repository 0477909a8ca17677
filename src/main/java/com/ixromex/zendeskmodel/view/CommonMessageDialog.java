/*
 * Shows a message dialog built from an inflated layout, with an optional title, a message and up
 * to two buttons. Builder collects the texts, listeners and cancelability, and build() creates the
 * wrapper, which inflates the views and creates a plain Dialog. The wrapper keeps a reference to
 * its Builder instead of copying from it, and show() reads the Builder each time it runs. Button
 * listeners receive the wrapper, so they can dismiss it.
 */
package com.ixromex.zendeskmodel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixromex.zendeskmodel.R;

public class CommonMessageDialog {

    private final View rootView;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView btnLeft;
    private final TextView btnRight;

    /**
     * Values are read from this Builder when show() runs, so later changes to the same Builder
     * affect the next show().
     */
    private final Builder builder;
    private final Context context;
    private final Dialog dialog;

    private CommonMessageDialog(Context context, Builder builder) {
        this.context = context;
        // Inflated with a null parent, so any layout params on the layout's root element are not
        // applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_message_dialog, null);
        titleView = rootView.findViewById(R.id.dialog_tv_title);
        messageView = rootView.findViewById(R.id.dialog_tv_content);
        btnLeft = rootView.findViewById(R.id.dialog_btn_left);
        btnRight = rootView.findViewById(R.id.dialog_btn_right);

        this.builder = builder;

        dialog = new Dialog(context);
        // Cancelability is applied here once; setCancelable later updates both the Builder and the
        // Dialog.
        dialog.setCancelable(builder.cancelable);
    }

    public void setCancelable(boolean cancelable) {
        builder.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public void show() {
        dialog.setContentView(rootView);

        // Only a null title hides the title view; an empty string still shows an empty title row.
        if (builder.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The message view is always visible; a null message is shown as empty text.
        messageView.setText(builder.message != null ? builder.message : "");

        // A button is hidden only when its name is null; a name with a null listener gives a
        // button that does nothing when tapped, not even closing the dialog.
        if (builder.leftName != null) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(builder.leftName);
            btnLeft.setOnClickListener(v -> {
                if (builder.leftClick != null) {
                    builder.leftClick.onClick(this);
                }
            });
        } else {
            btnLeft.setVisibility(View.GONE);
        }

        if (builder.rightName != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(builder.rightName);
            btnRight.setOnClickListener(v -> {
                if (builder.rightClick != null) {
                    builder.rightClick.onClick(this);
                }
            });
        } else {
            btnRight.setVisibility(View.GONE);
        }

        dialog.show();

        final Window window = dialog.getWindow();
        if (window != null) {
            // A ColorDrawable with no colour is transparent, so the window's default background is
            // removed and only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        /**
         * Dialogs can be cancelled by default unless setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private Context context;
        private String title;
        private String message;
        private String leftName;
        private String rightName;
        private OnClickListener leftClick;
        private OnClickListener rightClick;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setLeftButton(String name, OnClickListener listener) {
            leftName = name;
            leftClick = listener;
            return this;
        }

        public Builder setRightButton(String name, OnClickListener listener) {
            rightName = name;
            rightClick = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonMessageDialog build() {
            return new CommonMessageDialog(context, this);
        }

        /**
         * Builds and shows in one step, returning the wrapper so the caller can dismiss it later.
         */
        public CommonMessageDialog show() {
            CommonMessageDialog dialog = new CommonMessageDialog(context, this);
            dialog.show();
            return dialog;
        }
    }

    /**
     * Receives the dialog wrapper rather than a view, so a method reference such as
     * CommonMessageDialog::dismiss works as a listener.
     */
    @FunctionalInterface
    public interface OnClickListener {

        void onClick(CommonMessageDialog dialog);
    }
}
