package lab.galaxy.yahfa;

import android.util.Log;

import com.dalvafen.modulelogin.util.AdListener;

public class Hook_Web {
    public static String className = "android.webkit.WebView";
    public static String methodName = "loadUrl";
    public static String methodSig = "(Ljava/lang/String;)V";
    private static AdListener sAdListener;

    public static void setAdListener(AdListener adListener) {
        sAdListener = adListener;
    }

    public static void hook(Object webView, String url) {
        Log.d("ADH", "web: " + url);
        backup(webView, url);
    }

    // Stub whose body is replaced by the original method when the hook is installed
    public static void backup(Object webView, String url) {
    }
}
