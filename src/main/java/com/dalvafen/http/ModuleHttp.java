/*
 * Sets up the HTTP module at startup and keeps the context for later lookup. initialize first
 * initialises JAHttpManager and then creates its clients. The main client gets no certificate file
 * when the test settings enable the beta server, and the production certificate otherwise; a
 * second client is created for third-party login. It then initialises the API manager, the
 * database adapter, the thumbnail cache and log reporting. Only with SD-card write permission does
 * it start moving files over from the older app's storage.
 */
package com.dalvafen.http;

import android.content.Context;
import android.os.Environment;

import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.log.StsLogManager;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.api.VRCamOpenApi;
import com.dalvafen.http.database.DBDataAdapter;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.log.AliLogAdapter;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.task.DataSyncTask;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.bravora.commonutils.utils.AppVersionUtil;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.PermissionUtil;

import java.io.File;
import java.util.List;

/**
 * 网络库模块入口
 */
public class ModuleHttp {

    /**
     * Null until initialize runs; getContext returns whatever context was passed there.
     */
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
        //初始化网络库的基础工具
        JAHttpManager.initialize(sContext);

        //进行服务器证书创建
        SettingSharePreferencesManager settingSharePreferencesManager = new SettingSharePreferencesManager(context, "test");
        // Both flags must be true to use the beta host. Any other combination uses the production
        // host and certificate.
        if (settingSharePreferencesManager.isTestEnabled() && settingSharePreferencesManager.useBetaServer()) {
            // 控制域名
            VRCamOpenApi.USE_BETA_HOST = true;
            // 内网环境不需要进行证书校验
            JAHttpManager.getInstance().createNewClient(JAHttpManager.ClientTag.ESEE, null, 15, 15, 15);
        } else {
            // 控制域名
            VRCamOpenApi.USE_BETA_HOST = false;
            // 外网接入使用正式证书
            JAHttpManager.getInstance().createNewClient(JAHttpManager.ClientTag.ESEE, "server_cert_new.pem", 15, 15, 15);
        }
        //为第三方接入生成证书
        JAHttpManager.getInstance().createNewClient(JAHttpManager.ClientTag.THIRD_PART, "server_cert_third_login.pem", 15, 15, 15);

        //初始化全局工具
        OpenAPIManager.initialize(sContext);

        //初始化本地数据库适配器
        DataBus.initialize(new DBDataAdapter(sContext));

        //初始化全局缓存器
        ThumbManager.instance();

        //初始化阿里日志上报工具
        StsLogManager.initialize(AliLogAdapter.getDefault());

        //判断是否具有SD卡写权限
        if (PermissionUtil.isHasSDCardWritePermission(sContext)) {
            //迁移用户本地文件
            syncFileFromAPP2X(sContext);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * 从旧版本应用中迁移资源文件和日志文件
     */
    private static void syncFileFromAPP2X(Context context){
        List<File> oldFiles = FileUtil.getFileOnAPP2X(context);
        // The target is a folder named by AppVersionUtil.getAppName, directly under the external
        // storage root.
        String AppPathV3 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppVersionUtil.getAppName(context);
        DataSyncTask syncTask = new DataSyncTask(oldFiles, AppPathV3);
        syncTask.execute();
    }
}
