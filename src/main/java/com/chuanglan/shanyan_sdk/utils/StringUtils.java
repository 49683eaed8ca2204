/*
 * Delegates the non-empty check so both utility classes give the same answer.
 */
package com.chuanglan.shanyan_sdk.utils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return CommonUtils.isNotEmpty(text);
    }
}
