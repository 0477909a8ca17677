package com.chenenyu.router;

import java.util.Map;

/**
 * Stand-in for the chenenyu Router library's route table contract (the library is not served by a
 * registry): a table puts its route keys and target classes into the map it is handed.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> routeTable);
}
