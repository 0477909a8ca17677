package com.bradelor.moduleperson.activity.supportcenter;

import android.content.Intent;
import android.os.Bundle;

import com.bradelor.moduleperson.base.BaseActivity;
import com.kf5.sdk.im.ui.KF5ChatActivity;

/**
 * A vendor's customer-service centre, opened once the KF5 sign-in succeeded and no particular
 * page (chat or ticket) was asked for. The centre's pages belong to the KF5 SDK, so this screen
 * hands over to its chat page and closes.
 */
public class CommonKefuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, KF5ChatActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
