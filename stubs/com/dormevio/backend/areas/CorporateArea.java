/*
 * Part of the backend stand-in (see BackendServer): the corporate area. Corporate (merchant)
 * profiles and their upgrade, downgrade and edits; the posts and job posts that a profile lists;
 * the service account's products, favourites, orders and reviews; a shop's products, order items
 * and order statuses; the service-point catalogue with its likes.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CorporateArea implements Area {

    /** A corporate profile, kept by its owner's id when the owner goes back to a personal page. */
    public static class Corporate {
        public final String id;
        public final String ownerId;
        public String name = "";
        public String desc = "";
        public String logo = "";
        public String address = "";
        public String lbs = "";
        public String telephone = "";
        /** 1 verified, 2 verification asked for, else not verified. */
        public int auth;
        public final List<Map<String, Object>> media = new ArrayList<>();

        Corporate(String id, String ownerId) {
            this.id = id;
            this.ownerId = ownerId;
        }
    }

    /** A post on a user's page; a job post when job is true. */
    public static class Post {
        public final String itemId;
        public final String title;
        public final boolean job;
        public boolean deleted;

        Post(String itemId, String title, boolean job) {
            this.itemId = itemId;
            this.title = title;
            this.job = job;
        }
    }

    /** A service product of a provider (its owner). */
    public static class Product {
        public final String id;
        public final String ownerId;
        public String name;
        public String price;
        public String description = "";
        public String image = "";
        public boolean deleted;

        Product(String id, String ownerId, String name, String price) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.price = price;
        }
    }

    /** A service order: 0 to confirm, 1 accepted, 2 finished, 3 canceled. */
    public static class Order {
        public final String id;
        public final Product product;
        public final String buyerId;
        public final int amount;
        public int status;
        public boolean reviewed;

        Order(String id, Product product, String buyerId, int amount) {
            this.id = id;
            this.product = product;
            this.buyerId = buyerId;
            this.amount = amount;
        }
    }

    /** A shop's product (the order module): pinned ones come first. */
    public static class ShopProduct {
        public final String id;
        public final String shopId;
        public final String name;
        public final String price;
        public boolean pinned;

        ShopProduct(String id, String shopId, String name, String price) {
            this.id = id;
            this.shopId = shopId;
            this.name = name;
            this.price = price;
        }
    }

    /** An item of the service-point catalogue, in a category. */
    public static class SpItem {
        public final String id;
        public final String catId;
        public final String name;
        public final Map<String, String> statuses = new LinkedHashMap<>();

        SpItem(String id, String catId, String name) {
            this.id = id;
            this.catId = catId;
            this.name = name;
        }
    }

    public static class CorporateState {
        public final Map<String, Corporate> corporates = new HashMap<>();
        /** The owners whose page is a corporate page now. */
        public final Set<String> corporateUsers = new HashSet<>();
        public final Map<String, List<Post>> posts = new HashMap<>();
        public final Map<String, Product> products = new LinkedHashMap<>();
        public final Map<String, Set<String>> favors = new HashMap<>();
        public final Map<String, Order> orders = new LinkedHashMap<>();
        public final List<Map<String, Object>> reviews = new ArrayList<>();
        public final Map<String, Map<String, Object>> providers = new HashMap<>();
        public final Map<String, ShopProduct> shopProducts = new LinkedHashMap<>();
        /** A shop's order items (key to item id), and the statuses of shop orders by order id. */
        public final Map<String, String> orderItems = new LinkedHashMap<>();
        public final Map<String, String> orderStatuses = new HashMap<>();
        public final Map<String, String> statusNames = new LinkedHashMap<>();
        public final Map<String, String> spCats = new LinkedHashMap<>();
        public final Map<String, SpItem> spItems = new LinkedHashMap<>();
        public final Map<String, Set<String>> spLikes = new HashMap<>();
        /** The page size of the lists that page with an offset (posts, catalogue items). */
        public int pageSize = 20;
        private int next = 1;

        public CorporateState() {
            statusNames.put("0", "待确认");
            statusNames.put("1", "已接单");
            statusNames.put("2", "已完成");
            statusNames.put("3", "已取消");
        }

        String nextId(String prefix) {
            return prefix + next++;
        }

        /** Makes the user a verified-or-not corporate account with this name and telephone. */
        public Corporate addCorporate(String ownerId, String name, String telephone, int auth) {
            Corporate corporate = new Corporate(nextId("c"), ownerId);
            corporate.name = name;
            corporate.telephone = telephone;
            corporate.auth = auth;
            corporates.put(ownerId, corporate);
            corporateUsers.add(ownerId);
            return corporate;
        }

        public Post addPost(String userId, String title, boolean job) {
            Post post = new Post(nextId("i"), title, job);
            posts.computeIfAbsent(userId, id -> new ArrayList<>()).add(post);
            return post;
        }

        public Product addProduct(String ownerId, String name, String price) {
            Product product = new Product(nextId("p"), ownerId, name, price);
            products.put(product.id, product);
            return product;
        }

        public Order addOrder(Product product, String buyerId, int amount, int status) {
            Order order = new Order(nextId("o"), product, buyerId, amount);
            order.status = status;
            orders.put(order.id, order);
            return order;
        }

        public ShopProduct addShopProduct(String shopId, String name, String price) {
            ShopProduct product = new ShopProduct(nextId("s"), shopId, name, price);
            shopProducts.put(product.id, product);
            return product;
        }

        public SpItem addSpItem(String catId, String name) {
            SpItem item = new SpItem(nextId("sp"), catId, name);
            spItems.put(item.id, item);
            return item;
        }

        public boolean isFavor(String userId, String productId) {
            Set<String> set = favors.get(userId);
            return set != null && set.contains(productId);
        }

        public boolean isLiked(String userId, String itemId) {
            Set<String> set = spLikes.get(userId);
            return set != null && set.contains(itemId);
        }
    }

    @Override
    public void register(Router router) {
        router.on("corporate/uplevel", this::uplevel)
                .on("corporate/downlevel", this::downlevel)
                .on("corporate/update", this::update)
                .on("user/activities", this::activities)
                .on("service/products", this::products)
                .on("service/product", this::product)
                .on("service/productCreate", this::createProduct)
                .on("service/productModify", this::modifyProduct)
                .on("service/productDelete", this::deleteProduct)
                .on("service/provider", this::provider)
                .on("service/providerModify", this::modifyProvider)
                .on("service/categories", this::categories)
                .on("service/regions", request -> Json.list(Json.obj("id", "r1", "name", "城区"), Json.obj("id", "r2", "name", "郊区")))
                .on("service/canFavor", this::canFavor)
                .on("service/doFavor", request -> favor(request, true))
                .on("service/undoFavor", request -> favor(request, false))
                .on("service/favors", this::favors)
                .on("service/favorsInvalid", this::invalidFavors)
                .on("service/orders", request -> orders(request, false))
                .on("service/inOrders", request -> orders(request, true))
                .on("service/order", request -> order(request, false))
                .on("service/inOrder", request -> order(request, true))
                .on("service/orderCreate", this::createOrder)
                .on("service/orderCancel", this::cancelOrder)
                .on("service/orderStatus", this::orderStatus)
                .on("service/reviewPost", this::postReview)
                .on("order/productCreate", this::createShopProduct)
                .on("order/productPin", this::pinShopProduct)
                .on("order/productRemove", this::removeShopProduct)
                .on("order/items", this::orderItems)
                .on("order/removeItem", this::removeItem)
                .on("order/status", this::shopOrderStatus)
                .on("order/statusNames", this::statusNames)
                .on("sp/cats", this::spCats)
                .on("sp/items", this::spItems)
                .on("sp/liked", this::spLiked)
                .on("sp/like", request -> like(request, true))
                .on("sp/unlike", request -> like(request, false))
                .on("sp/statusMap", this::statusMap);
    }

    static CorporateState state(Request request) {
        return request.data.state(CorporateState.class);
    }

    /** The answer that NormalResultCode reads. */
    static Map<String, Object> result(int result, int code, String message) {
        return Json.obj("result", result, "code", code, "message", message);
    }

    private static Users.User user(Request request, String id) throws BackendError {
        Users.User user = request.data.users.byId(id);
        if (user == null) {
            throw new BackendError(404, "no user " + id);
        }
        return user;
    }

    // ---- corporate pages

    /** Whether the user's page is a corporate page (UserArea's user/ext). */
    public static Object ext(Request request) throws BackendError {
        String userId = request.param("userId");
        Users.User user = userId.isEmpty() ? request.requireUser() : user(request, userId);
        return Json.obj("isCorporate", state(request).corporateUsers.contains(user.id) ? 1 : 0);
    }

    /** A user's corporate profile as VoCorporateProfile reads it (UserArea's user/corporateProfile). */
    public static Object profile(Request request) throws BackendError {
        Users.User owner = user(request, request.param("userId"));
        Corporate corporate = state(request).corporates.get(owner.id);
        if (corporate == null) {
            return Json.obj("hasMoreTicket", 0);
        }
        Users.User viewer = request.user();
        Map<String, Object> ownerInfo = owner.toJson();
        ownerInfo.put("following", viewer != null
                && request.data.state(CommentArea.CommentState.class).isFollowing(viewer.id, owner.id));
        return Json.obj("corporate", Json.obj("id", corporate.id, "ownerId", owner.id, "ownerInfo", ownerInfo,
                        "name", corporate.name, "desc", corporate.desc, "logo", corporate.logo, "address", corporate.address,
                        "lbs", corporate.lbs, "telephone", corporate.telephone, "corporateAuth", corporate.auth,
                        "imgOrVideo", corporate.media,
                        "socialShare", Json.obj("title", corporate.name, "desc", corporate.desc,
                                "url", "http://" + request.header("host") + "/corporate/" + corporate.id, "image", corporate.logo,
                                "weiboDesc", corporate.name + " " + corporate.desc)),
                "tickets", Json.list(), "hasMoreTicket", 0,
                "authUrl", "http://" + request.header("host") + "/page/corporateAuth");
    }

    private Object uplevel(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (!user.id.equals(request.param("userId"))) {
            return result(2, 1, "只能升级自己的账号");
        }
        CorporateState state = state(request);
        if (!state.corporates.containsKey(user.id)) {
            return result(1, 0, "请先填写商家资料");
        }
        state.corporateUsers.add(user.id);
        return result(0, 0, "");
    }

    private Object downlevel(Request request) throws BackendError {
        Users.User user = request.requireUser();
        CorporateState state = state(request);
        if (!user.id.equals(request.param("userId")) || !state.corporateUsers.remove(user.id)) {
            return result(1, 1, "不是你的商家主页");
        }
        return result(0, 0, "");
    }

    /** Saves the profile; a blank id makes the user's first one, and the user a corporate account. */
    private Object update(Request request) throws BackendError {
        Users.User user = request.requireUser();
        CorporateState state = state(request);
        Corporate corporate = state.corporates.get(user.id);
        String id = request.param("id");
        if (!id.isEmpty() && (corporate == null || !corporate.id.equals(id))) {
            return result(1, 1, "不是你的商家资料");
        }
        if (request.param("name").trim().isEmpty()) {
            return result(1, 1, "请填写商家名称");
        }
        if (corporate == null) {
            corporate = state.addCorporate(user.id, "", "", 0);
        }
        corporate.name = request.param("name").trim();
        corporate.logo = request.param("logo");
        corporate.desc = request.param("desc");
        corporate.address = request.param("address");
        corporate.lbs = request.param("lbs");
        if (corporate.auth != 1) {
            corporate.telephone = request.param("telephone");
        }
        state.corporateUsers.add(user.id);
        return result(0, 0, "");
    }

    /** A page of a user's posts of a type ("offerJobs" the job posts, else the others) from the offset next. */
    private Object activities(Request request) throws BackendError {
        Users.User owner = user(request, request.param("userId"));
        boolean jobs = "offerJobs".equals(request.param("type"));
        List<Object> page = new ArrayList<>();
        List<Post> posts = state(request).posts.getOrDefault(owner.id, new ArrayList<>());
        List<Post> typed = new ArrayList<>();
        for (Post post : posts) {
            if (post.job == jobs) {
                typed.add(post);
            }
        }
        int offset = request.intParam("next", 0);
        int size = request.intParam("size", 20);
        for (int i = offset; i < typed.size() && i < offset + size; i++) {
            Post post = typed.get(i);
            page.add(Json.obj("type", "article", "article", Json.obj("id", post.itemId, "itemId", post.itemId,
                    "title", post.title, "summary", post.title, "articleTime", 1700000000 + i, "deleted", post.deleted,
                    "creator", Json.obj("userId", owner.id, "name", owner.name))));
        }
        return Json.obj("items", page, "next", offset + size < typed.size() ? String.valueOf(offset + size) : "0");
    }

    // ---- the service account: products and favourites

    static Map<String, Object> productJson(Product product) {
        return Json.obj("product_id", product.id, "name", product.name, "price", product.price,
                "description", product.description, "image", product.image, "status", product.deleted ? 1 : 0);
    }

    private static Product product(Request request, String id) throws BackendError {
        Product product = state(request).products.get(id);
        if (product == null) {
            throw new BackendError(404, "no product " + id);
        }
        return product;
    }

    private static int page(Request request) {
        return Math.max(request.intParam("cur_page", 1), 1);
    }

    private static List<Object> page(List<Map<String, Object>> all, Request request) {
        int size = request.intParam("per_page", 20);
        int from = (page(request) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** The session user's own products, a page. */
    private Object products(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Product product : state(request).products.values()) {
            if (product.ownerId.equals(user.id) && !product.deleted) {
                mine.add(productJson(product));
            }
        }
        return Json.obj("items", page(mine, request));
    }

    private Object product(Request request) throws BackendError {
        Product product = product(request, request.param("productId"));
        Users.User owner = request.data.users.byId(product.ownerId);
        List<Object> reviews = new ArrayList<>();
        for (Map<String, Object> review : state(request).reviews) {
            if (product.id.equals(review.get("product_id"))) {
                reviews.add(review);
            }
        }
        Map<String, Object> provider = state(request).providers.getOrDefault(product.ownerId, new HashMap<>());
        return Json.obj("product", productJson(product), "provider_name", owner == null ? "" : owner.name,
                "telephone", provider.getOrDefault("telephone", ""), "reviews", Json.obj("items", reviews));
    }

    private static Map<String, String> data(Request request) {
        Map<String, String> fields = new HashMap<>();
        Matcher matcher = Pattern.compile("\"(\\w+)\":(\"((?:[^\"\\\\]|\\\\.)*)\"|-?[\\d.]+|true|false)").matcher(request.param("data"));
        while (matcher.find()) {
            fields.put(matcher.group(1), matcher.group(3) != null ? matcher.group(3) : matcher.group(2));
        }
        return fields;
    }

    private Object createProduct(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, String> fields = data(request);
        String name = fields.getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return Json.obj("code", 1, "message", "请填写商品名称");
        }
        Product product = state(request).addProduct(user.id, name, fields.getOrDefault("price", "0"));
        product.description = fields.getOrDefault("description", "");
        product.image = fields.getOrDefault("image", "");
        return Json.obj("code", 0, "product_id", product.id);
    }

    private static Product ownProduct(Request request, Users.User user) throws BackendError {
        Product product = product(request, request.param("productId"));
        if (!product.ownerId.equals(user.id) || product.deleted) {
            throw new BackendError(403, "not your product");
        }
        return product;
    }

    private Object modifyProduct(Request request) throws BackendError {
        Product product = ownProduct(request, request.requireUser());
        Map<String, String> fields = data(request);
        if (fields.containsKey("name") && fields.get("name").trim().isEmpty()) {
            return Json.action(1, "请填写商品名称");
        }
        product.name = fields.getOrDefault("name", product.name);
        product.price = fields.getOrDefault("price", product.price);
        product.description = fields.getOrDefault("description", product.description);
        return Json.action(0, "");
    }

    private Object deleteProduct(Request request) throws BackendError {
        Product product = ownProduct(request, request.requireUser());
        for (Order order : state(request).orders.values()) {
            if (order.product == product && (order.status == 0 || order.status == 1)) {
                return Json.action(1, "商品还有未完成的订单");
            }
        }
        product.deleted = true;
        return Json.action(0, "");
    }

    private Object provider(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, Object> provider = new LinkedHashMap<>(Json.obj("provider_id", user.id, "name", user.name,
                "telephone", "", "address", "", "description", "", "category", ""));
        provider.putAll(state(request).providers.getOrDefault(user.id, new HashMap<>()));
        return provider;
    }

    private Object modifyProvider(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, String> fields = data(request);
        if (fields.getOrDefault("name", "").trim().isEmpty()) {
            return Json.action(1, "请填写服务商名称");
        }
        Map<String, Object> provider = state(request).providers.computeIfAbsent(user.id, id -> new HashMap<>());
        for (String key : new String[]{"name", "telephone", "address", "description", "category"}) {
            if (fields.containsKey(key)) {
                provider.put(key, fields.get(key));
            }
        }
        return Json.action(0, "");
    }

    /** The main categories, or the sub-categories of parentId. */
    private Object categories(Request request) {
        String parent = request.param("parentId");
        if (parent.isEmpty()) {
            return Json.list(Json.obj("id", "home", "name", "家政"), Json.obj("id", "repair", "name", "维修"));
        }
        return Json.list(Json.obj("id", parent + "-1", "name", "上门"), Json.obj("id", parent + "-2", "name", "到店"));
    }

    private Object canFavor(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Product product = product(request, request.param("productId"));
        return Json.obj("can_favor", product.deleted || product.ownerId.equals(user.id) ? 0 : 1,
                "is_favor", state(request).isFavor(user.id, product.id) ? 1 : 0);
    }

    private Object favor(Request request, boolean favor) throws BackendError {
        Users.User user = request.requireUser();
        Product product = product(request, request.param("productId"));
        Set<String> favors = state(request).favors.computeIfAbsent(user.id, id -> new HashSet<>());
        if (favor) {
            if (product.deleted || product.ownerId.equals(user.id)) {
                return Json.action(1, "不能收藏这个商品");
            }
            if (!favors.add(product.id)) {
                return Json.action(1, "已经收藏过了");
            }
        } else if (!favors.remove(product.id)) {
            return Json.action(1, "没有收藏这个商品");
        }
        return Json.action(0, "");
    }

    private Object favors(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Product product : state(request).products.values()) {
            if (state(request).isFavor(user.id, product.id)) {
                all.add(productJson(product));
            }
        }
        return Json.obj("items", page(all, request));
    }

    /** Drops the favourites whose product was deleted. */
    private Object invalidFavors(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Set<String> favors = state(request).favors.getOrDefault(user.id, new HashSet<>());
        favors.removeIf(id -> state(request).products.get(id).deleted);
        return Json.action(0, "");
    }

    // ---- service orders

    private static Map<String, Object> orderJson(Request request, Order order) {
        Users.User buyer = request.data.users.byId(order.buyerId);
        Users.User provider = request.data.users.byId(order.product.ownerId);
        return Json.obj("data", Json.obj("order_id", order.id, "product_id", order.product.id,
                "product_name", order.product.name, "image", order.product.image, "amount", order.amount,
                "money", String.format("%.2f", Double.parseDouble(order.product.price) * order.amount),
                "status", order.status, "status_name", state(request).statusNames.get(String.valueOf(order.status)),
                "buyer_name", buyer == null ? "" : buyer.name, "provider_name", provider == null ? "" : provider.name,
                "reviewed", order.reviewed));
    }

    /** The orders the user placed (or, received, the orders of the user's products), newest first. */
    private Object orders(Request request, boolean received) throws BackendError {
        Users.User user = request.requireUser();
        String filter = request.param("filter_status");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order order : state(request).orders.values()) {
            boolean mine = received ? order.product.ownerId.equals(user.id) : order.buyerId.equals(user.id);
            if (mine && (filter.isEmpty() || filter.equals(String.valueOf(order.status)))) {
                all.add(0, orderJson(request, order));
            }
        }
        return Json.obj("items", page(all, request));
    }

    private static Order order(Request request, Users.User user, boolean received) throws BackendError {
        Order order = state(request).orders.get(request.param("orderId"));
        if (order == null || !(received ? order.product.ownerId : order.buyerId).equals(user.id)) {
            throw new BackendError(404, "no order " + request.param("orderId"));
        }
        return order;
    }

    private Object order(Request request, boolean received) throws BackendError {
        return orderJson(request, order(request, request.requireUser(), received));
    }

    private Object createOrder(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, String> fields = data(request);
        Product product = state(request).products.get(fields.getOrDefault("product_id", ""));
        if (product == null || product.deleted) {
            return Json.obj("code", 1, "message", "商品已下架");
        }
        if (product.ownerId.equals(user.id)) {
            return Json.obj("code", 1, "message", "不能购买自己的商品");
        }
        int amount;
        try {
            amount = Integer.parseInt(fields.getOrDefault("amount", "1"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount < 1) {
            return Json.obj("code", 1, "message", "数量不正确");
        }
        return Json.obj("code", 0, "order_id", state(request).addOrder(product, user.id, amount, 0).id);
    }

    private Object cancelOrder(Request request) throws BackendError {
        Order order = order(request, request.requireUser(), false);
        if (order.status != 0) {
            return Json.action(1, "订单已" + state(request).statusNames.get(String.valueOf(order.status)) + "，不能取消");
        }
        order.status = 3;
        return Json.action(0, "");
    }

    /** The provider moves a received order on: to confirm to accepted, accepted to finished. */
    private Object orderStatus(Request request) throws BackendError {
        Order order = order(request, request.requireUser(), true);
        int status = request.intParam("status", -1);
        if (status != order.status + 1 || status > 2) {
            return Json.action(1, "订单状态不能改为" + request.param("status"));
        }
        order.status = status;
        return Json.action(0, "");
    }

    private Object postReview(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, String> fields = data(request);
        Order order = state(request).orders.get(fields.getOrDefault("order_id", ""));
        if (order == null || !order.buyerId.equals(user.id)) {
            return Json.action(1, "没有这个订单");
        }
        if (order.status != 2 || order.reviewed) {
            return Json.action(1, order.reviewed ? "已经评价过了" : "订单完成后才能评价");
        }
        if (fields.getOrDefault("content", "").trim().isEmpty()) {
            return Json.action(1, "请填写评价");
        }
        order.reviewed = true;
        List<Object> images = new ArrayList<>();
        Matcher matcher = Pattern.compile("\"image\":\"([^\"]*)\"").matcher(request.param("data"));
        while (matcher.find()) {
            images.add(Json.obj("image", matcher.group(1)));
        }
        state(request).reviews.add(Json.obj("product_id", order.product.id, "order_id", order.id,
                "content", fields.get("content"), "rate", fields.getOrDefault("rate", "5"), "images", images,
                "user_name", user.name));
        return Json.action(0, "");
    }

    // ---- a shop's products, order items and statuses (the order module)

    private Object createShopProduct(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String shopId = request.param("shopId");
        if (!shopId.equals(user.id)) {
            throw new BackendError(403, "not your shop");
        }
        if (request.param("name").trim().isEmpty()) {
            throw new BackendError(400, "请填写商品名称");
        }
        ShopProduct product = state(request).addShopProduct(shopId, request.param("name").trim(), request.param("price"));
        return Json.obj("id", product.id, "shopId", shopId, "name", product.name, "price", product.price,
                "images", request.param("images"));
    }

    /** The named products (productId, or the comma-separated productIds) of the user's shop. */
    private static List<ShopProduct> shopProducts(Request request, Users.User user) throws BackendError {
        String ids = request.param("productIds").isEmpty() ? request.param("productId") : request.param("productIds");
        if (ids.isEmpty()) {
            ids = request.param("ids");
        }
        List<ShopProduct> products = new ArrayList<>();
        for (String id : ids.split(",")) {
            ShopProduct product = state(request).shopProducts.get(id.trim());
            if (product == null || !product.shopId.equals(user.id)) {
                throw new BackendError(404, "no product " + id + " in your shop");
            }
            products.add(product);
        }
        return products;
    }

    private Object pinShopProduct(Request request) throws BackendError {
        for (ShopProduct product : shopProducts(request, request.requireUser())) {
            product.pinned = "1".equals(request.param("pin"));
        }
        return Json.action(0, "");
    }

    private Object removeShopProduct(Request request) throws BackendError {
        for (ShopProduct product : shopProducts(request, request.requireUser())) {
            state(request).shopProducts.remove(product.id);
        }
        return Json.action(0, "");
    }

    /** The items of the order (orderId): the keys of the order items that name it. */
    private Object orderItems(Request request) {
        List<Object> items = new ArrayList<>();
        for (Map.Entry<String, String> item : state(request).orderItems.entrySet()) {
            if (item.getValue().equals(request.param("orderId"))) {
                items.add(Json.obj("orderItemId", item.getValue(), "orderTitle", item.getKey()));
            }
        }
        return Json.obj("items", items);
    }

    private Object removeItem(Request request) throws BackendError {
        request.requireUser();
        String itemId = state(request).orderItems.get(request.param("key"));
        if (itemId == null || !itemId.equals(request.param("itemId"))) {
            return Json.obj("removed", false, "itemId", request.param("itemId"));
        }
        state(request).orderItems.remove(request.param("key"));
        return Json.obj("removed", true, "itemId", itemId);
    }

    private Object shopOrderStatus(Request request) throws BackendError {
        String status = state(request).orderStatuses.get(request.param("orderId"));
        if (status == null) {
            throw new BackendError(404, "no order " + request.param("orderId"));
        }
        return Json.obj("id", status, "name", state(request).statusNames.get(status));
    }

    private Object statusNames(Request request) {
        Map<String, Object> names = new LinkedHashMap<>();
        for (String id : request.param("ids").split(",")) {
            if (state(request).statusNames.containsKey(id)) {
                names.put(id, state(request).statusNames.get(id));
            }
        }
        return names;
    }

    // ---- the service-point catalogue

    private Object spCats(Request request) {
        List<Object> cats = new ArrayList<>();
        for (Map.Entry<String, String> cat : state(request).spCats.entrySet()) {
            cats.add(Json.obj("id", cat.getKey(), "name", cat.getValue()));
        }
        return Json.obj("cats", cats);
    }

    private static Map<String, Object> spItemJson(Request request, SpItem item) {
        Users.User user = request.user();
        int likes = 0;
        for (Set<String> liked : state(request).spLikes.values()) {
            likes += liked.contains(item.id) ? 1 : 0;
        }
        return Json.obj("id", item.id, "name", item.name, "times", likes,
                "liked", user != null && state(request).isLiked(user.id, item.id));
    }

    private static Object spPage(Request request, List<SpItem> items) {
        int offset = request.intParam("offset", 0);
        int size = state(request).pageSize;
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < items.size() && i < offset + size; i++) {
            page.add(spItemJson(request, items.get(i)));
        }
        return Json.obj("items", page, "next", offset + size < items.size() ? String.valueOf(offset + size) : "-1");
    }

    private Object spItems(Request request) {
        List<SpItem> items = new ArrayList<>();
        for (SpItem item : state(request).spItems.values()) {
            if (item.catId.equals(request.param("id"))) {
                items.add(item);
            }
        }
        return spPage(request, items);
    }

    private Object spLiked(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<SpItem> items = new ArrayList<>();
        for (SpItem item : state(request).spItems.values()) {
            if (state(request).isLiked(user.id, item.id)) {
                items.add(item);
            }
        }
        return spPage(request, items);
    }

    private Object like(Request request, boolean like) throws BackendError {
        Users.User user = request.requireUser();
        SpItem item = state(request).spItems.get(request.param("id"));
        if (item == null) {
            return Json.action(1, "没有这一项");
        }
        Set<String> liked = state(request).spLikes.computeIfAbsent(user.id, id -> new HashSet<>());
        if (like ? !liked.add(item.id) : !liked.remove(item.id)) {
            return Json.action(1, like ? "已经赞过了" : "还没有赞过");
        }
        return Json.action(0, "");
    }

    private Object statusMap(Request request) throws BackendError {
        SpItem item = state(request).spItems.get(request.param("id"));
        if (item == null || !item.catId.equals(request.param("spId"))) {
            throw new BackendError(404, "no item " + request.param("id"));
        }
        return item.statuses;
    }
}
