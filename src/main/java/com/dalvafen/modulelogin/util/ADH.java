/*
 * Watches outgoing URL connections to report ad loading. start hooks URL.openConnection through
 * the hooking library. Before each connection opens, a URL that begins with a fixed host prefix is
 * passed to the listener set with setListener. The listener is read on every call, so it can be
 * set before or after start.
 */
package com.dalvafen.modulelogin.util;

import com.lody.whale.xposed.XC_MethodHook;
import com.lody.whale.xposed.XposedBridge;
import com.lody.whale.xposed.XposedHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ADH {
    private static AdListener sAdListener;

    public static void setListener(AdListener mAdListener) {
        sAdListener = mAdListener;
    }

    public static void start(ClassLoader _classLoader) {
        try {
            // Any failure to install the hook is swallowed, so start returns normally without
            // reporting anything.
            XposedHelpers.findAndHookMethod("java.net.URL", _classLoader, "openConnection",
                    new XC_MethodHook() {
                @Override
                protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    if (sAdListener == null) {
                        return;
                    }
                    String url = param.thisObject.toString();
                    if (url.startsWith("http://pgdt.ugdtimg.com") && sAdListener != null) {
                        sAdListener.onAdLoading(url, null);
                    }
                }
                });
        } catch (Throwable e) {
        }
    }

    /**
     * Hooks every public, non-abstract method with the given name that the named class declares
     * itself; lookup errors are logged through the bridge.
     */
    private void hookMethods(String cName, String mName, XC_MethodHook xc_methodHook) {
        try {
            for (Method method : Class.forName(cName).getDeclaredMethods()) {
                if (method.getName().equals(mName)
                        && !Modifier.isAbstract(method.getModifiers())
                        && Modifier.isPublic(method.getModifiers())) {
                    XposedBridge.hookMethod(method, xc_methodHook);
                }
            }
        } catch (Exception e) {
            XposedBridge.log(e);
        }
    }
}
