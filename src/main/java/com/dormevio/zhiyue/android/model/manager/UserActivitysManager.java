/*
 * Caches, per user and post type, the pages of posts loaded so far, in a map kept in memory only.
 * loadUserActivitiesNew fetches the first page (next "0") and replaces any held entry for that
 * pair. loadUserActivitiesMore appends the page after the held next marker, or loads the first
 * page when nothing is held. All public methods are synchronized on the manager.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ItemTypeMetas;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The posts that a user's page lists, by user and type ("postNoOfferJobs" the posts, "offerJobs"
 * the job posts), loaded a page at a time and accumulated.
 */
public class UserActivitysManager extends ModelManager {

    /**
     * Keyed by key(userId, type). Emptied by clear and not written anywhere.
     */
    private final Map<String, ItemTypeMetas> activities = new HashMap<String, ItemTypeMetas>();

    public UserActivitysManager(ZhiyueModel model) {
        super(model);
    }

    private static String key(String userId, String type) {
        // User "42" with type "offerJobs" gives the key "42/offerJobs".
        return userId + "/" + type;
    }

    private ItemTypeMetas page(String userId, String type, String next, int size) throws HttpException, ApiException {
        return parser().parseItemTypeMetas(call(ApiEndpoint.USER_ACTIVITIES, "userId", userId, "type", type, "next", next,
                "size", String.valueOf(size)));
    }

    public synchronized ItemTypeMetas loadUserActivitiesNew(String userId, String type, int size) throws HttpException, ApiException {
        ItemTypeMetas first = page(userId, type, "0", size);
        // Replaces any earlier pages held for this user and type.
        activities.put(key(userId, type), first);
        return first;
    }

    /**
     * Appends the next page; the number of posts it brought (0 when there is none).
     */
    public synchronized int loadUserActivitiesMore(String userId, String type, int size) throws HttpException, ApiException {
        ItemTypeMetas held = activities.get(key(userId, type));
        if (held == null) {
            return loadUserActivitiesNew(userId, type, size).size();
        }
        // A next value of zero or less means the last page was reached, so no request is sent.
        if (held.getLongNext() <= 0) {
            return 0;
        }
        // The held entry is extended in place, so an object returned earlier by getActivities also
        // shows the new posts.
        ItemTypeMetas next = page(userId, type, held.getNext(), size);
        held.getItems().addAll(next.getItems());
        held.setNext(next.getNext());
        return next.size();
    }

    public synchronized ItemTypeMetas getActivities(String userId, String type) {
        return activities.get(key(userId, type));
    }

    public synchronized void clear() {
        activities.clear();
    }
}
