/*
 * Owns the registry of JavaScript API handlers for one WebView screen and dispatches calls to
 * them. The constructor derives a block of request codes from the base code and hands them to the
 * handlers that start activities. It also registers every handler by name. runJsApiUrl splits a
 * call string on '/', finds the handler by its first segment, then parses the arguments and
 * executes it. onActivityResult routes results back by request code, and onDestroy fans out to
 * every registered handler.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateAuthJsApi;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketListEntry;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketBuyJsApi;

import java.util.HashMap;

public class JsApiController {
    /**
     * Every requestCodeN is an offset from baseRequestCode set in the constructor; requestCode7 to
     * requestCode13 sit one below their suffix, so with base 100 requestCode7 is 106 and
     * requestCode13 is 112.
     */
    private int baseRequestCode;
    private int requestCode1;
    private int requestCode10;
    private int requestCode11;
    private int requestCode12;
    private int requestCode13;
    private int requestCode2;
    private int requestCode3;
    private int requestCode4;
    private int requestCode5;
    private int requestCode7;
    private int requestCode8;
    private int requestCode9;
    private JsApiMap apis;
    /**
     * Handlers that start activities are kept in fields as well as in the map, because
     * onActivityResult calls them directly by request code.
     */
    ShareAction contentJsApi;
    ShareToAction webJsApi;
    RegisterJsApi mediaJsApi;
    PayAction pageJsApi;
    private final SelectImageAction commentJsApi;
    private final UploadImageJsApi voteJsApi;
    private GisInfoAction locationJsApi;
    private ClosePageAction cacheJsApi;
    MyAccountAction paymentJsApi;
    private final ShareImageAction imagePickJsApi;

    // Registry of the JS APIs, keyed by their api name
    class JsApiMap extends HashMap<String, JsApiBase> {
        JsApiMap() {
        }

        /**
         * Null handlers and blank names are skipped. A second handler with the same name replaces
         * the first in the map, so only the later one is ever dispatched or destroyed.
         */
        public void register(JsApiBase jsApiBase) {
            if (jsApiBase != null) {
                String apiName = jsApiBase.getApiName();
                if (!TextUtils.isEmpty(apiName)) {
                    put(apiName, jsApiBase);
                }
            }
        }
    }

    /**
     * onActivityResult matches the block base to base + 12 by equality only, so codes the activity
     * uses elsewhere inside that block would be routed to these handlers.
     */
    public JsApiController(Activity activity, WebView mWebView, ImageLoader imageFetcher, ZhiyueModel zhiyueModel, ArticleContentTransform articleContentTransform, LayoutInflater layoutInflater, int i) {
        this.baseRequestCode = i;
        // Example with base 100: contentJsApi gets 100-102, pageJsApi 103, commentJsApi 104-105,
        // mediaJsApi 106, voteJsApi 109 and 108, webJsApi 110-112.
        this.requestCode1 = this.baseRequestCode + 1;
        this.requestCode2 = this.baseRequestCode + 2;
        this.requestCode3 = this.baseRequestCode + 3;
        this.requestCode4 = this.baseRequestCode + 4;
        this.requestCode5 = this.baseRequestCode + 5;
        this.requestCode7 = this.baseRequestCode + 6;
        this.requestCode8 = this.baseRequestCode + 7;
        this.requestCode9 = this.baseRequestCode + 8;
        this.requestCode10 = this.baseRequestCode + 9;
        this.requestCode11 = this.baseRequestCode + 10;
        this.requestCode12 = this.baseRequestCode + 11;
        this.requestCode13 = this.baseRequestCode + 12;
        this.apis = new JsApiMap();
        this.contentJsApi = new ShareAction(activity, imageFetcher, zhiyueModel, articleContentTransform, layoutInflater, this.baseRequestCode, this.requestCode1, this.requestCode2);
        this.apis.register(this.contentJsApi);
        this.webJsApi = new ShareToAction(activity, mWebView, imageFetcher, zhiyueModel, articleContentTransform, layoutInflater, this.requestCode11, this.requestCode12, this.requestCode13);
        this.apis.register(this.webJsApi);
        this.apis.register(new ArticleDetailJsApi(activity));
        this.apis.register(new SetDebugJsApi(activity));
        this.apis.register(new ProfileJsApi(activity));
        this.apis.register(new NewPageAction(activity));
        this.apis.register(new DoPhoneJsApi(activity));
        this.apis.register(new ChooseCityJsApi(activity));
        this.apis.register(new StateJsApi(activity, mWebView));
        this.apis.register(new UserMsgJsApi(activity));
        this.apis.register(new ProductDetailJsApi(activity));
        this.apis.register(new ShowVideoAction(activity));
        this.mediaJsApi = new RegisterJsApi(activity, this.requestCode7, mWebView);
        this.apis.register(this.mediaJsApi);
        this.pageJsApi = new PayAction(activity, mWebView, this.requestCode3);
        this.apis.register(this.pageJsApi);
        this.apis.register(new UrlBoxJsApi(activity));
        this.commentJsApi = new SelectImageAction(activity, mWebView, this.requestCode4, this.requestCode5);
        this.apis.register(this.commentJsApi);
        // requestCode10 is passed before requestCode9, that is base + 9 first and then base + 8.
        this.voteJsApi = new UploadImageJsApi(activity, mWebView, this.requestCode10, this.requestCode9);
        this.apis.register(this.voteJsApi);
        this.apis.register(new ToastJsApi(activity));
        this.apis.register(new TaskMsgBoxJsApi(activity));
        this.apis.register(new ChooseAreaJsApi(activity));
        this.apis.register(new BodyFloatWinJsApi(activity));
        this.apis.register(new ToIndexJsApi(activity));
        this.apis.register(new ProfileEditJsApi(activity));
        this.apis.register(new CopyClipboardAction(activity));
        this.apis.register(new GoBackAction(activity));
        this.apis.register(new OpenGpsAction(activity));
        this.locationJsApi = new GisInfoAction(activity, mWebView);
        this.apis.register(this.locationJsApi);
        this.cacheJsApi = new ClosePageAction(activity);
        this.apis.register(this.cacheJsApi);
        this.paymentJsApi = new MyAccountAction(activity);
        this.apis.register(this.paymentJsApi);
        this.apis.register(new PostJsApi(activity));
        this.apis.register(new ArticleDetailSearchJsApi(activity));
        this.imagePickJsApi = new ShareImageAction(activity);
        this.apis.register(this.imagePickJsApi);
        this.apis.register(new JumpJsApi(activity));
        this.apis.register(new H5ArticleAction(activity));
        this.apis.register(new SignDetailAction(activity));
        this.apis.register(new GoMapJsApi(activity));
        this.apis.register(new H5ServiceAction(activity));
        this.apis.register(new ServiceDetailEntry(activity));
        this.apis.register(new ServiceProviderEntry(activity));
        this.apis.register(new H5ShopAction(activity));
        this.apis.register(new OrderDetailAction(activity));
        this.apis.register(new HelpAction(activity));
        this.apis.register(new JobHelperJsApi(activity));
        this.apis.register(new CouponDetailAction(activity));
        this.apis.register(new MyColumnAction(activity));
        this.apis.register(new MyHelperRepliedAction(activity));
        this.apis.register(new MyHelperWaitingAction(activity));
        this.apis.register(new BeHelperJsApi(activity));
        this.apis.register(new DatingEditJsApi(activity));
        this.apis.register(new DatingJsApi(activity));
        this.apis.register(new SkillDescEntry(activity));
        this.apis.register(new SkillDetailEntry(activity));
        this.apis.register(new MyTicketListEntry(activity));
        this.apis.register(new CarpoolJsApi(activity));
        this.apis.register(new CorporateAuthJsApi(activity));
        this.apis.register(new TicketBuyJsApi(activity, mWebView));
        this.apis.register(new UnlockJsApi(activity, mWebView));
        this.apis.register(new OnScrollJsApi(activity, mWebView));
        this.apis.register(new UploadLogJsApi(activity, mWebView));
    }

    /**
     * Example: "jump/url/x" finds the "jump" handler, which needs two arguments; the split has
     * three entries, so parseArgs succeeds and execute2 runs. Returns the executed handler, or
     * null for an unknown name or too few arguments.
     */
    public JsApiBase runJsApiUrl(String str) {
        LogUtils.logDebug("JsApiController", "runJsApiUrl : " + str);
        JsApiBase jsApiBase = null;
        String[] split = StringUtils.split(str, "/");
        // The call is split on '/' before arguments are decoded, so slashes inside an argument
        // must arrive percent-encoded.
        if (!(split == null || this.apis == null)) {
            jsApiBase = apis.get(split[0]);
            if (jsApiBase != null) {
                // A failed parse discards the handler and returns null, so a caller cannot tell an
                // unknown name from a call with too few arguments.
                if (!jsApiBase.parseArgs(split)) {
                    LogUtils.logDebug("JsApiController", "runJsApiUrl checkAndInitJsApi is false");
                    jsApiBase = null;
                } else {
                    // execute2 runs synchronously on the caller's thread, after parseArgs has
                    // filled the params it reads.
                    jsApiBase.execute2();
                }
            }
            if (jsApiBase == null) {
                LogUtils.logDebug("JsApiController", "runJsApiUrl jsApi == null");
            }
        }
        return jsApiBase;
    }

    /**
     * Codes that match no branch are ignored, and only the first matching branch runs.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        try {
            // The first two groups also require a successful earlier parse; if the handler is not
            // inited, the code falls through to the later checks.
            if ((i == this.baseRequestCode || i == this.requestCode1 || i == this.requestCode2) && this.contentJsApi.isInited()) {
                this.contentJsApi.onActivityResult(i, i2, intent);
            } else if ((i == this.requestCode11 || i == this.requestCode12 || i == this.requestCode13) && this.webJsApi.isInited()) {
                this.webJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode3) {
                // pageJsApi, commentJsApi, mediaJsApi and voteJsApi are called without an inited
                // check.
                this.pageJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode4 || i == this.requestCode5) {
                this.commentJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode7) {
                this.mediaJsApi.onActivityResult(i, i2, intent);
            } else if (i >= 10100 && i <= 10107) {
                this.imagePickJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode9 || i == this.requestCode10) {
                this.voteJsApi.onActivityResult(i, i2, intent);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithTrace("JsApiController", "onActivityResult error ", e);
        }
    }


    public void onDestroy() {
        if (this.apis != null) {
            // Each registered handler is notified once, since the map holds one handler per name.
            for (String str : this.apis.keySet()) {
                JsApiBase jsApiBase = this.apis.get(str);
                if (jsApiBase != null) {
                    jsApiBase.onDestroy();
                }
            }
        }
    }

    /**
     * Looks up the same first segment as runJsApiUrl without parsing or executing; an unknown name
     * reports false.
     */
    public boolean isLoginRequired(String str) {
        boolean z = false;
        String[] split = StringUtils.split(str, "/");
        if (!(split == null || this.apis == null)) {
            JsApiBase jsApiBase = this.apis.get(split[0]);
            if (jsApiBase != null) {
                z = jsApiBase.needLoginIn();
            }
        }
        return z;
    }
}
