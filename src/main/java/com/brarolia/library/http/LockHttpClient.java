/*
 * Sends each key-server request as a URL-encoded form POST and turns the JSON answer into the type
 * its callback expects. Every public method only picks an action name, a Jackson type token and
 * name/value pairs, then hands them to post, which queues the call on OkHttp's own threads.
 * Results, failures included, reach the callback through deliver, which moves them onto the main
 * looper. The server address is read from LibraryConfig at each call, so a later change applies to
 * the next request.
 */
package com.brarolia.library.http;

import android.os.Handler;
import android.os.Looper;

import com.brarolia.library.config.LibraryConfig;
import com.brarolia.library.http.callback.HttpCallback;
import com.brarolia.library.http.model.CardIdModel;
import com.brarolia.library.http.model.CardReaderModeModel;
import com.brarolia.library.http.model.OperationKeyModel;
import com.brarolia.library.http.model.Resp;
import com.brarolia.library.http.model.Unique;
import com.brarolia.library.module.LocalKey;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * LockHttpApi over HTTP: each call posts a form to LibraryConfig.SERVER_URL + its action and
 * parses the JSON answer; the callback runs on the main thread.
 */
public class LockHttpClient implements LockHttpApi {

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Fields in the answer that the model classes lack are ignored instead of failing the parse.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void syncUserKeys(String userId, String userToken, String deviceId, HttpCallback<Resp<List<LocalKey>>> callback) {
        post("syncUserKeys", new TypeReference<Resp<List<LocalKey>>>() {
        }, callback, "userId", userId, "token", userToken, "deviceId", deviceId);
    }

    @Override
    public void getOperationKey(String userId, String cipherId, HttpCallback<Resp<OperationKeyModel>> callback) {
        post("getOperationKey", new TypeReference<Resp<OperationKeyModel>>() {
        }, callback, "userId", userId, "cipherId", cipherId);
    }

    @Override
    public void fetchCardReaderModeKey(String userId, String cipherId, String euiKey, HttpCallback<Resp<CardReaderModeModel>> callback) {
        post("fetchCardReaderModeKey", new TypeReference<Resp<CardReaderModeModel>>() {
        }, callback, "userId", userId, "cipherId", cipherId, "euiKey", euiKey);
    }

    @Override
    public void getCardId(String userId, HttpCallback<Resp<CardIdModel>> callback) {
        post("getCardId", new TypeReference<Resp<CardIdModel>>() {
        }, callback, "userId", userId);
    }

    @Override
    public void getCardUniqueIds(String userId, String cipherId, String rooms, HttpCallback<Resp<List<Unique>>> callback) {
        post("getCardUniqueIds", new TypeReference<Resp<List<Unique>>>() {
        }, callback, "userId", userId, "cipherId", cipherId, "rooms", rooms);
    }

    @Override
    public void uploadUnlockRecord(String userId, String userToken, String deviceId, String keyId, long time) {
        // No callback is passed, so deliver drops both the answer and any failure of this record
        // upload.
        post("uploadUnlockRecord", new TypeReference<Resp<Object>>() {
        }, null, "userId", userId, "token", userToken, "deviceId", deviceId, "keyId", keyId, "time", String.valueOf(time));
    }

    private <T> void post(String action, final TypeReference<T> type, final HttpCallback<T> callback, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields come as name, value pairs; with an odd count the trailing name has no value and
        // is skipped, and a null value is sent as an empty string.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1] == null ? "" : fields[i + 1]);
        }
        // The action is appended as is, so a SERVER_URL of base/ and the action getCardId give
        // base/getCardId.
        Request request = new Request.Builder().url(LibraryConfig.SERVER_URL + action).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx answer, for example 404, becomes an IOException with the message
                    // HTTP 404 and goes to onFailure like a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Jackson's parse errors are IOExceptions, so malformed JSON is also caught
                    // below and delivered as a failure.
                    T answer = mapper.readValue(response.body().string(), type);
                    deliver(callback, answer, null);
                } catch (IOException e) {
                    deliver(callback, null, e);
                } finally {
                    // Closing in finally releases the connection whichever way the answer went.
                    response.close();
                }
            }
        });
    }

    private <T> void deliver(final HttpCallback<T> callback, final T answer, final Throwable error) {
        if (callback == null) {
            return;
        }
        // OkHttp runs these callbacks on its worker threads; posting here means each HttpCallback
        // runs on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(answer);
                }
            }
        });
    }
}
