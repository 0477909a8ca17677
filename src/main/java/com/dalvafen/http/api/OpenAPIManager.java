/*
 * Keeps one process-wide holder of the HTTP API controllers and turns server authentication errors
 * into recovery steps. initialize creates the instance under double-checked locking. The
 * constructor gives BaseAPI the stored local-mode flag and a result handler, registers a local
 * broadcast receiver and creates one controller per area. On code 3003 the handler logs in again
 * silently with the cached name and password, then broadcasts the new token, which the receiver
 * uses to resend pending calls. Code 3002, or a relogin rejected with error 3208, shows a
 * one-button prompt that clears the activity stack and opens the login screen.
 */
package com.dalvafen.http.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chenenyu.router.Router;
import com.dalvafen.http.api.base.BaseAPI;
import com.dalvafen.http.api.base.BaseCloudController;
import com.dalvafen.http.api.base.BaseDeviceController;
import com.dalvafen.http.api.base.BaseIOTController;
import com.dalvafen.http.api.base.BaseNetworkMapController;
import com.dalvafen.http.api.base.BaseOAuthController;
import com.dalvafen.http.api.base.BasePushController;
import com.dalvafen.http.api.base.BaseShareController;
import com.dalvafen.http.api.base.BaseUserController;
import com.dalvafen.http.api.cloud.EseeCloudController;
import com.dalvafen.http.api.device.LocalDeviceController;
import com.dalvafen.http.api.iot.EseeIOTController;
import com.dalvafen.http.api.networkmap.EseeNetworkMapController;
import com.dalvafen.http.api.oauth.WeChatController;
import com.dalvafen.http.api.push.TutkPushController;
import com.dalvafen.http.api.share.EseeShareController;
import com.dalvafen.http.api.user.EseeUserController;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.dalvafen.juanhttp.R;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.dialog.AlertDialog;
import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.modulesrc.SrcStringManager;

import java.io.IOException;
import java.util.List;

/**
 * 开放接口管理
 */

public class OpenAPIManager {

    private static final String TAG = "OpenAPIManager";

    /**
     * This SharedPreferences file and the key below persist the local-mode flag across launches.
     * The constructor and isLocalMode read it; enableLocalAPI writes it.
     */
    private static final String API_INFO = "api_info";
    private static final String KEY_LOCAL_MODE = "local_mode";
    /**
     * Action and extra of the local broadcast sent after a successful silent relogin. The receiver
     * registered in the constructor reads the extra as the new token.
     */
    public static final String ACTION_UPDATE_TOKEN = "action_update_token";
    public static final String KEY_EXTRA_TOKEN = "key_extra_token";

    private Context mContext;

    /**
     * 用户相关接口
     */
    private BaseUserController mUserController;
    /**
     * 分享相关接口
     */
    private BaseShareController mShareController;
    /**
     * 第三方登陆相关接口
     */
    private BaseOAuthController mOAuthController;
    /**
     * 云服务相关接口
     */
    private BaseCloudController mCloudController;
    /**
     * 推送相关接口
     */
    private BasePushController mPushController;
    /**
     * IOT相关接口
     */
    private BaseIOTController mIOTController;
    /**
     * 设备相关接口
     */
    private BaseDeviceController mDeviceController;
    /**
     * 网络映射控制接口
     */
    private EseeNetworkMapController mNetworkMapController;

    /**
     * 管理器
     */
    private static volatile OpenAPIManager mAPIManager;

    /**
     * 初始化工具类
     * @param context using application context for memory leak
     */
    public static OpenAPIManager initialize(Context context){
        // Double-checked locking: the unsynchronised first check skips the lock once the instance
        // exists, and the second check inside the lock stops two racing threads from both
        // constructing one. volatile makes the fully built instance visible to other threads.
        // Later calls ignore their context argument.
        if(null == mAPIManager){
            synchronized (OpenAPIManager.class){
                if(null == mAPIManager) {
                    mAPIManager = new OpenAPIManager(context);
                }
            }
        }
        return mAPIManager;
    }

    /**
     * 获取默认的管理器
     */
    public static OpenAPIManager getInstance(){
        // Returns null until initialize has run. The relogin path calls
        // getInstance().getUserController(), so initialize must come first.
        return mAPIManager;
    }

