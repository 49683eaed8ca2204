/*
 * Relays deep links delivered by the LinkedME SDK: it reads the link properties from the launch
 * intent, logs them and finishes at once. When the link carries a non-blank serviceKey, routing is
 * handed to MessageHandler instead of being done right away. The handler checks once a second
 * until the main activity reports that it has started, then waits briefly and opens the screen the
 * key names, such as a service detail, an article, a web page or a ticket. The key and linkParams
 * fields are the state shared between setupContent and the handler, and both are written before
 * the first message is posted.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask.ArticleCatType;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask.ViewEntrance;
import com.microquation.linkedme.android.util.LinkProperties;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.net.URLDecoder;
import java.util.HashMap;

@NBSInstrumented
public class LinkedMEMiddleActivity extends ZhiyueActivity {

    private static final String TAG = LinkedMEMiddleActivity.class.getName();
    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so it
     * posts to that thread's looper; its queued messages keep running after the activity finishes.
     */
    private MessageHandler handler = new MessageHandler();
    private HashMap<String, String> linkParams;
    private String key;

    @Override
    protected void setupContent(Bundle bundle) {
        super.setupContent(bundle);

        // With no intent or no link properties there is nothing to route, so the activity closes
        // at once.
        if (getIntent() == null) {
            finish();
            return;
        }
        LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
        if (linkProperties == null) {
            finish();
            return;
        }
        LogUtils.logInfo(TAG, "Channel " + linkProperties.getChannel());
        LogUtils.logInfo(TAG, "control params " + linkProperties.getControlParams());
        LogUtils.logInfo(TAG, "link(深度链接) " + linkProperties.getLMLink());
        LogUtils.logInfo(TAG, "是否为新安装 " + linkProperties.isLMNewUser());

        // The control params are the key-value pairs attached to the link: serviceKey chooses the
        // destination and id carries its target.
        linkParams = linkProperties.getControlParams();
        if (linkParams != null) {
            key = linkParams.get("serviceKey");
            if (StringUtils.isNotBlank(key)) {
                // Message 2 starts the readiness checks after one second; with a blank key no
                // message is sent and the link is only logged.
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }

        // Finishing does not remove the pending message, so routing still happens after this
        // screen is gone, with this activity used as the context for the new screens.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Message 2 checks readiness and message 1 routes; the order is always 2, repeated every
     * second until the main activity has started, then 1 after another 500 ms.
     */
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logDebug(TAG, " handleMessage  what：" + msg.what);
            if (msg.what == 1) {
                LogUtils.logDebug(TAG, " handleMessage  key：" + key);
                LogUtils.logDebug(TAG, " handleMessage  serviceKey：" + linkParams.get("serviceKey"));
                // Keys are matched exactly; a key with no matching branch opens nothing.
                if (StringUtils.equals(key, "localeservice")) {
                    ServiceDetailInfoActivity.start(LinkedMEMiddleActivity.this, null, linkParams.get("id"));
                } else if (StringUtils.equals(key, "profier")) {
                    // Opens the main navigation screen with index 2.
                    FixNavActivity.startWithIndex(LinkedMEMiddleActivity.this, 2);
                } else if (StringUtils.equals(key, "ql")) {
                    LogUtils.logErrorMessage(TAG, "linkedme article 1");
                    String serviceId = linkParams.get("id");
                    CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                    linkParam.isLinkMoChuang = true;
                    // The ql and article keys run the same steps: open the id through
                    // ArticleJumper with isLinkMoChuang set, then record an article view with the
                    // MLINK entrance.
                    ArticleJumper articleJumper = new ArticleJumper(LinkedMEMiddleActivity.this, linkParam);
                    articleJumper.jumpToLinkSimple(serviceId, false, 1);

                    EventTracker.runTask(ArticleViewTask.ofEntrance(ViewEntrance.MLINK, serviceId, 1, ArticleCatType.UNKNOW));
                } else if (StringUtils.equals(key, "article")) {
                    //唤起文章页面
                    LogUtils.logErrorMessage(TAG, "linkedme article 2");
                    String serviceId = linkParams.get("id");
                    CardMetaAtom.LinkParam linkParam = new CardMetaAtom.LinkParam();
                    linkParam.isLinkMoChuang = true;
                    ArticleJumper articleJumper = new ArticleJumper(LinkedMEMiddleActivity.this, linkParam);
                    articleJumper.jumpToLinkSimple(serviceId, false, 1);

                    EventTracker.runTask(ArticleViewTask.ofEntrance(ViewEntrance.MLINK, serviceId, 1, ArticleCatType.UNKNOW));
                } else if (StringUtils.equals(key, "vote")) {
                    String id = linkParams.get("id");
                    if (StringUtils.isNotBlank(id)) {
                        // The id holds an encoded address; URLDecoder.decode without a charset
                        // uses the platform default, and the result is opened through WebIntents
                        // with an empty title.
                        String decodeIdId = URLDecoder.decode(id);
                        WebIntents.openWeb(LinkedMEMiddleActivity.this, "", decodeIdId);
                    }
                } else if (StringUtils.equals(key, "ticket")) {
                    // id参数以逗号分隔：id,sid
                    try {
                        String paramId = linkParams.get("id");
                        LogUtils.logDebug(TAG, "key=ticket  paramId : " + paramId);
                        // The id has the form "id,sid": for "123,abc" id is 123 and sid is "abc",
                        // while for "123" sid stays empty; an empty string yields a blank first
                        // part and nothing opens.
                        String[] paramIds = paramId.split(",");
                        if (null != paramIds && paramIds.length > 0) {
                            String id = paramIds[0];
                            String sid = "";
                            if (paramIds.length > 1) {
                                sid = paramIds[1];
                            }
                            LogUtils.logDebug(TAG, "key=ticket  id : " + id + "  sid : " + sid);
                            if (StringUtils.isNotBlank(id)) {
                                // A non-numeric first part makes Long.valueOf throw, and a missing
                                // id parameter fails at split; the catch below logs both instead
                                // of opening a screen.
                                TicketDetailsActivity.start(LinkedMEMiddleActivity.this, Long.valueOf(id), 0, sid);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.logErrorWithTrace(TAG, " key=ticket error ", e);
                    }
                } else if (StringUtils.isBlank(key)) {
                    // With a blank key, the main navigation screen is started only when the main
                    // activity is not already running.
                    if (!AppActivityManager.getInstance().isMainActivityStarted()) {
                        LogUtils.logErrorMessage(TAG, "linkedme default 2");
                        startActivity(new Intent(LinkedMEMiddleActivity.this, FixNavActivity.class));
                    } else {
                        LogUtils.logErrorMessage(TAG, "linkedme default 1");
                    }
                }
            } else if (msg.what == 2) {
                //首页未启动业务逻辑处理
                boolean isReady = AppActivityManager.getInstance().isMainActivityStarted();
                LogUtils.logErrorMessage(TAG, "empty msg " + isReady);
                // If the main activity has not started, check again in one second; once it has,
                // wait 500 ms and then route through message 1.
                if (isReady) {
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    handler.sendEmptyMessageDelayed(2, 1 * 1000);
                }
            }
        }
    }
}
