/*
 * Batches property writes and hands them to a PlayPropertyOperator on commit, while reads bypass
 * the batch and ask the operator directly. Player creates one instance and wires the operator to
 * its own property map.
 */
package com.dalvafen.bussiness.player;

import android.util.ArrayMap;

import com.dalvafen.bussiness.player.listener.PlayPropertyOperator;

import java.util.Map;

/**
 * Desc : PlayProperty用于设置Player相应的属性
 */
public class PlayProperty {


    private PlayPropertyOperator mOperator;
    private Map<String, Object> mMap = new ArrayMap<>();

    protected PlayProperty() {
    }

    protected void setOnPropertyOperator(PlayPropertyOperator operator) {
        mOperator = operator;
    }

    /**
     * Only stages the value; nothing reaches the player until commit.
     */
    public PlayProperty put(String property, Object value) {
        mMap.put(property, value);
        return this;
    }

    public Object get(String property) {
        return get(property, 0);
    }

    /**
     * Uncommitted values in mMap are not visible here; without an operator the result is null.
     */
    public Object get(String property, int surfaceId) {
        if (mOperator != null) {
            return mOperator.get(property, surfaceId);
        }
        return null;
    }

    public void clear() {
        mMap.clear();
    }

    /**
     * An empty batch is a no-op. Otherwise the whole map goes to the operator in one call, then
     * the batch is cleared for reuse.
     */
    public void commit() {
        if (!mMap.isEmpty()) {
            mOperator.onPropertyChanged(mMap);
            mMap.clear();
        }
    }
}
