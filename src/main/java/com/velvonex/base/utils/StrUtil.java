/*
 * Null and "" count as empty; a string of spaces does not.
 */
package com.velvonex.base.utils;

public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
