/*
 * Callback interface with one no-argument method, beforeDraw, for implementers to supply.
 */
package com.dalvafen.bussiness.listener;

public interface RenderListener {

    void beforeDraw();

}
