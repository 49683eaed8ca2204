/*
 * Serves the page's userMsg API, which opens a private chat with the user whose id is the first
 * parameter and whose name is the second. Anonymous users are sent to login with a message action
 * for that user. Messaging oneself shows an error toast. Otherwise the chat is opened, the event
 * is tracked, and the chat is recorded in history.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.chatting.ChattingLauncher;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.coupon.HistoryRecorder;

public class UserMsgJsApi extends JsApiBase {
    Activity activity;
    private ZhiyueApplication app;
    static int typeId = 2;
    private ZhiyueModel zhiyueModel;

    public UserMsgJsApi(Activity act) {
        super("userMsg", typeId);
        this.activity = act;
    }

    public String getUserId() {
        return getParam(0);
    }

    public String getUserName() {
        return getParam(1);
    }

    @Override
    public void execute2() {
        // The app and model are fetched on every call rather than in the constructor, so the
        // current login state is read.
        this.app = (ZhiyueApplication) this.activity.getApplication();
        this.zhiyueModel = this.app.getZhiyueModel();
        if (this.zhiyueModel.isUserAnonymous()) {
            VipLoginActivity.start(this.activity, 1, ActionParamsBuilder.ActionType.MESSAGE, getUserId());
            return;
        }
        String id = this.zhiyueModel.getUser().getId();
        // Compares the target id with the logged-in user's id; equal ids stop the call before any
        // chat is opened.
        if (StringUtils.equals(getUserId(), id)) {
            ToastUtils.showToastRes(this.activity, R.string.error_dont_send_to_self);
            return;
        }
        ChattingLauncher.startPrivateChatting(this.activity, getUserName(), getUserId());
        // Tracking and history reporting happen only after the chat is launched, never for
        // anonymous callers or self targets.
        EventTracker.openTalk(getUserId(), "enroll");
        new HistoryRecorder(ZhiyueApplication.getInstance()).reportChat(getUserId(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean needLoginIn() {
        return true;
    }
}
