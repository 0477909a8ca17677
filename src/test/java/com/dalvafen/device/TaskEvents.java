package com.dalvafen.device;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.listener.OnTaskChangedListener;
import com.dalvafen.eseecloud30.AppRunner;

import java.util.ArrayList;
import java.util.List;

/** What the steps of an add flow report, as the add screen hears it; a timeout gives the step up. */
final class TaskEvents implements OnTaskChangedListener {
    final List<Object> done = new ArrayList<>();
    final List<Object> progress = new ArrayList<>();
    final List<Object> errors = new ArrayList<>();
    final List<Object> timeouts = new ArrayList<>();

    @Override
    public boolean onTaskTimeout(DeviceSetupTag tag, Object object, long costTime) {
        timeouts.add(object);
        return true;
    }

    @Override
    public void onTaskChanged(DeviceSetupTag tag, Object object, boolean isExecute) {
        (isExecute ? done : progress).add(object);
    }

    @Override
    public void onTaskError(DeviceSetupTag tag, Object object) {
        errors.add(object);
    }

    int count() {
        return done.size() + errors.size() + timeouts.size();
    }

    /** Lets the main looper and the network run until a step reports its end (or 5 s pass). */
    TaskEvents await() {
        AppRunner.waitFor(() -> count() > 0, 5000);
        return this;
    }
}
