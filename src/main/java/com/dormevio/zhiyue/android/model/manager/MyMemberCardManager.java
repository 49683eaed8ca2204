/*
 * Joins or leaves a shop's member list for the user, each with a single request that returns an
 * ActionMessage.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.apache.http.HttpException;

/**
 * The user's member cards: joining and leaving a shop's members.
 */
public class MyMemberCardManager extends ModelManager {

    public MyMemberCardManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * The shop id is sent through RequestParams.orderIdParams; the leave call below builds its
     * parameters the same way.
     */
    public ActionMessage orderJoinMember(String shopId) throws HttpException, ApiException {
        return action(ApiEndpoint.ORDER_JOIN_MEMBER, RequestParams.orderIdParams(shopId));
    }

    public ActionMessage orderRemoveMember(String shopId) throws HttpException, ApiException {
        return action(ApiEndpoint.ORDER_REMOVE_MEMBER, RequestParams.orderIdParams(shopId));
    }
}
