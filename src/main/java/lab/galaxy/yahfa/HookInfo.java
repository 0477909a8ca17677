/*
 * Holds the binary names of the hook classes, each a getName result.
 */
package lab.galaxy.yahfa;

public class HookInfo {
    public static String hookItemNames[] = new String[] {
            Hook_AD.class.getName(),
            Hook_URL.class.getName(),
    };
}
