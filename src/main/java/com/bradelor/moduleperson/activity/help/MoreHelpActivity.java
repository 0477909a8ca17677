/*
 * Shows a fixed page of five help paragraphs under a localized title. View IDs and string IDs sit
 * in two parallel arrays matched by index, and initView copies each string into its text view.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

public class MoreHelpActivity extends BaseActivity {

    /**
     * Index i here pairs with index i of textIds; both hold five entries.
     */
    private final static int[] tvIds = new int[] {R.id.more_help_text_1, R.id.more_help_text_2, R.id.more_help_text_3, R.id.more_help_text_4, R.id.more_help_text_5};

    private final static int[] textIds = new int[] {SrcStringManager.SRC_person_more_help_text_1, SrcStringManager.SRC_person_more_help_text_2, SrcStringManager.SRC_person_more_help_text_3, SrcStringManager.SRC_person_more_help_text_4, SrcStringManager.SRC_person_more_help_text_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_more_help);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_person_more_help_title));
        initView();
    }

    private void initView() {
        // The bound 5 matches both array lengths, so adding a paragraph means changing both arrays
        // and this count.
        for (int i = 0; i < 5; i ++) {
            ((TextView) findViewById(tvIds[i])).setText(getSourceString(textIds[i]));
        }
    }

}
