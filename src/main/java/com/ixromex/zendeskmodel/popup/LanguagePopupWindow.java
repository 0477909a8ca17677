/*
 * A ListPopupWindow subclass built from a context, whose setAdapter passes the adapter straight to
 * the superclass unchanged.
 */
package com.ixromex.zendeskmodel.popup;

import android.content.Context;
import android.widget.ListAdapter;

import androidx.appcompat.widget.ListPopupWindow;

public class LanguagePopupWindow extends ListPopupWindow {

    public LanguagePopupWindow(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }
}
