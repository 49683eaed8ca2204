/*
 * Shows which exception type each kind of failure produces when the backend is called through the
 * model, through the raw API, and through an AsyncQueryTask. A fresh test backend is started for
 * each test and stopped afterwards.
 */
package com.dormevio.zhiyue.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import org.apache.http.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How a request's outcome reaches the caller: a refusal of the backend is an ApiException with its
 * text, an endpoint that it does not answer is an HttpException, and either reaches an
 * AsyncQueryTask's callback as its error.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTransportTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void refusalIsApiExceptionAndUnknownEndpointIsHttpException() throws Exception {
        try {
            // A phone number of 12 is malformed, so the backend refuses it, and the ApiException
            // carries the backend's message text.
            ZhiyueApplication.getInstance().getZhiyueModel().memberSendSms(1, "12", null, null);
            fail();
        } catch (ApiException refused) {
            assertEquals("手机号格式不正确", refused.getMessage());
        }
        try {
            // The test backend does not serve this endpoint, and the HttpException's message
            // includes the 404 status.
            ZhiyueApplication.getInstance().getApi().request(ApiConfig.ApiEndpoint.MP_POST_IMAGE_MESSAGE, null);
            fail();
        } catch (HttpException unanswered) {
            assertTrue(unanswered.getMessage().contains("404"));
        }
    }

    @Test
    public void queryFailureReachesTheCallback() {
        // The anonymous callback can only capture an effectively final reference, so results go
        // into this array: slot 0 holds the exception, slot 1 the count.
        final Object[] handed = new Object[2];
        new AsyncQueryTask<AgreeUsersMeta>() {
            protected void query(QueryResult result) throws Exception {
                // This loads from an endpoint the backend doesn't answer, so the query throws
                // before result.count is assigned.
                result.count = ZhiyueApplication.getInstance().getZhiyueModel().getAgreeUsersManager()
                        .loadSubjectJoinUsersMore("1", "20");
            }
        }.setCallback(new AsyncQueryTask.AsyncLoadCallback<AgreeUsersMeta>() {
            public void handle(Exception e, AgreeUsersMeta result, int count) {
                handed[0] = e;
                handed[1] = count;
            }

            public void onBegin() {
            }
        }).execute();
        TestBackend.finish();

        assertTrue(handed[0] instanceof HttpException);
        // A failed query hands the callback a count of 0.
        assertEquals(0, handed[1]);
    }
}
