package com.bravora.modulemain.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The event bus of the video download screens; events are posted and delivered on the main
 * thread.
 */
public final class DownloadEventBus {

    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN, "video-download");

    private DownloadEventBus() {
    }

    public static Bus getDefault() {
        return BUS;
    }
}
