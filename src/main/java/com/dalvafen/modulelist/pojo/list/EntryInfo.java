/*
 * Marks the add-entry list row by fixing its view type to 9, which is ListItemInfo.ITEM_ADD.
 */
package com.dalvafen.modulelist.pojo.list;

public class EntryInfo extends ListItemInfo {

    public EntryInfo() {
        mViewType = 9;
    }

}
