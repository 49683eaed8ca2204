/*
 * Reads the operator, tokens, masked number and timing from the starting intent. It then builds
 * the page from resources named in the host app and hands its container, login button and privacy
 * box to ShanYanAuthManager. The static helpers are shared with CmccLoginActivity and the privacy
 * page: resource lookup, the initial privacy box, the consent line per operator, and placing and
 * sizing app views. activityRef and GlobalState.loginAuthMode together mark that a login page is
 * showing.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.CustomViewSetting;
import com.chuanglan.shanyan_sdk.auth.PrivacyTextBuilder;
import com.chuanglan.shanyan_sdk.auth.PrivacyUiConfig;
import com.chuanglan.shanyan_sdk.auth.ThemeManager;
import com.chuanglan.shanyan_sdk.task.ShanYanAuthManager;
import com.chuanglan.shanyan_sdk.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The one-key login page of the CUCC and CTCC flows: the masked number, the login button, the
 * privacy box with the consent line, and the app's extra views. Its views and resources are
 * looked up by name in the app's package.
 */
public class ShanYanOneKeyActivity extends Activity {
    /**
     * This reference is weak, so it does not keep a finished page in memory. Each onCreate points
     * it at the newest page.
     */
    public static WeakReference<ShanYanOneKeyActivity> activityRef;

