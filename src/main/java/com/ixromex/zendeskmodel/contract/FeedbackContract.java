package com.ixromex.zendeskmodel.contract;

import android.net.Uri;

import com.ixromex.zendeskmodel.bean.RequestWrapper;
import com.ixromex.zendeskmodel.present.BasePresenter;
import com.ixromex.zendeskmodel.view.BaseView;

import java.util.List;

import zendesk.support.Request;
import zendesk.support.TicketField;

/**
 * Feedback: the user's tickets (records) and the form that submits a new one.
 */
public interface FeedbackContract {

    interface FeedbackRecordPresenter extends BasePresenter<FeedbackRecordView> {
        void loadFeedRecord();

        void markRequestIsRead(Request request);
    }

    interface FeedbackRecordView extends BaseView {
        void setData(List<RequestWrapper> data);

        void loadFail(String msg);

        void showLoading();

        void dismissLoading();
    }

    interface FeedbackSubmitPresenter extends BasePresenter<FeedbackSubmitView> {
        void init();

        void submitFeedback();

        void onDeviceInputTextChanged(String text);

        void addImages(List<Uri> list);

        void deleteImage(int pos);
    }

    interface FeedbackSubmitView extends BaseView {
        String getSubject();

        String getDeviceName();

        String getDescription();

        String getUserName();

        int getContactType();

        String getContact();

        int getSaleChannelIndex();

        int getProductTypeIndex();

        String getOrderNo();

        void submitSuccess();

        void submitFail(String msg);

        void showLoading();

        void dismissLoading();

        void setDevicesList(List<String> deviceList);

        void showTips(int type, String tips);

        void showProductType(TicketField ticketField);

        void showSaleChannel(TicketField ticketField);

        void showOrderNo(TicketField ticketField);
    }
}
