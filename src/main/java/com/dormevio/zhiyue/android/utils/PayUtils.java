/*
 * Splits Alipay's answer on semicolons and keeps the resultStatus and result values from between
 * their braces.
 */
package com.dormevio.zhiyue.android.utils;

/**
 * Reading what the pay SDKs answer.
 */
public class PayUtils {

    /**
     * The answer of Alipay's PayTask.pay: "resultStatus={9000};memo={...};result={...}". A part that
     * is missing reads as null.
     */
    public static class AlipayResult {
        private String resultStatus;
        private String result;

        public AlipayResult(String rawResult) {
            if (StringUtils.isBlank(rawResult)) {
                return;
            }
            for (String part : rawResult.split(";")) {
                // Matching the key with its = keeps the two apart, since "resultStatus=" does not
                // start with "result=".
                if (part.startsWith("resultStatus=")) {
                    resultStatus = valueOf(part, "resultStatus");
                } else if (part.startsWith("result=")) {
                    result = valueOf(part, "result");
                }
            }
        }

        private static String valueOf(String part, String key) {
            String prefix = key + "={";
            // For "resultStatus={9000}" the prefix has length 14 and the last } sits at 18, giving
            // "9000"; "{}" gives an empty string, and no } after the prefix gives null.
            int end = part.lastIndexOf("}");
            return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : null;
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getResult() {
            return result;
        }
    }
}
