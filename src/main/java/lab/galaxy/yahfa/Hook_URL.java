/*
 * Intercepts URL.openConnection, named by className, methodName and methodSig: hook reports URLs
 * on one ad image host to the registered AdListener, then returns backup, which stands for the
 * original method.
 */
package lab.galaxy.yahfa;

import com.dalvafen.modulelogin.util.AdListener;

public class Hook_URL {
    public static String className = "java.net.URL";
    public static String methodName = "openConnection";
    public static String methodSig = "()Ljava/net/URLConnection;";
    private static AdListener sAdListener;

    public static void setAdListener(AdListener adListener) {
        sAdListener = adListener;
    }

    public static Object hook(Object url) {
        String urlStr = url.toString();
        if (urlStr.startsWith("http://pgdt.ugdtimg.com")) {
            // Copied to a local so a concurrent setAdListener(null) can't clear it between the
            // null check and the call.
            AdListener listener = sAdListener;
            if (listener != null) {
                listener.onAdLoading(urlStr, null);
            }
        }
        return backup(url);
    }

    // Stub whose body is replaced by the original method when the hook is installed
    public static Object backup(Object url) {
        return url;
    }
}
