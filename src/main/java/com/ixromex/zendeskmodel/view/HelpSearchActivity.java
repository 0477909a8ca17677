/*
 * Collects a search keyword and hands it back to the caller as the "search_key" extra with
 * RESULT_OK, then closes. The search button is enabled only while the trimmed text is non-empty.
 * Past keywords load from SPUtils as a serialized list and show as chips in a flow layout limited
 * to three lines; tapping one returns it the same way. The clear icon overwrites the stored
 * history and removes the chips, and back closes without setting a result.
 */
package com.ixromex.zendeskmodel.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.util.SPUtils;
import com.ixromex.zendeskmodel.util.Utils;
import com.ixromex.zendeskmodel.widget.OnTextChanged;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HelpSearchActivity extends AppCompatActivity {

    private AutoFlowLayout<String> mFlowLayout;
    private Button mBtnSearch;
    private EditText mEtSearch;
    private ImageView mIvClear;

    private String mKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center_content_search);
        initView();
        setViewUp();
    }

    private void initView() {
        mFlowLayout = findViewById(R.id.autoFlowLayout);
        mBtnSearch = findViewById(R.id.btn_search);
        mEtSearch = findViewById(R.id.et_search);
        mIvClear = findViewById(R.id.iv_clear);
        mBtnSearch.setEnabled(false);
        mFlowLayout.setMaxLines(3);
    }

    private void setViewUp() {
        mEtSearch.addTextChangedListener((OnTextChanged) s -> {
            // Whitespace-only input leaves the button disabled, so the keyword returned is never
            // blank.
            mBtnSearch.setEnabled(s.trim().length() > 0);
        });

        mBtnSearch.setOnClickListener(v -> {
            mKeyWord = mEtSearch.getText().toString().trim();
            setResultOk(mKeyWord);
        });

        mIvClear.setOnClickListener(v -> {
            // Stores an empty string in place of the list, then clears the chips already on
            // screen.
            SPUtils.getInstance().saveHistoryList("");
            mFlowLayout.removeAllViews();
        });

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());


        String json = SPUtils.getInstance().getHistoryList();
        if (!TextUtils.isEmpty(json)) {
            try {
                // Copied into one list that both the adapter and the click listener index by
                // position. If reading the history throws, it is logged and no chips appear.
                final List<String> list = new ArrayList<>(Utils.string2List(json));
                mFlowLayout.setAdapter(new FlowAdapter<String>(list) {
                    @Override
                    public View getView(int position) {
                        View view = LayoutInflater.from(HelpSearchActivity.this).
                                inflate(R.layout.item_history, null, false);
                        TextView autoTv = view.findViewById(R.id.auto_tv);
                        autoTv.setText(list.get(position));
                        return view;
                    }
                });
                mFlowLayout.setOnItemClickListener((position, view) -> {
                    mKeyWord = list.get(position);
                    setResultOk(mKeyWord);
                });
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void setResultOk(String searchKey) {
        // The caller only reads the extra when the result is RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra("search_key", searchKey));
        finish();
    }
}
