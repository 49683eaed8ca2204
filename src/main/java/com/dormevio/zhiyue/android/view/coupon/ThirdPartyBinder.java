/*
 * Binds a third-party account to the user on the server, either directly with known ids or through
 * a WeChat sign-in code. Each public method starts one task whose doInBackground builds a
 * BindResult and whose onPostExecute hands its error and BindUser to the BindCallback. The WeChat
 * task first exchanges the code for an access token, then loads the WeChat profile, then binds.
 * Only WxBindTask calls onBegin, from onPreExecute.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.WxAccessToken;
import com.dormevio.zhiyue.android.model.meta.user.WxUserInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

/**
 * 用于绑定账号的通用方法，包括微信和其它帐号
 */
public class ThirdPartyBinder {

    final ZhiyueModel zhiyueModel;

    public ThirdPartyBinder(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    public void bindUserAccount(final String platform, String touristId, String oauthId, String username, String userorder,
                                final BindCallback callback) {
        // The arguments reach userBind in the same order, though the task names them accountId,
        // openId, token and extra, so username arrives as the token argument.
        new UserBindTask(platform, touristId, oauthId, username, userorder).setCallback(callback).execute();
    }

    public void bindWechat(final String platform, String appId, String appSecret, String code, BindCallback callback) {
        new WxBindTask(platform, appId, appSecret, code).setCallback(callback).execute();
    }

    private class WxBindTask extends BaseAsyncTask<Void, Void, BindResult> {

        final String platform;
        final String appId;
        final String secret;
        final String code;
        /**
         * Set through setCallback before execute. When it is null, the start and the result go
         * unreported.
         */
        BindCallback callback;

        private WxBindTask(String aPlatform, String aAppId, String aSecret,
                           String aCode) {
            platform = aPlatform;
            appId = aAppId;
            secret = aSecret;
            code = aCode;
        }

        public WxBindTask setCallback(BindCallback aCallback) {
            callback = aCallback;
            return this;
        }

        @Override
        protected BindResult doInBackground(Void... params) {
            return bindInBackground(params);
        }

        /**
         * 在后台执行服务器端绑定请求
         */
        protected BindResult bindInBackground(Void... params) {
            BindResult result = new BindResult();
            try {
                // The sign-in code is exchanged with the fixed grant type "authorization_code".
                final WxAccessToken accessToken = zhiyueModel.getUserManager().getWxAccessToken(
                        appId, secret, code, "authorization_code");
                // A null token or a blank access token ends the flow with neither user nor error
                // set, so onResult gets two nulls.
                if (accessToken != null && StringUtils.isNotBlank(accessToken.getAccess_token())) {
                    final WxUserInfo wxUserInfo = zhiyueModel.getUserManager().getWxUserInfo(
                            accessToken.getAccess_token(), accessToken.getOpenid());
                    // The flow stops the same silent way when the profile is missing or has a
                    // blank openid.
                    if (wxUserInfo != null && StringUtils.isNotBlank(wxUserInfo.getOpenid())) {
                        // The union id comes from the token reply, not the profile. The nickname
                        // and head image URL come from the profile.
                        final BindUser bindUser = zhiyueModel.getUserManager().wxuserBind(
                                platform, wxUserInfo.getOpenid(), wxUserInfo.getNickname(),
                                wxUserInfo.getHeadimgurl(), accessToken.getUnionid(),
                                accessToken.getAccess_token());
                        result.user = bindUser;
                    }
                }
            } catch (Exception ex) {
                // An exception from any of the three calls stops the chain and is the only value
                // passed on.
                result.error = ex;
            }
            return result;
        }

        /**
         * 将结果回调到前台
         */
        protected void deliverResult(BindResult result) {
            if (callback != null) {
                callback.onResult(result.error, result.user);
            }
        }

        @Override
        protected void onPostExecute(BindResult result) {
            deliverResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This runs before doInBackground, so onBegin comes before onResult.
            if (callback != null) {
                callback.onBegin();
            }
        }
    }

    /**
     * Has no onPreExecute override, so its callback's onBegin is not called by this task.
     */
    private class UserBindTask extends BaseAsyncTask<Void, Void, BindResult> {

        final String platform;

        final String accountId;

        final String openId;

        final String token;

        final String extra;

        BindCallback callback;

        private UserBindTask(String platform, String accountId, String openId, String token, String extra) {
            this.platform = platform;
            this.accountId = accountId;
            this.openId = openId;
            this.token = token;
            this.extra = extra;
        }

        public UserBindTask setCallback(BindCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        protected BindResult doInBackground(Void... params) {
            return bindInBackground(params);
        }

        /**
         * 在后台执行服务器端绑定请求
         */
        protected BindResult bindInBackground(Void... params) {
            BindResult result = new BindResult();
            try {
                // Any exception from userBind leaves user null and error set.
                BindUser bindUser = zhiyueModel.userBind(platform, accountId, openId, token, extra);
                result.user = bindUser;
            } catch (Exception ex) {
                result.error = ex;
            }
            return result;
        }

        /**
         * 将结果回调到前台
         */
        protected void deliverResult(BindResult result) {
            if (callback != null) {
                callback.onResult(result.error, result.user);
            }
        }

        @Override
        protected void onPostExecute(BindResult result) {
            deliverResult(result);
        }
    }

    /**
     * Holds the bound user or the exception. For WeChat, both can be null.
     */
    public static class BindResult {
        Exception error;
        BindUser user;
    }

    /**
     * onBegin is called only by the WeChat flow. onResult is called once when a task finishes.
     */
    public interface BindCallback {
        public void onBegin();

        public void onResult(Exception error, BindUser user);
    }

}
