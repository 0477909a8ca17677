/*
 * TextWatcher reduced to one abstract method, so a lambda can receive the changed text as a
 * String; the before and after callbacks do nothing.
 */
package com.ixromex.zendeskmodel.widget;

import android.text.Editable;
import android.text.TextWatcher;

public interface OnTextChanged extends TextWatcher {

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChanged(s.toString());
    }

    void onTextChanged(String text);

    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    default void afterTextChanged(Editable s) {

    }

}
