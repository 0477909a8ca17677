/*
 * Carries a device wrapper with channel, type, result and extra arguments; all three ints start at
 * -1.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

public class ViewCommand {

    public DeviceWrapper wrapper;
    public int result = -1;
    public int type = -1;
    public int channel = -1;
    public Object[] extras;
}
