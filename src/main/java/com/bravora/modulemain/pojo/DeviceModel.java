/*
 * Holds a device id and a module string with value semantics: two instances are equal exactly when
 * both strings match, and null matches null.
 */
package com.bravora.modulemain.pojo;

import java.util.Objects;

public class DeviceModel {
    private String eseeid;
    private String module;

    public DeviceModel(String eseeid, String module) {
        this.eseeid = eseeid;
        this.module = module;
    }

    public String getEseeid() {
        return eseeid;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceModel that = (DeviceModel) o;
        return Objects.equals(eseeid, that.eseeid) &&
                Objects.equals(module, that.module);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so instances work as map keys and set
        // members. Changing either field through a setter while the instance is stored makes that
        // entry unfindable.
        return Objects.hash(eseeid, module);
    }

    @Override
    public String toString() {
        return "DeviceModel{" +
                "eseeid='" + eseeid + '\'' +
                ", module='" + module + '\'' +
                '}';
    }
}
