/*
 * Shows the app server's help page, or its feedback page when the caller sets EXTRA_FEEDBACK,
 * inside a WebView. onCreate picks the title and URL, wires the WebView callbacks and calls
 * load(). The first load and the reload link take the same path through load(). The callbacks then
 * switch between the loading views, the page and the error row, using mLoadFailed as their shared
 * flag. Back walks the WebView history first, and onDestroy releases the WebView.
 */
package com.bradelor.moduleperson.activity.help;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.log.HelpAndFeedBackLogger;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.http.api.VRCamOpenApi;

/**
 * The help and feedback web page of the app's server: the help page, or its feedback part when
 * the caller asks for it (extra {@code feedback}). While the page loads, a spinner and the
 * progress bar under the title show; when it fails, the error row with its reload link replaces
 * it. Back steps back through the page's history before it closes the screen.
 */
public class HelpAndFeedBackActivity extends BaseActivity {

    /**
     * Boolean intent extra; when it is absent or false, the help page is opened.
     */
    public static final String EXTRA_FEEDBACK = "feedback";

    static final String PATH_HELP = "/help/index.html";
    static final String PATH_FEEDBACK = "/help/feedback.html";

    @BindView(R2.id.root_ll)
    LinearLayout mRootLl;
    @BindView(R2.id.horizontal_view)
    HorizontalProgressBar horizontalView;
    @BindView(R2.id.error_tv)
    TextView errorTv;
    @BindView(R2.id.reload_tv)
    TextView reloadTv;
    @BindView(R2.id.webView_error_ll)
    LinearLayout webViewErrorLl;
    @BindView(R2.id.mWebView)
    WebView mWebView;
    @BindView(R2.id.back)
    ImageView mBack;
    @BindView(R2.id.progress)
    ProgressBar mProgress;
    @BindView(R2.id.layout_load)
    LinearLayout mLayoutLoad;
    @BindView(R2.id.common_title_bottom_line)
    View mTitleLine;

    private String mUrl;
    /**
     * Set by onReceivedError and cleared at the start of each load(). onPageFinished also runs
     * after a failed load, and this flag tells it to keep the page hidden.
     */
    private boolean mLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_help_and_feedback);
        ButterKnife.bind(this);
        boolean feedback = getIntent().getBooleanExtra(EXTRA_FEEDBACK, false);
        if (feedback) {
            setThemeTitle(SrcStringManager.SRC_person_feedback_problem);
            HelpAndFeedBackLogger.getInstance().FeedbackCnt();
        } else {
            setThemeTitle(R.string.person_help_and_feedback);
            HelpAndFeedBackLogger.getInstance().HelpCat();
        }
        errorTv.setText(SrcStringManager.SRC_addDevice_network_failure);
        reloadTv.setText(SrcStringManager.SRC_me_cloudStore_reload);
        // For example, with the extra set, the URL becomes the API host name followed by
        // /help/feedback.html.
        mUrl = VRCamOpenApi.getHostName() + (feedback ? PATH_FEEDBACK : PATH_HELP);

        // JavaScript and DOM storage must be turned on before the first loadUrl in load(), or the
        // page would load without them.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLayoutLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // called for the page itself only, not for its pictures or scripts
                mLoadFailed = true;
                mWebView.setVisibility(View.INVISIBLE);
                webViewErrorLl.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Both loading indicators are hidden whether or not the load failed; the page is
                // shown only if no error arrived first.
                mLayoutLoad.setVisibility(View.GONE);
                horizontalView.setVisibility(View.GONE);
                if (!mLoadFailed) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                horizontalView.setProgressValue(newProgress);
            }
        });
        load();
    }

    private void load() {
        // Reset first so that a reload after an error can show the page again; the error row is
        // hidden and the progress bar restarts from 0.
        mLoadFailed = false;
        webViewErrorLl.setVisibility(View.GONE);
        mLayoutLoad.setVisibility(View.VISIBLE);
        horizontalView.setProgressValue(0);
        horizontalView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
    }

    void onClickReload(View view) {
        load();
    }

    void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While the WebView has earlier pages, Back returns to them; only on the first page does
        // it close the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity runs its own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
