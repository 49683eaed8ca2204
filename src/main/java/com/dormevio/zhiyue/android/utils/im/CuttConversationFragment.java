/*
 * Extends the IM kit's conversation screen so that each send-related input (send button, emoticon
 * and switch toggles, voice-input touch, picked images) first goes through intercept(), and the
 * base handler runs only when intercept() returns false. intercept() reads the current user from
 * the application-wide model and checks four conditions in order, stopping at the first hit: an
 * anonymous session opens login, a code blacklist shows a toast, an unbound phone opens the
 * bind-phone screen, and an anonymous user flag blocks without feedback. It also supplies
 * CuttMessageListAdapter for the message list and wraps lifecycle callbacks with trace and session
 * instrumentation calls placed around each super call.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

import java.util.LinkedHashMap;

@NBSInstrumented
public class CuttConversationFragment extends ConversationFragment {
    /**
     * Trace unit field that goes with the instrumentation annotation; nothing in this class reads
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // A new adapter is built on each call; this fragment keeps no reference to it.
        return new CuttMessageListAdapter(context);
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Each input override follows this guard: when intercept() returns true the event is
        // dropped and the base class never sees it, so nothing is sent or opened.
        boolean intercept = intercept();
        if (!intercept) {
            super.onSendToggleClick(v, text);
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup extensionBoard) {
        boolean intercept = intercept();
        if (!intercept) {
            super.onEmoticonToggleClick(v, extensionBoard);
        }
    }

    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        boolean intercept = intercept();
        if (!intercept) {
            super.onVoiceInputToggleTouch(v, event);
        }
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup extensionBoard) {
        boolean intercept = intercept();
        if (!intercept) {
            super.onSwitchToggleClick(v, extensionBoard);
        }
    }

    @Override
    public void onImageResult(LinkedHashMap<String, Integer> imageArray, boolean origin) {
        boolean intercept = intercept();
        if (!intercept) {
            super.onImageResult(imageArray, origin);
        }
    }

    // Returns true when the current user may not send messages (and redirects or informs them)
    private boolean intercept() {
        // The anonymous-session check comes first, so the user-specific checks below are reached
        // only when the session is not anonymous.
        ZhiyueModel zhiyueModel = ZhiyueApplication.getApplication().getZhiyueModel();
        boolean isAnonymous = zhiyueModel.isUserAnonymous();
        if (isAnonymous) {
            VipLoginActivity.start(getActivity());
            return true;
        }
        User user = zhiyueModel.getUser();
        boolean isCodeBlackList = user.getCodeBlackList();
        // A blacklisted user gets a toast and stays on this screen, unlike the login and
        // bind-phone cases, which navigate away.
        if (isCodeBlackList) {
            ToastUtils.showMessage(getActivity(), "你已被系统拉黑, 不能给对方发送消息!");
            return true;
        }
        boolean isBinded = user.isBinded();
        if (!isBinded) {
            // Returning true here keeps the pending input from being sent while the bind-phone
            // screen is shown.
            VipBindPhoneActivity.launch(getActivity(), null, "bind");
            return true;
        }
        boolean isAnonymousUser = user.isAnonymous();
        // This last block gives the user no feedback; the input is simply dropped.
        if (isAnonymousUser) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the measured span,
        // and the end call follows it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause()
    {
        // The pause is reported before the base class pauses, passing whether the fragment is
        // still visible at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The begin and end calls bracket super.onResume so the resume work is timed; onStart and
        // onCreateView below use the same pattern.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
    }

    @Override
    public void onStart()
    {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment", container);
        // The view comes from the base class unchanged; only the timing calls are added around it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dormevio.zhiyue.android.utils.im.CuttConversationFragment");
        return view;
    }
}
