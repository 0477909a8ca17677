/*
 * Supplies fixed feedback-issue and contact-method choices, each pairing a display label from
 * string resources with a constant key. The type lists and their label lists are built lazily into
 * static caches once per process. Each label list is derived from its type list in the same order,
 * so index i of a label list matches index i of its type list.
 */
package com.ixromex.zendeskmodel.model;

import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.util.StringCase;

import java.util.ArrayList;
import java.util.List;

public class IssueTypeModel {

    private static List<String> mIssueTextList;
    /**
     * Built once, so labels are resolved in the locale active at that moment and are not refreshed
     * if it later changes.
     */
    private static List<IssueType> mList;
    private static List<IssueType> mContactList;
    private static List<String> mContactTextList;

    public synchronized static List<String> getIssueTextList() {
        if (mIssueTextList == null) {
            mIssueTextList = new ArrayList<>();
            for (IssueType issueType : getIssueList()) {
                mIssueTextList.add(issueType.name);
            }
        }
        return mIssueTextList;
    }

    /**
     * Holds nine entries. The value strings are the keys, while the names are only for display.
     */
    public synchronized static List<IssueType> getIssueList() {
        if (mList == null) {
            mList = new ArrayList<>();
            mList.add(create(R.string.person_feedback_APP_flashback_problem, "app_crash"));
            mList.add(create(R.string.person_feedback_cannot_add_camera, "camera_cannot_added"));
            mList.add(create(R.string.person_feedback_video_cannot_loading_video, "video_cannot_load_a_picture"));
            mList.add(create(R.string.person_feedback_cloud_video_problem, "cloud_video"));
            mList.add(create(R.string.person_feedback_camera_offline, "camera_offline"));
            mList.add(create(R.string.person_feedback_intercom_audio_issues, "issue_voice"));
            mList.add(create(R.string.person_feedback_question_7, "other_problems"));
            mList.add(create(R.string.Help_Other_device_failure, "other_device_fault"));
            mList.add(create(R.string.Help_make_a_suggestion, "feedback_suggest"));
        }
        return mList;
    }

    public static List<IssueType> getContactList() {
        if (mContactList == null) {
            mContactList = new ArrayList<>();
            mContactList.add(create(R.string.email, "email"));
            mContactList.add(create(R.string.Service_map_Telephone, "phone"));
        }
        return mContactList;
    }

    public synchronized static List<String> getContactTextList() {
        if (mContactTextList == null) {
            mContactTextList = new ArrayList<>();
            for (IssueType contact : getContactList()) {
                mContactTextList.add(contact.name);
            }
        }
        return mContactTextList;
    }

    /**
     * Needs the application context to be available. The resource label is passed through
     * StringCase.toUpperCase with index 0 before use.
     */
    private static IssueType create(int id, String value) {
        return new IssueType(StringCase.toUpperCase(0, ZendeskApp.getAppContext().getString(id)),
                value);
    }

    /**
     * Has public mutable fields, and the cached lists hand out these same instances to every
     * caller.
     */
    public static class IssueType {
        public IssueType(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String name;
        public String value;
    }
}
