package com.bravora.modulemain.event;

import com.bravora.modulemain.pojo.RecordItemInfoV3;

import java.util.ArrayList;
import java.util.List;

/**
 * Records taken off the download queue (from the download progress page), posted on
 * {@link DownloadEventBus}.
 */
public class DownloadProcessRemoveEvent {

    public final List<RecordItemInfoV3> removeList;

    public DownloadProcessRemoveEvent(List<RecordItemInfoV3> removeList) {
        this.removeList = removeList == null ? new ArrayList<RecordItemInfoV3>() : removeList;
    }
}
