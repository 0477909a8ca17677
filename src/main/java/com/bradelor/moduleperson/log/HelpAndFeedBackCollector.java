package com.bradelor.moduleperson.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

/**
 * 帮助与反馈
 */
public interface HelpAndFeedBackCollector extends IStsLogCollector {

    /**
     * 进入Help类目次数
     */
    void HelpCat();

    /**
     * 进入Feedback类目次数
     */
    void FeedbackCnt();

    /**
     * 执行feedback次数
     */
    void DoFeedbackCnt();

    /**
     * 进入Suggestion类目次数
     */
    void SuggestCnt();

    /**
     * 执行Suggestion次数
     */
    void DoSuggestCnt();

    /**
     * 进入feedbackrecord次数
     */
    void FBRecordCnt();

    /**
     * 进入viewrecord次数
     */
    void ViewRecordsCnt();
}
