/*
 * Lets the user type a code by hand and hands it back to the calling activity. A TextWatcher keeps
 * mIsEnable and the confirm button's opacity in step with whether the field is empty. Confirm
 * returns the text as the "InputData" extra with RESULT_OK, but only while enabled; back returns
 * RESULT_CANCELED. ButterKnife must bind the views in onCreate before initView uses them.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bravora.modulesrc.SrcStringManager;

import java.util.Locale;

public class QrCodeInputActivity extends AppCompatActivity {

    @BindView(R2.id.input_edt)
    EditText mInputEdt;
    @BindView(R2.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R2.id.common_title_tv)
    TextView mTitleTv;

    private boolean mIsEnable;
    private InputEditTextWatcher mInputEditTextWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_qr_code_input);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // In right-to-left locales the back area is turned 180 degrees so its arrow points the
        // other way; findViewById can return null, hence the check.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
        if (isRtl) {
            View backBtn = findViewById(R.id.common_title_back_fl);
            if (backBtn != null) {
                backBtn.setRotation(180f);
            }
        }
        mTitleTv.setText(SrcStringManager.SRC_addDevice_enter_manually);
        mInputEditTextWatcher = new InputEditTextWatcher();
        mInputEdt.addTextChangedListener(mInputEditTextWatcher);
        mInputEdt.setHint(SrcStringManager.SRC_cloud_enter_code);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);
        // Starts half transparent because the field starts empty; afterTextChanged switches
        // between 0.5 and 1 after that.
        mConfirmBtn.setAlpha(0.5f);
    }

    @OnClick(R2.id.confirm_btn)
    void onClickConfirm() {
        // The button still receives taps while the field is empty, so this flag alone decides
        // whether anything happens.
        if (!mIsEnable) {
            return;
        }
        String code = mInputEdt.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("InputData", code);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R2.id.common_title_back_fl)
    void onClickBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private class InputEditTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s; for example, deleting the last character gives
            // "", which fades the button back to 0.5 and makes confirm a no-op.
            String code = mInputEdt.getText().toString();
            if (!code.isEmpty()) {
              mConfirmBtn.setAlpha(1f);
              mIsEnable = true;
            }
            else {
              mConfirmBtn.setAlpha(0.5f);
              mIsEnable = false;
            }
        }
    }
}
