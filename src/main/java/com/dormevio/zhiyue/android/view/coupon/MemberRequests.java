/*
 * Starts member account requests (SMS, phone change, login, verification, passwords, creation,
 * binding, confirmation and checks), each public method creating a fresh task and executing it at
 * once. Methods taking an AsyncLoadCallback use the package's AsyncQueryTask classes, which reach
 * the model through this object; checkMember and checkPhone use ActionMessageTask listeners; the
 * rest use private inner tasks that report to a MemberListener. The only state held here is the
 * model.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessageWithToken;
import com.dormevio.zhiyue.android.api.model.meta.AppStartup;
import com.dormevio.zhiyue.android.api.model.meta.MemberVerifyMeta;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

import org.apache.http.HttpException;

public class MemberRequests {
    /**
     * ActionTask subclasses fill action and StartupTask subclasses fill startup; e holds the
     * exception when the request threw, in which case the other field stays null.
     */
    public static class MemberResult {
        public ActionMessage action;
        public AppStartup startup;
        public Exception e;
    }

    /**
     * onBegin runs from onPreExecute before the request; a finished ActionTask calls handle and a
     * finished StartupTask calls onStartup instead.
     */
    public static interface MemberListener {
        void handle(Exception e, ActionMessage action);

        void onStartup(Exception e, AppStartup startup);

        void onBegin();
    }

    /**
     * Package-private so the top-level task classes can read it through their owner field; the
     * inner tasks use it directly.
     */
    final ZhiyueModel zhiyueModel;

    public MemberRequests(ZhiyueModel zhiyueModel) {
        this.zhiyueModel = zhiyueModel;
    }

    /**
     * The arguments map onto SendSmsTask as action to type, to to phone, sms to code and token to
     * param.
     */
    public void sendSms(
            int action,
            String to,
            String sms,
            String token,
            AsyncQueryTask.AsyncLoadCallback callback) {
        (new SendSmsTask(this, action, to, sms, token)).setCallback(callback)
                .execute();
    }

    /**
     * The callback is a raw type, so the AppStartup that ChangePhoneTask produces is not checked
     * against its generic type.
     */
    public void changePhone(
            String phone,
            String smsCode,
            boolean isWXSource,
            boolean isQQSource,
            AsyncQueryTask.AsyncLoadCallback callback) {
        (new ChangePhoneTask(this,
                phone,
                smsCode,
                isWXSource,
                isQQSource)).setCallback(callback).execute();
    }

    public void codeLogin(
            String phone,
            String smsCode,
            boolean isWXSource,
            boolean isQQSource,
            AsyncQueryTask.AsyncLoadCallback callback) {
        (new CodeLoginTask(this, phone, smsCode, isWXSource, isQQSource))
                .setCallback(callback).execute();
    }

    public void verify(String phone, String token,
            AsyncQueryTask.AsyncLoadCallback<MemberVerifyMeta> callback) {
        (new VerifyTask(this, phone, token)).setCallback(callback).execute();
    }

    /**
     * Differs from verify only by passing targetId on to the three-argument memberVerify.
     */
    public void verifyWithTarget(String phone, String token, String targetId,
            AsyncQueryTask.AsyncLoadCallback<MemberVerifyMeta> callback) {
        (new VerifyWithTargetTask(this, phone, token, targetId))
                .setCallback(callback).execute();
    }

    /**
     * Reported through MemberListener.handle with the ActionMessage returned by memberSetPwd.
     */
    public void setPassword(String phone, String code, String password,
            MemberListener listener) {
        (new SetPasswordTask(phone, code, password)).setListener(listener)
                .execute();
    }

    /**
     * Unlike setPassword, no code is sent with the new password.
     */
    public void changePassword(String phone, String password,
            MemberListener listener) {
        (new ChangePasswordTask(phone, password)).setListener(listener)
                .execute();
    }

    /**
     * The only method here using a StartupTask, so its listener receives onStartup rather than
     * handle.
     */
    public void createMember(String phone, String name, String password,
            String code, String avatar, boolean isWXSource,
            boolean isQQSource, MemberListener listener) {
        (new CreateMemberTask(phone,
                name,
                password,
                code,
                avatar,
                isWXSource,
                isQQSource)).setListener(listener).execute();
    }

    /**
     * Runs as an ActionTask, so the ActionMessageWithToken from memberBind reaches handle typed as
     * ActionMessage.
     */
    public void bindMember(String phone, String oldPhone, String password,
            String code, String targetId, boolean isWXSource,
            boolean isQQSource, MemberListener listener) {
        (new BindMemberTask(phone,
                oldPhone,
                password,
                code,
                targetId,
                isWXSource,
                isQQSource)).setListener(listener).execute();
    }

    /**
     * Reports an AppStartup through the raw callback; ConfirmTask receives password and inviteCode
     * in its name and targetId slots.
     */
    public void confirm(String phone, String password, String token,
            String inviteCode, boolean isWXSource, boolean isQQSource,
            AsyncQueryTask.AsyncLoadCallback callback) {
        (new ConfirmTask(this,
                phone,
                password,
                token,
                inviteCode,
                isWXSource,
                isQQSource)).setCallback(callback).execute();
    }

    /**
     * Both check methods take an ActionMessageTask.ActionListener, so they do not use the
     * MemberListener callbacks.
     */
    public void checkMember(String phone, ActionMessageTask.ActionListener listener) {
        (new CheckMemberTask(this, phone)).setListener(listener).execute();
    }

    public void checkPhone(String phone, ActionMessageTask.ActionListener listener) {
        (new CheckPhoneTask(this, phone)).setListener(listener).execute();
    }
    

    /**
     * Inner (non-static) so subclasses call the enclosing instance's zhiyueModel. setListener has
     * to come before execute, because onPreExecute already reads listener to call onBegin.
     */
    private abstract class MemberTask extends BaseAsyncTask {

        MemberListener listener;

        public MemberTask setListener(MemberListener listener) {
            this.listener = listener;
            return this;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onBegin();
            }
        }

        @Override
        protected void onPostExecute(Object res) {
            deliverResult((MemberResult) res);
        }

        protected void deliverResult(MemberResult result) {
            // With no listener the result and any exception are dropped.
            if (listener != null)
                listener.handle(result.e, result.action);
        }
    }

    private abstract class ActionTask extends MemberTask {

        @Override
        protected Object doInBackground(Object[] params) throws HttpException,
                ApiException {
            return load();
        }

        /**
         * Catches every exception so a failed request still produces a MemberResult with action
         * null and e set.
         */
        protected MemberResult load(Void... args) {
            MemberResult res = new MemberResult();

            try {
                res.action = performAction();
            } catch (Exception e) {
                e.printStackTrace();

                res.e = e;
            }

            return res;
        }

        protected abstract ActionMessage performAction() throws Exception;
    }

    /**
     * Same shape as ActionTask, but requestStartup fills MemberResult.startup.
     */
    private abstract class StartupTask extends MemberTask {

        @Override
        protected Object doInBackground(Object[] params) throws HttpException,
                ApiException {
            return load();
        }

        @Override
        protected void onPostExecute(Object res) {
            deliverResult((MemberResult) res);
        }

        protected MemberResult load(Void... args) {
            MemberResult res = new MemberResult();

            try {
                res.startup = requestStartup();
            } catch (Exception e) {
                e.printStackTrace();

                res.e = e;
            }

            return res;
        }

        /**
         * Overrides the MemberTask delivery so startup results go to onStartup instead of handle.
         */
        @Override
        protected void deliverResult(MemberResult result) {

            if (listener != null)
                listener.onStartup(result.e, result.startup);
        }

        protected abstract AppStartup requestStartup() throws Exception;
    }

    private class SetPasswordTask extends ActionTask {
        final String phone;
        final String code;
        final String password;

        private SetPasswordTask(String phone, String code, String password) {
            this.phone = phone;
            this.code = code;
            this.password = password;
        }

        @Override
        protected ActionMessage performAction() throws Exception {
            return zhiyueModel.memberSetPwd(phone, code, password);
        }
    }

    private class ChangePasswordTask extends ActionTask {
        final String phone;
        final String password;

        private ChangePasswordTask(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }

        @Override
        protected ActionMessage performAction() throws Exception {
            return zhiyueModel.memberChgPwd(phone, password);
        }
    }

    /**
     * Creates a member and yields the AppStartup from memberCreate, reported via onStartup.
     */
    private class CreateMemberTask extends StartupTask {
        final String phone;
        final String name;
        final String password;
        final String code;
        final String avatar;
        final boolean isWXSource;
        final boolean isQQSource;

        private CreateMemberTask(String phone, String name, String password,
                String code, String avatar, boolean isWXSource,
                boolean isQQSource) {
            this.phone = phone;
            this.name = name;
            this.password = password;
            this.code = code;
            this.avatar = avatar;
            this.isWXSource = isWXSource;
            this.isQQSource = isQQSource;
        }

        @Override
        protected AppStartup requestStartup() throws Exception {
            return zhiyueModel.memberCreate(phone, name, password, code,
                    avatar, isWXSource, isQQSource);
        }
    }

    /**
     * requestBind returns ActionMessageWithToken, while performAction widens it to ActionMessage
     * for the ActionTask flow.
     */
    private class BindMemberTask extends ActionTask {
        final String phone;
        final String oldPhone;
        final String password;
        final String code;
        final boolean isWXSource;
        final boolean isQQSource;
        final String targetId;

        @Override
        protected ActionMessage performAction() throws Exception {
            return requestBind();
        }

        private BindMemberTask(String phone, String oldPhone, String password,
                String code, String targetId, boolean isWXSource,
                boolean isQQSource) {
            this.phone = phone;
            this.oldPhone = oldPhone;
            this.password = password;
            this.code = code;
            this.isWXSource = isWXSource;
            this.isQQSource = isQQSource;
            this.targetId = targetId;
        }

        protected ActionMessageWithToken requestBind() throws Exception {
            return zhiyueModel.memberBind(phone, oldPhone, password, code,
                    targetId, isWXSource, isQQSource);
        }
    }
}
