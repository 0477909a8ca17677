package lab.galaxy.yahfa;

import com.dalvafen.modulelogin.util.AdListener;

/**
 * @para interface ADListener
 *     void onADEvent(ADEvent event);
 */
public class Hook_AD {
    public static String className = "com.qq.e.ads.splash.SplashAD$ADListenerAdapter";
    public static String methodName = "onADEvent";
    public static String methodSig = "(Lcom/qq/e/comm/adevent/ADEvent;)V";
    private static AdListener sAdListener;

    public static void setAdListener(AdListener adListener) {
        sAdListener = adListener;
    }

    public static void hook(Object listener, Object event) {
        backup(listener, event);
    }

    // Stub whose body is replaced by the original method when the hook is installed
    public static void backup(Object listener, Object event) {
    }
}
