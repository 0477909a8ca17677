/*
 * Shows device-setup help in one of two modes, chosen by the "INTENT_HELP_INFO" string: the
 * start-configuration prompt, or the reset flow for any other value. Each mode sets its own title,
 * two steps and two images. A shared tone prompt is shown with the text between its first and last
 * quote marks colored. The start button checks camera permission, then routes to the code-scan
 * screen and closes this one; a granted permission result reruns that flow.
 */
package com.bradelor.moduleperson.activity.help;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chenenyu.router.Router;
import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.SrcStringManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestHelpV2Activity extends BaseActivity {

    @BindView(R2.id.start_mode_btn)
    Button mStartModeBtn;

    @BindView(R2.id.add_help_text_1)
    TextView mHelpTxt1;
    @BindView(R2.id.add_help_text_2)
    TextView mHelpTxt2;
    @BindView(R2.id.add_help_text_3)
    TextView mHelpTxt3;
    @BindView(R2.id.add_help_text_4)
    TextView mHelpTxt4;

    @BindView(R2.id.help_img_1)
    ImageView mHelpImg1;
    @BindView(R2.id.help_img_2)
    ImageView mHelpImg2;
    @BindView(R2.id.help_img_3)
    ImageView mHelpImg3;

    public static final String INTENT_HELP_INFO = "INTENT_HELP_INFO";
    /**
     * This default is overwritten in onCreate by the intent extra.
     */
    String typeStr = "adddevice_start_configuration_prompt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_quest_help_v2);
        ButterKnife.bind(this);
        bindBack();
        typeStr = getIntent().getStringExtra(INTENT_HELP_INFO);
        // Any value other than this exact string selects the reset mode.
        if (typeStr.equals("adddevice_start_configuration_prompt")) {
            setThemeTitle(getSourceString(SrcStringManager.SRC_adddevice_start_configuration_prompt));
            mHelpTxt1.setText(SrcStringManager.SRC_adddevice_turn_on_power);
            mHelpTxt2.setText(SrcStringManager.SRC_adddevice_check_device_light);
            Glide.with(this).load(R.mipmap.person_icon_power_supply).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mHelpImg1);
        // Loaded as an animated GIF and fit to the view; DATA caching keeps the source bytes on
        // disk.
        Glide.with(this).asGif().load(R.mipmap.person_icon_start_flicker).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).fitCenter()).into(mHelpImg2);

        } else {
            setThemeTitle(getSourceString(SrcStringManager.SRC_adddevice_reset_configuration_prompt));
            mHelpTxt1.setText(SrcStringManager.SRC_adddevice_first_step_turn_on_power);
            mHelpTxt2.setText(SrcStringManager.SRC_adddevice_press_reset_until_light_flash);
            Glide.with(this).load(R.mipmap.person_icon_power_supply).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mHelpImg1);
            Glide.with(this).load(R.mipmap.person_icon_resrt_on).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mHelpImg2);

        }

        String src = getSourceString(SrcStringManager.SRC_adddevice_hear_tone_prompt);
        // Matches the ASCII double quote and several typographic quote marks, so localized strings
        // that use any of these styles are handled.
        Pattern pattern = Pattern.compile("[\"“”「」«»„]");
        Matcher matcher = pattern.matcher(src);
        int matchStart = -1;
        int matchEnd = -1;
        // The first match sets matchStart, and each later match overwrites matchEnd, so the end is
        // the last quote. Example: in `Hear "beep" now` the quotes at 5 and 10 give start 5 and
        // end 10.
        while (matcher.find()) {
            if (matchStart == -1) {
                matchStart = matcher.start();
                continue;
            }
            matchEnd = matcher.start();
        }
        SpannableString spannableString = new SpannableString(src);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.src_text_c15));
        // With fewer than two quote marks no span is added and the plain text is shown.
        if (matchStart != -1 && matchEnd != -1) {
            // start + 1 skips the opening quote and matchEnd is exclusive, so only the enclosed
            // text is colored; in the example that is 6 to 10, "beep".
            spannableString.setSpan(foregroundColorSpan, matchStart + 1, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mHelpTxt3.setText(spannableString);
        mHelpTxt4.setText(SrcStringManager.SRC_adddevice_help_prompt);
        Glide.with(this).load(R.mipmap.person_icon_warning).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(mHelpImg3);
        mStartModeBtn.setText(SrcStringManager.SRC_adddevice_start_configuration);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted result for request 103 reruns the start flow with a null view, and a null
        // view skips the permission check.
        if (grantResults == null || grantResults.length <= 0) {
        } else if (requestCode == PermissionUtil.REQUEST_CODE_CAMERA && grantResults[0] == PackageManager.PERMISSION_GRANTED) {       // 获取相机权限
            onStartMode(null);
        }
    }

    @OnClick(R2.id.start_mode_btn)
    public void onStartMode(View view) {
        // A null view means the call came from the permission result, so the check is skipped; a
        // tap without camera permission only requests it.
        if (view != null && !PermissionUtil.isHasCameraPermission(this)) {
            PermissionUtil.requestCameraPermission(this);
        } else {
            Router.build("com.dalvafen.device.activity.scan.CodeScanV2Activity").go(this);
            // Closes this help screen, so going back from the scanner does not return here.
            finish();
        }
    }
}