    Context context;
    PrivacyUiConfig uiConfig;
    String loginType;
    String accessCode;
    String gwAuth;
    String phoneNumber;
    boolean isFinish;
    long beginTime;
    long uiStartTime;
    long processStartTime;
    int loginClickCount;
    RelativeLayout mainLayout;
    Button loginButton;
    CheckBox privacyCheckBox;
    View privacyPromptLayout;
    View loadingView;
    CustomViewItem customViewItem;
    List<ClickItem> clickItems;
    List<CustomViewSetting> customViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<>(this);
        GlobalState.loginAuthMode = true;
        context = this;
        Intent intent = getIntent();
        loginType = intent.getStringExtra("operator");
        accessCode = intent.getStringExtra("accessCode");
        gwAuth = intent.getStringExtra("gwAuth");
        phoneNumber = intent.getStringExtra("phoneNumber");
        // A missing isFinish extra counts as true, and missing times read as 0.
        isFinish = intent.getBooleanExtra("isFinish", true);
        beginTime = intent.getLongExtra("beginTime", 0L);
        uiStartTime = intent.getLongExtra("uiStartTime", 0L);
        processStartTime = intent.getLongExtra("processStartTime", 0L);
        uiConfig = ThemeManager.getInstance().getUiConfig(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        setContentView(resource(this, "shanyan_login_page", "layout"));
        mainLayout = findViewById(resource(this, "shanyan_main_layout", "id"));
        loginButton = findViewById(resource(this, "shanyan_login_button", "id"));
        privacyCheckBox = findViewById(resource(this, "shanyan_privacy_checkbox", "id"));
        privacyPromptLayout = findViewById(resource(this, "shanyan_privacy_prompt", "id"));
        loadingView = findViewById(resource(this, "shanyan_loading", "id"));
        View privacyLayout = findViewById(resource(this, "shanyan_privacy_layout", "id"));
        ((TextView) findViewById(resource(this, "shanyan_phone_number", "id"))).setText(phoneNumber);

        findViewById(resource(this, "shanyan_back", "id")).setOnClickListener(new BackClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        privacyLayout.setOnClickListener(new PrivacyClickListener(this));
        findViewById(resource(this, "shanyan_prompt_agree", "id")).setOnClickListener(new ShowCheckListener(this));
        findViewById(resource(this, "shanyan_prompt_refuse", "id")).setOnClickListener(new HideCheckListener(this));
        // This listener is set before showPrivacyBox, so its setChecked(false) reaches the
        // listener only if the box started ticked.
        privacyCheckBox.setOnCheckedChangeListener(new CheckedChangeListener2(this));
        showPrivacyBox(this, privacyCheckBox, uiConfig);
        // loginType comes from the "operator" extra. When it is null, showConsentLine falls back
        // to the CMCC strings.
        showConsentLine(this, uiConfig, loginType, (TextView) findViewById(resource(this, "shanyan_privacy_text", "id")), privacyLayout);

        customViewItem = uiConfig.getCustomViewItem();
        if (customViewItem != null && customViewItem.view != null) {
            place(mainLayout, customViewItem.view, itemParams(this, customViewItem), new ItemClickListener(this));
        }
        clickItems = uiConfig.getClickItems();
        // getClickItems must not return null, since size() is called directly.
        for (int i = 0; i < clickItems.size(); i++) {
            ClickItem item = clickItems.get(i);
            // Disabled items are added without a new listener and with wrap-content params.
            place(mainLayout, item.view, null, item.enabled ? new IndexedClickListener(this, i) : null);
        }
        customViews = uiConfig.getCustomViews();
        for (int i = 0; i < customViews.size(); i++) {
            place(mainLayout, customViews.get(i).getView(), settingParams(customViews.get(i)), new IndexedItemClickListener(this, i));
        }

        // The auth manager receives the container only after every app view has been added to it.
        ShanYanAuthManager.getInstance().setUiContainer(mainLayout);
        ShanYanAuthManager.getInstance().setLoginButton(loginButton);
        ShanYanAuthManager.getInstance().setPrivacyCheckBox(privacyCheckBox);
    }

    @Override
    public void onBackPressed() {
        findViewById(resource(this, "shanyan_back", "id")).performClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older page destroyed after a newer one was created leaves the flag on. For example,
        // create A, then B, then destroy A: the flag stays true, because the reference holds B.
        // Destroying B sets it false.
        if (activityRef != null && activityRef.get() == this) {
            GlobalState.loginAuthMode = false;
        }
    }

    static int resource(Context context, String name, String type) {
        // The name is looked up in the host app's package, and a missing resource gives 0. Callers
        // pass that 0 on without checking it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** The privacy box starts unticked, with the config's image or the app's umcsdk_uncheck_image. */
    static void showPrivacyBox(Context context, CheckBox checkBox, PrivacyUiConfig config) {
        // The box is unticked on every call, whatever state the layout gave it.
        checkBox.setChecked(false);
        if (config.getUncheckedImage() != null) {
            checkBox.setBackground(config.getUncheckedImage());
        } else {
            // If the app lacks this drawable, the id is 0, and setBackgroundResource(0) leaves the
            // box with no background.
            checkBox.setBackgroundResource(resource(context, "umcsdk_uncheck_image", "drawable"));
        }
    }

    /** The operator's agreement, by the operator, beside the config's clauses. */
    static void showConsentLine(Context context, PrivacyUiConfig config, String operator, TextView text, View layout) {
        // The operator is lowercased into a resource suffix: "CUCC" gives
        // shanyan_privacy_name_cucc and shanyan_privacy_url_cucc. A null operator gives the cmcc
        // pair.
        String suffix = operator == null ? "cmcc" : operator.toLowerCase();
        // The operator's agreement name and url come first, followed by the config's three
        // clauses, each name matched to its url by position. A missing name, url or color resource
        // resolves to 0, and the lookup then throws Resources.NotFoundException.
        PrivacyTextBuilder.setPrivacyText(config, context, text,
                context.getString(resource(context, "shanyan_privacy_name_" + suffix, "string")),
                config.getClauseName(), config.getClauseNameTwo(), config.getClauseNameThree(),
                context.getString(resource(context, "shanyan_privacy_url_" + suffix, "string")),
                config.getClauseUrl(), config.getClauseUrlTwo(), config.getClauseUrlThree(),
                context.getResources().getColor(resource(context, "shanyan_privacy_clause", "color")),
                context.getResources().getColor(resource(context, "shanyan_privacy_text", "color")),
                layout, -1, 30, -1, operator);
    }

    /** Puts an app's view on the page (taking it from where it was) with its click listener. */
    static void place(RelativeLayout parent, View view, RelativeLayout.LayoutParams params, View.OnClickListener listener) {
        // A null view is ignored, so callers may pass view getters that return null.
        if (view == null) {
            return;
        }
        // A view may have only one parent, and addView throws IllegalStateException if it still
        // has one. That happens, for example, when a recreated page places a config view still
        // attached to the previous page.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // With null params, addView gives the view RelativeLayout's defaults: wrap content,
        // aligned top-left.
        if (params != null) {
            parent.addView(view, params);
        } else {
            parent.addView(view);
        }
        // A null listener keeps whatever click listener the view already had.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Size and offset from the top left, in dp; a size of 0 wraps the view. */
    static RelativeLayout.LayoutParams itemParams(Context context, CustomViewItem item) {
        // A width or height of 0 or below wraps content. A width of 100 at density 2 gives 200
        // pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                item.width > 0 ? ToastUtils.dpToPx(context, item.width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                item.height > 0 ? ToastUtils.dpToPx(context, item.height) : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Offsets are converted the same way and measured from mainLayout's top-left edge. At
        // density 3, 16 dp gives 48 pixels.
        params.leftMargin = ToastUtils.dpToPx(context, item.offsetX);
        params.topMargin = ToastUtils.dpToPx(context, item.offsetY);
        return params;
    }

    static RelativeLayout.LayoutParams settingParams(CustomViewSetting setting) {
        // The sizes go straight to LayoutParams, which reads them as pixels or as the MATCH_PARENT
        // and WRAP_CONTENT constants. Unlike itemParams, there is no dp conversion here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(setting.getWidth(), setting.getHeight());
        params.setMargins(setting.getMarginLeft(), setting.getMarginTop(), setting.getMarginRight(), setting.getMarginBottom());
        // Each one-argument addRule sets that verb to true. For example, ALIGN_PARENT_BOTTOM with
        // CENTER_HORIZONTAL pins the view to the bottom centre.
        params.addRule(setting.getVerticalRule());
        params.addRule(setting.getHorizontalRule());
        return params;
    }
}
