package com.brarolia.library.http;

import com.brarolia.library.http.callback.HttpCallback;
import com.brarolia.library.http.model.CardIdModel;
import com.brarolia.library.http.model.CardReaderModeModel;
import com.brarolia.library.http.model.OperationKeyModel;
import com.brarolia.library.http.model.Resp;
import com.brarolia.library.http.model.Unique;
import com.brarolia.library.module.LocalKey;

import java.util.List;

/**
 * The key server: the user's keys, the card reader's keys and card ids, and the unlock records.
 */
public interface LockHttpApi {

    /**
     * deviceId is how the server knows this phone; EdenApi passes the one it was built with.
     */
    void syncUserKeys(String userId, String userToken, String deviceId, HttpCallback<Resp<List<LocalKey>>> callback);

    void getOperationKey(String userId, String cipherId, HttpCallback<Resp<OperationKeyModel>> callback);

    /**
     * euiKey is text here, while the lock's callback hands it out as bytes.
     */
    void fetchCardReaderModeKey(String userId, String cipherId, String euiKey, HttpCallback<Resp<CardReaderModeModel>> callback);

    void getCardId(String userId, HttpCallback<Resp<CardIdModel>> callback);

    /**
     * rooms is one string here, while EdenApi.addCard takes an array.
     */
    void getCardUniqueIds(String userId, String cipherId, String rooms, HttpCallback<Resp<List<Unique>>> callback);

    /** Records an opening; its answer is not waited for. */
    void uploadUnlockRecord(String userId, String userToken, String deviceId, String keyId, long time);
}
