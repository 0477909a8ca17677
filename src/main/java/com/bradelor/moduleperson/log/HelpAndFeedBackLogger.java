/*
 * Counts visits to and actions in the help and feedback screens in one shared instance, then puts
 * the counts into the CommonStsLog entries under source Feedback. Each method raises only its own
 * counter. beforeGenContent writes only counters above zero, and isUploaded returns false while
 * verifySelf returns true.
 */
package com.bradelor.moduleperson.log;

import com.dalvafen.http.log.CommonStsLog;

public class HelpAndFeedBackLogger extends CommonStsLog implements HelpAndFeedBackCollector {

    private static HelpAndFeedBackLogger mInstance;
    private static final String HELPANDBACK = "Feedback";

    /**
     * The outer null check avoids the lock after creation. The inner check stops a second instance
     * when two threads both saw null.
     */
    public static HelpAndFeedBackLogger getInstance() {
        if (null == mInstance) {
            synchronized (HelpAndFeedBackLogger.class) {
                if (null == mInstance) {
                    mInstance = new HelpAndFeedBackLogger();
                }
            }
        }
        return mInstance;
    }

    /**
     * Written under the key HelpCnt; the other counters use keys matching their own names.
     */
    private int mHelpCat;
    private int mFeedbackCnt;
    private int mDoFeedbackCnt;
    private int mSuggestCnt;
    private int mDoSuggestCnt;
    private int mFBRecordCnt;
    private int mViewRecordsCnt;

    @Override
    public void HelpCat() {
        mHelpCat++;
    }

    @Override
    public void FeedbackCnt() {
        mFeedbackCnt++;
    }

    @Override
    public void DoFeedbackCnt() {
        mDoFeedbackCnt++;
    }

    @Override
    public void SuggestCnt() {
        mSuggestCnt++;
    }

    @Override
    public void DoSuggestCnt() {
        mDoSuggestCnt++;
    }

    @Override
    public void FBRecordCnt() {
        mFBRecordCnt++;
    }

    @Override
    public void ViewRecordsCnt() {
        mViewRecordsCnt++;
    }

    /**
     * For example, three FeedbackCnt calls and one DoFeedbackCnt call produce only FeedbackCnt=3
     * and DoFeedbackCnt=1. Counters stay as they are after this runs.
     */
    @Override
    protected void beforeGenContent() {
        if (mHelpCat > 0) {
            put("HelpCnt", mHelpCat);
        }
        if (mFeedbackCnt > 0) {
            put("FeedbackCnt", mFeedbackCnt);
        }
        if (mDoFeedbackCnt > 0) {
            put("DoFeedbackCnt", mDoFeedbackCnt);
        }
        if (mSuggestCnt > 0) {
            put("SuggestCnt", mSuggestCnt);
        }
        if (mDoSuggestCnt > 0) {
            put("DoSuggestCnt", mDoSuggestCnt);
        }
        if (mFBRecordCnt > 0) {
            put("FBRecordCnt", mFBRecordCnt);
        }
        if (mViewRecordsCnt > 0) {
            put("ViewRecordsCnt", mViewRecordsCnt);
        }
    }

    @Override
    public String getSource() {
        return HELPANDBACK;
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }
}
