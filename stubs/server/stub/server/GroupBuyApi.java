/*
 * Stand-in server, group buying and the property hotlines. State: data.groupBuys (the deals; num
 * is the size of the group), data.groupBuyOrders (one per member: joining a deal makes my order,
 * tuanSn, and puts me in its group; cleared hides it from my orders), data.hotLines (per village,
 * villageId 0 for all). Payment type 2 is WeChat, 3 Alipay.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class GroupBuyApi {

    private final StubServer s;

    private GroupBuyApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        GroupBuyApi api = new GroupBuyApi(server);
        server.on("/aibilin/groupon/show", true, api::show);
        server.on("/aibilin/groupon/detail", true, api::detail);
        server.on("/aibilin/groupon/all/wexin", true, r -> api.join(r, 2));
        server.on("/aibilin/groupon/all/pay", true, r -> api.join(r, 3));
        server.on("/aibilin/groupon/showInfo", true, api::members);
        server.on("/aibilin/groupon/showUser", true, api::mine);
        server.on("/aibilin/nauriBin/clean", true, api::clear);
        server.on("/aibilin/hot/show", true, api::hotLines);
    }

    private JSONArray deals() {
        return s.data.optJSONArray("groupBuys");
    }

    private JSONArray orders() {
        return s.data.optJSONArray("groupBuyOrders");
    }

    private JSONArray membersOf(int tuanId) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders().length(); i++) {
            if (orders().optJSONObject(i).optInt("tuanId") == tuanId) {
                list.put(orders().optJSONObject(i));
            }
        }
        return list;
    }

    private JSONObject deal(StubServer.Request r, JSONObject d) throws Exception {
        JSONObject json = new JSONObject(d.toString());
        json.remove("slides");
        return json.put("thumb", StubServer.link(r, d.optString("thumb")));
    }

    private Object show(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < deals().length(); i++) {
            list.put(deal(r, deals().getJSONObject(i)));
        }
        return StubServer.ok().put("cXcommunityTuans", list);
    }

    private Object detail(StubServer.Request r) throws Exception {
        JSONObject d = StubServer.find(deals(), "tuanId", r.integer("tuanId"));
        if (d == null) {
            return StubServer.error(2, "团购不存在");
        }
        JSONArray slides = new JSONArray();
        for (int i = 0; i < d.getJSONArray("slides").length(); i++) {
            slides.put(new JSONObject().put("url", StubServer.link(r, d.getJSONArray("slides").getString(i))));
        }
        JSONObject json = deal(r, d).put("paynum", membersOf(d.optInt("tuanId")).length()).put("slideList", slides);
        return StubServer.ok().put("xcommunityTuan", json);
    }

    /** Joins the deal: refused when a field is missing, I am in it already, or the group is full (code 6). */
    private Object join(StubServer.Request r, int payType) throws Exception {
        JSONObject d = StubServer.find(deals(), "tuanId", r.integer("tuanId"));
        int me = r.user.optInt("userId");
        if (d == null) {
            return StubServer.error(2, "团购不存在");
        } else if (r.str("mobile").trim().isEmpty() || r.str("userName").trim().isEmpty() || r.str("address").trim().isEmpty()) {
            return StubServer.error(2, "请填写完整的收货信息");
        } else if (r.integer("payType") != payType) {
            return StubServer.error(2, "支付方式有误");
        }
        JSONArray members = membersOf(d.optInt("tuanId"));
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).optInt("userId") == me) {
                return StubServer.error(2, "您已参加该团购");
            }
        }
        if (members.length() >= d.optInt("num")) {
            return StubServer.error(6, "该团已满员，请选择其他团购");
        }
        String sn = "TG" + s.nextId();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        orders().put(new JSONObject().put("tuanSn", sn).put("tuanId", d.optInt("tuanId")).put("userId", me)
                .put("mobile", r.str("mobile")).put("userName", r.str("userName")).put("address", r.str("address"))
                .put("payType", payType).put("pushId", r.str("pushId")).put("dateline", now)
                .put("delivery", "").put("deliveryNum", "").put("cleared", false));
        String share = r.baseUrl + "/groupon/share.html?tuanSn=" + sn;
        // Unlike an order string for the Alipay SDK, which carries fields such as app_id, method
        // and biz_content plus a sign computed over them, this one holds only out_trade_no,
        // total_amount and subject as plain text, with no signature.
        if (payType == 3) {
            return StubServer.ok().put("orderSn", sn).put("shareUrl", share).put("order", "out_trade_no=" + sn
                    + "&total_amount=" + d.optInt("productPrice") + "&subject=" + d.optString("title"));
        }
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Unlike WeChat Pay, where prepayId comes from WeChat's unified order and sign is computed
        // over the other fields, each value here is fixed or built from the order number sn
        // (prepayId is "wx" + sn, nonceStr is sn), and sign is a fixed text.
        return StubServer.ok().put("shareUrl", share).put("WechatBean", new JSONObject().put("oderNo", sn)
                .put("appId", "wxstandin").put("partnerId", "1900000001").put("prepayId", "wx" + sn)
                .put("packageValue", "Sign=WXPay").put("nonceStr", sn).put("timeStamp", stamp).put("sign", "standin"));
    }

    private Object members(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(orders(), "tuanSn", r.str("tuanSn"));
        if (order == null) {
            return StubServer.error(2, "拼团不存在");
        }
        JSONArray members = membersOf(order.optInt("tuanId"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            JSONObject user = s.findUser("userId", member.optInt("userId"));
            list.put(new JSONObject().put("avatar", StubServer.link(r, user.optString("avatar")))
                    .put("nickName", user.optString("nickName")).put("datelineStr", member.optString("dateline")));
        }
        return StubServer.ok().put("xcommunityTuans", list);
    }

    private Object mine(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders().length(); i++) {
            JSONObject o = orders().getJSONObject(i);
            if (o.optInt("userId") == r.user.optInt("userId") && !o.optBoolean("cleared")) {
                JSONObject d = StubServer.find(deals(), "tuanId", o.optInt("tuanId"));
                list.put(new JSONObject().put("tuanSn", o.optString("tuanSn")).put("thumb", StubServer.link(r, d.optString("thumb")))
                        .put("title", d.optString("title")).put("marketPrice", d.optInt("marketPrice")).put("num", d.optInt("num"))
                        .put("pay_url", r.baseUrl + "/groupon/share.html?tuanSn=" + o.optString("tuanSn"))
                        .put("delivery", o.optString("delivery")).put("deliveryNum", o.optString("deliveryNum")));
            }
        }
        return StubServer.ok().put("xcommunityTuans", list);
    }

    private Object clear(StubServer.Request r) throws Exception {
        JSONObject o = StubServer.find(orders(), "tuanSn", r.str("orderSn"));
        if (o == null || o.optInt("userId") != r.user.optInt("userId") || o.optBoolean("cleared")) {
            return StubServer.error(2, "订单不存在");
        }
        o.put("cleared", true);
        return StubServer.ok();
    }

    private Object hotLines(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray all = s.data.optJSONArray("hotLines");
        for (int i = 0; i < all.length(); i++) {
            int village = all.getJSONObject(i).optInt("villageId");
            if (village == 0 || village == r.user.optInt("villageId")) {
                list.put(new JSONObject(all.getJSONObject(i).toString()));
            }
        }
        return StubServer.ok().put("hotLineList", list);
    }
}
