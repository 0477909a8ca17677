/*
 * Fills a help screen of thirteen common-problem texts. onCreate inflates the layout and sets up
 * back navigation and a localized title. initView then walks tvIds and textIds together, setting
 * text view i to string i.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

public class CommonProblemActivity extends BaseActivity {

    //文本组件ID数组
    private final static int[] tvIds = {
            R.id.help_normal_problem_text_1, R.id.help_normal_problem_text_2, R.id.help_normal_problem_text_3,
            R.id.help_normal_problem_text_4, R.id.help_normal_problem_text_5, R.id.help_normal_problem_text_6,
            R.id.help_normal_problem_text_7, R.id.help_normal_problem_text_8, R.id.help_normal_problem_text_9,
            R.id.help_normal_problem_text_10, R.id.help_normal_problem_text_11, R.id.help_normal_problem_text_12,
            R.id.help_normal_problem_text_13
    };

    //文字资源ID数组
    private final static int[] textIds = {
            SrcStringManager.SRC_help_normal_problem_text_1, SrcStringManager.SRC_help_normal_problem_text_2, SrcStringManager.SRC_help_normal_problem_text_3,
            SrcStringManager.SRC_help_normal_problem_text_4, SrcStringManager.SRC_help_normal_problem_text_5, SrcStringManager.SRC_help_normal_problem_text_6,
            SrcStringManager.SRC_help_normal_problem_text_7, SrcStringManager.SRC_help_normal_problem_text_8, SrcStringManager.SRC_help_normal_problem_text_9,
            SrcStringManager.SRC_help_normal_problem_text_10, SrcStringManager.SRC_help_normal_problem_text_11, SrcStringManager.SRC_help_normal_problem_text_12,
            SrcStringManager.SRC_help_normal_problem_text_13
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks the text views up by id.
        setContentView(R.layout.person_activity_help_common_problem);
        ButterKnife.bind(this);

        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_help_normal_problem));

        initView();
    }

    private void initView() {
        for (int i = 0; i < tvIds.length; i++) {
            TextView textView = findViewById(tvIds[i]);
            // Passing the int straight to setText uses TextView's resource-id overload, so each
            // textIds entry is resolved as an Android string resource rather than through
            // getSourceString, which the title uses.
            textView.setText(textIds[i]);
        }
    }
}
