// Stand-in for the Alipay SDK: no Alipay app; every payment answers cancelled (status 6001) unless a test's own call sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that later payments answer. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Ignores orderInfo, unlike Alipay's SDK.
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
