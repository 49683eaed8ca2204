/*
 * Part of the backend stand-in (see BackendServer): the account area. Each user's balance and
 * orders, and the payment of an order: its amounts (what the balance covers, what is left for a
 * pay channel), the pay parameters that the Alipay or WeChat Pay SDK takes, the balance payment
 * ("104") and the result that the app reports once the SDK answered. An order is paid only when the
 * app reports the SDK's success for the channel that it asked parameters for; a recharge order
 * then adds its amount to the balance, and a ticket's order makes its sale (TicketArea's) bought.
 * Also the wallet's balance, and the orders that a recharge and a chat's red packet make.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Routes each account path to a handler that reads and changes the shared state objects kept in
 * request.data. Payment runs in three calls. pay/payInfo works out the balance part and the rest
 * of the amount. pay/pay either settles from the balance at once or records the pending channel
 * and returns pay parameters. pay/reportPayResult settles the order when the app reports success
 * for that same channel.
 */
public class AccountArea implements Area {

    public static final String ALIPAY = "101";
    public static final String WECHAT_PAY = "102";
    public static final String BALANCE = "104";
    /** The order type whose payment adds to the balance. */
    public static final String RECHARGE = "recharge";
    /** The order types of a chat's red packet and of a ticket's sale (its id is the sale's). */
    public static final String RED_PACKET = "red_package";
    public static final String TICKET = "ticket";
    /** The app id of the WeChat Pay parameters. */
    public static final String WECHAT_APP_ID = "wx0000000000000001";

    public static class Order {
        public final String id;
        public final String userId;
        public final String type;
        public final double amount;
        public boolean paid;
        /** The channel that pay parameters were handed out for, and the balance part of it. */
        String pendingChannel;
        double pendingAccountAmount;
        public final List<String> reports = new ArrayList<>();

