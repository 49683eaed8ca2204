package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageFetcher;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateJsApi;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketOrderJsApi;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketsJsApi;

import java.util.HashMap;

public class JsApiController {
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
    ContentJsApi contentJsApi;
    WebJsApi webJsApi;
    MediaJsApi mediaJsApi;
    ShareJsApi shareJsApi;
    PageJsApi pageJsApi;
    private final CommentJsApi commentJsApi;
    private final UploadImageJsApi voteJsApi;
    private LocationJsApi locationJsApi;
    private TitleBarJsApi titleBarJsApi;
    private ClosePageAction cacheJsApi;
    PaymentJsApi paymentJsApi;
    private final ImagePickJsApi imagePickJsApi;

    // Registry of the JS APIs, keyed by their api name
    class JsApiMap extends HashMap<String, JsApiBase> {
        JsApiMap() {
        }

        public void register(JsApiBase jsApiBase) {
            if (jsApiBase != null) {
                String apiName = jsApiBase.getApiName();
                if (!TextUtils.isEmpty(apiName)) {
                    put(apiName, jsApiBase);
                }
            }
        }
    }

    public JsApiController(Activity activity, WebView mWebView, ImageFetcher imageFetcher, ZhiyueModel zhiyueModel, ArticleContentTransform articleContentTransform, LayoutInflater layoutInflater, int i) {
        this.baseRequestCode = i;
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
        this.contentJsApi = new ContentJsApi(activity, imageFetcher, zhiyueModel, articleContentTransform, layoutInflater, this.baseRequestCode, this.requestCode1, this.requestCode2);
        this.apis.register(this.contentJsApi);
        this.webJsApi = new WebJsApi(activity, mWebView, imageFetcher, zhiyueModel, articleContentTransform, layoutInflater, this.requestCode11, this.requestCode12, this.requestCode13);
        this.apis.register(this.webJsApi);
        this.apis.register(new OpenArticleJsApi(activity));
        this.apis.register(new AppInfoJsApi(activity));
        this.apis.register(new UserInfoJsApi(activity));
        this.apis.register(new OpenPageJsApi(activity));
        this.apis.register(new PhoneCallJsApi(activity));
        this.apis.register(new SmsJsApi(activity));
        this.apis.register(new WebViewControlJsApi(activity, mWebView));
        this.apis.register(new OpenChatJsApi(activity));
        this.apis.register(new ImagePreviewJsApi(activity));
        this.apis.register(new VideoPlayJsApi(activity));
        this.mediaJsApi = new MediaJsApi(activity, this.requestCode7, mWebView);
        this.apis.register(this.mediaJsApi);
        this.shareJsApi = new ShareJsApi(activity, this.requestCode8, mWebView);
        this.apis.register(this.shareJsApi);
        this.pageJsApi = new PageJsApi(activity, mWebView, this.requestCode3);
        this.apis.register(this.pageJsApi);
        this.apis.register(new OpenLinkJsApi(activity));
        this.commentJsApi = new CommentJsApi(activity, mWebView, this.requestCode4, this.requestCode5);
        this.apis.register(this.commentJsApi);
        this.voteJsApi = new UploadImageJsApi(activity, mWebView, this.requestCode10, this.requestCode9);
        this.apis.register(this.voteJsApi);
        this.apis.register(new ToastJsApi(activity));
        this.apis.register(new DialogJsApi(activity));
        this.apis.register(new LoadingJsApi(activity));
        this.apis.register(new ShowMenuJsApi(activity));
        this.apis.register(new HideMenuJsApi(activity));
        this.apis.register(new SetTitleJsApi(activity));
        this.apis.register(new UserProfileJsApi(activity));
        this.apis.register(new ClipboardJsApi(activity));
        this.apis.register(new NavigationBarJsApi(activity));
        this.apis.register(new StatusBarJsApi(activity));
        this.apis.register(new GpsJsApi(activity));
        this.locationJsApi = new LocationJsApi(activity);
        this.apis.register(this.locationJsApi);
        this.titleBarJsApi = new TitleBarJsApi(activity);
        this.apis.register(this.titleBarJsApi);
        this.cacheJsApi = new ClosePageAction(activity);
        this.apis.register(this.cacheJsApi);
        this.paymentJsApi = new PaymentJsApi(activity);
        this.apis.register(this.paymentJsApi);
        this.apis.register(new PostArticleJsApi(activity));
        this.apis.register(new CommentListJsApi(activity));
        this.imagePickJsApi = new ImagePickJsApi(activity);
        this.apis.register(this.imagePickJsApi);
        this.apis.register(new JumpJsApi(activity));
        this.apis.register(new ContactJsApi(activity));
        this.apis.register(new CalendarJsApi(activity));
        this.apis.register(new MapJsApi(activity));
        this.apis.register(new AlipayJsApi(activity));
        this.apis.register(new WechatPayJsApi(activity));
        this.apis.register(new ScanCodeJsApi(activity));
        this.apis.register(new NetworkStateJsApi(activity));
        this.apis.register(new DeviceInfoJsApi(activity));
        this.apis.register(new ShopJsApi(activity));
        this.apis.register(new OrderJsApi(activity));
        this.apis.register(new ForumJsApi(activity));
        this.apis.register(new JobHelperJsApi(activity));
        this.apis.register(new CouponJsApi(activity));
        this.apis.register(new RedPacketJsApi(activity));
        this.apis.register(new MessageJsApi(activity));
        this.apis.register(new NotificationJsApi(activity));
        this.apis.register(new ReportJsApi(activity));
        this.apis.register(new FavoriteJsApi(activity));
        this.apis.register(new LikeJsApi(activity));
        this.apis.register(new FollowJsApi(activity));
        this.apis.register(new TopicJsApi(activity));
        this.apis.register(new TicketsJsApi(activity));
        this.apis.register(new GroupJsApi(activity));
        this.apis.register(new CorporateJsApi(activity));
        this.apis.register(new AudioJsApi(activity));
        this.apis.register(new TicketOrderJsApi(activity, mWebView));
        this.apis.register(new ShareImageJsApi(activity));
        this.apis.register(new RefreshJsApi(activity, mWebView));
        this.apis.register(new ScrollJsApi(activity, mWebView));
        this.apis.register(new KeyboardJsApi(activity, mWebView));
        this.apis.register(new GoldJsApi(activity));
        this.apis.register(new RecordJsApi(activity, mWebView));
    }

