/*
 * Drives the feedback submission form. On init it fills the device list and loads the configured
 * ticket form fields; it then filters devices as the user types and collects image URIs. On submit
 * it uploads every image before creating one Zendesk request. Uploads are counted in
 * uploadRequestsInProgress; each callback decrements it, and at zero the code either reports
 * failure or calls submitTicket. Tokens of successful uploads collect in uploadFiles and are
 * attached to the request; they are deleted from the server when a new submission starts or when
 * the presenter is destroyed while no create call is running. init must run first, because it
 * creates the lists the other methods use.
 */
package com.ixromex.zendeskmodel.present;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.contract.FeedbackContract;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.model.IssueTypeModel;
import com.ixromex.zendeskmodel.util.Opt;
import com.ixromex.zendeskmodel.util.Utils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import zendesk.support.CreateRequest;
import zendesk.support.CustomField;
import zendesk.support.ProviderStore;
import zendesk.support.Request;
import zendesk.support.RequestProvider;
import zendesk.support.Support;
import zendesk.support.TicketField;
import zendesk.support.TicketForm;
import zendesk.support.UploadProvider;
import zendesk.support.UploadResponse;

public class FeedbackSubmitPresenterImpl implements FeedbackContract.FeedbackSubmitPresenter {

    private static final String TAG = "FeedbackPresenter";

    /**
     * Fallback MIME type used when the URI is null or the content resolver reports no type.
     */
    private static final String DEFAULT_MIMETYPE = "application/octet-stream";

    /**
     * Contact type values as the view returns them; they also serve as indices into
     * IssueTypeModel.getContactList().
     */
    private static final int CONTACT_TYPE_EMAIL = 0;
    private static final int CONTACT_TYPE_PHONE = 1;

    private SoftReference<FeedbackContract.FeedbackSubmitView> mView;
    /**
     * Full device list copied from ZendeskInfoHelper in init; mTempDevices is a reused buffer that
     * holds the filtered part of it.
     */
    private List<String> mDevices;
    private List<String> mTempDevices = new ArrayList<>();

    /**
     * Ticket fields found by loadTicketForms; buildCreateRequest reads their option lists to turn
     * a selected index into the option's value.
     */
    private TicketField mSaleChannelTicketField;
    private TicketField mProductTypeTicketField;
    private TicketField mOrderNoTicketField;

    /**
     * Image URIs picked by the user; uploadFiles holds the tokens returned by their uploads.
     */
    private List<Uri> sourceFiles;
    private List<String> uploadFiles;
    /**
     * Number of uploads started but not yet answered; uploadFailed records whether any upload or
     * file conversion failed in the current round.
     */
    private int uploadRequestsInProgress;
    /**
     * True from the createRequest call until its callback, so that onDestroy leaves in place the
     * tokens being attached.
     */
    private boolean createRequestInProgress;
    private boolean uploadFailed;

    /**
     * Only email contacts are validated: an invalid address shows the appeals error tip and
     * returns false, any other contact type passes, and a missing view fails.
     */
    private boolean checkContact() {
        if (getView() == null) {
            return false;
        }

        if (getView().getContactType() == CONTACT_TYPE_EMAIL) {
            final boolean email = Utils.isEmail(getView().getContact());
            if (!email) {
                getView().showTips(CONTACT_TYPE_EMAIL,
                        ZendeskApp.getAppContext().getString(R.string.appealsError));
            }
            return email;
        }
        return true;
    }

    /**
     * Assembles the request from the view's current state; it is called only from submitTicket
     * after a non-null view check, and it reads the view directly.
     */
    private CreateRequest buildCreateRequest() {
        CreateRequest createRequest = new CreateRequest();

        // An empty description is left unset rather than sent as empty text.
        if (!getView().getDescription().isEmpty()) {
            createRequest.setDescription(getView().getDescription());
        }
        createRequest.setAttachments(uploadFiles);

        String device = getView().getDeviceName();// real device name
        // A device name of exactly two space-separated parts keeps only the second, e.g. "Acme
        // X100" becomes "X100"; one word, or three or more parts, is sent unchanged.
        if (device.contains(" ")) {
            final String[] split = device.split(" ");
            if (split.length == 2) {
                device = split[1].trim();
            }
        }

        final int productTypeIndex = getView().getProductTypeIndex();
        final int saleChannelIndex = getView().getSaleChannelIndex();
        final String contactTypeString = IssueTypeModel.getContactList()
                .get(getView().getContactType()).value;

        // The subject is display text, and its position in the issue text list selects the stored
        // value from the parallel issue list. E.g. text at index 2 sends
        // getIssueList().get(2).value, and text not in the list sends an empty string.
        int issueTextIndex = IssueTypeModel.getIssueTextList()
                .indexOf(getView().getSubject());
        String realIssue = issueTextIndex == -1
                ? ""
                : IssueTypeModel.getIssueList()
                .get(issueTextIndex).value;

        final ZendeskInfoHelper.CustomField customField =
                ZendeskInfoHelper.getInstance().getCustomField();
        // Custom fields are attached only when ZendeskInfoHelper has a field-id configuration;
        // otherwise the request carries only the description and attachments.
        if (customField != null) {
            List<CustomField> customFieldList = new ArrayList<>();
            // An index of -1 means nothing was selected, so the field is left out.
            if (productTypeIndex != -1) {
                final String productType = mProductTypeTicketField.getTicketFieldOptions()
                        .get(productTypeIndex)
                        .getValue();
                customFieldList.add(new CustomField(customField.getProductType(), productType));
            }
            if (saleChannelIndex != -1) {
                final String saleChannel = mSaleChannelTicketField.getTicketFieldOptions()
                        .get(saleChannelIndex)
                        .getValue();
                customFieldList.add(new CustomField(customField.getSaleChannel(), saleChannel));
            }

            // The order number is sent only when non-empty; issue type, device, user name, contact
            // and contact type are always added, even when empty.
            if (!TextUtils.isEmpty(getView().getOrderNo())) {
                customFieldList.add(new CustomField(customField.getOrderId(), getView().getOrderNo()));
            }
            customFieldList.add(new CustomField(customField.getIssueType(), realIssue));
            customFieldList.add(new CustomField(customField.getDeviceId(), device));
            customFieldList.add(new CustomField(customField.getUsername(), getView().getUserName()));
            customFieldList.add(new CustomField(customField.getContact(), getView().getContact()));
            customFieldList.add(new CustomField(customField.getContactType(), contactTypeString));

            createRequest.setCustomFields(customFieldList);
        }
        return createRequest;
    }

