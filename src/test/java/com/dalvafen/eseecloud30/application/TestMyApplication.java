package com.dalvafen.eseecloud30.application;

/**
 * The application as Robolectric starts it for the tests (it takes "Test" + the manifest's class when
 * there is one): the real start, but an exception on a thread that outlives its test is printed
 * instead of ending the whole test JVM through the app's crash handler.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught on " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
