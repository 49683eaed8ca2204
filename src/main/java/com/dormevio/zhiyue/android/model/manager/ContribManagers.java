/*
 * Wraps three paged endpoints (the user's contribution list, the messages about contributions, and
 * the users blocked from contributing) plus block and unblock actions. Each list has a queryNew
 * call that requests a page and stores the cursor that next() reads from the response. Its
 * queryMore call sends that stored cursor as "offset" and then replaces it with the newer one.
 * Messages and blocked users are also gathered into held lists, which the queryNew call empties
 * and the queryMore call appends to. The contribution list keeps only its cursor. The paged
 * methods are synchronized, so two threads never read and rewrite the same cursor at once.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.cache.ContribQuery.ContribCategory;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ContribMessageBvo;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.contrib.BlockedUser;
import com.dormevio.zhiyue.android.model.meta.contrib.ContribList;
import com.dormevio.zhiyue.android.view.coupon.ContribListLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * Contributions (posts sent in to the editors): the user's contributions, the messages about
 * them, and the users blocked from contributing. Each list is loaded a page at a time.
 */
public class ContribManagers extends ModelManager {

    /**
     * Cursors start empty, so a queryMore call made before any queryNew call sends an empty
     * offset.
     */
    private String contribNext = "";
    private String messageNext = "";
    private final List<ContribMessageBvo> messages = new ArrayList<ContribMessageBvo>();
    private String blockedNext = "";
    private final List<BlockedUser> blockedUsers = new ArrayList<BlockedUser>();

    public ContribManagers(ZhiyueModel model) {
        super(model);
    }

    public synchronized ContribList queryNewContribList(String uid, LoadPolicy policy, ContribCategory category, String listType, String sort) throws HttpException, ApiException {
        String text = call(ApiEndpoint.CONTRIB_LIST, "userId", uid, "type", ContribListLoader.typeFlagOf(category),
                "listType", listType, "sort", sort);
        // Overwriting the cursor restarts paging, so the next queryMoreContribList continues from
        // this first page rather than from an older one.
        contribNext = next(text);
        return parse(text, ContribList.class);
    }

    /**
     * The number of contributions on the next page.
     */
    public synchronized int queryMoreContribList(String uid, ContribCategory category, String listType, String sort) throws HttpException, ApiException {
        String text = call(ApiEndpoint.CONTRIB_LIST, "userId", uid, "type", ContribListLoader.typeFlagOf(category),
                "listType", listType, "sort", sort, "offset", contribNext);
        contribNext = next(text);
        // Contribution pages are not kept. Items are parsed as plain Object only so they can be
        // counted, and the caller gets just the page size.
        return items(text, Object.class).size();
    }

    public synchronized List<ContribMessageBvo> queryNewContribMessage(LoadPolicy policy, String size, String type) throws HttpException, ApiException {
        String text = call(ApiEndpoint.CONTRIB_MESSAGES, "size", size, "type", type);
        messageNext = next(text);
        // The same list instance is cleared and refilled, so any list returned earlier by
        // getContribMessage shows the new contents.
        messages.clear();
        messages.addAll(items(text, ContribMessageBvo.class));
        return messages;
    }

    public synchronized int queryMoreContribMessage(String size, String type) throws HttpException, ApiException {
        String text = call(ApiEndpoint.CONTRIB_MESSAGES, "size", size, "type", type, "offset", messageNext);
        messageNext = next(text);
        List<ContribMessageBvo> page = items(text, ContribMessageBvo.class);
        messages.addAll(page);
        return page.size();
    }

    /**
     * Returns the held list itself, so it changes whenever a later load clears it or appends to
     * it.
     */
    public synchronized List<ContribMessageBvo> getContribMessage() {
        return messages;
    }

    public synchronized List<BlockedUser> queryNewBlockedUsers(LoadPolicy policy, String cursor) throws HttpException, ApiException {
        String text = call(ApiEndpoint.CONTRIB_BLOCKED_USERS, "offset", cursor);
        blockedNext = next(text);
        blockedUsers.clear();
        blockedUsers.addAll(items(text, BlockedUser.class));
        return blockedUsers;
    }

    public synchronized int queryMoreBlockedUsers(String cursor) throws HttpException, ApiException {
        // The request uses the cursor stored by the last blocked-user load, not the cursor
        // argument.
        String text = call(ApiEndpoint.CONTRIB_BLOCKED_USERS, "offset", blockedNext);
        blockedNext = next(text);
        List<BlockedUser> page = items(text, BlockedUser.class);
        blockedUsers.addAll(page);
        return page.size();
    }

    public synchronized List<BlockedUser> getBlockedUser() {
        return blockedUsers;
    }

    /**
     * Not synchronized, and it touches no held list, so getBlockedUser still shows the old list
     * until the blocked users are reloaded.
     */
    public ActionMessage contribBlock(String uid) throws HttpException, ApiException {
        return action(ApiEndpoint.CONTRIB_BLOCK, "userId", uid);
    }

    public ActionMessage contribRemoveBlock(String uid) throws HttpException, ApiException {
        return action(ApiEndpoint.CONTRIB_REMOVE_BLOCK, "userId", uid);
    }
}
