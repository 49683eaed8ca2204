package com.chuanglan.shanyan_sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text checks and the JSON result that the SDK hands to its listeners: the code, a readable
 * description and a detail for debugging.
 */
public class CommonUtils {

    /**
     * Only null and "" are empty. A string of spaces counts as text.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** {"innerCode":code,"innerDesc":desc,"innerDetail":detail} */
    public static String buildResult(int code, String desc, String detail) {
        try {
            return new JSONObject().put("innerCode", code).put("innerDesc", desc).put("innerDetail", detail).toString();
        } catch (JSONException e) {
            // On failure the listener gets "{}", which has no innerCode to read.
            return "{}";
        }
    }

    /**
     * Same JSON as buildResult. The three wrappers differ only in name.
     */
    public static String formatResult(int code, String desc, String detail) {
        return buildResult(code, desc, detail);
    }

    public static String buildErrorInfo(int code, String desc, String detail) {
        return buildResult(code, desc, detail);
    }

    public static String getErrorInfo(int code, String desc, String detail) {
        return buildResult(code, desc, detail);
    }
}