    public OpenAPIManager(Context context){
        mContext = context;

        // Restores the persisted flag, so the API layer starts in the mode last set through
        // enableLocalAPI. It is false if the flag was never set.
        BaseAPI.updateLocalAPI(isPrivateLocalMode());
        // The 3003 and 3002 codes are acted on in this handler's handleMessage.
        BaseAPI.updateHandler(new APIResultHandler(mContext));
        // 静默重新登录得到新凭证后，重发因凭证过期等待的请求
        LocalBroadcastManager.getInstance(mContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The token comes from KEY_EXTRA_TOKEN, which reLogin fills after a successful
                // login. A broadcast without that extra passes null.
                BaseAPI.repeatPendingCalls(intent.getStringExtra(KEY_EXTRA_TOKEN));
            }
        }, new IntentFilter(ACTION_UPDATE_TOKEN));

        // Each area is bound to one fixed implementation here, and the getters below return these
        // same objects; no shown code replaces them.
        mUserController = new EseeUserController();
        mShareController = new EseeShareController();
        mOAuthController = new WeChatController();
        mCloudController = new EseeCloudController();
        mPushController = new TutkPushController();
        mIOTController = new EseeIOTController();
        mDeviceController = new LocalDeviceController();
        mNetworkMapController = new EseeNetworkMapController();
    }

    // ---------------------  开放接口控制层  ---------------------

    /**
     * 启用本地API访问模式
     * @param enable true 启用，false 不启用
     */
    public void enableLocalAPI(boolean enable){
        // Updates the running API layer first, then persists the flag so the next constructor call
        // restores the same mode.
        BaseAPI.updateLocalAPI(enable);
        enableLocalMode(enable);
    }

    /**
     * 获取当前的API是否为本地私有云模式
     */
    public boolean isLocalMode(){
        // Reads the persisted flag, not BaseAPI's live state. The two match as long as the mode is
        // changed only through enableLocalAPI.
        return isPrivateLocalMode();
    }

    /**
     * 获取用户控制器
     */
    public BaseUserController getUserController(){
        return mUserController;
    }

    /**
     * 获取设备控制器
     */
    public BaseDeviceController getDeviceController(){
        return mDeviceController;
    }

    /**
     * 获取分享控制器
     */
    public BaseShareController getShareController(){
        return mShareController;
    }

    /**
     * 获取第三方授权控制器
     */
    public BaseOAuthController getOAuthController(){
        return mOAuthController;
    }

    public BaseCloudController getCloudController(){
        return mCloudController;
    }

    /**
     * 获取推送控制器
     */
    public BasePushController getPushController(){
        return mPushController;
    }

    public BaseIOTController getIOTController(){
        return mIOTController;
    }

    /**
     * 获取给定的网络映射控制器
     */
    public BaseNetworkMapController getNetworkMapController(){
        return mNetworkMapController;
    }

    // ----------------------------   辅助操作类   ----------------------------

    private boolean isPrivateLocalMode(){
        // The default is false, so a fresh install starts outside local mode.
        SharedPreferences apiSp = mContext.getSharedPreferences(API_INFO, Context.MODE_PRIVATE);
        return apiSp.getBoolean(KEY_LOCAL_MODE, false);
    }

    private void enableLocalMode(boolean enable){
        SharedPreferences apiSp = mContext.getSharedPreferences(API_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = apiSp.edit();
        spEdit.putBoolean(KEY_LOCAL_MODE, enable);
        // apply() writes to disk asynchronously, but the in-memory preferences already return the
        // new value to isPrivateLocalMode.
        spEdit.apply();
    }

    // ------------------   请求结果Handler   ------------------

    public static class APIResultHandler extends Handler {

        /**
         * Boolean extra, always true, added to the login route that handleInvalidToken builds.
         */
        public static final String INTENT_INVALID_TOKEN = "intent_invalid_token";
        /**
         * Compared with both the top activity's class and the ActivityManager top-activity name,
         * so no prompt or relaunch happens while login is already on top.
         */
        private static final String LOGIN_CLASS_NAME = "com.dalvafen.modulelogin.activity.UserLoginActivity";

        private Context context;
        /**
         * isLoggingIn keeps repeated 3003 codes from starting a second silent login while one is
         * in flight. isHandlingToken keeps a second invalid-token prompt from stacking on one
         * already shown. Both are volatile so that writes from whichever thread runs the callbacks
         * are seen here.
         */
        private volatile boolean isHandlingToken = false, isLoggingIn = false;

        private APIResultHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // 3003 tries a silent relogin first, while 3002 goes straight to the prompt. Any other
            // code is ignored.
            switch (msg.what) {
                //token 过期或者不合法
                case 3003:
                    //重新登陆流程
                    reLogin();
                    break;

                case 3002:
                    handleInvalidToken();
                    break;
                default:
                    break;
            }
        }

        /**
         * 自动重新登陆
         */
        private void reLogin(){
            //处于自动重新登陆中
            if(isLoggingIn) return;

            // Set before branching, and every path below resets it. The credential path resets it
            // only once the login callback has run.
            isLoggingIn = true;
            UserCache userCache = UserCache.getInstance();
            // 登录类型 1、2、3 为第三方登陆
            if (userCache.getLoginType() == 1
                    || userCache.getLoginType() == 2
                    || userCache.getLoginType() == 3) {
                //第三方登陆用户无法自动重新登陆，直接按token失效处理
                isLoggingIn = false;
                handleInvalidToken();
            }else {
                final String mUserName = UserCache.getInstance().getUserName();
                final String mUserPassword = UserCache.getInstance().getUserPassword();
                // Both cached credentials must be non-empty; otherwise the flag is cleared and
                // nothing else happens.
                if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPassword)) {
                    //使用用户名方式信息登陆
                    OpenAPIManager.getInstance().getUserController().login(mUserName, mUserPassword, LoginUserInfo.class, new JAResultListener<Integer, LoginUserInfo>() {
                        @Override
                        public void onResultBack(Integer resultCode, LoginUserInfo result, IOException error) {
                            // A null result does nothing except clear the flag at the end.
                            if (result != null) {
                                // resultCode 1 stores and broadcasts the new token. -2 with error
                                // 3208 posts 3002 to this same handler, so the prompt runs later
                                // through handleMessage. Other -2 errors and all other codes only
                                // clear the flag.
                                if (resultCode == 1) {
                                    //登陆成功
                                    UserCache.getInstance().setAccessToken(result.getAccess_token());
                                    //进行全局通知
                                    Intent intent = new Intent(ACTION_UPDATE_TOKEN);
                                    intent.putExtra(KEY_EXTRA_TOKEN, result.getAccess_token());
                                    // Picked up by the receiver registered in the constructor,
                                    // which resends the pending calls with this token.
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                } else if (resultCode == -2) {

                                    //登陆失败
                                    if (result.getError() == 3208) {
                                        //无效用户名或者密码,用户被修改了密码,这里退出账号
                                        sendEmptyMessage(3002);
                                    }
                                }
                            }
                            // Cleared for every callback outcome, so the next 3003 can start
                            // another attempt.
                            isLoggingIn = false;
                        }
                    });
                } else {
                    isLoggingIn = false;
                    //本地无用户名密码或者用户名密码为空
                }
            }

        }

        private void handleInvalidToken() {
            if (isHandlingToken) {
                return;
            }
            // Null when the tracked task list is empty or unreadable. No prompt is shown and the
            // guard stays unset, so the next 3002 tries again.
            Context activityContext = getTopActivityContext();
            if(null == activityContext){
                return;
            }

            String className = activityContext.getClass().getName();
            if(className.equals(LOGIN_CLASS_NAME)){
                return;
            }

            // Set only once a prompt will actually be shown; the dismiss listener below clears it.
            isHandlingToken = true;

            showPromptDialog(activityContext, new AlertDialog.OnAlertDialogClickListener() {
                @Override
                public void onAlertDialogClick(View v) {
                    // Checked again at click time, since the top screen can change while the
                    // dialog is open. A null name from a failed lookup is treated as not being on
                    // login.
                    String activityName = getTopActivityName();
                    if (TextUtils.isEmpty(activityName) || !LOGIN_CLASS_NAME.equals(activityName)) {
                        // Every tracked activity is finished, then login is started with
                        // FLAG_ACTIVITY_NEW_TASK, leaving the login screen as the only screen.
                        ApplicationHelper.getInstance().finishAllActivity();
                        Router.build(LOGIN_CLASS_NAME)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .with(INTENT_INVALID_TOKEN, true)
                                .go(activityContext);
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isHandlingToken = false;
                }
            });
        }

        private String getTopActivityName() {
            String currentClassName = null;
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
                // Asks only for the most recent task. An empty list makes get(0) throw; the
                // exception is caught and null is returned.
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
                ActivityManager.RunningTaskInfo info = list.get(0);
                currentClassName = info.topActivity.getClassName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return currentClassName;
        }

        private Context getTopActivityContext() {
            Context context = null;
            try {
                List<Activity> taskList = ApplicationHelper.getInstance().getCurrentTask();
                // The last element of the tracked task list is treated as the top activity. An
                // empty list throws IndexOutOfBoundsException, which is caught, so null is
                // returned.
                context = taskList.get(taskList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return context;
        }

        private void showPromptDialog(Context activity, AlertDialog.OnAlertDialogClickListener listener, DialogInterface.OnDismissListener dismissListener) {
            AlertDialog dialog = new AlertDialog(activity);
            // Back and outside touches do not close it, so it ends through the confirm button or
            // the detach dismissal set below.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.contentTv.setText(SrcStringManager.SRC_myDevice_error_alert_userTonkenInvalid);  //显示提示提示信息
            dialog.confirmBtn.setText(SrcStringManager.SRC_confirm);  //显示按钮提示
            dialog.confirmBtn.setTextColor(activity.getResources().getColor(R.color.src_c11));  //设置按钮提示颜色
            dialog.cancelBtn.setVisibility(View.GONE);    //隐藏取消按钮
            dialog.whenDetachDoDismiss(); //dialog在遇到界面切换的时候, 也会进行直接销毁操作
            dialog.setOnAlertDialogClickListener(listener);   //设置确认按钮点击事件
            // Dismissing the dialog in any way clears isHandlingToken, so the next invalid token
            // can prompt again.
            dialog.setOnDismissListener(dismissListener);
        }
    }
}
