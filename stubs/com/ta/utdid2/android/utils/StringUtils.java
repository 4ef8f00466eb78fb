// Stand-in for the string helper of Alibaba's utdid library (com.ta.utdid2.android.utils.StringUtils;
// the served utdid jar lacks this package).
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
