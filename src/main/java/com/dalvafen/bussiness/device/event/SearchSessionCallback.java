package com.dalvafen.bussiness.device.event;

import com.dalvafen.bussiness.device.base.MonitorCamera;

public interface SearchSessionCallback {

    /**
     *
     * @param camera allCameras or camera
     * @param resultCode {@link RecordResult}
     */
    void onSearchResult(MonitorCamera camera, int resultCode);
}
