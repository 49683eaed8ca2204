/*
 * Loads one user's messages for each message type, keeping the first page and then appending later
 * pages to it. Each type keys two maps: the Messages object held for it and the "next" cursor from
 * its latest answer. queryNewUserMessages replaces both entries, and queryMoreUserMessage sends
 * the stored cursor as "offset" and then advances it. All three methods lock on the instance, so
 * the page held for a type and its cursor always change together.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.message.Messages;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * A user's messages by type, loaded a page at a time and accumulated.
 */
public class MessageManager extends ModelManager {

    /**
     * Fixed at construction; every request this manager sends is for this user.
     */
    private final String userId;
    /**
     * The accumulated Messages per type. Later pages are added into the item list of the first
     * page, so a reference from getUserMessages sees them grow.
     */
    private final Map<String, Messages> messages = new HashMap<String, Messages>();
    /**
     * The "next" cursor per type, taken from each answer; "" or blank means the backend reported
     * no further page.
     */
    private final Map<String, String> nexts = new HashMap<String, String>();

    public MessageManager(ZhiyueModel model, String userId) {
        super(model);
        this.userId = userId;
    }

    public synchronized Messages getUserMessages(String type) {
        return messages.get(type);
    }

    public synchronized Messages queryNewUserMessages(LoadPolicy policy, String type, String size) throws HttpException, ApiException {
        // With LOCAL_FIRST or LOCAL_ONLY, a type that is already held is returned without a
        // request. Any other policy, or a type not yet loaded, falls through to the network,
        // including LOCAL_ONLY with nothing held.
        if ((policy == LoadPolicy.LOCAL_FIRST || policy == LoadPolicy.LOCAL_ONLY) && messages.get(type) != null) {
            return messages.get(type);
        }
        // The raw text is kept so that both the bean and the cursor can be read from the same
        // answer.
        String text = call(ApiEndpoint.MESSAGE_LIST, "userId", userId, "type", type, "size", size);
        Messages page = parse(text, Messages.class);
        messages.put(type, page);
        // The old cursor is overwritten, so a refresh restarts paging from whatever this first
        // page reports.
        nexts.put(type, next(text));
        return page;
    }

    /**
     * Appends the next page; the number of messages it brought (none once there is no next page).
     */
    public synchronized int queryMoreUserMessage(String type, String size) throws HttpException, ApiException {
        Messages held = messages.get(type);
        // If nothing is held yet, a remote first page is loaded instead, and its full item count
        // is returned as the number brought.
        if (held == null) {
            return queryNewUserMessages(LoadPolicy.REMOTE_ONLY, type, size).getItems().size();
        }
        // A blank cursor means the end was reached, so 0 is returned without a request; callers
        // can treat 0 as "no more".
        if (StringUtils.isBlank(nexts.get(type))) {
            return 0;
        }
        // The stored cursor goes as "offset". The cursor is updated only after the request and the
        // parse succeed, so a failed call can be retried with the same offset.
        String text = call(ApiEndpoint.MESSAGE_LIST, "userId", userId, "type", type, "size", size, "offset", nexts.get(type));
        Messages page = parse(text, Messages.class);
        nexts.put(type, next(text));
        // New items are appended to the list that is held. For example, 20 held plus a page of 15
        // leaves 35 and returns 15.
        held.getItems().addAll(page.getItems());
        return page.getItems().size();
    }
}
