/*
 * Binds the setup-help activity's button, four text views and three image views, and sends button
 * taps to onStartMode with the tapped view. Passing a non-null view is what makes onStartMode
 * check camera permission. unbind clears each field and detaches the listener; calling it twice
 * throws.
 */
package com.bradelor.moduleperson.activity.help;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradelor.moduleperson.R;

public class QuestHelpV2Activity_ViewBinding implements Unbinder {
    private QuestHelpV2Activity target;

    /**
     * Kept so unbind can remove the button's click listener.
     */
    private View view7f0b06b1;

    public QuestHelpV2Activity_ViewBinding(QuestHelpV2Activity target) {
        // Searches the whole window's decor view for the bound IDs.
        this(target, target.getWindow().getDecorView());
    }

    public QuestHelpV2Activity_ViewBinding(final QuestHelpV2Activity target, View source) {
        this.target = target;

        View view;
        // Fetched untyped because the view backs both a field and a listener; castView then checks
        // that it is a Button.
        view = Utils.findRequiredView(source, R.id.start_mode_btn, "field 'mStartModeBtn' and method 'onStartMode'");
        target.mStartModeBtn = Utils.castView(view, R.id.start_mode_btn, "field 'mStartModeBtn'", Button.class);
        view7f0b06b1 = view;
        // Debounced, so a burst of taps runs onStartMode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartMode(v);
            }
        });
        // Each lookup throws if the ID is missing or the view has the wrong type.
        target.mHelpTxt1 = Utils.findRequiredViewAsType(source, R.id.add_help_text_1, "field 'mHelpTxt1'", TextView.class);
        target.mHelpTxt2 = Utils.findRequiredViewAsType(source, R.id.add_help_text_2, "field 'mHelpTxt2'", TextView.class);
        target.mHelpTxt3 = Utils.findRequiredViewAsType(source, R.id.add_help_text_3, "field 'mHelpTxt3'", TextView.class);
        target.mHelpTxt4 = Utils.findRequiredViewAsType(source, R.id.add_help_text_4, "field 'mHelpTxt4'", TextView.class);
        target.mHelpImg1 = Utils.findRequiredViewAsType(source, R.id.help_img_1, "field 'mHelpImg1'", ImageView.class);
        target.mHelpImg2 = Utils.findRequiredViewAsType(source, R.id.help_img_2, "field 'mHelpImg2'", ImageView.class);
        target.mHelpImg3 = Utils.findRequiredViewAsType(source, R.id.help_img_3, "field 'mHelpImg3'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuestHelpV2Activity target = this.target;
        // A second unbind fails here because target was nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStartModeBtn = null;
        target.mHelpTxt1 = null;
        target.mHelpTxt2 = null;
        target.mHelpTxt3 = null;
        target.mHelpTxt4 = null;
        target.mHelpImg1 = null;
        target.mHelpImg2 = null;
        target.mHelpImg3 = null;

        // Removing the listener drops its reference to the activity.
        view7f0b06b1.setOnClickListener(null);
        view7f0b06b1 = null;
    }
}
