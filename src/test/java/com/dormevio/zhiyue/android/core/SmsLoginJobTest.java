/*
 * Exercises the SMS login path of MemberRequests: requesting a code, verifying it and logging in
 * with it. It also covers the refusals for a malformed phone, a wrong code and a code used a
 * second time. Each request gets an Answer that records what its callback received. finish()
 * drains the main looper and returns that same Answer, so a test can assert on it in one
 * expression. The code is read from the backend's member state, never from the app.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.MemberRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: logging in with an SMS code (MemberRequests: send the code, verify it, log in with it).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginJobTest {

    /**
     * All steps use one phone, so sentCode() reads the code of the current run.
     */
    static final String PHONE = "13700000001";

    BackendServer backend;
    ZhiyueModel model;
    MemberRequests requests;

    /** What a request's callback was handed. */
    static class Answer<T> implements AsyncQueryTask.AsyncLoadCallback<T> {
        Exception e;
        T result;
        boolean begun;

        public void handle(Exception e, T result, int count) {
            this.e = e;
            this.result = result;
        }

        public void onBegin() {
            begun = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        requests = new MemberRequests(model);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    <T> Answer<T> finish(Answer<T> answer) {
        // The drain must happen before the Answer is read, or its fields are still unset.
        TestBackend.finish();
        return answer;
    }

    String sentCode() {
        return backend.getData().state(MemberArea.MemberState.class).lastCode(PHONE);
    }

    @Test
    public void sendsCodeVerifiesItAndLogsInWithIt() {
        Answer<Object> sent = new Answer<Object>();
        requests.sendSms(1, PHONE, null, null, sent);
        assertNull(finish(sent).e);
        assertTrue(sent.begun);
        String code = sentCode();
        assertNotNull(code);

        Answer<Object> verified = new Answer<Object>();
        requests.verify(PHONE, code, (AsyncQueryTask.AsyncLoadCallback) verified);
        assertNull(finish(verified).e);

        Answer<Object> login = new Answer<Object>();
        requests.codeLogin(PHONE, code, false, false, login);
        assertNull(finish(login).e);
        assertEquals(PHONE, model.getUser().getPhone());
        // The token now stored on the device maps on the backend to the user the model reports as
        // logged in.
        assertEquals(model.getUserId(), backend.getData().users.bySession(
                ZhiyueApplication.getInstance().getUserPreferences().getUserToken()).id);
    }

    @Test
    public void wrongCodeAndBadPhoneAreRefused() {
        Answer<Object> badPhone = new Answer<Object>();
        requests.sendSms(1, "1234", null, null, badPhone);
        // The refusal for the malformed phone arrives as the callback's exception message.
        assertEquals("手机号格式不正确", finish(badPhone).e.getMessage());

        requests.sendSms(1, PHONE, null, null, new Answer<Object>());
        TestBackend.finish();
        Answer<Object> login = new Answer<Object>();
        // The code chosen always differs from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000".
        requests.codeLogin(PHONE, "000000".equals(sentCode()) ? "111111" : "000000", false, false, login);
        assertTrue(finish(login).e instanceof ApiException);
        assertEquals("验证码错误", login.e.getMessage());
        // A refused login leaves no user in the model.
        assertNull(model.getUser());

        // a code logs in once
        String code = sentCode();
        // The first login with the fresh code succeeds, so the second login below shows that the
        // code cannot be used again.
        requests.codeLogin(PHONE, code, false, false, new Answer<Object>());
        TestBackend.finish();
        Answer<Object> again = new Answer<Object>();
        requests.codeLogin(PHONE, code, false, false, again);
        assertTrue(finish(again).e instanceof ApiException);
    }
}
