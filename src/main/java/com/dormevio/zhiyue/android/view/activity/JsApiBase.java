/*
 * Base class for the JavaScript-callable APIs. Each subclass has a name and a minimum argument
 * count. It receives the '/'-split call string through parseArgs and then reads its decoded
 * arguments through the getters inside execute2. The last argument may carry a query string whose
 * key/value pairs getOtherApiParams exposes. callBackToJs uses the "callback" entry of that query
 * to return a value to the page. The activity-result and destroy hooks are empty by default.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;

public abstract class JsApiBase {
    private static String nullText = "null";
    String apiName;
    int paramLength;
    String[] params;
    /**
     * Minimum number of arguments after the api name; parseArgs rejects shorter calls.
     */
    int requiredArgCount;


    public abstract void execute2();

    boolean inited;

    public JsApiBase(String str, int i) {
        this.inited = false;
        this.apiName = str;
        this.requiredArgCount = i;
    }

    public boolean parseArgs(String[] strArr) {
        boolean z = false;
        // strArr[0] is the api name, so it needs requiredArgCount + 1 entries; on rejection params
        // and inited keep their earlier values. Example: ["jump","url","x"] with 2 required gives
        // params ["url","x"].
        if (strArr != null && strArr.length >= this.requiredArgCount + 1) {
            this.paramLength = strArr.length - 1;
            this.params = new String[this.paramLength];
            z = true;
            for (int i = 0; i < this.paramLength; i++) {
                // The single-argument URLDecoder.decode uses the platform default charset.
                this.params[i] = URLDecoder.decode(strArr[i + 1]);
            }
            this.inited = true;
        }
        return z;
    }

    public boolean isInited() {
        return this.inited;
    }

    protected void onActivityResult(int i, int i2, Intent intent) {
    }

    protected void onDestroy() {
    }

    public boolean needLoginIn() {
        return false;
    }

    public String getApiName() {
        return this.apiName;
    }

    public int getParamCount() {
        return this.paramLength;
    }

    public String getParam(int i) {
        // Never returns null: a missing params array, an out-of-range index or a blank value all
        // yield an empty string.
        return this.params == null ? "" : (i < 0 || i >= this.params.length) ? "" : StringUtils.isBlank(this.params[i]) ? "" : this.params[i];
    }

    public String getParamWithoutQuery(int i) {
        String param = this.params == null ? "" : (i < 0 || i >= this.params.length) ? "" : StringUtils.isBlank(this.params[i]) ? "" : this.params[i];
        // Cuts at the first '?', so "page?a=1" gives "page".
        return !param.contains("?") ? param : param.substring(0, param.indexOf("?"));
    }

    public HashMap<String, String> getOtherApiParams() {
        HashMap<String, String> hashMap = null;
        try {
            HashMap<String, String> hashMap2 = new HashMap<>();
            if (this.params != null) {
                // Only the last argument is examined, after parseArgs has already decoded it; an
                // empty params array throws here and ends in the catch with null.
                String par = this.params[this.params.length - 1];
                LogUtils.logDebug("JsApi", "getOtherApiParam par : " + par);
                if (par.contains("?")) {
                    par = par.substring(par.indexOf("?") + 1);
                    LogUtils.logDebug("JsApi", "getOtherApiParam par2 : " + par);
                    if (par.contains("&")) {
                        String[] split = par.split("&");
                        if (split != null) {
                            for (String s : split) {
                                LogUtils.logDebug("JsApi", "getOtherApiParam s : " + s);
                                // Limit 2 keeps any '=' inside the value. A pair without '='
                                // throws on split2[1]; because hashMap is assigned only after the
                                // loop, the method then returns null. Example:
                                // "x?callback=cb&id=3" gives {callback=cb, id=3}.
                                String[] split2 = s.split("=", 2);
                                hashMap2.put(split2[0], split2[1]);
                            }
                        }
                    } else {
                        String[] split3 = par.split("=", 2);
                        hashMap2.put(split3[0], split3[1]);
                    }
                    LogUtils.logDebug("JsApi", "getOtherApiParam data : " + hashMap2);
                    hashMap = hashMap2;
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("JsApi", "getOtherApiParam error ", e);
        }
        return hashMap;
    }

    public void callBackToJs(WebView webView, String val) {
        try {
            HashMap<String, String> otherApiParams = getOtherApiParams();
            if (otherApiParams != null && webView != null) {
                String str = otherApiParams.get("callback");
                if (StringUtils.isBlank(str)) {
                    LogUtils.logErrorMessage("JsApi", "callBackToJs  callBack is null");
                } else if (StringUtils.isBlank(val)) {
                    LogUtils.logErrorMessage("JsApi", "callBackToJs  val is null");
                } else {
                    LogUtils.logDebug("JsApi", "callBackToJs javascript:" + str + "(" + val + ")");
                    // val is inserted verbatim, so it must already be a JavaScript expression:
                    // callback cb with val {"ok":1} loads javascript:cb({"ok":1}).
                    webView.loadUrl("javascript:" + str + "(" + val + ")");
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("JsApi", "callBackToJs error ", e);
        }
    }

    protected void executeToJs(WebView webView, String fnName, String val) {
        try {
            if (StringUtils.isBlank(fnName)) {
                LogUtils.logErrorMessage("JsApi", "executeToJs  fnName is null");
            } else if (StringUtils.isBlank(val)) {
                LogUtils.logErrorMessage("JsApi", "executeToJs  val is null");
            } else {
                LogUtils.logDebug("JsApi", "executeToJs javascript:" + fnName + "(" + val + ")");
                // webView is not checked for null here; a null one throws, and the catch logs the
                // failure.
                webView.loadUrl("javascript:" + fnName + "(" + val + ")");
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("JsApi", "executeToJs error ", e);
        }
    }
}
