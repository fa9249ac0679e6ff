/*
 * Thin delegates to commons-lang3. Blank also covers whitespace-only text, while empty covers only
 * null or zero length.
 */
package com.drarenor.dmp.core.utils;

/**
 * 字符串工具，交由 commons-lang3
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isBlank(cs);
    }

    public static boolean isNotBlank(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isNotBlank(cs);
    }

    public static boolean isEmpty(CharSequence cs) {
        return org.apache.commons.lang3.StringUtils.isEmpty(cs);
    }
}
