package com.app.jagles;

import android.content.Context;

/**
 * Stand-in for the device SDK's entry point (com.app.jagles.Jagles), whose real version loads the
 * native P2P libraries. This one has nothing to load.
 */
public class Jagles {

    public static void initialize(Context context) {
    }
}
