/*
 * Runs a keyword search screen on top of HelpCenterFragment. onViewCreated swaps in a
 * HelpCenterSearchPresenterImpl bound to this fragment and wires the back button, search button
 * and text input. Pressing search shows a loading dialog and hands the trimmed keyword to the
 * presenter; loadSuccess, loadFail and onDestroyView each dismiss that dialog. updateHistory fills
 * the flow layout with one inflated item per keyword in the given list.
 */
package com.ixromex.zendeskmodel.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.library.AutoFlowLayout;
import com.example.library.FlowAdapter;
import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.present.HelpCenterSearchPresenterImpl;
import com.ixromex.zendeskmodel.view.LoadingDialog;
import com.ixromex.zendeskmodel.widget.OnTextChanged;

import java.util.List;

/**
 * @Description：搜索
 */
@Deprecated
public class HelpSearchFragment extends HelpCenterFragment {
    private EditText mEtSearch;
    private ImageView mIvClear;
    private Button mBtnSearch;
    private AutoFlowLayout<String> mFlowLayout;
    private String mKeyWord;
    private LoadingDialog mLoadingDialog;

    /**
     * Packs the type and parent id into the arguments Bundle under page_type and parent_id, so
     * they come back when the system re-creates the fragment.
     */
    public static HelpSearchFragment newInstance(int type, long parentId) {
        Bundle argument = new Bundle();
        argument.putInt("page_type", type);
        argument.putLong("parent_id", parentId);
        HelpSearchFragment fragment = new HelpSearchFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so this search presenter replaces any presenter already
        // held in mHelpCenterPresenter.
        mHelpCenterPresenter = new HelpCenterSearchPresenterImpl();
        mHelpCenterPresenter.setView(this);
        mFlowLayout = (AutoFlowLayout)view.findViewById(R.id.autoFlowLayout);
        mBtnSearch = (Button) view.findViewById(R.id.btn_search);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        mIvClear = (ImageView) view.findViewById(R.id.iv_clear);
        mLoadingDialog = new LoadingDialog(requireContext());
        view.findViewById(R.id.iv_back).setOnClickListener(v -> {
            if(getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
        mBtnSearch.setOnClickListener(v -> {
            mLoadingDialog.show();
            // The keyword is trimmed before searching, while the enable check below tests the
            // untrimmed text, so input of only spaces enables the button and searches with an
            // empty keyword.
            mKeyWord = mEtSearch.getText().toString().trim();
            mHelpCenterPresenter.searchArticles(mKeyWord);
        });
        mEtSearch.addTextChangedListener((OnTextChanged)text -> mBtnSearch.setEnabled(text.length() > 0));
    }

    @Override
    public void loadSuccess() {
        super.loadSuccess();
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void loadFail(String errorMsg) {
        super.loadFail(errorMsg);
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps this a no-op while no presenter is set.
        if(mHelpCenterPresenter != null) {
            mHelpCenterPresenter.onStart();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super.onDestroyView keeps the dialog from outliving the fragment's
        // view.
        if(mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void updateHistory(List<String> histories) {
        // Each call builds a new adapter over the given list; getView inflates item_history and
        // shows the entry at that position.
        FlowAdapter<String> adapter = new FlowAdapter<String>(histories) {
            @Override
            public View getView(int position) {
                View inflate = LayoutInflater.from(requireContext()).inflate(R.layout.item_history, null, false);
                TextView textView = inflate.findViewById(R.id.auto_tv);
                textView.setText(histories.get(position));
                return inflate;
            }
        };
        mFlowLayout.setAdapter(adapter);
    }
}
