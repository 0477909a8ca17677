/*
 * Shows help for an offline device or group, looked up by the "uid_key" intent extra. The first
 * three text views get plain strings, and the fourth is an underlined link to the more-help page.
 * A fifth, online-service link starts hidden and appears only if an asynchronous support check
 * reports success. That check runs only when no entry was found, or when isGroup, isIPDDNSDev and
 * isDemo are all false for it.
 */
package com.bradelor.moduleperson.activity.help;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bradelor.moduleperson.base.BaseActivity;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.manager.GroupListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.HelpCenterUtils;
import com.bravora.modulesrc.SrcStringManager;

public class OfflineHelpActivity extends BaseActivity {

    /**
     * Paired by index with textIds for the first four views; the fifth view gets its text in the
     * support callback.
     */
    private final static int[] tvIds = new int[] {R.id.offline_help_text_1, R.id.offline_help_text_2, R.id.offline_help_text_3, R.id.offline_help_text_4, R.id.offline_help_text_5};

    private final static int[] textIds = new int[] {SrcStringManager.SRC_person_offline_help_text_1, SrcStringManager.SRC_person_offline_help_text_2, SrcStringManager.SRC_person_offline_help_text_3, SrcStringManager.SRC_person_offline_help_text_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_offline_help);
        ButterKnife.bind(this);
        bindBack();
        setThemeTitle(getSourceString(SrcStringManager.SRC_person_offline_help_title));
        String entryKey = getIntent().getStringExtra("uid_key");
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(entryKey);
        // Falls back to the group list when no device has this key; wrapper stays null if neither
        // list matches.
        if (wrapper == null) {
            wrapper = GroupListManager.getDefault().findGroup(entryKey);
        }
        // Only the first three views get plain text; the fourth is styled separately as a link.
        for (int i = 0; i < 3; i ++) {
            ((TextView) findViewById(tvIds[i])).setText(getSourceString(textIds[i]));
        }
        TextView textView4 = (TextView) findViewById(tvIds[3]);
        textView4.setText(getSourceString(textIds[3]));
        textView4.setTextColor(getResources().getColor(R.color.src_text_c15));
        // setFlags replaces all paint flags, so anti-aliasing is set again on the next line.
        textView4.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textView4.getPaint().setAntiAlias(true);
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build("com.bradelor.moduleperson.activity.help.MoreHelpActivity").go(OfflineHelpActivity.this);
            }
        });

        TextView textView5 = (TextView) findViewById(tvIds[4]);

        // Hidden up front so it stays hidden when the check is skipped or reports unsupported.
        textView5.setVisibility(View.GONE);
        // Example: a demo device skips the check entirely, while an unknown key that leaves
        // wrapper null still runs it.
        if (wrapper == null || !(wrapper.isGroup() || wrapper.isIPDDNSDev() || wrapper.isDemo())) {
            HelpCenterUtils.getInstance().getAndCheckSupportSdk(this, entryKey, supported -> {
                if (supported) {
                    findViewById(R.id.split_view_1).setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);
                    textView5.setTextColor(getResources().getColor(R.color.src_text_c15));
                    textView5.setText(SrcStringManager.SRC_person_online_service);
                    textView5.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    textView5.getPaint().setAntiAlias(true);
                }
            });
        }
        // The listener is always attached, but a GONE view receives no taps. It passes the entry
        // key, a fixed string and true to build the online-service intent.
        textView5.setOnClickListener(v -> startActivity(SupportCenterActivity.intentOnlineService(OfflineHelpActivity.this, entryKey, "\u5f53\u524d\u8bbe\u5907\u79bb\u7ebf", true)));
    }

}
