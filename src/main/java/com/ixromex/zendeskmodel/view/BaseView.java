/*
 * Contract for views that report whether they are active and expose their Context.
 */
package com.ixromex.zendeskmodel.view;

import android.content.Context;

public interface BaseView {
    boolean isActive();

    Context getContext();
}
