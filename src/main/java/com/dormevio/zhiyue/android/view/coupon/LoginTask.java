/*
 * Gets the startup data by logging in, either with a token through flashLogin or with a user name
 * and password through login. It supplies requestStartup to BaseStartupTask, and each constructor
 * fills the fields the other path does not use with "".
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class LoginTask extends BaseStartupTask {

    final String userName;

    final String password;

    final String token;

    public LoginTask(ZhiyueApplication app, String userName, String password) {
        super(app);
        this.userName = userName;
        this.password = password;
        this.token = "";
    }

    public LoginTask(ZhiyueApplication app, String token) {
        super(app);
        this.token = token;
        this.userName = "";
        this.password = "";
    }

    @Override
    protected AppStartup requestStartup() throws Exception {
        // A non-blank token chooses flashLogin. Otherwise login is called, so a task built with a
        // blank token logs in with empty credentials.
        return StringUtils.isNotBlank(token) ? app.getApi()
                .flashLogin(
                        token, "", app.getAppVersion(), app.getAppChannel() ) : app.getApi()
                .login(userName, password, app.getAppDeviceId(),
                        app.getAppVersion(),
                        app.getAppChannel());
    }

}
