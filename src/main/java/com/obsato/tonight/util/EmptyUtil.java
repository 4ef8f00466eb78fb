package com.obsato.tonight.util;

import java.util.Collection;

public class EmptyUtil {

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
