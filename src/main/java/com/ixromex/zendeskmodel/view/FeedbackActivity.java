/*
 * Hosts the feedback flow in one container, switching between a record fragment and a submit
 * fragment. A boolean extra chooses which one appears first. Each fragment's click listener swaps
 * in the other by replacing the container content. A first-loading flag is passed to the record
 * fragment and cleared after use, so only the first record fragment created, and only when the
 * screen did not open on submit, receives true.
 */
package com.ixromex.zendeskmodel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.view.fragment.FeedbackRecordFragment;
import com.ixromex.zendeskmodel.view.fragment.FeedbackSubmitFragment;

public class FeedbackActivity extends AppCompatActivity {

    public static final String KEY_IS_SUBMIT = "is_submit";

    private FeedbackRecordFragment mRecordFragment;
    private FeedbackSubmitFragment mSubmitFragment;

    /**
     * Becomes false once any record fragment is created or submit mode is opened, and is never set
     * back to true.
     */
    private boolean isFirstLoading = true;

    public static void show(Activity activity, boolean submit) {
        activity.startActivity(intent(activity, submit));
    }

    /**
     * Same extra as intent(), but built from the fragment's context and started from the fragment.
     */
    public static void show(Fragment fragment, boolean submit) {
        Intent intent = new Intent(fragment.requireContext(), FeedbackActivity.class);
        intent.putExtra(KEY_IS_SUBMIT, submit);
        fragment.startActivity(intent);
    }

    public static void show(Fragment fragment) {
        show(fragment, false);
    }

    public static Intent intent(Activity activity, boolean submit) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra(KEY_IS_SUBMIT, submit);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        setViewUp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the start-fragment choice again when the running activity receives a new intent.
        setViewUp();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    private void setViewUp() {
        boolean isSubmit = getIntent().getBooleanExtra(KEY_IS_SUBMIT, false);
        if (isSubmit) {
            isFirstLoading = false;
            showSubmit();
        } else {
            showRecord();
        }
    }

    private void showRecord() {
        // Example: opened with submit=false, the first record fragment gets true; after switching
        // to submit and back, the new record fragment gets false.
        mRecordFragment = FeedbackRecordFragment.newInstance(isFirstLoading);
        isFirstLoading = false;
        mRecordFragment.setOnClickListener(v -> {
            if (v.getId() == R.id.ll_submit) {
                showSubmit();
            }
        });
        // replace drops the current fragment and nothing is added to the back stack, so Back
        // leaves the activity instead of returning to the previous fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, mRecordFragment, "record")
                .commit();
    }

    private void showSubmit() {
        mSubmitFragment = FeedbackSubmitFragment.newInstance();
        mSubmitFragment.setOnClickListener(v -> {
            if (v.getId() == R.id.ll_record) {
                showRecord();
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, mSubmitFragment, "submit")
                .commit();
    }

    private boolean isRecordVisible() {
        return mRecordFragment != null && mRecordFragment.isVisible();
    }

    private boolean isSubmitVisible() {
        return mSubmitFragment != null && mSubmitFragment.isVisible();
    }
}
