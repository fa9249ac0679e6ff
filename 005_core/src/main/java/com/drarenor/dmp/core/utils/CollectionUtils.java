/*
 * Null-safe collection check, in a class that cannot be instantiated.
 */
package com.drarenor.dmp.core.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        // Null and an empty collection both give false, so callers need no separate null check.
        return collection != null && !collection.isEmpty();
    }
}
