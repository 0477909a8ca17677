/*
 * Reads a device's saved access-point name and password from a cache file and keeps them in memory
 * for the wrapped device. isEnable loads the file on first use, and getSsid, getPwd and clear all
 * go through it. refresh discards the cached copy and reloads it from the file.
 */
package com.dalvafen.modulelist.helper.wrapper;

import android.text.TextUtils;

import com.dalvafen.modulelist.absInterface.ApAPI;
import com.dalvafen.modulelist.pojo.list.ApInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.bravora.commonutils.utils.encryption.EncryptionUtil;

import java.io.File;

public class ApHelper implements ApAPI {

    private DeviceWrapper mWrapper;
    private ApInfo mApInfo;

    public ApHelper(DeviceWrapper wrapper) {
        this.mWrapper = wrapper;
    }

    @Override
    public boolean isEnable() {
        // mApInfo becomes an empty ApInfo first, so later calls skip the file read even when no
        // file exists or it holds another device's data.
        if (mApInfo == null) {
            mApInfo = new ApInfo();
            if (mWrapper != null) {
                // 产生key值，同时也作为AP信息保存文件名，格式“AP用户名ESEEID”
                String key = "AP" + UserCache.getInstance().getUserName() + mWrapper.getUID();
                // The file name is the encoded form of the key under a tmp folder of the cache
                // directory; clear builds the same name.
                String fileName = "tmp/" + EncryptionUtil.encode(key.getBytes());
                File file = new File(FileUtil.getCacheDir(fileName));
                if (file.exists()) {
                    String AP = FileUtil.readFileToString(file.getAbsolutePath());
                    ApInfo apInfo = JAGson.getInstance().fromJson(AP, ApInfo.class);
                    // A file whose eseeid differs from the wrapped UID is ignored, leaving the
                    // empty ApInfo.
                    if (apInfo != null && mWrapper.getUID().equals(apInfo.getEseeid())) {
                        mApInfo = apInfo;
                    }
                }
            }
        }

        // A null or empty ssid counts as no access point.
        return !TextUtils.isEmpty(mApInfo.getSsid());
    }

    @Override
    public String getSsid() {
        return isEnable() ? mApInfo.getSsid() : null;
    }

    @Override
    public String getPwd() {
        return isEnable() ? mApInfo.getPwd() : null;
    }

    @Override
    public void clear() {
        // Nothing is deleted unless an ssid is loaded.
        if (isEnable()) {
            // 产生key值，同时也作为AP信息保存文件名，格式“AP用户名ESEEID”
            String key = "AP" + UserCache.getInstance().getUserName() + mWrapper.getUID();
            String fileName = "tmp/" + EncryptionUtil.encode(key.getBytes());
            File file = new File(FileUtil.getCacheDir(fileName));
            if (file.exists()) {
                // The in-memory fields are blanked only if the deletion succeeds, after which
                // isEnable returns false.
                if (file.delete()) {
                    mApInfo.setEseeid("");
                    mApInfo.setSsid("");
                    mApInfo.setPwd("");
                }
            }
        }
    }

    @Override
    public void refresh() {
        // Setting null makes isEnable read the file again.
        mApInfo = null;
        isEnable();
    }
}
