/*
 * Reads order statuses from the backend. get fetches one order's status each time it is called.
 * query resolves status ids to names through a cache of names that have been fetched before. Only
 * ids the cache lacks are requested, all together in one comma-joined request, and the answer is
 * added to the cache before the result is built.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Order statuses: an order's status, and the names of statuses by id (kept once queried).
 */
public class OrderStatusManager extends ModelManager {

    /**
     * An order's status: its id and its name.
     */
    public static class Status {
        /**
         * Read from the "id" key of the status answer, so it is null when the answer has no such
         * key.
         */
        public final String id;
        public final String name;

        public Status(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * The id-to-name cache. It only grows, and any id it holds is never requested again, even if
     * its name was blank.
     */
    private final Map<String, String> names = new HashMap<String, String>();

    public OrderStatusManager(ZhiyueModel model) {
        super(model);
    }

    public Status get(String orderId) throws HttpException, ApiException {
        // Not cached: each call sends a request.
        Map<String, String> status = parser().parseStringMap(call(ApiEndpoint.ORDER_STATUS, RequestParams.orderIdParams(orderId)));
        return new Status(status.get("id"), status.get("name"));
    }

    /**
     * The names of the statuses by id; only the ids not held yet are asked for.
     */
    public synchronized Map<String, String> query(List<String> statusIds) throws HttpException, ApiException {
        // Collects the uncached ids into one comma-separated string so that a single request
        // covers them all.
        StringBuilder missing = new StringBuilder();
        for (String id : statusIds) {
            if (!names.containsKey(id)) {
                // The separator goes before every id except the first. For example, ids a, b and c
                // with b cached give "a,c". An uncached id that appears twice is sent twice.
                missing.append(missing.length() == 0 ? "" : ",").append(id);
            }
        }
        // When every id is cached, or the list is empty, no request is made.
        if (missing.length() > 0) {
            names.putAll(parser().parseStringMap(call(ApiEndpoint.ORDER_STATUS_NAMES, RequestParams.idsParams(missing.toString()))));
        }
        // A new map is returned, so callers never hold the cache itself.
        Map<String, String> result = new HashMap<String, String>();
        for (String id : statusIds) {
            // Ids that have no name, or a blank one, are left out. The result can therefore have
            // fewer entries than statusIds.
            if (StringUtils.isNotBlank(names.get(id))) {
                result.put(id, names.get(id));
            }
        }
        return result;
    }
}
