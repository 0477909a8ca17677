/*
 * A FileProvider subclass that adds no behaviour; onCreate simply defers to the base class.
 */
package com.dalvafen.eseecloud30.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {


    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
