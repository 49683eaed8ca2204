/*
 * Specializes the items manager for the liked list: the null category id makes it use the liked
 * endpoint and the "sp_liked" file. The no-argument fetch methods pass a fresh FetchFlags whose
 * flags the caller never sees. like and unlike send the request and, when the reply code is 0,
 * reload the first page from the backend, so the held and stored list reflect the change.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;

import org.apache.http.HttpException;

/**
 * The service-point items that the user likes; liking or unliking one reloads the list next time.
 */
public class SpLikedManager extends SpItemsManager {

    public SpLikedManager(ZhiyueModel model) {
        // The null id is what routes fetches to the liked endpoint and storage to the "sp_liked"
        // file.
        super(model, null);
    }

    public SpItemList getNew() throws HttpException, ApiException {
        return getNew(new FetchFlags());
    }

    public SpItemList getNewRemote() throws HttpException, ApiException {
        return getNewRemote(new FetchFlags());
    }

    public int getMore() throws HttpException, ApiException {
        return getMore(new FetchFlags());
    }

    public ActionMessage like(String itemId, SpItem item) throws HttpException, ApiException {
        ActionMessage result = likeAction(ApiEndpoint.SP_LIKE, itemId);
        // Only a reply code of 0 triggers the reload. Any other code returns the message without
        // touching the held list.
        if (result.getCode() == 0) {
            getNewRemote();
        }
        return result;
    }

    public ActionMessage unlike(String itemId, SpItem item) throws HttpException, ApiException {
        ActionMessage result = likeAction(ApiEndpoint.SP_UNLIKE, itemId);
        if (result.getCode() == 0) {
            getNewRemote();
        }
        return result;
    }
}
