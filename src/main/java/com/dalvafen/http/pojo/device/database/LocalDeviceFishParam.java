/*
 * Stores one set of fisheye lens parameters labelled by a key and a channel: center coordinates,
 * radius, three tilt angles, a string of intrinsic data and an index. The floats are kept exactly
 * as given, with no normalisation or range check, so whoever supplies them decides units and valid
 * ranges. Instances are filled either all at once by the full constructor or field by field
 * through the setters.
 */
package com.dalvafen.http.pojo.device.database;

public class LocalDeviceFishParam {
    private Long _id;//主键
    private String key;
    private int channel;
    private float centerX;//鱼眼中心点 x
    private float centerY;//鱼眼中心点 y
    private float radius;//鱼眼半径
    private float angleX;//鱼眼 x 方向摆角
    private float angleY;//鱼眼 y 方向摆角
    private float angleZ;//鱼眼 z 方向摆角
    private String angleData;//鱼眼内参
    /**
     * No link to channel exists in this class, so the two may hold unrelated values; it defaults
     * to 0 with the no-argument constructor.
     */
    private int _index;

    public int get_index() {
        return _index;
    }

    public void set_index(int _index) {
        this._index = _index;
    }

    public float getAngleZ() {
        return angleZ;
    }

    public void setAngleZ(float angleZ) {
        this.angleZ = angleZ;
    }

    public float getAngleY() {
        return angleY;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public float getAngleX() {
        return angleX;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getAngleData() {
        return angleData;
    }

    public void setAngleData(String angleData) {
        this.angleData = angleData;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Eleven parameters in field order. centerX, centerY, radius and the three angles are six
     * consecutive floats, so a misplaced argument compiles without error and silently swaps, for
     * example, radius with angleX.
     */
    public LocalDeviceFishParam(Long _id, String key, int channel, float centerX,
                                float centerY, float radius, float angleX, float angleY,
                                float angleZ, String angleData, int _index) {
        this._id = _id;
        this.key = key;
        this.channel = channel;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.angleX = angleX;
        this.angleY = angleY;
        this.angleZ = angleZ;
        this.angleData = angleData;
        this._index = _index;
    }

    /**
     * Leaves _id and the strings null and every number at 0, so a radius of 0 is indistinguishable
     * from one never set.
     */
    public LocalDeviceFishParam() {
    }
}
