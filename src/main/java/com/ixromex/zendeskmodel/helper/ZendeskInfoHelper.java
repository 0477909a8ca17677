package com.ixromex.zendeskmodel.helper;

import android.text.TextUtils;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.ZendeskApp;

import java.util.ArrayList;
import java.util.List;

/**
 * What the help screens know of the user and of the company that gives the support: the company,
 * the user's devices, the app server's address and the user's token (for the chat JWT), and the
 * ids of the ticket form and its custom fields.
 */
public class ZendeskInfoHelper {

    private static final ZendeskInfoHelper INSTANCE = new ZendeskInfoHelper();

    private String companyName;
    private String companyId;
    private String email;
    private String phone;
    private String userName;
    private String accessToken;
    private String appBaseUrl;
    private List<String> devices = new ArrayList<>();
    private CustomField customField;

    public static ZendeskInfoHelper getInstance() {
        return INSTANCE;
    }

    public ZendeskInfoHelper clearInfo() {
        companyName = null;
        companyId = null;
        email = null;
        phone = null;
        userName = null;
        accessToken = null;
        appBaseUrl = null;
        devices = new ArrayList<>();
        customField = null;
        return this;
    }

    /** "Support provided by the company", or "" when no company is known. */
    public CharSequence getSupportInfo() {
        return TextUtils.isEmpty(companyName) ? ""
                : ZendeskApp.getAppContext().getString(R.string.zendesk_support_info, companyName);
    }

    public ZendeskInfoHelper setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public String getCompanyId() {
        return companyId;
    }

    public ZendeskInfoHelper setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public ZendeskInfoHelper setEmail(String email) {
        this.email = email;
        return this;
    }

    public ZendeskInfoHelper setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ZendeskInfoHelper setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public ZendeskInfoHelper setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAppBaseUrl() {
        return appBaseUrl;
    }

    public ZendeskInfoHelper setAppBaseUrl(String appBaseUrl) {
        this.appBaseUrl = appBaseUrl;
        return this;
    }

    public List<String> getDevices() {
        return devices;
    }

    public ZendeskInfoHelper setDevices(List<String> devices) {
        this.devices = devices == null ? new ArrayList<>() : devices;
        return this;
    }

    public CustomField getCustomField() {
        return customField;
    }

    public ZendeskInfoHelper setCustomField(CustomField customField) {
        this.customField = customField;
        return this;
    }

    /** The help desk's ids of the ticket form and of the custom fields a feedback ticket fills. */
    public static class CustomField {
        private final long issueType;
        private final long deviceId;
        private final long username;
        private final long contactType;
        private final long contact;
        private final long ticketFormId;
        private final long orderId;
        private final long productType;
        private final long saleChannel;

        public CustomField(long issueType, long deviceId, long username, long contactType, long contact,
                           long ticketFormId, long orderId, long productType, long saleChannel) {
            this.issueType = issueType;
            this.deviceId = deviceId;
            this.username = username;
            this.contactType = contactType;
            this.contact = contact;
            this.ticketFormId = ticketFormId;
            this.orderId = orderId;
            this.productType = productType;
            this.saleChannel = saleChannel;
        }

        public long getIssueType() {
            return issueType;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public long getUsername() {
            return username;
        }

        public long getContactType() {
            return contactType;
        }

        public long getContact() {
            return contact;
        }

        public long getTicketFormId() {
            return ticketFormId;
        }

        public long getOrderId() {
            return orderId;
        }

        public long getProductType() {
            return productType;
        }

        public long getSaleChannel() {
            return saleChannel;
        }
    }
}