    /**
     * Asks the content resolver for the URI's type and falls back to the default type.
     */
    private static String getMimeType(Context context, Uri uri) {
        ContentResolver cr = context.getContentResolver();
        String type = uri != null ? cr.getType(uri) : null;
        return type != null ? type : DEFAULT_MIMETYPE;
    }

    private RequestProvider getProvider() {
        ProviderStore store = Support.INSTANCE.provider();
        return store == null ? null : store.requestProvider();
    }

    private UploadProvider getUploadProvide() {
        ProviderStore store = Support.INSTANCE.provider();
        return store == null ? null : store.uploadProvider();
    }

    @Override
    public void init() {
        // Replaces the lists, so calling init again drops any images added and tokens collected
        // earlier.
        mDevices = new ArrayList<>();

        sourceFiles = new ArrayList<>();
        uploadFiles = new ArrayList<>();

        mDevices.addAll(ZendeskInfoHelper.getInstance().getDevices());
        if (getView() != null) {
            getView().setDevicesList(mDevices);
        }

        // Ticket fields are loaded only when a custom-field configuration exists; loadTicketForms
        // also ignores form ids of zero or less.
        Opt.of(ZendeskInfoHelper.getInstance())
                .map(ZendeskInfoHelper::getCustomField)
                .ifPresent(s -> loadTicketForms(s.getTicketFormId()));
    }

    @Override
    public void submitFeedback() {
        // Loading is shown before checkAndSendTick starts the upload-and-submit flow.
        if (getView() != null) {
            getView().showLoading();
        }

        checkAndSendTick();
    }

    @Override
    public void onDeviceInputTextChanged(final String text) {
        if (getView() == null) {
            return;
        }

        // Empty text restores the full list.
        if (text.isEmpty()) {
            getView().setDevicesList(mDevices);
            return;
        }

        mTempDevices.clear();
        // Case-sensitive substring match, e.g. "X1" keeps "Acme X100" but not "acme x100"; the
        // same mTempDevices instance is passed to the view on every call.
        for (String s : mDevices) {
            if (s.contains(text)) {
                mTempDevices.add(s);
            }
        }

        getView().setDevicesList(mTempDevices);
    }

    @Override
    public void addImages(final List<Uri> list) {
        sourceFiles.addAll(list);
    }

    @Override
    public void deleteImage(int pos) {
        // Removes by position, so pos must lie within the current image list; tokens already
        // uploaded are not touched here.
        sourceFiles.remove(pos);
    }

    @Override
    public FeedbackContract.FeedbackSubmitView getView() {
        return mView == null ? null : mView.get();
    }

    @Override
    public void setView(FeedbackContract.FeedbackSubmitView view) {
        mView = new SoftReference<>(view);
    }

    @Override
    public void onDestroy() {
        // Once the view is dropped, uploaded tokens are deleted from the server unless a create
        // call is using them; the deletions pass no callback.
        mView = null;
        if (!createRequestInProgress && getUploadProvide() != null) {
            for (String token : uploadFiles) {
                getUploadProvide().deleteAttachment(token, null);
            }
        }
    }

    private boolean isRequestFormValid(boolean isContactAvailable) {
        if (getView() == null) {
            return false;
        }
        return !TextUtils.isEmpty(getView().getSubject())
                && getView().getDescription().length() >= 2
                && !TextUtils.isEmpty(getView().getContact());
    }

