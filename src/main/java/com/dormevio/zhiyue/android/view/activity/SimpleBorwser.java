/*
 * A minimal in-app web browser built on BrowserBase. Callers build an Intent carrying url and
 * title extras, plus optional resid and img_url, through newIntent or the start helpers. onCreate
 * reads the url before the base setup, then fills the header from the extras and loads the page
 * with the application's web view headers. The header back button and the hardware back key both
 * step back through web history before closing the page. The web view is paused and resumed with
 * the activity, and lifecycle methods carry NBS instrumentation calls.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 简单浏览器
 */
@NBSInstrumented
public class SimpleBorwser extends BrowserBase {

    private View leftButton;
    private TextView titleView;
    private Intent intent;
    private ZhiyueApplication app;
    private int resId;

    @Override
    int getLayoutId() {
        return R.layout.simple_browser;
    }

    /**
     * Like the other two getters, this returns null when the intent lacks the extra.
     */
    public static String getUrl(Intent intent) {
        return intent.getStringExtra("url");
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    public static String getImgUrl(Intent intent) {
        return intent.getStringExtra("img_url");
    }

    /**
     * resid is stored only when positive and imgUrl only when non-empty. So start(), which passes
     * 0 and null, adds neither, and initView then reads resid as the default 0.
     */
    public static Intent newIntent(Context context, String title, String url, int resid, String imgUrl) {
        Intent i = new Intent(context, SimpleBorwser.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        if (resid > 0) {
            i.putExtra("resid", resid);
        }
        if (!TextUtils.isEmpty(imgUrl))
            i.putExtra("img_url", imgUrl);
        return i;
    }

    public static void start(Context context, String title, String url) {
        context.startActivity(newIntent(context, title, url, 0, null));
    }

    public static void startWithResId(Context context, String title, String url, int resid, String imgUrl) {
        context.startActivity(newIntent(context, title, url, resid, imgUrl));
    }

    @Override
    void setTitle(String title) {
        // The header view is looked up on every call, and nothing changes when the layout has no
        // header_title view.
        TextView tv = (TextView) findViewById(R.id.header_title);
        //防止标题为空的时候去修改标题
        if (tv != null && StringUtils.isNotBlank(title)) {
            tv.setText(title);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setRightIcon(int iconId) {
        super.setRightIcon(iconId);
        // This tests the resId field rather than iconId, so the right image is shown only after
        // initView has read a positive resid extra. With the default 0, only the superclass call
        // runs.
        if (resId > 0) {
            ImageView iv = (ImageView) findViewById(R.id.header_iv_right);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(iconId);
            iv.setOnClickListener(new BrowserShareClickListener(this));
        }
    }

    @Override
    View getRightTextView() {
        TextView tv = (TextView) findViewById(R.id.header_tv_right);
        return tv;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // Forwarding to webView.onResume and onPause keeps the page paused while the activity is
        // in the background. The null check covers the case where no web view has been set.
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SimpleBorwser.this.getClass().getName());
        intent = getIntent();
        // url is assigned before super.onCreate runs, so anything the base setup reads from the
        // inherited url field already sees the intent's value.
        url = getUrl(intent);
        super.onCreate(savedInstanceState);

        app = (ZhiyueApplication) getApplication();

        // Both init steps read the intent stored above, so they must stay after that assignment.
        initView();
        initWebView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        leftButton = findViewById(R.id.btn_header_left);
        titleView = (TextView) findViewById(R.id.header_title);
        leftButton.setOnClickListener(new BrowserBackClickListener(this));

        String title = getTitle(intent);
        // A blank title is hidden with INVISIBLE, which keeps its space in the header, instead of
        // showing empty text.
        if (StringUtils.isNotBlank(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.INVISIBLE);
        }
        // resId must be assigned before setRightIcon, because that method checks this field rather
        // than its argument.
        resId = getIntent().getIntExtra("resid", 0);
        setRightIcon(resId);
    }

    @Override
    public void btnActionHeaderLeft(View v) {
        // 返回上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Only ACTION_DOWN of the back key is consumed with true, after stepping back in history
        // or finishing. Every other key and action goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK://返回
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        // The NORMAL layout algorithm is applied; the debug log only records that SINGLE_COLUMN is
        // not used.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        LogUtils.logDebug("FrameActivity", "WebSettings.LayoutAlgorithm.SINGLE_COLUMN == false");
        // 同步cookies
        CookieSyncManager.createInstance(getActivity());
        // Cookies are accepted before the first loadUrl, so cookies set by the first response are
        // kept.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        String url = getUrl(intent);
        if (StringUtils.isNotBlank(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
        webView.loadUrl(url, app.getWebViewHeaders());
    }

    @Override
    public void initImmersionBar() {
        // On devices without dark status bar font support, the whole status bar setup is skipped.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
                    .init();
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // onStart and onStop report to NBSApplicationStateMonitor before calling super, while
        // onRestart is bracketed by begin and end instrumentation calls.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
