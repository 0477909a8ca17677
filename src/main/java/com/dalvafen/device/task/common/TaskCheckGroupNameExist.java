/*
 * Validates a group name and checks it against the names of other groups. onTaskInit reads the
 * GroupSetupInfo from the first parameter, and onTaskStart runs checkNameExist. That method
 * applies the format rules in checkNameFormat first and then the duplicate test. The task ends
 * with requestError carrying either a numeric code or a suggested replacement name, or with
 * requestComplete when both checks pass.
 */
package com.dalvafen.device.task.common;

import android.content.Context;
import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.device.utils.LimitStringTool;
import com.dalvafen.device.utils.NickHandleTool;

import java.util.List;

public class TaskCheckGroupNameExist extends BaseTask {

    private GroupSetupInfo mSetupInfo;

    public TaskCheckGroupNameExist(Context context, DeviceSetupTag setupTag, int type) {
        super(context, setupTag, type);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        try {
            // A missing first parameter, or one of another type, is caught here and leaves
            // mSetupInfo null, so the method returns false.
            mSetupInfo = (GroupSetupInfo) params[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mSetupInfo != null;
    }

    @Override
    protected void onTaskStart() {
        checkNameExist();
    }

    @Override
    protected void onTaskStop() {

    }

    /**
     * 检测组名合法性
     */
    private void checkNameExist() {
        int code = checkNameFormat();
        if (code != 0) {
            requestError(code);
            return;
        }

        // The duplicate test uses the group name exactly as held in mSetupInfo, because
        // checkNameFormat formats only a local copy and never writes it back. A clash is reported
        // with a name generated from the existing list rather than with an error code.
        List<String> groupNameList = NickHandleTool.getGroupNameList(mSetupInfo.getGroupId(),
                mSetupInfo.getGroupListInfo().getList());

        if (NickHandleTool.isNickExist(mSetupInfo.getGroupName(), groupNameList)) {
            String newNick = NickHandleTool.genNewNick(mSetupInfo.getGroupName(), groupNameList);
            requestError(newNick);
            return;
        }

        requestComplete(null, true);
    }

    /**
     * 检测组名格式
     */
    private int checkNameFormat() {
        // Rules run in a fixed order and the first failure wins: empty gives -17, emoji gives -19,
        // empty after formatting gives -17 again, and more than 30 by LimitStringTool's count
        // gives -18.
        String groupName = mSetupInfo.getGroupName();

        // 空名字
        if (TextUtils.isEmpty(groupName)) {
            return -17;
        }

        // 检测emoji
        if (NickHandleTool.isContainEmoji(groupName)) {
            return -19;
        }

        // 格式化
        groupName = NickHandleTool.formatNick(groupName);

        // 格式化后，空的名字
        if (TextUtils.isEmpty(groupName)) {
            return -17;
        }

        // 检测最大长度 30
        if (LimitStringTool.isMoreThanLimitCount(groupName, 30)) {
            return -18;
        }

        return 0;
    }
}
