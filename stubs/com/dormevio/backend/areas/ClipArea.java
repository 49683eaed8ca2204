/*
 * Part of the backend stand-in (see BackendServer): the clip area. Pages of a clip's items, in
 * pages of ten from the offset.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipArea implements Area {

    static final int PAGE = 10;

    /** The items of each clip, by clip id. */
    public static class ClipState {
        public final Map<String, List<Map<String, Object>>> items = new HashMap<>();

        public void addItem(String clipId, String itemId, String title) {
            items.computeIfAbsent(clipId, id -> new ArrayList<>()).add(Json.obj("itemId", itemId, "title", title));
        }
    }

    @Override
    public void register(Router router) {
        router.on("clip/page", this::page)
                .on("clip/grid", this::page);
    }

    private Object page(Request request) {
        List<Map<String, Object>> all = request.data.state(ClipState.class).items.get(request.param("clipId"));
        if (all == null) {
            all = new ArrayList<>();
        }
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        int to = Math.min(from + PAGE, all.size());
        return Json.obj("items", new ArrayList<>(all.subList(from, to)), "next", to < all.size() ? String.valueOf(to) : "");
    }
}
