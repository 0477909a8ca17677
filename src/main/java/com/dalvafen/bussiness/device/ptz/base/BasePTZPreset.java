/*
 * Holds one preset's position, value and name, which CommonPTZController fills in directly, and
 * routes go and delete through that controller.
 */
package com.dalvafen.bussiness.device.ptz.base;

import com.dalvafen.bussiness.bus.DataBus;
import com.dalvafen.bussiness.device.ptz.PTZPreset;

public class BasePTZPreset implements PTZPreset {
    protected int mPosition;
    protected int mValue;
    protected String mName;
    private CommonPTZController mPTZCtrl;
    private boolean mDeleted;

    public BasePTZPreset(CommonPTZController controller) {
        mPTZCtrl = controller;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public int value() {
        return mValue;
    }

    @Override
    public void delete() {
        // A second delete is refused, because the controller reference is cleared at the end of
        // the first.
        if (mDeleted) {
            throw new IllegalStateException("Preset has been deleted!");
        }
        mDeleted = true;
        mPTZCtrl.removePreset(mPosition);
        mPTZCtrl.mPresets.remove(mPosition);
        // An emptied map goes back to null, so getPresets returns null and loadPresets reports no
        // presets.
        if (mPTZCtrl.mPresets.size() == 0) {
            mPTZCtrl.mPresets = null;
        }
        DataBus.request(27, mPTZCtrl.mCamera.getConnectKey() + "_" + mPTZCtrl.mCamera.getChannel(), mPosition);
        mPTZCtrl = null;
    }

    @Override
    public void go() {
        mPTZCtrl.go(mPosition);
    }
}
