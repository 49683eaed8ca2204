/*
 * Builds the CMCC login page from layout and id resources that are looked up by name in the host
 * app. It uses the UI config for the current orientation and the static helpers of
 * ShanYanOneKeyActivity. onCreate wires back, login, privacy-row, prompt and checkbox listeners.
 * It then starts the privacy box unticked, fills the consent line with the CMCC agreement and
 * places the app's three kinds of extra views on the main layout. The back key goes through the
 * back view's click handler.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.auth.CustomViewSetting;
import com.chuanglan.shanyan_sdk.auth.PrivacyUiConfig;
import com.chuanglan.shanyan_sdk.auth.ThemeManager;

import java.util.List;

/**
 * This SDK's look of the CMCC carrier's sign-in page, which the CMCC SDK shows while it signs in
 * (AuthnHelper.loginAuth): the login view ticks off the privacy box and then presses the carrier's
 * own sign-in button (cmccLoginButton), to which the carrier SDK attaches its sign-in. The
 * carrier stand-in signs in without a page, so nothing in this build opens it.
 */
public class CmccLoginActivity extends Activity {
    Context context;
    PrivacyUiConfig uiConfig;
    /**
     * These are snapshots of GlobalState's open times taken at creation. Changes GlobalState gets
     * afterwards do not reach these fields.
     */
    Long loginStartTime;
    Long loginStartUptime;
    int loginClickCount;
    RelativeLayout mainLayout;
    Button loginView;
    Button cmccLoginButton;
    CheckBox privacyCheckBox;
    View privacyPromptView;
    View loadingView;
    CustomViewItem customView;
    List<ClickItem> customViewList;
    List<CustomViewSetting> customViewSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loginStartTime = GlobalState.openLoginTime;
        loginStartUptime = GlobalState.openLoginUptime;
        // The config is chosen once per creation, so a rotation that recreates the activity picks
        // the config for the other orientation.
        uiConfig = ThemeManager.getInstance().getUiConfig(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        // Every name must exist in the host app, because a missing one resolves to id 0 and
        // findViewById then returns null, which fails at the listener calls below.
        setContentView(ShanYanOneKeyActivity.resource(this, "shanyan_login_page", "layout"));
        mainLayout = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_main_layout", "id"));
        loginView = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_login_button", "id"));
        cmccLoginButton = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_carrier_login_button", "id"));
        privacyCheckBox = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_checkbox", "id"));
        privacyPromptView = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_prompt", "id"));
        loadingView = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_loading", "id"));
        View privacyLayout = findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_layout", "id"));

        findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_back", "id")).setOnClickListener(new CloseButtonListener(this));
        loginView.setOnClickListener(new LoginButtonListener(this));
        privacyLayout.setOnClickListener(new CheckboxClickListener(this));
        findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_prompt_agree", "id")).setOnClickListener(new AgreeListener(this));
        findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_prompt_refuse", "id")).setOnClickListener(new RefuseListener(this));
        // This listener is set before showPrivacyBox, so that call's setChecked(false) reaches it
        // whenever the layout starts the box ticked.
        privacyCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        ShanYanOneKeyActivity.showPrivacyBox(this, privacyCheckBox, uiConfig);
        // The operator "CMCC" selects the shanyan_privacy_name_cmcc and shanyan_privacy_url_cmcc
        // strings.
        ShanYanOneKeyActivity.showConsentLine(this, uiConfig, "CMCC", (TextView) findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_privacy_text", "id")), privacyLayout);

        customView = uiConfig.getCustomViewItem();
        // Either the item or its view may be absent, and then nothing is added.
        if (customView != null && customView.view != null) {
            ShanYanOneKeyActivity.place(mainLayout, customView.view, ShanYanOneKeyActivity.itemParams(this, customView), new CustomButtonListener(this));
        }
        customViewList = uiConfig.getClickItems();
        // getClickItems must return a list, since size() is called on it without a null check.
        for (int i = 0; i < customViewList.size(); i++) {
            ClickItem item = customViewList.get(i);
            // Enabled items get a listener that carries their list index. Disabled items are still
            // added, with null params so they wrap content, and keep whatever click listener they
            // already had.
            ShanYanOneKeyActivity.place(mainLayout, item.view, null, item.enabled ? new IndexedButtonListener(this, i) : null);
        }
        customViewSettings = uiConfig.getCustomViews();
        // Each setting brings its own size, margins and alignment rules, and its listener gets
        // index i into customViewSettings.
        for (int i = 0; i < customViewSettings.size(); i++) {
            ShanYanOneKeyActivity.place(mainLayout, customViewSettings.get(i).getView(), ShanYanOneKeyActivity.settingParams(customViewSettings.get(i)), new IndexedConfigListener(this, i));
        }
    }

    @Override
    public void onBackPressed() {
        // Routing the back key through the back view means both share CloseButtonListener's
        // handling.
        findViewById(ShanYanOneKeyActivity.resource(this, "shanyan_back", "id")).performClick();
    }
}
