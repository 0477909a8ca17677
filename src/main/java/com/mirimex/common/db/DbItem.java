/*
 * Base for database records that subclasses convert to and from ContentValues, Cursor rows and
 * JSONObject. _id defaults to -1, and time is set from TimeUtil.now() when the object is built.
 */
package com.mirimex.common.db;

import android.content.ContentValues;
import android.database.Cursor;

import cc.sts.TimeUtil;

import org.json.JSONObject;

public abstract class DbItem {
    public int _id = -1;
    public String time = TimeUtil.now();

    public abstract ContentValues toCntValues();
    public abstract <T> T parse(Cursor cursor);

    public abstract JSONObject toJson();
    public abstract <T> T parse(JSONObject json);

    @Override
    public abstract String toString();
}
