// Stand-in for the base library's sign-in and billing state: unpaid unless a test sets it.
package com.jie.tool.util;

public class LibLoginUtil {
    private static boolean vip;
    private static boolean free;

    public static boolean isVip() {
        return vip;
    }

    /**
     * Whether the named feature is free to use.
     */
    public static boolean isFree(String feature) {
        return free;
    }

    public static void setVip(boolean value) {
        vip = value;
    }

    public static void setFree(boolean value) {
        free = value;
    }
}
