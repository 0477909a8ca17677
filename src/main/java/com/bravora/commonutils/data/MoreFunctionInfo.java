package com.bravora.commonutils.data;

/**
 * One entry of a device's "more functions" menu: its id (1 message, 2 playback, 3 cloud video,
 * 4 settings, 5 share, 6 edit, 7 and on for the others; 8 is the switch row), its icon (0 for a
 * row with a switch instead), its name (a string resource) and, for a switch row, its state.
 */
public class MoreFunctionInfo {

    private int id;
    private int funciotn_icon;
    private int function_name;
    private boolean checked;

    public MoreFunctionInfo(int id, int funciotn_icon, int function_name) {
        this.id = id;
        this.funciotn_icon = funciotn_icon;
        this.function_name = function_name;
    }

    public int getId() {
        return id;
    }

    public int getFunciotn_icon() {
        return funciotn_icon;
    }

    public int getFunction_name() {
        return function_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
