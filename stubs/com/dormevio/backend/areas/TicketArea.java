/*
 * Part of the backend stand-in (see BackendServer): the ticket area. Merchants' tickets (made,
 * edited, opened or closed for sale, audited), their sales (an order is unpaid until its payment is
 * told, then bought, used once or refunded), the day's and total sums of a ticket's sales, and a
 * shop's clerks, who may redeem its tickets' codes. Also the shops' coupon offers, the coupons that
 * customers take from them (each with a code that its shop verifies once), and the shops' member
 * cards: members who joined, cards the shop opened, notices to the member group.
 */
package com.dormevio.backend.areas;

import com.dormevio.backend.Area;
import com.dormevio.backend.BackendError;
import com.dormevio.backend.Json;
import com.dormevio.backend.Request;
import com.dormevio.backend.Router;
import com.dormevio.backend.Users;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TicketArea implements Area {

    /** Sale states, as the app reads them. */
    public static final int UNPAID = 0, BOUGHT = 1, USED = 2, REFUNDED = 3;

    public static class Ticket {
        public final long id;
        public final String ownerId;
        public String title;
        public String slogan = "";
        public String introduce = "";
        public String images = "";
        public String shopName = "";
        public String address = "";
        public String lbs = "";
        public String telephone = "";
        public float price;
        public float rawPrice;
        /** 1 open for sale, 0 closed. */
        public int status = 1;
        /** 1 passed its audit, 0 waiting. */
        public int audit;
        public int tabId;

        Ticket(long id, String ownerId, String title, float price) {
            this.id = id;
            this.ownerId = ownerId;
            this.title = title;
            this.price = price;
        }
    }

    public static class Sale {
        public final String id;
        public final long ticketId;
        public final String userId;
        public final float price;
        public int state;
        public long buyDate;
        public long useDate;
        public long refundDate;

        Sale(String id, long ticketId, String userId, float price) {
            this.id = id;
            this.ticketId = ticketId;
            this.userId = userId;
            this.price = price;
        }
    }

    public static class TicketState {
        public final Map<Long, Ticket> tickets = new LinkedHashMap<>();
        public final Map<String, Sale> sales = new LinkedHashMap<>();
        /** The clerks' user ids of each shop, by its owner's id. */
        public final Map<String, Set<String>> clerks = new LinkedHashMap<>();
        /** The business verifications asked for: the owner's id, the contact's name and telephone. */
        public final List<String[]> verifications = new ArrayList<>();
        /** The list's tabs (tabId, name) and headlines (image id, link type and id). */
        public final List<Map<String, Object>> tabs = new ArrayList<>();
        public final List<Map<String, Object>> headlines = new ArrayList<>();
        private long nextTicket = 1;
        private int nextSale = 1;

        /** A ticket of the owner's shop, open for sale; audited tells whether it passed its audit. */
        public Ticket addTicket(String ownerId, String title, float price, boolean audited) {
            Ticket ticket = new Ticket(nextTicket++, ownerId, title, price);
            ticket.audit = audited ? 1 : 0;
            tickets.put(ticket.id, ticket);
            return ticket;
        }

        /** An order of the ticket by the user: bought at once when free, else unpaid. */
        public Sale addSale(Ticket ticket, String userId) {
            Sale sale = new Sale(String.valueOf(100000 + nextSale++), ticket.id, userId, ticket.price);
            sale.buyDate = System.currentTimeMillis();
            sale.state = ticket.price > 0 ? UNPAID : BOUGHT;
            sales.put(sale.id, sale);
            return sale;
        }

        /** The sale's order was paid (its payment in AccountArea tells it). */
        public void markPaid(String sellId) {
            Sale sale = sales.get(sellId);
            if (sale != null && sale.state == UNPAID) {
                sale.state = BOUGHT;
            }
        }

        /** True when the user is a clerk of the owner's shop. */
        public boolean isClerkOf(String ownerId, String userId) {
            Set<String> shopClerks = clerks.get(ownerId);
            return shopClerks != null && shopClerks.contains(userId);
        }
    }


    /** A shop's coupon offer: how many it hands out, how many were taken, 1 while it hands them out. */
    public static class CouponOffer {
        public final String id;
        public final String couponId;
        public final String ownerId;
        public String title;
        public String desc = "";
        public String images = "";
        public String address = "";
        public String validity = "";
        public String startTime = "";
        public int total;
        public int taken;
        public int status = 1;

        CouponOffer(String id, String couponId, String ownerId) {
            this.id = id;
            this.couponId = couponId;
            this.ownerId = ownerId;
        }
    }

    /** A coupon that a customer took: 0 unused, 1 used. */
    public static class TakenCoupon {
        public final String code;
        public final CouponOffer offer;
        public final String userId;
        public int status;

        TakenCoupon(String code, CouponOffer offer, String userId) {
            this.code = code;
            this.offer = offer;
            this.userId = userId;
        }
    }

    public static class CouponState {
        public final Map<String, CouponOffer> offers = new LinkedHashMap<>();
        public final Map<String, TakenCoupon> taken = new LinkedHashMap<>();
        /** Each shop's members, and the members whose cards it opened, by the shop's id. */
        public final Map<String, Set<String>> members = new LinkedHashMap<>();
        public final Map<String, Set<String>> cards = new LinkedHashMap<>();
        /** The notices sent to each shop's member group. */
        public final Map<String, List<String>> notices = new LinkedHashMap<>();
        private int nextOffer = 1;
        private int nextCode = 1;

        /** An offer of the owner's shop under couponId, handing out total coupons. */
        public CouponOffer addOffer(String couponId, String ownerId, String title, int total) {
            CouponOffer offer = new CouponOffer(String.valueOf(nextOffer++), couponId, ownerId);
            offer.title = title;
            offer.total = total;
            offers.put(offer.id, offer);
            return offer;
        }

        /** A coupon of the offer taken by the user, with a new code. */
        public TakenCoupon take(CouponOffer offer, String userId) {
            TakenCoupon coupon = new TakenCoupon(String.valueOf(80000000 + nextCode++), offer, userId);
            offer.taken++;
            taken.put(coupon.code, coupon);
            return coupon;
        }
    }

    @Override
    public void register(Router router) {
        router.on("ticket/recommend", this::recommend)
                .on("ticket/get", this::get)
                .on("ticket/buy", this::buy)
                .on("ticket/querySell", this::querySell)
                .on("ticket/confirm", this::confirm)
                .on("ticket/refund", this::refund)
                .on("ticket/create", this::create)
                .on("ticket/editInfo", this::editInfo)
                .on("ticket/open", this::open)
                .on("ticket/myList", this::myList)
                .on("ticket/corporateList", this::corporateList)
                .on("ticket/reportList", this::reportList)
                .on("ticket/clerks", this::clerks)
                .on("ticket/addClerk", this::addClerk)
                .on("ticket/removeClerk", this::removeClerk)
                .on("ticket/businessVerify", this::businessVerify)
                .on("coupon/list", this::couponList)
                .on("coupon/submit", this::couponSubmit)
                .on("coupon/update", this::couponUpdate)
                .on("coupon/removeItem", this::couponRemoveItem)
                .on("coupon/info", this::couponInfo)
                .on("coupon/updateParam", this::couponUpdateParam)
                .on("coupon/getForCustomer", this::couponGetForCustomer)
                .on("coupon/myList", this::couponMyList)
                .on("coupon/removeForCustomer", this::couponRemoveForCustomer)
                .on("coupon/preview", this::couponPreview)
                .on("coupon/verify", this::couponVerify)
                .on("order/joinMember", this::joinMember)
                .on("order/removeMember", this::removeMember)
                .on("order/openMember", this::openMember)
                .on("member/groupNotice", this::groupNotice);
    }

    static TicketState state(Request request) {
        return request.data.state(TicketState.class);
    }

    /** The answer that NormalResultCode reads: result and code alike, 0 for success. */
    static Map<String, Object> result(int result, String message) {
        return Json.obj("result", result, "code", result, "message", message);
    }

    private static Ticket ticket(Request request) throws BackendError {
        Ticket ticket = state(request).tickets.get((long) request.intParam("ticketId", 0));
        if (ticket == null) {
            throw new BackendError(404, "no ticket " + request.param("ticketId"));
        }
        return ticket;
    }

    private static boolean onSale(Ticket ticket) {
        return ticket.status == 1 && ticket.audit == 1;
    }

    /** The user's sale of the ticket that still counts: the named one, else the latest bought one. */
    private static Sale heldSale(TicketState state, Ticket ticket, Users.User user, String sellId) {
        if (user == null) {
            return null;
        }
        Sale held = null;
        for (Sale sale : state.sales.values()) {
            if (sale.ticketId == ticket.id && sale.userId.equals(user.id)
                    && (sellId.isEmpty() ? sale.state == BOUGHT : sale.id.equals(sellId))) {
                held = sale;
            }
        }
        return held;
    }

    /** The ticket as VoTicket (and MyTicket) read it, for the user; a held sale names itself. */
    private static Map<String, Object> toJson(TicketState state, Ticket ticket, Sale sale) {
        int sold = 0;
        for (Sale each : state.sales.values()) {
            if (each.ticketId == ticket.id && each.state != UNPAID && each.state != REFUNDED) {
                sold++;
            }
        }
        int buyStatus = sale != null && sale.state == BOUGHT ? 1 : onSale(ticket) ? 0 : 2;
        return Json.obj("ticketId", ticket.id, "userId", Long.parseLong(ticket.ownerId), "title", ticket.title,
                "slogan", ticket.slogan, "introduce", ticket.introduce, "images", ticket.images, "shopName", ticket.shopName,
                "address", ticket.address, "lbs", ticket.lbs, "telephone", ticket.telephone, "price", ticket.price,
                "rawPrice", ticket.rawPrice, "sellOutCnt", sold, "status", ticket.status, "audit", ticket.audit,
                "buyStatus", buyStatus, "sellId", sale == null ? "" : sale.id);
    }

    private Object recommend(Request request) {
        TicketState state = state(request);
        int tabId = request.intParam("tabId", 0);
        List<Object> tickets = new ArrayList<>();
        for (Ticket ticket : state.tickets.values()) {
            if (onSale(ticket) && (tabId == 0 || ticket.tabId == tabId)) {
                tickets.add(toJson(state, ticket, heldSale(state, ticket, request.user(), "")));
            }
        }
        return Json.obj("tickets", tickets, "tabs", state.tabs, "headlines", state.headlines);
    }

    private Object get(Request request) throws BackendError {
        TicketState state = state(request);
        Ticket ticket = ticket(request);
        Users.User user = request.user();
        if (!onSale(ticket) && (user == null || !user.id.equals(ticket.ownerId)) && heldSale(state, ticket, user, "") == null) {
            throw new BackendError(404, "no ticket " + ticket.id);
        }
        return toJson(state, ticket, heldSale(state, ticket, user, request.param("")));
    }

    /** An order of the ticket: a free one is bought at once, a paid one waits for its payment. */
    private Object buy(Request request) throws BackendError {
        Users.User user = request.requireUser();
        TicketState state = state(request);
        Ticket ticket = ticket(request);
        if (user.anonymous) {
            throw new BackendError(401, "log in first");
        }
        if (!onSale(ticket)) {
            return Json.obj("result", 1, "message", "该券已停止销售");
        }
        for (Sale sale : state.sales.values()) {
            if (sale.ticketId == ticket.id && sale.userId.equals(user.id) && sale.state == BOUGHT) {
                return Json.obj("result", 1, "message", "您已购买过该券，请先使用");
            }
        }
        Sale sale = state.addSale(ticket, user.id);
        if (sale.state == UNPAID) {
            request.data.state(AccountArea.AccountState.class).addOrder(sale.id, user.id, AccountArea.TICKET, sale.price);
        }
        return Json.obj("result", 0, "message", "", "sellId", sale.id, "price", sale.state == UNPAID ? sale.price : 0f, "type", 1);
    }

    private Object querySell(Request request) throws BackendError {
        Sale sale = state(request).sales.get(request.param(""));
        if (sale == null) {
            throw new BackendError(404, "no sale " + request.param(""));
        }
        return result(sale.state, "");
    }

    /** Redeems a bought code: its buyer, the ticket's merchant or one of the merchant's clerks may. */
    private Object confirm(Request request) throws BackendError {
        Users.User user = request.requireUser();
        TicketState state = state(request);
        Sale sale = state.sales.get(request.param(""));
        if (sale == null || sale.ticketId != request.intParam("ticketId", 0)) {
            return result(1, "验劵码无效");
        }
        Ticket ticket = state.tickets.get(sale.ticketId);
        if (!user.id.equals(sale.userId) && !user.id.equals(ticket.ownerId) && !state.isClerkOf(ticket.ownerId, user.id)) {
            return result(1, "无权验劵");
        }
        if (sale.state != BOUGHT) {
            return result(1, sale.state == UNPAID ? "该券尚未付款" : sale.state == USED ? "该券已使用" : "该券已退款");
        }
        sale.state = USED;
        sale.useDate = System.currentTimeMillis();
        return result(0, "");
    }

    /** The buyer hands back a paid code that was not used. */
    private Object refund(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Sale sale = state(request).sales.get(request.param(""));
        if (sale == null || !user.id.equals(sale.userId) || sale.ticketId != request.intParam("ticketId", 0)) {
            return result(1, "没有这张券");
        }
        if (sale.state != BOUGHT || sale.price <= 0) {
            return result(1, "该券不能退款");
        }
        sale.state = REFUNDED;
        sale.refundDate = System.currentTimeMillis();
        return result(0, "");
    }

    private static float floatParam(Request request, String name) {
        try {
            return request.param(name).isEmpty() ? 0f : Float.parseFloat(request.param(name));
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /** A merchant's new ticket; it is sold once it passes its audit. */
    private Object create(Request request) throws BackendError {
        Users.User user = request.requireUser();
        float price = floatParam(request, "price");
        float rawPrice = floatParam(request, "rawPrice");
        if (request.param("title").trim().isEmpty()) {
            return result(1, "请填写券的名称");
        }
        if (price < 0 || rawPrice < 0) {
            return result(1, "价格不正确");
        }
        Ticket ticket = state(request).addTicket(user.id, request.param("title").trim(), price, false);
        ticket.rawPrice = rawPrice;
        ticket.slogan = request.param("slogan");
        ticket.introduce = request.param("introduce");
        ticket.images = request.param("images");
        ticket.shopName = request.param("shopName");
        ticket.address = request.param("address");
        ticket.lbs = request.param("");
        ticket.telephone = request.param("telephone");
        return result(0, "");
    }

    /** The shop's part of the merchant's ticket, or of all the merchant's tickets when no ticket is named. */
    private Object editInfo(Request request) throws BackendError {
        Users.User user = request.requireUser();
        long ticketId = request.intParam("ticketId", 0);
        int edited = 0;
        for (Ticket ticket : state(request).tickets.values()) {
            if (ticket.ownerId.equals(user.id) && (ticketId == 0 || ticket.id == ticketId)) {
                ticket.shopName = request.param("shopName");
                ticket.address = request.param("address");
                ticket.telephone = request.param("telephone");
                ticket.lbs = request.param("");
                edited++;
            }
        }
        return edited > 0 || ticketId == 0 ? result(0, "") : result(1, "没有这张券");
    }

    /** Opens (1) or closes (0) the sales of the merchant's own ticket. */
    private Object open(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Ticket ticket = ticket(request);
        if (!ticket.ownerId.equals(user.id)) {
            return result(1, "无权操作");
        }
        ticket.status = request.intParam("status", 0) == 1 ? 1 : 0;
        return result(0, "");
    }

    /** A page of maps from the offset: {"items": [...], "next": the next offset, or "" at the end}. */
    private static Map<String, Object> page(Request request, List<Map<String, Object>> all) {
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        int to = Math.min(from + Math.max(request.intParam("size", 20), 1), all.size());
        return Json.obj("items", new ArrayList<>(all.subList(from, to)), "next", to < all.size() ? String.valueOf(to) : "");
    }

    /** The user's bought tickets to use (status 1), or the used ones (any other status). */
    private Object myList(Request request) throws BackendError {
        Users.User user = request.requireUser();
        TicketState state = state(request);
        int wanted = request.intParam("status", 1) == 1 ? BOUGHT : USED;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Sale sale : state.sales.values()) {
            if (sale.userId.equals(user.id) && sale.state == wanted) {
                items.add(0, toJson(state, state.tickets.get(sale.ticketId), sale));
            }
        }
        return page(request, items);
    }

    /** The tickets a merchant made: all of them for the merchant, those on sale for anyone else. */
    private Object corporateList(Request request) {
        TicketState state = state(request);
        Users.User user = request.user();
        String ownerId = request.param("userId");
        boolean own = user != null && user.id.equals(ownerId);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Ticket ticket : state.tickets.values()) {
            if (ticket.ownerId.equals(ownerId) && (own || onSale(ticket))) {
                items.add(toJson(state, ticket, own ? null : heldSale(state, ticket, user, "")));
            }
        }
        return page(request, items);
    }

    private static boolean today(long time) {
        return time > 0 && Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }

    /**
     * The sales of the merchant's own ticket in a state (0 for all), newest first, with the sums: the
     * tickets sold today and their money, all sold tickets and their money. An unpaid order is no
     * sale, and a refunded one counts in neither sum.
     */
    private Object reportList(Request request) throws BackendError {
        Users.User user = request.requireUser();
        TicketState state = state(request);
        Ticket ticket = ticket(request);
        if (!ticket.ownerId.equals(user.id)) {
            return Json.obj("error", "无权查看");
        }
        int status = request.intParam("status", 0);
        int count = 0, total = 0;
        float money = 0, moneys = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Sale sale : state.sales.values()) {
            if (sale.ticketId != ticket.id || sale.state == UNPAID) {
                continue;
            }
            if (sale.state != REFUNDED) {
                total++;
                moneys += sale.price;
                if (today(sale.buyDate)) {
                    count++;
                    money += sale.price;
                }
            }
            if (status == 0 || sale.state == status) {
                Users.User buyer = request.data.users.byId(sale.userId);
                items.add(0, Json.obj("title", ticket.title, "price", sale.price, "userName", buyer == null ? "" : buyer.name,
                        "status", sale.state, "buyDate", sale.buyDate, "useDate", sale.useDate, "refundDate", sale.refundDate));
            }
        }
        Map<String, Object> report = page(request, items);
        report.put("next", report.get("next").toString().isEmpty() ? 0 : Long.parseLong(report.get("next").toString()));
        report.put("info", Json.obj("count", count, "money", money, "total", total, "moneys", moneys));
        return report;
    }

    private static Map<String, Object> clerkJson(Users.User clerk) {
        return Json.obj("clerkUserid", Long.parseLong(clerk.id), "name", clerk.name, "phone", clerk.phone);
    }

    private Object clerks(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Object> data = new ArrayList<>();
        for (String clerkId : state(request).clerks.getOrDefault(user.id, new LinkedHashSet<>())) {
            data.add(clerkJson(request.data.users.byId(clerkId)));
        }
        return Json.obj("data", data);
    }

    /** Makes the member with the phone a clerk of the user's shop. */
    private Object addClerk(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Users.User clerk = request.data.users.byPhone(request.param("phone"));
        if (clerk == null) {
            return Json.obj("result", 1, "msg", "该手机号尚未注册");
        }
        if (clerk.id.equals(user.id)) {
            return Json.obj("result", 1, "msg", "不能添加自己为店员");
        }
        if (!state(request).clerks.computeIfAbsent(user.id, id -> new LinkedHashSet<>()).add(clerk.id)) {
            return Json.obj("result", 1, "msg", "该用户已是店员");
        }
        Map<String, Object> answer = clerkJson(clerk);
        answer.put("result", 0);
        answer.put("msg", "");
        return answer;
    }

    private Object removeClerk(Request request) throws BackendError {
        Users.User user = request.requireUser();
        Set<String> shopClerks = state(request).clerks.get(user.id);
        boolean removed = shopClerks != null && shopClerks.remove(request.param("clerkUserid"));
        return removed ? result(0, "") : result(1, "该用户不是店员");
    }

    /** Asks for the verification of the user's shop; the contact's telephone must be a mobile number. */
    private Object businessVerify(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String name = request.param("name").trim();
        String telephone = request.param("telephone").trim();
        if (name.isEmpty() || !telephone.matches("1\\d{10}")) {
            return result(1, "请填写正确的姓名和手机号");
        }
        state(request).verifications.add(new String[]{user.id, name, telephone});
        return result(0, "");
    }

    // ---- coupons

    static CouponState coupons(Request request) {
        return request.data.state(CouponState.class);
    }

    private static Map<String, Object> offerJson(CouponOffer offer) {
        return Json.obj("id", offer.id, "couponId", offer.couponId, "title", offer.title, "desc", offer.desc,
                "images", offer.images, "address", offer.address, "validity", offer.validity, "startTime", offer.startTime,
                "total", offer.total, "taken", offer.taken, "status", offer.status);
    }

    private static Map<String, Object> couponJson(Request request, TakenCoupon coupon) {
        Map<String, Object> json = offerJson(coupon.offer);
        Users.User holder = request.data.users.byId(coupon.userId);
        json.put("code", coupon.code);
        json.put("status", coupon.status);
        json.put("userName", holder == null ? "" : holder.name);
        return json;
    }

    private static CouponOffer ownOffer(Request request, String id) throws BackendError {
        CouponOffer offer = coupons(request).offers.get(id);
        if (offer == null || !offer.ownerId.equals(request.requireUser().id)) {
            throw new BackendError(404, "no coupon offer " + id);
        }
        return offer;
    }

    private static int total(Request request) {
        return request.intParam("total", 0);
    }

    /** A page (20 at most) of the offers under couponId in a status (0: all): {"items": [...]}. */
    private Object couponList(Request request) {
        List<Object> all = new ArrayList<>();
        int status = request.intParam("status", 0);
        for (CouponOffer offer : coupons(request).offers.values()) {
            if (offer.couponId.equals(request.param("couponId")) && (status == 0 || offer.status == status)) {
                all.add(offerJson(offer));
            }
        }
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        return Json.obj("items", new ArrayList<>(all.subList(from, Math.min(from + request.intParam("size", 20), all.size()))));
    }

    /** A new offer of the user's shop; it needs a title and coupons to hand out. */
    private Object couponSubmit(Request request) throws BackendError {
        Users.User user = request.requireUser();
        if (request.param("title").trim().isEmpty() || total(request) <= 0) {
            return Json.obj("error", "请填写名称和发放数量");
        }
        CouponOffer offer = coupons(request).addOffer(request.param("itemId"), user.id, request.param("title").trim(), total(request));
        offer.desc = request.param("desc");
        offer.images = request.param("images");
        offer.address = request.param("from");
        offer.validity = request.param("");
        offer.startTime = request.param("startTime");
        return offerJson(offer);
    }

    /** Edits the user's own offer; it cannot hand out fewer coupons than were taken. */
    private Object couponUpdate(Request request) throws BackendError {
        CouponOffer offer = ownOffer(request, request.param("fenceId"));
        if (request.param("title").trim().isEmpty() || total(request) < Math.max(offer.taken, 1)) {
            return Json.obj("error", "发放数量不能少于已领取的数量");
        }
        offer.title = request.param("title").trim();
        offer.images = request.param("images");
        offer.startTime = request.param("startTime");
        offer.address = request.param("address");
        offer.validity = request.param("validity");
        offer.total = total(request);
        return offerJson(offer);
    }

    private Object couponRemoveItem(Request request) throws BackendError {
        CouponOffer offer = ownOffer(request, request.param("itemId"));
        coupons(request).offers.remove(offer.id);
        return Json.action(0, "");
    }

    private Object couponInfo(Request request) throws BackendError {
        CouponOffer offer = coupons(request).offers.get(request.param("itemId"));
        if (offer == null) {
            throw new BackendError(404, "no coupon offer " + request.param("itemId"));
        }
        return offerJson(offer);
    }

    /** Sets a parameter of the user's own offer: its status (1 hands coupons out, 0 stops). */
    private Object couponUpdateParam(Request request) throws BackendError {
        CouponOffer offer = ownOffer(request, request.param("couponId"));
        if (!"status".equals(request.param("name"))) {
            return Json.obj("error", "不能修改 " + request.param("name"));
        }
        offer.status = "1".equals(request.param("val")) ? 1 : 0;
        return offerJson(offer);
    }

    /** The user takes a coupon of an offer that still hands them out, once. */
    private Object couponGetForCustomer(Request request) throws BackendError {
        Users.User user = request.requireUser();
        CouponState state = coupons(request);
        CouponOffer offer = state.offers.get(request.param("couponId"));
        if (offer == null || offer.status != 1) {
            return Json.obj("error", "该优惠券已停止发放");
        }
        for (TakenCoupon coupon : state.taken.values()) {
            if (coupon.offer == offer && coupon.userId.equals(user.id)) {
                return Json.obj("error", "您已领取过该优惠券");
            }
        }
        if (offer.taken >= offer.total) {
            return Json.obj("error", "优惠券已领完");
        }
        return couponJson(request, state.take(offer, user.id));
    }

    /** A page (20 at most) of the user's coupons in a status, the newest first: {"items": [...]}. */
    private Object couponMyList(Request request) throws BackendError {
        Users.User user = request.requireUser();
        List<Object> all = new ArrayList<>();
        for (TakenCoupon coupon : coupons(request).taken.values()) {
            if (coupon.userId.equals(user.id) && coupon.status == request.intParam("status", 0)) {
                all.add(0, couponJson(request, coupon));
            }
        }
        int from = Math.min(Math.max(request.intParam("offset", 0), 0), all.size());
        return Json.obj("items", new ArrayList<>(all.subList(from, Math.min(from + 20, all.size()))));
    }

    private Object couponRemoveForCustomer(Request request) throws BackendError {
        Users.User user = request.requireUser();
        TakenCoupon coupon = coupons(request).taken.get(request.param("code"));
        if (coupon == null || !coupon.userId.equals(user.id)) {
            return Json.obj("error", "券码无效");
        }
        coupons(request).taken.remove(coupon.code);
        if (coupon.status == 0) {
            coupon.offer.taken--;
        }
        return couponJson(request, coupon);
    }

    /** The coupon of a code, for the shop whose offer it came from. */
    private static TakenCoupon shopsCoupon(Request request) throws BackendError {
        Users.User user = request.requireUser();
        TakenCoupon coupon = coupons(request).taken.get(request.param("code").trim());
        if (coupon == null) {
            throw new BackendError(404, "券码无效");
        }
        if (!coupon.offer.ownerId.equals(user.id)) {
            throw new BackendError(403, "不是本店的优惠券");
        }
        return coupon;
    }

    private Object couponPreview(Request request) {
        try {
            return couponJson(request, shopsCoupon(request));
        } catch (BackendError e) {
            return Json.obj("error", e.getMessage());
        }
    }

    /** The shop uses the customer's coupon, once. */
    private Object couponVerify(Request request) {
        try {
            TakenCoupon coupon = shopsCoupon(request);
            if (coupon.status != 0) {
                return Json.obj("error", "该券已使用");
            }
            coupon.status = 1;
            return couponJson(request, coupon);
        } catch (BackendError e) {
            return Json.obj("error", e.getMessage());
        }
    }

    // ---- member cards

    private static Set<String> setOf(Map<String, Set<String>> sets, String key) {
        return sets.computeIfAbsent(key, id -> new LinkedHashSet<>());
    }

    /** The user joins the shop's members (orderId names the shop). */
    private Object joinMember(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String shopId = request.param("orderId");
        if (shopId.equals(user.id)) {
            return Json.action(1, "不能加入自己的会员");
        }
        return setOf(coupons(request).members, shopId).add(user.id) ? Json.action(0, "") : Json.action(1, "您已是会员");
    }

    /** The user leaves the shop's members; the card the shop opened goes with it. */
    private Object removeMember(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String shopId = request.param("orderId");
        if (!setOf(coupons(request).members, shopId).remove(user.id)) {
            return Json.action(1, "您还不是会员");
        }
        setOf(coupons(request).cards, shopId).remove(user.id);
        return Json.action(0, "");
    }

    /** The shop's owner opens the card of one of its members. */
    private Object openMember(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String shopId = request.param("shopId");
        String memberId = request.param("memberId");
        if (!shopId.equals(user.id)) {
            return Json.obj("error", "无权操作");
        }
        if (!setOf(coupons(request).members, shopId).contains(memberId)) {
            return Json.obj("error", "该用户不是会员");
        }
        setOf(coupons(request).cards, shopId).add(memberId);
        return Json.obj("shopId", shopId, "memberId", memberId);
    }

    /** The shop's owner sends a notice to its member group. */
    private Object groupNotice(Request request) throws BackendError {
        Users.User user = request.requireUser();
        String groupId = request.param("groupId");
        if (!groupId.equals(user.id)) {
            return Json.action(1, "无权发送");
        }
        if (request.param("text").trim().isEmpty()) {
            return Json.action(1, "请填写通知内容");
        }
        coupons(request).notices.computeIfAbsent(groupId, id -> new ArrayList<>()).add(request.param("text").trim());
        return Json.action(0, "");
    }
}
