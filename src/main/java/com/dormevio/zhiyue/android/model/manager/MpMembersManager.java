package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.params.ApiConfig.ApiEndpoint;
import com.dormevio.zhiyue.android.api.params.RequestParams;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.chatting.DiscoverUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * The members of a public-account group, a page at a time.
 */
public class MpMembersManager extends ModelManager {

    public MpMembersManager(ZhiyueModel model) {
        super(model);
    }

    /**
     * For each task, the number of the last page asked for.
     */
    private final Map<String, Integer> pages = new HashMap<String, Integer>();

    /**
     * The first page when nothing is loaded yet (null), else the page after the last one.
     */
    public synchronized DiscoverUsers load(String taskId, DiscoverUsers loaded, String size) throws HttpException, ApiException {
        // Page numbers, not item offsets: the first call asks for 0, then 1, 2 and so on. Passing
        // null for loaded starts again from 0.
        int page = loaded == null || !pages.containsKey(taskId) ? 0 : pages.get(taskId) + 1;
        DiscoverUsers users = parser().parseDiscoverUsers(call(ApiEndpoint.MP_MEMBERS,
                RequestParams.groupOffsetSizeParams(taskId, String.valueOf(page), size)));
        // Recorded only after the request returns, so one that throws asks for the same page next
        // time.
        pages.put(taskId, page);
        return users;
    }
}
