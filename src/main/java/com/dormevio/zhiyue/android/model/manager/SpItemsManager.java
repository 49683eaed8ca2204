/*
 * Keeps one list of service-point items in memory and mirrors it to a file named after the
 * category id, so getNew can return the stored copy before any network call. getNew reads the file
 * first and falls back to getNewRemote, which replaces the list with the first page. getMore
 * appends the page that the list's next marker points to. Every change to the list is followed by
 * store, which writes the whole list back as JSON. The list methods are synchronized, so loads,
 * appends and writes do not interleave.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.FetchFlags;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.storage.FileStorage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.sp.SpItem;
import com.dormevio.zhiyue.android.model.meta.sp.SpItemList;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The items of one service-point category (or, with a null id, the user's liked items): the list
 * loaded so far, kept in a file so that it shows at once next time.
 */
public class SpItemsManager extends ModelManager {

    /**
     * The category id, or null for the liked items. It selects both the file name and the
     * endpoint.
     */
    private final String id;
    private final FileStorage storage;
    /**
     * Null until getNew or getNewRemote succeeds. getMore grows it in place.
     */
    private SpItemList list;

    public SpItemsManager(ZhiyueModel model, String id) {
        super(model);
        this.id = id;
        this.storage = new FileStorage(model.getStorageContext());
    }

    private String fileName() {
        // A null id gives the file "sp_liked"; id "7" gives "sp_items_7". Each category therefore
        // keeps its own file.
        return id == null ? "sp_liked" : "sp_items_" + id;
    }

    public synchronized SpItemList getList() {
        return list;
    }

    /**
     * The stored list, or the first page from the backend when none is stored.
     */
    public synchronized SpItemList getNew(FetchFlags flags) throws HttpException, ApiException {
        try {
            // A read failure is logged and handled like a blank file: both fall through to the
            // remote fetch.
            String text = storage.readFile(fileName());
            if (StringUtils.isNotBlank(text)) {
                list = api().getJsonParser().parseObjectDefault(text, SpItemList.class);
                // flags may be null. When given, cacheLoaded tells the caller that the list came
                // from the file, not the network.
                if (flags != null) {
                    flags.cacheLoaded = true;
                }
                return list;
            }
        } catch (IOException e) {
            LogUtils.logDebug("SpItemsManager", "nothing stored for " + fileName());
        }
        return getNewRemote(flags);
    }

    public synchronized SpItemList getNewRemote(FetchFlags flags) throws HttpException, ApiException {
        // A null offset asks for the first page. The fetched list replaces whatever was held.
        list = fetch(null);
        if (flags != null) {
            flags.remoteFetched = true;
        }
        // store logs and drops write failures, so a failed write does not hide the freshly fetched
        // list from the caller.
        store();
        return list;
    }

    /**
     * Appends the next page; the number of items it brought (0 at the end).
     */
    public synchronized int getMore(FetchFlags flags) throws HttpException, ApiException {
        // With nothing loaded yet, a request for more loads the first page and reports that page's
        // size.
        if (list == null) {
            return getNewRemote(flags).size();
        }
        // A blank next marker or "-1" means there is no further page, so no request is made.
        if (StringUtils.isBlank(list.getNext()) || "-1".equals(list.getNext())) {
            return 0;
        }
        SpItemList page = fetch(list.getNext());
        if (flags != null) {
            flags.remoteFetched = true;
        }
        // The new page's items go after the held ones and its next marker replaces the old one, so
        // the following call continues from there.
        list.getItems().addAll(page.getItems());
        list.setNext(page.getNext());
        store();
        return page.size();
    }

    private SpItemList fetch(String next) throws HttpException, ApiException {
        // A null id selects the liked-items endpoint, which takes only the offset. Otherwise the
        // category id is sent as well.
        String text = id == null ? call(ApiEndpoint.SP_LIKED, "offset", next) : call(ApiEndpoint.SP_ITEMS, "id", id, "offset", next);
        return api().getJsonParser().parseObjectDefault(text, SpItemList.class);
    }

    /**
     * Stores the list again after one of its items changed.
     */
    public synchronized void updateItem(SpItem item) {
        // Writes the whole held list again. The item argument itself is not read.
        store();
    }

    private void store() {
        // No file is written before a list has been loaded.
        if (list == null) {
            return;
        }
        try {
            // Any failure, including serialisation, is logged and dropped, and the in-memory list
            // stays as it is.
            storage.writeFile(JsonWriter.toJson(list), fileName());
        } catch (Exception e) {
            LogUtils.logError("SpItemsManager", e);
        }
    }

    public Map<String, String> getStatusMap(String itemId) throws HttpException, ApiException {
        // Sends this manager's category id as spId together with the item id, and parses the reply
        // as a string map.
        return parser().parseStringMap(call(ApiEndpoint.SP_STATUS_MAP, "spId", id, "id", itemId));
    }

    ActionMessage likeAction(ApiEndpoint endpoint, String itemId) throws HttpException, ApiException {
        // Used by SpLikedManager to send like and unlike requests with the item id.
        return action(endpoint, "id", itemId);
    }
}
