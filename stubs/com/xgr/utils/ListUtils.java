// Stand-in for the maker's com.xgr utils library (not served).
package com.xgr.utils;

import java.util.List;

public class ListUtils {

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }
}