    public JsApiBase runJsApiUrl(String str) {
        LogUtils.logDebug("JsApiController", "runJsApiUrl : " + str);
        JsApiBase jsApiBase = null;
        String[] split = StringUtils.split(str, "/");
        if (!(split == null || this.apis == null)) {
            jsApiBase = apis.get(split[0]);
            if (jsApiBase != null) {
                if (!jsApiBase.parseArgs(split)) {
                    LogUtils.logDebug("JsApiController", "runJsApiUrl checkAndInitJsApi is false");
                    jsApiBase = null;
                } else {
                    jsApiBase.execute2();
                }
            }
            if (jsApiBase == null) {
                LogUtils.logDebug("JsApiController", "runJsApiUrl jsApi == null");
            }
        }
        return jsApiBase;
    }

    public void bindTopView(View view) {
        if (this.titleBarJsApi != null) {
            this.titleBarJsApi.bindTopView(view);
        }
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        try {
            if ((i == this.baseRequestCode || i == this.requestCode1 || i == this.requestCode2) && this.contentJsApi.isInited()) {
                this.contentJsApi.onActivityResult(i, i2, intent);
            } else if ((i == this.requestCode11 || i == this.requestCode12 || i == this.requestCode13) && this.webJsApi.isInited()) {
                this.webJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode3) {
                this.pageJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode4 || i == this.requestCode5) {
                this.commentJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode7) {
                this.mediaJsApi.onActivityResult(i, i2, intent);
            } else if (i == this.requestCode8) {
                this.shareJsApi.onActivityResult(i, i2, intent);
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
            for (String str : this.apis.keySet()) {
                JsApiBase jsApiBase = this.apis.get(str);
                if (jsApiBase != null) {
                    jsApiBase.onDestroy();
                }
            }
        }
    }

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
