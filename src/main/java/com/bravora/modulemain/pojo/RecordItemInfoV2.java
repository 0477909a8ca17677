/*
 * Wraps a cloud event as a list row, or stands alone as a placeholder row that has only an item
 * type. Thumbnail, type, times and duration are read live from the wrapped event.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.cloud.CloudEventProperty;
import com.dalvafen.bussiness.device.event.EventProperty;

public class RecordItemInfoV2 {

	/**
	 * item类型，默认普通录像
	 */
	private int mItemType = 0;
	/**
	 * 普通录像条目
	 */
	public static final int TYPE_NORMAL = 0;

	/**
	 * emtpy状态（无历史录像）
	 */
	public static final int TYPE_EMPTY = 1;
	
	/**
	 * 录像选中状态
	 */
	private boolean mSelected;
	
	/**
	 * 录像实体
	 */
	private CloudEventProperty mEvent;

	public RecordItemInfoV2(int type) {
		mItemType = type;
	}

	/**
	 * The cast requires a CloudEventProperty. Any other EventProperty subtype throws
	 * ClassCastException here.
	 */
	public RecordItemInfoV2(EventProperty property) {
		mEvent = (CloudEventProperty) property;
		mItemType = TYPE_NORMAL;
	}

	public int getItemType() {
		return mItemType;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	/**
	 * Valid only for rows built from an event. On a row built with the int constructor, mEvent is
	 * null.
	 */
	public String getThumbnail() {
		return mEvent.getThumbnail();
	}

	public int getType() {
		return mEvent.getType();
	}

	public int getStartTime() {
		return mEvent.getStartTime();
	}

	public int getEndTime() {
		return mEvent.getEndTime();
	}

	public int getDuration() {
		return mEvent.getDuration();
	}

}
