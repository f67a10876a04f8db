// Stand-in for the base library's string helpers.
package com.jie.tool.util;

public class StringUtil {
    public static final String EMPTY = "";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the text holds any CJK ideograph.
     */
    public static boolean isContainsChinese(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) return true;
            i += Character.charCount(c);
        }
        return false;
    }
}
