/*
 * Turns a device name prefix into a one-digit type code string.
 */
package com.brarolia.library.keystore;

import android.text.TextUtils;

public class DeviceCodeMapper {
    /**
     * Prefixes are tested in a fixed order and the first startsWith match wins, so "ISP01" gives
     * "2". Null or empty input gives "", and an unmatched prefix gives "0", the same code as
     * "ISD".
     */
    public static String prefixToCode(String prefix) {
        if (TextUtils.isEmpty(prefix)) return "";
        if (prefix.startsWith("ISD")) return "0";
        if (prefix.startsWith("ISE")) return "1";
        if (prefix.startsWith("ISH")) return "6";
        if (prefix.startsWith("ISP")) return "2";
        if (prefix.startsWith("ISB")) return "3";
        if (prefix.startsWith("ISL")) return "4";
        if (prefix.startsWith("ISC")) return "5";
        if (prefix.startsWith("ISM")) return "7";
        if (prefix.startsWith("ISR")) return "8";
        if (prefix.startsWith("ISG")) return "9";
        return "0";
    }
}