        Order(String id, String userId, String type, double amount) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.amount = amount;
        }
    }

    /** The balances by user id, and the orders by id. */
    public static class AccountState {
        public final Map<String, Double> balances = new HashMap<>();
        public final Map<String, Order> orders = new HashMap<>();
        private int nextOrder = 5000;

        public double balance(String userId) {
            Double balance = balances.get(userId);
            return balance == null ? 0 : balance;
        }

        public Order createOrder(String userId, String type, double amount) {
            return addOrder(String.valueOf(nextOrder++), userId, type, amount);
        }

        /** An order under the id that another area gave it. */
        public Order addOrder(String id, String userId, String type, double amount) {
            Order order = new Order(id, userId, type, amount);
            orders.put(order.id, order);
            return order;
        }
    }

    /** What the app traced: the login steps (and EventTracker's statistics) and the talks that users opened. */
    public static class TraceState {
        public final List<String> actions = new ArrayList<>();
        public final List<Map<String, String>> talks = new ArrayList<>();
    }

    /**
     * WeChat's side of its login, which the app reaches through the backend: its accounts by openid
     * and what it handed out (a code for the app, good once; an access token for the code).
     */
    public static class WeChatState {
        final Map<String, Map<String, Object>> accounts = new HashMap<>();
        final Map<String, String> codes = new HashMap<>();
        final Map<String, String> tokens = new HashMap<>();

        /** The user agreed in WeChat to log in to the app: the code that WeChat hands the app. */
        public String authorize(String openId, String nickname, String headImage) {
            accounts.put(openId, Json.obj("openid", openId, "nickname", nickname, "headimgurl", headImage));
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            codes.put(code, openId);
            return code;
        }
    }

    /** The phone contacts of each user (name and mobile), by user id: who of them is on the app. */
    public static class FriendState {
        public final Map<String, List<Map<String, String>>> contacts = new HashMap<>();

        public void addContact(String userId, String name, String mobile) {
            Map<String, String> contact = new HashMap<>();
            contact.put("name", name);
            contact.put("mobile", mobile);
            contacts.computeIfAbsent(userId, id -> new ArrayList<>()).add(contact);
        }
    }

    /** The delivery addresses of each user, by user id, in the order made; one is the default. */
    public static class AddressState {
        public final Map<String, List<Map<String, Object>>> addresses = new HashMap<>();
        int nextId = 1;

        public List<Map<String, Object>> of(String userId) {
            return addresses.computeIfAbsent(userId, id -> new ArrayList<>());
        }
    }

    /**
     * The days that each user signed in (yyyy-MM-dd) with the score each earned. A sign-in earns the
     * app's "sign" score rule; a day missed within the last SUPPLEMENT_DAYS may be signed later,
     * for no score. The score is the user's one score (ShareArea's).
     */
    public static class SignState {
        public final Map<String, Map<String, Integer>> days = new HashMap<>();

        public Map<String, Integer> of(String userId) {
            return days.computeIfAbsent(userId, id -> new TreeMap<>());
        }
    }

    public static final int SUPPLEMENT_DAYS = 7;

    /** Each user's settings that the app keeps on the server (key, value). */
    public static class SettingState {
        public final Map<String, Map<String, String>> settings = new HashMap<>();

        public Map<String, String> of(String userId) {
            return settings.computeIfAbsent(userId, id -> new HashMap<>());
        }
    }

    /**
     * Who viewed each user's profile (user/query of another user), by user id: the viewers' ids,
     * the latest first, each once.
     */
    public static class BrowseState {
        public final Map<String, List<String>> viewers = new HashMap<>();

        public void record(String userId, String viewerId) {
            List<String> ids = viewers.computeIfAbsent(userId, id -> new ArrayList<>());
            ids.remove(viewerId);
            ids.add(0, viewerId);
        }
    }

    /** The browse records' page size. */
    static final int RECORDS_PAGE = 20;

    @Override
    public void register(Router router) {
        router.on("pay/appPay", request -> Json.list(Json.obj("id", ALIPAY, "name", "支付宝"), Json.obj("id", WECHAT_PAY, "name", "微信支付")))
                .on("pay/payInfo", this::payInfo)
                .on("pay/pay", this::pay)
                .on("pay/reportPayResult", this::reportPayResult)
                .on("pay/wallet", request -> Json.obj("balance", state(request).balance(request.requireUser().id)))
                .on("pay/recharge", this::recharge)
                .on("pay/redPacket", this::redPacket)
                .on("user/updateInfo", this::updateInfo)
                .on("user/bind", this::bind)
                .on("user/unbind", this::unbind)
                .on("wechat/accessToken", this::weChatAccessToken)
                .on("wechat/userInfo", this::weChatUserInfo)
                .on("user/newFriends", this::newFriends)
                .on("user/removeNewFriend", this::removeNewFriend)
                .on("user/browseRecords", this::browseRecords)
                .on("service/addresses", this::addresses)
                .on("service/addressCreate", request -> saveAddress(request, true))
                .on("service/addressUpdate", request -> saveAddress(request, false))
                .on("service/addressDelete", this::deleteAddress)
                .on("service/addressDefault", this::defaultAddress)
                .on("user/sign", this::sign)
                .on("user/signLogs", this::signLogs)
                .on("user/signLog", this::signLog)
                .on("user/supplementSign", this::supplementSign)
                .on("user/score", request -> Json.obj("score", score(request, request.requireUser())))
                .on("user/commitSetting", this::commitSetting)
                .on("trace/action", this::traceAction)
                .on("trace/openTalk", this::openTalk);
    }

    static AccountState state(Request request) {
        return request.data.state(AccountState.class);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The user's unpaid order that the request names, or null. */
    private static Order order(Request request, Users.User user) {
        Order order = state(request).orders.get(request.param("orderId"));
        return order != null && order.userId.equals(user.id) ? order : null;
    }

    /** What the balance covers of the order: nothing of a recharge. */
    private static double accountPart(AccountState state, Order order) {
        return RECHARGE.equals(order.type) ? 0 : Math.min(state.balance(order.userId), order.amount);
    }

    private Object payInfo(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Order order = order(request, user);
        if (order == null) {
            return Json.obj("code", "1", "message", "订单不存在");
        }
        if (order.paid) {
            return Json.obj("code", "1", "message", "订单已支付");
        }
        AccountState state = state(request);
        double accountAmount = accountPart(state, order);
        return Json.obj("code", "0", "data", Json.obj(
                "orderAmount", order.amount,
                "accountAmount", accountAmount,
                "payAmount", round(order.amount - accountAmount),
                "balancePayDailyRest", state.balance(user.id),
                "accountRemain", state.balance(user.id),
                "baseAmount", 0,
                "transportFee", 0));
    }

    private Object pay(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Order order = order(request, user);
        if (order == null) {
            return Json.action(1, "订单不存在");
        }
        if (order.paid) {
            return Json.action(1, "订单已支付");
        }
        AccountState state = state(request);
        double accountAmount;
        double payAmount;
        try {
            accountAmount = Double.parseDouble(request.param("accountAmount"));
            payAmount = Double.parseDouble(request.param("payAmount"));
        } catch (NumberFormatException e) {
            return Json.action(1, "支付金额不正确");
        }
        if (accountAmount < 0 || payAmount < 0 || accountAmount > accountPart(state, order) + 0.005
                || Math.abs(accountAmount + payAmount - order.amount) > 0.005) {
            return Json.action(1, "支付金额不正确");
        }
        String channel = request.param("payMethodId");
        Map<String, Object> answer = Json.action(0, "");
        answer.put("info", Json.obj("webCb", "page/order?orderId=" + order.id));
        if (BALANCE.equals(channel)) {
            if (payAmount > 0.005) {
                return Json.action(1, "余额不足");
            }
            state.balances.put(user.id, round(state.balance(user.id) - accountAmount));
            paid(request, order);
            answer.put("message", "支付成功");
            return answer;
        }
        List<Object> params = new ArrayList<>();
        if (ALIPAY.equals(channel)) {
            // Real Alipay mobile.securitypay.pay parameters also carry fields this stub leaves
            // out, such as notify_url and sign_type, and are signed with the merchant's RSA
            // private key; here only these six fields and a plain digest are sent.
            add(params, "partner", "2088000000000001");
            add(params, "out_trade_no", order.id);
            add(params, "subject", order.type);
            add(params, "total_fee", String.format("%.2f", payAmount));
            add(params, "service", "mobile.securitypay.pay");
            add(params, "_input_charset", "utf-8");
        } else if (WECHAT_PAY.equals(channel)) {
            add(params, "appid", WECHAT_APP_ID);
            add(params, "partnerid", "1900000001");
            // With real WeChat Pay, the prepayid comes from the merchant's unified-order call to
            // WeChat Pay; this stub makes up a random one that WeChat Pay has never issued.
            add(params, "prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            add(params, "package", "Sign=WXPay");
            add(params, "noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            add(params, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            return Json.action(1, "不支持的支付方式");
        }
        // This stub's sign is an unkeyed SHA-256 hex digest of the pairs in insertion order, each
        // followed by "&". Real Alipay signs with the merchant's RSA key. Real WeChat Pay sorts
        // the parameters by key, appends the merchant API key and takes an MD5 or HMAC-SHA256
        // digest, so neither real SDK would accept this value.
        add(params, "sign", sign(params));
        order.pendingChannel = channel;
        order.pendingAccountAmount = accountAmount;
        answer.put("queryParams", params);
        return answer;
    }

    private static void add(List<Object> params, String key, String value) {
        params.add(Json.obj("k", key, "v", value));
    }

    @SuppressWarnings("unchecked")
    private static String sign(List<Object> params) {
        StringBuilder text = new StringBuilder();
        for (Object param : params) {
            Map<String, Object> pair = (Map<String, Object>) param;
            text.append(pair.get("k")).append('=').append(pair.get("v")).append('&');
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object reportPayResult(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Order order = order(request, user);
        if (order == null) {
            return Json.obj("code", "2", "message", "订单不存在");
        }
        String channel = request.param("payMethodId");
        String result = request.param("clientResult");
        order.reports.add(channel + ":" + result);
        Map<String, Object> answer = Json.obj("code", "0", "message", "", "data", Json.obj("webCb", "page/order?orderId=" + order.id));
        if (!"1".equals(result)) {
            return answer;
        }
        if (order.paid) {
            answer.put("code", "1");
            return answer;
        }
        if (!channel.equals(order.pendingChannel)) {
            return Json.obj("code", "2", "message", "未发起该方式的支付");
        }
        AccountState state = state(request);
        double balance = state.balance(user.id) - order.pendingAccountAmount;
        if (RECHARGE.equals(order.type)) {
            balance += order.amount;
        }
        state.balances.put(user.id, round(balance));
        paid(request, order);
        return answer;
    }

    private static void paid(Request request, Order order) {
        order.paid = true;
        if (TICKET.equals(order.type)) {
            request.data.state(TicketArea.TicketState.class).markPaid(order.id);
        }
    }

    /** The amount that the request names, or 0 when it names none. */
    private static double amount(Request request) {
        try {
            return round(Double.parseDouble(request.param("amount")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A recharge order of the amount, in the answer of a created order. */
    private Object recharge(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (amount(request) <= 0) {
            return Json.obj("code", 1, "message", "请输入充值金额");
        }
        return Json.obj("code", 0, "message", "", "order_id", state(request).createOrder(user.id, RECHARGE, amount(request)).id);
    }

    /** The order of a red packet for a chat's target, another user. */
    private Object redPacket(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Users.User target = request.data.users.byId(request.param("targetId"));
        if (target == null || target == user) {
            return Json.obj("code", 1, "message", "用户不存在");
        }
        if (amount(request) <= 0) {
            return Json.obj("code", 1, "message", "请输入红包金额");
        }
        return Json.obj("code", 0, "message", "", "order_id", state(request).createOrder(user.id, RED_PACKET, amount(request)).id);
    }

    /** Completes the profile: a nickname, the gender ("1" or "2") and, when given, the avatar. */
    private Object updateInfo(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String name = request.param("name").trim();
        String gender = request.param("gender");
        if (name.isEmpty()) {
            return Json.obj("error", "请填写昵称");
        }
        if (!"1".equals(gender) && !"2".equals(gender)) {
            return Json.obj("error", "请选择性别");
        }
        user.name = name;
        user.gender = gender;
        if (!request.param("avatar").isEmpty()) {
            user.avatar = request.param("avatar");
        }
        user.nickStatus = 1;
        return user.toJson();
    }

    private static TraceState traces(Request request) {
        return request.data.state(TraceState.class);
    }

    private Object traceAction(Request request) {
        if (request.param("action").isEmpty()) {
            return Json.action(1, "no action");
        }
        traces(request).actions.add(request.param("action"));
        return Json.action(0, "");
    }

    /** Keeps one of the user's settings. */
    private Object commitSetting(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (request.param("key").isEmpty()) {
            return Json.action(1, "设置项不能为空");
        }
        request.data.state(SettingState.class).of(user.id).put(request.param("key"), request.param("value"));
        return Json.action(0, "");
    }

    /** A user opened a talk with another (talkWith), from an entry (an article, a shop). */
    private Object openTalk(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (request.data.users.byId(request.param("talkWith")) == null) {
            return Json.action(1, "用户不存在");
        }
        Map<String, String> talk = new HashMap<>();
        talk.put("userId", user.id);
        talk.put("talkWith", request.param("talkWith"));
        talk.put("entry", request.param("entry"));
        talk.put("entryId", request.param("entryId"));
        traces(request).talks.add(talk);
        return Json.action(0, "");
    }

    private static Map<String, Object> vendor(Users.User user, String id) {
        for (Map<String, Object> vendor : user.vendors) {
            if (id.equals(vendor.get("id"))) {
                return vendor;
            }
        }
        return null;
    }

    /** Binds a third-party account (provider, openId) to the session's user; one user per account. */
    private Object bind(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String provider = request.param("provider");
        String openId = request.param("openId");
        if (provider.isEmpty() || openId.isEmpty()) {
            return Json.obj("error", "缺少账号信息");
        }
        for (Users.User other : request.data.users.all()) {
            Map<String, Object> bound = vendor(other, provider);
            if (other != user && bound != null && openId.equals(bound.get("openId")) && Boolean.TRUE.equals(bound.get("binded"))) {
                return Json.obj("error", "该账号已绑定其他用户");
            }
        }
        Map<String, Object> vendor = vendor(user, provider);
        if (vendor == null) {
            if (!"wx".equals(provider)) {
                return Json.obj("error", "不支持的账号类型");
            }
            vendor = Json.obj("id", provider, "name", "微信", "url", "", "needCookie", false);
            user.vendors.add(vendor);
        }
        vendor.put("binded", true);
        vendor.put("originalBinded", true);
        vendor.put("expired", false);
        vendor.put("openId", openId);
        return user.toJson();
    }

    private Object unbind(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, Object> vendor = vendor(user, request.param("vendor"));
        if (vendor == null || !Boolean.TRUE.equals(vendor.get("originalBinded"))) {
            return Json.action(1, "未绑定该账号");
        }
        if ("1".equals(request.param("provider")) || vendor.get("id").equals(user.provider)) {
            return Json.action(1, "不能解绑登录所用的账号");
        }
        vendor.put("binded", false);
        vendor.put("originalBinded", false);
        vendor.remove("openId");
        return Json.action(0, "已解绑");
    }

    private static WeChatState weChat(Request request) {
        return request.data.state(WeChatState.class);
    }

    private Object weChatAccessToken(Request request) {
        WeChatState weChat = weChat(request);
        String openId = weChat.codes.remove(request.param("code"));
        // Real WeChat OAuth also requires the app's secret with appid, code and grant_type, and a
        // code expires a few minutes after it is issued. This stub never checks a secret, and a
        // code here stays valid until it is used once.
        if (!"authorization_code".equals(request.param("grant_type")) || !WECHAT_APP_ID.equals(request.param("appid")) || openId == null) {
            return Json.obj("errcode", 40029, "errmsg", "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        weChat.tokens.put(token, openId);
        // The real WeChat access_token answer also carries expires_in, refresh_token and scope,
        // and the token expires (7200 seconds). This stub's tokens never expire, and it always
        // returns a unionid built from the openid, where WeChat gives one only for apps tied to an
        // open-platform account.
        return Json.obj("access_token", token, "openid", openId, "unionid", "union-" + openId);
    }

    private Object weChatUserInfo(Request request) {
        WeChatState weChat = weChat(request);
        String openId = weChat.tokens.get(request.param("access_token"));
        if (openId == null || !openId.equals(request.param("openid"))) {
            return Json.obj("errcode", 40001, "errmsg", "invalid credential");
        }
        // Real WeChat sns/userinfo also returns fields such as sex, province, city, country,
        // privilege and unionid; this stub returns only the openid, nickname and headimgurl stored
        // by authorize.
        return weChat.accounts.get(openId);
    }

    /**
     * The user's contacts who are on the app, in one group, and whether the user follows each.
     */
    private Object newFriends(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Set<String> follows = request.data.state(CommentArea.CommentState.class).follows.get(user.id);
        List<Object> items = new ArrayList<>();
        for (Map<String, String> contact : request.data.state(FriendState.class).contacts.getOrDefault(user.id, new ArrayList<>())) {
            Users.User member = request.data.users.byPhone(contact.get("mobile"));
            if (member != null) {
                items.add(Json.obj("userId", member.id, "icon", member.avatar, "head", contact.get("name"),
                        "bottom", "昵称：" + member.name, "mobile", contact.get("mobile"),
                        "focus", follows != null && follows.contains(member.id) ? "1" : "0"));
            }
        }
        return Json.list(Json.obj("sortkey", "", "items", items));
    }

    /**
     * A page of the users who viewed the user's profile, from the offset that "next" holds; the
     * next page's offset, or "" after the last.
     */
    private Object browseRecords(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<String> ids = request.data.state(BrowseState.class).viewers.getOrDefault(user.id, new ArrayList<>());
        int from = request.param("next").isEmpty() ? 0 : Integer.parseInt(request.param("next"));
        int to = Math.min(ids.size(), from + RECORDS_PAGE);
        List<Object> items = new ArrayList<>();
        for (String id : ids.subList(Math.min(from, to), to)) {
            Users.User viewer = request.data.users.byId(id);
            Map<String, Object> json = viewer.toJson();
            items.add(Json.obj("userId", viewer.id, "name", viewer.name, "avatar", viewer.avatar, "addr", json.getOrDefault("addr", ""),
                    "bigcityAreaName", json.getOrDefault("bigcityAreaName", ""), "title", json.get("roleTitle"),
                    "content", json.getOrDefault("signature", "")));
        }
        return Json.obj("items", items, "next", to < ids.size() ? String.valueOf(to) : "");
    }

    private Object removeNewFriend(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Map<String, String>> contacts = request.data.state(FriendState.class).contacts.getOrDefault(user.id, new ArrayList<>());
        for (Iterator<Map<String, String>> it = contacts.iterator(); it.hasNext(); ) {
            if (it.next().get("mobile").equals(request.param("mobile"))) {
                it.remove();
                return Json.action(0, "");
            }
        }
        return Json.action(1, "没有这个联系人");
    }

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static List<Map<String, Object>> addressesOf(Request request, Users.User user) {
        return request.data.state(AddressState.class).of(user.id);
    }

    private static Map<String, Object> address(List<Map<String, Object>> addresses, String id) {
        for (Map<String, Object> address : addresses) {
            if (address.get("address_id").equals(id)) {
                return address;
            }
        }
        return null;
    }

    private Object addresses(Request request) throws BackendError {
        return Json.obj("items", addressesOf(request, request.requireUser()));
    }

    /** Creates (or changes) an address from its JSON (data); the first one is the default. */
    @SuppressWarnings("unchecked")
    private Object saveAddress(Request request, boolean create) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, Object> data;
        try {
            data = MAPPER.readValue(request.param("data"), Map.class);
        } catch (java.io.IOException e) {
            return Json.action(1, "地址数据不正确");
        }
        String name = String.valueOf(data.getOrDefault("name", "")).trim();
        String phone = String.valueOf(data.getOrDefault("phone", "")).trim();
        String detail = String.valueOf(data.getOrDefault("address", "")).trim();
        if (name.isEmpty() || detail.isEmpty() || "null".equals(name) || "null".equals(detail)) {
            return Json.action(1, "请填写收货人和地址");
        }
        if (!phone.matches("1\\d{10}")) {
            return Json.action(1, "手机号格式不正确");
        }
        List<Map<String, Object>> addresses = addressesOf(request, user);
        Map<String, Object> address;
        if (create) {
            address = Json.obj("address_id", "a" + request.data.state(AddressState.class).nextId++, "isDefault", addresses.isEmpty() ? 1 : 0);
            addresses.add(address);
        } else {
            address = address(addresses, String.valueOf(data.get("address_id")));
            if (address == null) {
                return Json.action(1, "地址不存在");
            }
        }
        address.put("name", name);
        address.put("phone", phone);
        address.put("address", detail);
        return Json.action(0, (String) address.get("address_id"));
    }

    private Object deleteAddress(Request request) throws BackendError {
        List<Map<String, Object>> addresses = addressesOf(request, request.requireUser());
        Map<String, Object> address = address(addresses, request.param("addressId"));
        if (address == null) {
            return Json.action(1, "地址不存在");
        }
        addresses.remove(address);
        if (Integer.valueOf(1).equals(address.get("isDefault")) && !addresses.isEmpty()) {
            addresses.get(0).put("isDefault", 1);
        }
        return Json.action(0, "");
    }

    private Object defaultAddress(Request request) throws BackendError {
        List<Map<String, Object>> addresses = addressesOf(request, request.requireUser());
        Map<String, Object> chosen = address(addresses, request.param("addressId"));
        if (chosen == null) {
            return Json.action(1, "地址不存在");
        }
        for (Map<String, Object> address : addresses) {
            address.put("isDefault", address == chosen ? 1 : 0);
        }
        return Json.action(0, "");
    }

    private static int score(Request request, Users.User user) {
        return request.data.state(ShareArea.ShareState.class).scoreOf(user.id);
    }

    private static int signScore(Request request) {
        for (Map<String, Object> rule : request.data.state(AppArea.AppState.class).scoreRules) {
            if ("sign".equals(rule.get("name"))) {
                return ((Number) rule.get("score")).intValue();
            }
        }
        return 0;
    }

    private static Map<String, Object> signAnswer(Request request, Users.User user, int earned) {
        Map<String, Integer> days = request.data.state(SignState.class).of(user.id);
        LocalDate day = LocalDate.now();
        int continuous = 0;
        if (!days.containsKey(day.toString())) {
            day = day.minusDays(1);
        }
        while (days.containsKey(day.toString())) {
            continuous++;
            day = day.minusDays(1);
        }
        return Json.obj("signed", days.containsKey(LocalDate.now().toString()) ? 1 : 0, "continuous", continuous,
                "score", earned, "total", score(request, user));
    }

    /** action "sign" signs today in (once a day), "info" tells today's state. */
    private Object sign(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (user.anonymous) {
            return Json.obj("error", "请先登录");
        }
        if (!"sign".equals(request.param("action"))) {
            return signAnswer(request, user, 0);
        }
        Map<String, Integer> days = request.data.state(SignState.class).of(user.id);
        String today = LocalDate.now().toString();
        if (days.containsKey(today)) {
            return Json.obj("error", "今天已经签到过了");
        }
        int earned = signScore(request);
        days.put(today, earned);
        ShareArea.ShareState scores = request.data.state(ShareArea.ShareState.class);
        scores.scores.put(user.id, scores.scoreOf(user.id) + earned);
        return signAnswer(request, user, earned);
    }

    /** The signed days of a month (yyyy-MM). */
    private Object signLogs(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Object> logs = new ArrayList<>();
        for (Map.Entry<String, Integer> day : request.data.state(SignState.class).of(user.id).entrySet()) {
            if (day.getKey().startsWith(request.param("month") + "-")) {
                logs.add(Json.obj("day", day.getKey(), "score", day.getValue()));
            }
        }
        return logs;
    }

    /** Whether the user signed in on the day: {day: "1"} or {day: "0"}. */
    private Object signLog(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String day = request.param("days");
        return Json.obj(day, request.data.state(SignState.class).of(user.id).containsKey(day) ? "1" : "0");
    }

    /**
     * Signs the missed days (";"-separated) within the window of days before today; auto "1" signs
     * today too.
     */
    private Object supplementSign(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Map<String, Integer> days = request.data.state(SignState.class).of(user.id);
        int window = Math.min(request.intParam("days", 0), SUPPLEMENT_DAYS);
        LocalDate today = LocalDate.now();
        List<String> chosen = new ArrayList<>();
        for (String day : request.param("day").split(";")) {
            if (day.isEmpty()) {
                continue;
            }
            LocalDate date;
            try {
                date = LocalDate.parse(day);
            } catch (java.time.format.DateTimeParseException e) {
                return Json.obj("error", "日期不正确");
            }
            if (!date.isBefore(today) || date.isBefore(today.minusDays(window))) {
                return Json.obj("error", "只能补签最近" + window + "天");
            }
            if (days.containsKey(day)) {
                return Json.obj("error", day + "已经签到过了");
            }
            chosen.add(day);
        }
        if (chosen.isEmpty()) {
            return Json.obj("error", "请选择补签的日期");
        }
        for (String day : chosen) {
            days.put(day, 0);
        }
        int earned = 0;
        if ("1".equals(request.param("auto")) && !days.containsKey(today.toString())) {
            earned = signScore(request);
            days.put(today.toString(), earned);
            ShareArea.ShareState scores = request.data.state(ShareArea.ShareState.class);
            scores.scores.put(user.id, scores.scoreOf(user.id) + earned);
        }
        return signAnswer(request, user, earned);
    }
}
