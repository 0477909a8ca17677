/*
 * Records one setup step: its DeviceSetupTag, a state of any enum type, and the durations logged
 * for it.
 */
package com.dalvafen.device.pojo.task;

import com.dalvafen.device.dev.DeviceSetupTag;

import java.util.ArrayList;
import java.util.List;

public class ExecuteInfo {

    /**
     * Created lazily by addCostTime, so getCostList returns null until the first cost is added or
     * a list is set.
     */
    private List<Long> costList;
    private DeviceSetupTag tag;
    /**
     * The raw Enum type lets callers store states from different enum types.
     */
    private Enum state;

    public ExecuteInfo(DeviceSetupTag tag, Enum state) {
        this.tag = tag;
        this.state = state;
    }

    public void addCostTime(long cos) {
        if (costList == null) {
            costList = new ArrayList<>();
        }
        costList.add(cos);
    }

    public DeviceSetupTag getTag() {
        return tag;
    }

    public void setTag(DeviceSetupTag tag) {
        this.tag = tag;
    }

    public List<Long> getCostList() {
        return costList;
    }

    public void setCostList(List<Long> costList) {
        this.costList = costList;
    }

    public Enum getState() {
        return state;
    }

    public void setState(Enum state) {
        this.state = state;
    }
}
