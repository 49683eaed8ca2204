package com.dormevio.zhiyue.android.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ProxyActivityProvider;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.VendorQueryTask;
import com.dormevio.zhiyue.android.view.utils.splash.SplashAdUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.hjq.permissions.XXPermissions;

import io.rong.push.platform.hms.HMSAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The splash screen's common part. It shows the welcome background (BackgroundImageLoader), asks
 * for the privacy consent on the first start (and again when the policy changed), then for the
 * storage permissions, and then goes on with the launch (continueLaunch): the launcher icon, the
 * push registration and cached tokens, the member check and the downloaded splash image. When the
 * app's initialization ended (ActionDispatcher), onSplashEnd shows the splash ad, if any, and then
 * the main screen.
 */
public class SplashActivityBase extends ZhiyueActivity {

    /**
     * The request codes must stay distinct: onActivityResult tells the splash ad, the member login
     * and the HMS resolution apart by them alone.
     */
    static final int REQUEST_VIP_LOGIN = 1;
    static final int REQUEST_SPLASH_AD = 2;
    static final int REQUEST_HMS_RESOLVE = 1000;

    ZhiyueApplication application;
    SplashHandler handler;
    GifDrawable welcomeGif;
    Bitmap welcomeBitmap;
    ActionDispatcher.Listener splashEndListener;
    boolean splashReady;
    Dialog privacyDialog;
    Dialog permissionDialog;
    View vipLoginView;
    int hmsConnectTimes;
    String privacyPolicyMd5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because super.onCreate calls setupContent, which already
        // reads application.
        application = (ZhiyueApplication) getApplication();
        handler = new SplashHandler(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.splash);
        vipLoginView = findViewById(R.id.vip_login);
        splashEndListener = new SplashFinishCallback(this);
        // The welcome background loads at once, whether or not the consent and permission dialogs
        // show over it.
        new BackgroundImageLoader(this).start();
        CharSequence policy = buildPrivacyText();
        // The hash is taken over the plain characters of the consent text. Any change to the
        // strings that make it up, including another language, asks for consent again.
        privacyPolicyMd5 = DigestUtil.getMD5(policy.toString());
        if (StringUtils.equals(privacyPolicyMd5, application.getUserPreferences().getPrivacyPolicyMd5())) {
            requestStartupPermissions(getString(R.string.tips_startup_permission));
        } else {
            // The permissions are asked for only after this dialog, through its listeners;
            // onPermissionsGranted sees the dialog still showing and sends the consent first.
            showPrivacyDialog(policy);
        }
    }

    /**
     * The consent text, with its links to the privacy policy, the user protocol and the children's
     * privacy pages.
     */
    CharSequence buildPrivacyText() {
        SpannableStringBuilder text = new SpannableStringBuilder(getString(R.string.privacy_dialog_text));
        appendLink(text, getString(R.string.privacy_policy), new PrivacyPolicySpan(this, this));
        text.append(getString(R.string.privacy_dialog_and));
        appendLink(text, getString(R.string.vip_login_protocol), new UserProtocolSpan(this, this));
        text.append(getString(R.string.privacy_dialog_and));
        appendLink(text, getString(R.string.privacy_children), new ChildrenPrivacySpan(this, this));
        text.append(getString(R.string.privacy_dialog_end));
        return text;
    }

    private static void appendLink(SpannableStringBuilder text, String title, Object span) {
        int start = text.length();
        // The span covers the title with its brackets. SPAN_EXCLUSIVE_EXCLUSIVE keeps text
        // appended later out of the link.
        text.append("《").append(title).append("》");
        text.setSpan(span, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    void showPrivacyDialog(CharSequence policy) {
        privacyDialog = createDialog(getString(R.string.privacy_dialog_title), policy,
                getString(R.string.privacy_agree), getString(R.string.privacy_disagree),
                new PrivacySettingClickListener(this), new DisagreeClickListener(this));
        // The dialog is not cancelable, so this listener alone decides what the back key does
        // while consent is pending.
        privacyDialog.setOnKeyListener(new BackKeyListener(this));
        privacyDialog.show();
    }

    /**
     * A dialog of the splash: its buttons stay up until their listener decides (ChainedClickListener).
     */
    Dialog createDialog(String title, CharSequence message, String okText, String cancelText,
                        DialogHelper.DialogClickListener okListener, DialogHelper.DialogClickListener cancelListener) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        // Neither the back key nor a touch outside closes the dialog: the user has to take a
        // button.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
        messageView.setText(message);
        // Without the LinkMovementMethod, the clickable spans in the message would not respond to
        // taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        ok.setText(okText);
        ok.setOnClickListener(new ChainedClickListener(this, okListener));
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new ChainedClickListener(this, cancelListener));
        return dialog;
    }

    /**
     * Asks for the storage permissions; tips explains them when they are refused.
     */
    void requestStartupPermissions(String tips) {
        // Kept for onPermissionsDenied, which builds its message from it; it has to be set before
        // the request runs.
        startupPermissionTips = tips;
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionResultCallback(this));
    }

    private String startupPermissionTips;

    /**
     * With the permissions: a consent in progress is sent first, else the launch goes on.
     */
    void onPermissionsGranted() {
        // The settings dialog is closed first, so that a later onResume does not take the grant a
        // second time.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (privacyDialog != null && privacyDialog.isShowing()) {
            // The launch then goes on from the upload's callback rather than here.
            new PrivacyPolicyUploadTask(this, privacyPolicyMd5)
                    .setCallback(new PrivacyPolicyUploadCallback(this)).execute();
        } else {
            continueLaunch();
        }
    }

    /**
     * Without them, the user may open the settings or leave.
     */
    void onPermissionsDenied() {
        SpannableStringBuilder message = new SpannableStringBuilder(startupPermissionTips);
        int start = message.length();
        message.append(getString(R.string.permission_settings));
        // Only the appended settings text is clickable; the tips before it stay plain.
        message.setSpan(new PermissionSettingsSpan(this), start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionDialog = createDialog(getString(R.string.permission_dialog_title), message,
                getString(R.string.permission_settings), getString(R.string.perform_exit_btn),
                new PermissionSettingsClickListener2(this), new DismissDialogClickListener(this));
        permissionDialog.show();
    }

    /**
     * The consent is recorded: this policy is not asked for again.
     */
    void onPrivacyPolicyAccepted() {
        // Stored only after acceptance, so an app closed during the dialog asks again on the next
        // start.
        application.getUserPreferences().setPrivacyPolicyMd5(privacyPolicyMd5);
        continueLaunch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the permission settings
        if (permissionDialog != null && permissionDialog.isShowing()
                && XXPermissions.isHasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            onPermissionsGranted();
        }
    }

    /**
     * The launch after consent and permissions.
     */
    void continueLaunch() {
        // Registered only here, so onSplashEnd can never run before consent and permissions.
        ActionDispatcher.getInstance().addListener(splashEndListener);
        ProxyActivityProvider.switchIcon(this, StringUtils.isNotBlank(application.getClipListExtraParam()));
        commitTokenCache();
        // Build.MANUFACTURER is compared without regard to case.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            connectHms();
        }
        VendorQueryTask vendorQueryTask = new VendorQueryTask(this);
        vendorQueryTask.setListener(new VendorQueryCallback(this));
        vendorQueryTask.execute();
        application.getHttpApi().appBoot(this, new AppBootCallback(this, 1));
    }

    void connectHms() {
        // Counted before each connect: the first connect makes it 1, and onActivityResult retries
        // while it is below 3, so HMS connects at most three times.
        hmsConnectTimes++;
        HMSAgent.connect(this, new HmsConnectHandler(this));
    }

    /**
     * Sends the push tokens kept on this device, each with its push type.
     */
    void commitTokenCache() {
        // An empty map sends nothing. The key is the push type: "2" goes with the Xiaomi id, and a
        // blank id is skipped.
        Map<String, String> tokens = new LinkedHashMap<String, String>();
        String xiaomi = application.getUserPreferences().getLastXiaomiCid();
        if (StringUtils.isNotBlank(xiaomi)) {
            tokens.put("2", xiaomi);
        }
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            // One task is made for each token, and the tokens go in the map's insertion order.
            new CommitTokenTask(this, application.getZhiyueModel(), entry).execute();
        }
    }

    void onVipLoggedIn() {
        vipLoginView.setVisibility(View.GONE);
        findViewById(R.id.watermark).setVisibility(View.VISIBLE);
    }

    /**
     * The boot resources: a new splash image is loaded, and kept once it loaded.
     */
    void onAppBoot(AppResource resource) {
        // With no splash, the stored splash and its link are cleared, so later starts show no ad
        // either.
        if (StringUtils.isBlank(resource.getSplash())) {
            application.getAppSettings().saveSplash("", 640, 1136, 4);
            application.getAppSettings().setSplashLink("");
            onSplashError();
            return;
        }
        // Loaded at the size the resource gives; the listener decides whether the image is kept
        // and shown.
        Glide.with(this).load(ApiConfig.getImageUrl(resource.getSplash())).asBitmap()
                .listener(new SplashImageLoadListener(this, resource))
                .into(resource.getSplashWidth(), resource.getSplashHeight());
    }

    /**
     * Shows the splash image over the welcome background.
     */
    void showSplash(String splash, boolean downloaded) {
        LogUtils.logDebug("SplashActivityBase", "showSplash " + splash + " downloaded " + downloaded);
        ImageView splashView = (ImageView) findViewById(R.id.splash_image);
        splashView.setVisibility(View.VISIBLE);
        Glide.with(this).load(ApiConfig.getImageUrl(splash)).into(splashView);
    }

    void onSplashError() {
        // Once this flag is cleared, onSplashEnd takes the ad branch only if a splash is still
        // stored.
        splashReady = false;
        findViewById(R.id.splash_image).setVisibility(View.GONE);
    }

    /**
     * The app's initialization ended: the splash ad, if there is one, then the main screen.
     */
    void onSplashEnd() {
        // The dispatcher may report the end after the user has already left, for instance by
        // disagreeing.
        if (isFinishing()) {
            return;
        }
        // The order matters: the Toutiao ad comes first, then the app's own splash ad, and only
        // then the main screen.
        if (SplashAdUtils.isSplashAdToutiao()) {
            // Posted on the handler, not run here; onDestroy drops it if the screen closes first.
            handler.post(new SplashDeferredRunnable(this));
        } else if (splashReady || StringUtils.isNotBlank(application.getAppSettings().getSplashStore())) {
            SplashAdUtils.showAd(this, application.getAppSettings().getSplashStore());
        } else {
            startMain();
        }
    }

    /**
     * Opens the main screen and closes the splash; SplashActivity routes it.
     */
    void startMain() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of the splash ad, even a skip or a timeout, goes on to the main screen.
        if (requestCode == REQUEST_SPLASH_AD) {
            startMain();
        } else if (requestCode == REQUEST_VIP_LOGIN && resultCode == RESULT_OK) {
            onVipLoggedIn();
        } else if (requestCode == REQUEST_HMS_RESOLVE && hmsConnectTimes < 3) {
            connectHms();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered so the dispatcher neither holds this screen nor calls onSplashEnd on it
        // after it is gone.
        ActionDispatcher.getInstance().removeListener(splashEndListener);
        // A null token removes every pending runnable and message, the deferred ad among them.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Not agreeing closes the app.
     */
    static class DisagreeClickListener implements DialogHelper.DialogClickListener {
        final SplashActivityBase activity;

        DisagreeClickListener(SplashActivityBase activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Dismissed before finish, so the dialog does not outlive the activity's window.
            activity.privacyDialog.dismiss();
            activity.finish();
        }
    }
}
