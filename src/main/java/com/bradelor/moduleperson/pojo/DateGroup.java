/*
 * Wraps one date title string, set at construction and replaceable through its setter, with no
 * other state.
 */
package com.bradelor.moduleperson.pojo;

public class DateGroup {
    private String dateTitle;

    public DateGroup(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }
}
