/*
 * Declares the map events to count, namely searches, views, navigations, reservations and city
 * switches, plus start and stop of time spent on the map.
 */
package com.bravora.modulemain.helper.log;

import com.dalvafen.bussiness.log.IStsLogCollector;

public interface ServiceMapLogCollector extends IStsLogCollector {
    void searchMapData();

    void viewMapData();

    void navigate();

    void reserve();

    void startStayMapTime();

    void stopStayMapTime();

    void switchCity();
}
