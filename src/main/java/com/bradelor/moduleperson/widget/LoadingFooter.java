/*
 * Wraps an inflated list footer view and switches it between three states: hidden when idle, a
 * progress row while loading, and an end-of-data message when finished. Callers add getView() to
 * their list and call setState, directly or with a delay, as loading progresses.
 */
package com.bradelor.moduleperson.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradelor.moduleperson.R;

public class LoadingFooter {
    protected View mLoadingFooter;
    TextView mLoadingStartText;
    TextView mLoadingEndText;
    private LinearLayout mFooterLoad;
    ProgressBar mProgress;
    protected State mState;
    private long mAnimationDuration;
    public enum State {
        Idle, TheEnd, Loading
    }
    public LoadingFooter(Context context) {
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.person_activity_xlistview_footer, null);
        // The empty listener makes the footer clickable, so it takes its own taps without doing
        // anything.
        mLoadingFooter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mLoadingStartText = (TextView) mLoadingFooter.findViewById(R.id.xlistview_footer_load_text);
        mLoadingEndText = (TextView) mLoadingFooter.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterLoad = (LinearLayout) mLoadingFooter.findViewById(R.id.xlistview_footer_load);
        mProgress = (ProgressBar) mLoadingFooter.findViewById(R.id.xlistview_footer_progressbar);

        mAnimationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);

        // mState is still null here, so this call passes the equality check and hides the footer
        // at once.
        setState(State.Idle);
    }

    public View getView() {
        return mLoadingFooter;
    }

    public State getState() {
        return mState;
    }

    /**
     * Posts the change onto the footer view's message queue, so it runs on the UI thread after
     * delay milliseconds.
     */
    public void setState(final State status, long delay) {
        mLoadingFooter.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(status);
            }
        }, delay);
    }

    public void setState(State status) {
        // A repeated call with the current state does nothing and leaves the texts untouched.
        if (mState == status) {
            return;
        }
        mState = status;

        // Made visible first; the Idle branch below hides it again.
        mLoadingFooter.setVisibility(View.VISIBLE);

        switch (status) {
            case Loading:
                mLoadingStartText.setText("加载中...");
                mFooterLoad.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                mLoadingEndText.setText("加载完成");
                mFooterLoad.setVisibility(View.GONE);
                break;
            default:
                mLoadingFooter.setVisibility(View.GONE);
                break;
        }
    }
}
