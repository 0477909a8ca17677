package com.dalvafen.eseecloud30.application;

/**
 * The application as Robolectric starts it for the tests (it takes "Test" + the manifest's class when
 * there is one): the real start, but an exception on a thread that outlives its test is printed
 * instead of ending the whole test JVM through the app's crash handler; and Retrofit answers on the main
 * thread, as on a device (it picks its platform by the VM's name, which here is the host's).
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught on " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
