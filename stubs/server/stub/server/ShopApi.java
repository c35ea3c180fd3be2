/*
 * Stand-in server, shops area: the stores of the user's village with their goods by category and
 * the goods' comments (/aibilin/store/*), checkout (property/now, create, generate, xiugai,
 * wei/notify) and the owner's shop orders (api/property/order, property/orderInfo, pay, produce,
 * clean, finish, shop/back, goods/comment). Stores and orders keep the fields the app reads, orders
 * also their userId, and an order's type is its status: 1 unpaid, 2 to receive, 3 to rate,
 * 4 done, 5 cancelled, 6 returning. An order's amount is its goods at the store's prices times
 * their counts plus the delivery fee; below the store's minimum order none is made.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ShopApi {

    static final String[] STATUS = {"", "待付款", "待收货", "待评价", "已完成", "已取消", "退货中"};
    private final StubServer s;

    private ShopApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        ShopApi api = new ShopApi(server);
        server.on("/aibilin/store/show", true, api::stores);
        server.on("/aibilin/store/info", true, api::categories);
        server.on("/aibilin/store/details", true, api::goodsDetail);
        server.on("/aibilin/store/storeDetails", true, api::goodsStore);
        server.on("/aibilin/property/now", true, api::nowAddress);
        server.on("/aibilin/property/create", true, r -> api.create(r, 1));
        server.on("/aibilin/property/generate", true, r -> api.create(r, 2));
        server.on("/aibilin/property/xiugai", true, api::paid);
        server.on("/aibilin/wei/notify", true, api::paid);
        server.on("/api/property/order", true, api::orders);
        server.on("/aibilin/property/orderInfo", true, api::orderInfo);
        server.on("/aibilin/property/pay", true, r -> api.payAgain(r, 1));
        server.on("/aibilin/property/produce", true, r -> api.payAgain(r, 2));
        server.on("/aibilin/property/clean", true, r -> api.move(r, 1, 5));
        server.on("/aibilin/property/finish", true, r -> api.move(r, 2, 3));
        server.on("/aibilin/shop/back", true, api::back);
        server.on("/aibilin/goods/comment", true, api::comment);
    }

    private JSONArray all(String key) throws Exception {
        if (!s.data.has(key)) {
            s.data.put(key, new JSONArray());
        }
        return s.data.getJSONArray(key);
    }

    private static String money(int fen) {
        return String.format(Locale.CHINA, "¥%.2f", fen / 100.0);
    }

    private static JSONArray links(StubServer.Request r, JSONArray paths) {
        JSONArray result = new JSONArray();
        for (int i = 0; paths != null && i < paths.length(); i++) {
            result.put(StubServer.link(r, paths.optString(i)));
        }
        return result;
    }

    // ---- stores and goods ----

    /** A STORE item; storeDetails names the opening hours startTimeStr / endTimeStr. */
    private static JSONObject storeItem(StubServer.Request r, JSONObject store, String time) throws Exception {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"storeId", "login", "address", "storeTitle", "count", "level", "express", "sendingPrice"}) {
            item.put(key, store.get(key));
        }
        return item.put("startTime" + time, store.getString("startTime")).put("endTime" + time, store.getString("endTime"))
                .put("log", StubServer.link(r, store.getString("log"))).put("pic", StubServer.link(r, store.getString("pic")));
    }

    private Object stores(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < all("stores").length(); i++) {
            JSONObject store = all("stores").getJSONObject(i);
            if (store.getInt("villageId") == r.user.optInt("villageId")) {
                list.put(storeItem(r, store, ""));
            }
        }
        return StubServer.ok().put("storeList", list);
    }

    private Object categories(StubServer.Request r) throws Exception {
        if (StubServer.find(all("stores"), "storeId", r.integer("storeId")) == null) {
            return StubServer.error(2, "店铺不存在");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < all("storeCategories").length(); i++) {
            JSONObject category = all("storeCategories").getJSONObject(i);
            if (category.getInt("storeId") != r.integer("storeId")) {
                continue;
            }
            JSONArray goods = new JSONArray();
            for (int j = 0; j < all("storeGoods").length(); j++) {
                JSONObject g = all("storeGoods").getJSONObject(j);
                if (g.getInt("categoryId") == category.getInt("categoryId")) {
                    goods.put(new JSONObject().put("goodId", g.getInt("goodId")).put("thumb", StubServer.link(r, g.getString("thumb")))
                            .put("goodTitle", g.getString("goodTitle")).put("description", g.getString("description"))
                            .put("price", g.getInt("price")).put("label1", g.getString("label1")).put("label2", g.getString("label2")));
                }
            }
            list.put(new JSONObject().put("categoryId", category.getInt("categoryId"))
                    .put("categoryName", category.getString("categoryName")).put("goodList", goods));
        }
        return StubServer.ok().put("categoryList", list);
    }

    private Object goodsDetail(StubServer.Request r) throws Exception {
        JSONObject g = StubServer.find(all("storeGoods"), "goodId", r.integer("id"));
        if (g == null) {
            return StubServer.error(2, "商品不存在");
        }
        JSONArray comments = new JSONArray();
        for (int i = all("goodsComments").length() - 1; i >= 0; i--) {
            JSONObject c = all("goodsComments").getJSONObject(i);
            JSONObject user = s.findUser("userId", c.getInt("userId"));
            if (c.getInt("goodId") == g.getInt("goodId") && user != null) {
                comments.put(new JSONObject().put("userId", user.getInt("userId"))
                        .put("userHeadImage", StubServer.link(r, user.optString("avatar"))).put("userPhone", user.getString("phone"))
                        .put("level", c.getInt("level")).put("comment", c.getString("comment")).put("commentTime", c.getString("commentTime")));
            }
        }
        JSONObject data = new JSONObject().put("id", g.getInt("goodId")).put("title", g.getString("goodTitle"))
                .put("label", (g.getString("label1") + " " + g.getString("label2")).trim()).put("price", g.getInt("price"))
                .put("contentText", g.getString("contentText")).put("bannerImages", links(r, g.optJSONArray("bannerImages")))
                .put("contentImages", links(r, g.optJSONArray("contentImages"))).put("commentList", comments);
        return StubServer.ok().put("data", data);
    }

    private Object goodsStore(StubServer.Request r) throws Exception {
        JSONObject g = StubServer.find(all("storeGoods"), "goodId", r.integer("id"));
        if (g == null) {
            return StubServer.error(2, "商品不存在");
        }
        return StubServer.ok().put("storeData", storeItem(r, StubServer.find(all("stores"), "storeId", g.getInt("storeId")), "Str"));
    }

    // ---- checkout ----

    /** The user's current address, else their first; none: no userAddress. */
    private Object nowAddress(StubServer.Request r) throws Exception {
        JSONObject found = null;
        for (int i = 0; i < all("addresses").length(); i++) {
            JSONObject address = all("addresses").getJSONObject(i);
            if (address.getInt("userId") == r.user.getInt("userId")
                    && (found == null || address.optBoolean("now") && !found.optBoolean("now"))) {
                found = address;
            }
        }
        return found == null ? StubServer.ok() : StubServer.ok().put("userAddress", found);
    }

    private static void setType(JSONObject order, int type) throws Exception {
        order.put("type", type).put("propertyStatus", STATUS[type]);
    }

    /** goodList: a JSON array of {goodId, num}; the order is priced here from the store's goods. */
    private Object create(StubServer.Request r, int payType) throws Exception {
        JSONObject store = StubServer.find(all("stores"), "storeId", r.integer("storeId"));
        if (store == null) {
            return StubServer.error(2, "店铺不存在");
        }
        if (r.str("userName").trim().isEmpty() || r.str("mobile").trim().isEmpty() || r.str("address").trim().isEmpty()) {
            return StubServer.error(2, "请选择收货地址");
        }
        JSONArray cart = r.str("goodList").startsWith("[") ? new JSONArray(r.str("goodList")) : new JSONArray();
        JSONArray lines = new JSONArray();
        StringBuilder ids = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < cart.length(); i++) {
            JSONObject g = StubServer.find(all("storeGoods"), "goodId", cart.getJSONObject(i).optInt("goodId"));
            int num = cart.getJSONObject(i).optInt("num");
            if (g == null || g.getInt("storeId") != store.getInt("storeId") || num <= 0) {
                return StubServer.error(2, "商品信息有误");
            }
            sum += g.getInt("price") * num;
            ids.append(ids.length() == 0 ? "" : ",").append(g.getInt("goodId"));
            lines.put(new JSONObject().put("goodId", g.getInt("goodId")).put("thumb", g.getString("thumb"))
                    .put("title", g.getString("goodTitle")).put("price", String.valueOf(g.getInt("price"))).put("num", String.valueOf(num)));
        }
        if (lines.length() == 0) {
            return StubServer.error(2, "请选择商品");
        }
        if (sum < store.getInt("sendingPrice")) {
            return StubServer.error(2, "未达到起送金额" + money(store.getInt("sendingPrice")));
        }
        int id = s.nextId();
        JSONObject order = new JSONObject().put("orderId", id)
                .put("orderSn", "SO" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + id)
                .put("userId", r.user.getInt("userId")).put("goodId", ids.toString())
                .put("dateLineStr", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()))
                .put("userName", r.str("userName")).put("mobile", r.str("mobile")).put("address", r.str("address"))
                .put("addressId", r.integer("addressId")).put("storeAddress", store.getString("address"))
                .put("title", store.getString("storeTitle")).put("goodsOrders", lines).put("payType", payType)
                .put("amount", sum + store.getInt("express"));
        for (String key : new String[]{"storeId", "log", "login", "startTime", "endTime", "pic", "count", "level", "express", "sendingPrice"}) {
            order.put(key, store.get(key));
        }
        setType(order, 1);
        all("shopOrders").put(order);
        return payAnswer(order, payType);
    }

    /** What the chosen client pays with: Alipay's order string (1) or WeChat's pay fields (2). */
    private JSONObject payAnswer(JSONObject order, int payType) throws Exception {
        String sn = order.getString("orderSn");
        if (payType == 1) {
            String info = "app_id=YOUR_ALIPAY_APP_ID&out_trade_no=" + sn + "&subject=" + URLEncoder.encode(order.getString("title"), "UTF-8")
                    + "&total_amount=" + String.format(Locale.US, "%.2f", order.getInt("amount") / 100.0);
            return StubServer.ok().put("orderSn", sn).put("order", info + "&sign=" + AccountApi.md5(info));
        }
        JSONObject wx = new JSONObject().put("oderNo", sn).put("appId", "YOUR_WECHAT_APP_ID").put("partnerId", "YOUR_WECHAT_MCH_ID")
                .put("prepayId", "wx" + s.nextId() + sn).put("packageValue", "Sign=WXPay")
                .put("nonceStr", AccountApi.md5(sn + System.nanoTime())).put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        return StubServer.ok().put("WechatBean", wx.put("sign", AccountApi.md5(wx.toString())));
    }

    // ---- orders ----

    private JSONObject mine(StubServer.Request r, String sn) throws Exception {
        JSONObject order = StubServer.find(all("shopOrders"), "orderSn", sn);
        return order != null && order.getInt("userId") == r.user.getInt("userId") ? order : null;
    }

    /** A SHOPORDER item as answered: pictures linked to this server. */
    private static JSONObject orderItem(StubServer.Request r, JSONObject order) throws Exception {
        JSONObject item = new JSONObject(order.toString());
        item.put("log", StubServer.link(r, order.getString("log"))).put("pic", StubServer.link(r, order.getString("pic")));
        JSONArray lines = item.getJSONArray("goodsOrders");
        for (int i = 0; i < lines.length(); i++) {
            lines.getJSONObject(i).put("thumb", StubServer.link(r, lines.getJSONObject(i).getString("thumb")));
        }
        return item;
    }

    /** status 0: all the user's orders, else those of that type; newest first. */
    private Object orders(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = all("shopOrders").length() - 1; i >= 0; i--) {
            JSONObject order = all("shopOrders").getJSONObject(i);
            if (order.getInt("userId") == r.user.getInt("userId") && (r.integer("status") == 0 || order.getInt("type") == r.integer("status"))) {
                list.put(orderItem(r, order));
            }
        }
        return StubServer.ok().put("orderListList", list);
    }

    private Object orderInfo(StubServer.Request r) throws Exception {
        JSONObject order = mine(r, r.str("orderSn"));
        return order == null ? StubServer.error(2, "订单不存在")
                : StubServer.ok().put("orderListList", new JSONArray().put(orderItem(r, order)));
    }

    /** The order in one of the given statuses, else the refusal to answer (it has a code). */
    private JSONObject check(StubServer.Request r, String sn, int... types) throws Exception {
        JSONObject order = mine(r, sn);
        if (order == null) {
            return StubServer.error(2, "订单不存在");
        }
        for (int type : types) {
            if (order.getInt("type") == type) {
                return order;
            }
        }
        return StubServer.error(2, "订单" + STATUS[order.getInt("type")] + "，不能进行此操作");
    }

    private Object payAgain(StubServer.Request r, int payType) throws Exception {
        JSONObject order = check(r, r.str("orderSn"), 1);
        return order.has("code") ? order : payAnswer(order.put("payType", payType), payType);
    }

    /** A payment confirmed (after Alipay or WeChat): the order is paid and the store has sold one more. */
    private Object paid(StubServer.Request r) throws Exception {
        JSONObject order = check(r, r.str("orderSn"), 1);
        if (order.has("code")) {
            return order;
        }
        setType(order.put("payType", r.integer("payType")), 2);
        JSONObject store = StubServer.find(all("stores"), "storeId", order.getInt("storeId"));
        store.put("count", store.getInt("count") + 1);
        return StubServer.ok();
    }

    private Object move(StubServer.Request r, int from, int to) throws Exception {
        JSONObject order = check(r, r.str("orderSn"), from);
        if (order.has("code")) {
            return order;
        }
        setType(order, to);
        return StubServer.ok();
    }

    /** Goods are returned once received (to rate or done); a reason is required. */
    private Object back(StubServer.Request r) throws Exception {
        if (r.str("backReason").trim().isEmpty()) {
            return StubServer.error(2, "请填写退货原因");
        }
        JSONObject order = check(r, r.str("orderSn"), 3, 4);
        if (order.has("code")) {
            return order;
        }
        setType(order.put("backReason", r.str("backReason")).put("deliveryNum", r.str("deliveryNum")), 6);
        return StubServer.ok();
    }

    /** Rates a received order: each goodsListArray item comments the order's goods line at its place. */
    private Object comment(StubServer.Request r) throws Exception {
        JSONObject order = check(r, r.str("orderNo"), 3);
        if (order.has("code")) {
            return order;
        }
        JSONArray items = r.str("goodsListArray").startsWith("[") ? new JSONArray(r.str("goodsListArray")) : new JSONArray();
        JSONArray lines = order.getJSONArray("goodsOrders");
        if (items.length() != lines.length()) {
            return StubServer.error(2, "请评价订单中的每件商品");
        }
        int speed = r.integer("speedLevel"), service = r.integer("serviceLever");
        for (int i = 0; i < items.length(); i++) {
            int level = items.getJSONObject(i).optInt("level");
            if (items.getJSONObject(i).optString("commentDesc").trim().isEmpty()) {
                return StubServer.error(2, "请填写评价内容");
            }
            if (level < 1 || level > 5 || speed < 1 || speed > 5 || service < 1 || service > 5) {
                return StubServer.error(2, "请选择评分");
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            int goodId = item.optInt("goodsId") > 0 ? item.optInt("goodsId") : lines.getJSONObject(i).getInt("goodId");
            all("goodsComments").put(new JSONObject().put("goodId", goodId).put("userId", r.user.getInt("userId"))
                    .put("orderSn", order.getString("orderSn")).put("level", item.getInt("level"))
                    .put("comment", item.getString("commentDesc")).put("commentTime", time));
        }
        setType(order.put("speedLevel", speed).put("serviceLever", service), 4);
        return StubServer.ok();
    }
}