    private void submitTicket() {
        if (getView() == null) {
            return;
        }
        // Without a request provider, failure is shown at once.
        if (getProvider() == null) {
            showSubmitFail();
            return;
        }

        // A rejected email stops here with only the loading indicator dismissed; checkContact has
        // already shown the tip.
        if (!checkContact()) {
            getView().dismissLoading();
            return;
        }

        createRequestInProgress = true;
        CreateRequest createRequest = buildCreateRequest();
        getProvider().createRequest(createRequest, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request request) {
                if (getView() != null) {
                    getView().submitSuccess();
                }
                // Tokens are cleared after success so that onDestroy and the next submission do
                // not delete attachments that now belong to the created request.
                uploadFiles.clear();
                createRequestInProgress = false;
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (getView() != null) {
                    showSubmitFail();
                }
                createRequestInProgress = false;
            }
        });
    }

    private void showSubmitFail() {
        getView().submitFail(getView().getContext().getResources()
                .getString(R.string.cloud_help_submit_fail));
    }

    /**
     * Acts only once every upload has answered. A failed round resets the flag and reports failure
     * without creating the request, and its tokens stay in uploadFiles until the next submission
     * or onDestroy deletes them.
     */
    private void checkUploadRequestsInProgress() {
        if (noUploadRequestsInProgress() && getView() != null) {
            if (uploadFailed) {
                uploadFailed = false;
                showSubmitFail();
                return;
            }
            submitTicket();
        }
    }

    private boolean noUploadRequestsInProgress() {
        return uploadRequestsInProgress == 0;
    }

    private void uploadFile(Uri sourceUri) {
        if (getUploadProvide() == null || getView() == null) {
            return;
        }

        // A URI that cannot be turned into a file marks the round as failed, without starting an
        // upload or changing the counter.
        File uploadFileDescription = Utils.uriToFile(sourceUri, getView().getContext());
        if (uploadFileDescription == null) {
            uploadFailed = true;
            return;
        }
        final String filename = uploadFileDescription.getName();

        getUploadProvide().uploadAttachment(filename, uploadFileDescription,
                getMimeType(getView().getContext(), sourceUri), new ZendeskCallback<UploadResponse>() {
                    @Override
                    public void onSuccess(UploadResponse uploadResponse) {
                        // A response without an attachment adds no token, but it is not treated as
                        // a failure.
                        if (uploadResponse != null && uploadResponse.getAttachment() != null) {
                            uploadFiles.add(uploadResponse.getToken());
                            Log.d("LOG_TAG", String.format("onSuccess: Image successfully uploaded: %s", uploadResponse.getAttachment().getContentUrl()));
                        }
                        uploadRequestsInProgress--;
                        checkUploadRequestsInProgress();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        uploadFailed = true;
                        uploadRequestsInProgress--;
                        checkUploadRequestsInProgress();
                    }
                });
        uploadRequestsInProgress++;
    }

    private void checkAndSendTick() {
        // Each submission starts a fresh round: earlier tokens are deleted from the server and
        // forgotten, and every image is uploaded again.
        uploadFailed = false;
        if (getUploadProvide() != null) {
            for (String token : uploadFiles) {
                getUploadProvide().deleteAttachment(token, null);
            }
        }
        uploadFiles.clear();
        // With no images, the request is created directly.
        if (sourceFiles.isEmpty()) {
            submitTicket();
        } else {
            for (Uri uri : sourceFiles) {
                uploadFile(uri);
            }
            // Handles rounds where no upload started: if every URI failed conversion, the counter
            // is zero and failure is reported; if there is no upload provider, the request is
            // created without attachments.
            checkUploadRequestsInProgress();
        }
    }

    /**
     * Fetches the one configured ticket form and keeps the fields whose ids match the configured
     * sale channel, product type and order id, showing each one on the view.
     */
    private void loadTicketForms(long formId) {
        if (formId <= 0 || getProvider() == null) {
            return;
        }

        final List<Long> ticketFormIds = new ArrayList<>();
        ticketFormIds.add(formId);
        getProvider().getTicketFormsById(ticketFormIds, new ZendeskCallback<List<TicketForm>>() {
            @Override
            public void onSuccess(List<TicketForm> ticketForms) {
                printTickForm(ticketForms);

                ZendeskInfoHelper.CustomField customField =
                        ZendeskInfoHelper.getInstance().getCustomField();
                if (getView() == null || customField == null) {
                    return;
                }

                for (TicketForm form : ticketForms) {
                    for (TicketField field : form.getTicketFields()) {
                        // Each field id is compared with the configured ids; continue skips the
                        // remaining checks once a field has matched.
                        if (field.getId() == customField.getSaleChannel()) {
                            // field is for sale channel
                            getView().showSaleChannel(field);
                            mSaleChannelTicketField = field;
                            continue;
                        }
                        if (field.getId() == customField.getProductType()) {
                            // field is for product type
                            getView().showProductType(field);
                            mProductTypeTicketField = field;
                            continue;
                        }
                        if (field.getId() == customField.getOrderId()) {
                            // field is for order no
                            getView().showOrderNo(field);
                            mOrderNoTicketField = field;
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // do nothing
            }
        });
    }

    private void printTickForm(List<TicketForm> ticketForms) {
    }
}
