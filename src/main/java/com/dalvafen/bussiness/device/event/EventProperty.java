/*
 * Defines one recorded video segment: its type, start and end times, local time strings, duration,
 * time points, and splitting into sub-segments.
 */
package com.dalvafen.bussiness.device.event;

import java.util.List;

public interface EventProperty {

    int getType();
    int getStartTime();
    int getEndTime();
    String getLocalStartTime();
    String getLocalEndTime();
    int getDuration();
    List<Integer> getTimePoints();
    List<EventProperty> splitSelf();
    int getIndex();
    int getFinalStartTimePoint();

}
