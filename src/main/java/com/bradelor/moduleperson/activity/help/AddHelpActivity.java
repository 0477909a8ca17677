/*
 * Shows the add-help page: a themed title with a back action and three tip TextViews. Each view
 * gets the string at the same position in textIds; for example, add_help_text_2 gets
 * SRC_addDevice_connect_the_same_wifi.
 */
package com.bradelor.moduleperson.activity.help;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.modulesrc.SrcStringManager;

public class AddHelpActivity extends BaseActivity {

    private static final int[] tvIds = {R.id.add_help_text_1, R.id.add_help_text_2, R.id.add_help_text_3};
    private static final int[] textIds = {SrcStringManager.SRC_addDevice_openThePhone_setting,
                                            SrcStringManager.SRC_addDevice_connect_the_same_wifi,
                                            SrcStringManager.SRC_addDevice_waittingAndBack_APP};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.person_activity_add_help);
        ButterKnife.bind(this);

        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_addDevice_add_help));

        // The loop is sized by tvIds, so textIds needs at least as many entries; both hold three.
        for (int i = 0; i < tvIds.length; i++) {
            TextView tv = (TextView) findViewById(tvIds[i]);
            tv.setText(getSourceString(textIds[i]));
        }
    }
}
