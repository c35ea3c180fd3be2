/*
 * Stand-in server, cleaning area (the "uncle" housekeeping vendor): the vendor login, service
 * cities and prices (cleaningCities), addresses (cleaningAddresses), bookings that become orders
 * with their computed price (cleaningOrders: state 0 deposit due, 1 booked, 5 balance due,
 * 6 done), the deposit confirmation and the balance order.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CleaningApi {

    private static final int PAGE = 10;
    private final StubServer s;
    private final StubServer.Handler mGoodsPaid, mGoodsWxPaid;

    private CleaningApi(StubServer server) {
        s = server;
        mGoodsPaid = server.handler("/aibilin/property/xiugai");
        mGoodsWxPaid = server.handler("/aibilin/wei/notify");
    }

    static void register(StubServer server) throws Exception {
        CleaningApi api = new CleaningApi(server);
        JSONArray cities = api.all("cleaningCities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            server.data.getJSONObject("pages").put(api.pagePath(city), city.getString("page"));
        }
        server.on("/aibilin/out/user/login", true, api::uncleLogin);
        server.on("/aibilin/out/order/getPreOrderPage", true, api::prePage);
        server.on("/aibilin/out/order/getExceptTime", true, api::exceptTime);
        server.on("/aibilin/out/order/getPrice", true, api::price);
        server.on("/aibilin/out/user/getAddressList", true, api::addresses);
        server.on("/service/out/user/getAddressList", true, api::addresses);
        server.on("/service/out/user/addAddress", true, api::addAddress);
        server.on("/service/out/user/delAddress", true, api::delAddress);
        server.on("/aibilin/out/order/booking", true, api::book);
        server.on("/aibilin/out/order/order", true, api::order);
        server.on("/aibilin/out/order/orderList", true, api::orders);
        server.on("/aibilin/out/order/orderDetail", true, api::detail);
        server.on("/aibilin/out/order/pay", true, api::payBalance);
        // The deposit's paid answer; orders that are not cleaning orders go to the area registered before.
        server.on("/aibilin/property/xiugai", true, r -> api.depositPaid(r, api.mGoodsPaid));
        server.on("/aibilin/wei/notify", true, r -> api.depositPaid(r, api.mGoodsWxPaid));
    }

    private JSONArray all(String key) throws Exception {
        if (!s.data.has(key)) {
            s.data.put(key, new JSONArray());
        }
        return s.data.getJSONArray(key);
    }

    private JSONArray mine(String key, StubServer.Request r) throws Exception {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all(key).length(); i++) {
            if (all(key).getJSONObject(i).optInt("userId") == r.user.getInt("userId")) {
                mine.put(all(key).getJSONObject(i));
            }
        }
        return mine;
    }

    private String pagePath(JSONObject city) throws Exception {
        return "/aibilin/out/page/" + city.getString("categoryid") + ".html";
    }

    /** The service in the city (any category when null). */
    private JSONObject city(String name, String categoryid) throws Exception {
        JSONArray cities = all("cleaningCities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if ((name == null || name.equals(city.getString("city")))
                    && (categoryid == null || categoryid.equals(city.getString("categoryid")))) {
                return city;
            }
        }
        return null;
    }

    private Object uncleLogin(StubServer.Request r) throws Exception {
        if (r.user.optInt("uncleUserId") == 0) {
            r.user.put("uncleUserId", s.nextId());
        }
        return StubServer.ok().put("data", new JSONObject().put("userinfo",
                new JSONObject().put("userid", r.user.getInt("uncleUserId"))));
    }

    private Object prePage(StubServer.Request r) throws Exception {
        JSONObject city = city(r.str("city"), r.str("categoryid"));
        return city == null ? StubServer.error(2, "该城市暂未开通服务")
                : StubServer.ok().put("data", new JSONObject().put("content", StubServer.link(r, pagePath(city))));
    }

    private Object exceptTime(StubServer.Request r) throws Exception {
        JSONObject city = city(r.str("city"), null);
        return city == null ? StubServer.error(2, "该城市暂未开通服务")
                : StubServer.ok().put("data", new JSONObject().put("except_time", city.getInt("exceptTime")));
    }

    private Object price(StubServer.Request r) throws Exception {
        JSONObject city = city(r.str("city"), r.str("categoryid"));
        return city == null ? StubServer.error(2, "该城市暂未开通服务")
                : StubServer.ok().put("data", new JSONObject().put("serprice", city.getDouble("serprice")));
    }

    // ---- addresses ----

    private Object addresses(StubServer.Request r) throws Exception {
        JSONArray mine = mine("cleaningAddresses", r), list = new JSONArray();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < mine.length(); i++) {
                JSONObject a = mine.getJSONObject(i);
                boolean now = "1".equals(a.getString("isdefault"));
                if (now == (pass == 0)) {
                    list.put(new JSONObject().put("addressid", a.getString("addressid")).put("rname", a.getString("rname"))
                            .put("phone", a.getString("phone")).put("addressdetail", a.getString("addressdetail"))
                            .put("validate", true).put("now", now));
                }
            }
        }
        return StubServer.ok().put("data", new JSONObject().put("addressList", list));
    }

    private Object addAddress(StubServer.Request r) throws Exception {
        String area = r.str("addresssubstring").trim();
        if (r.str("rname").trim().isEmpty()) {
            return StubServer.error(2, "请输入联系人姓名");
        }
        if (!r.str("phone").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        }
        if (area.isEmpty()) {
            return StubServer.error(2, "请选择所在地区");
        }
        if (r.str("addressdetail").trim().length() <= area.length()) {
            return StubServer.error(2, "请输入详细地址");
        }
        JSONArray mine = mine("cleaningAddresses", r);
        boolean isDefault = "1".equals(r.str("isdefault")) || mine.length() == 0;
        for (int i = 0; isDefault && i < mine.length(); i++) {
            mine.getJSONObject(i).put("isdefault", "0");
        }
        JSONObject address = new JSONObject().put("addressid", String.valueOf(s.nextId())).put("userId", r.user.getInt("userId"));
        for (String key : new String[]{"rname", "phone", "addressdetail", "sex", "province", "city", "area", "longitude", "latitude"}) {
            address.put(key, r.str(key).trim());
        }
        all("cleaningAddresses").put(address.put("isdefault", isDefault ? "1" : "0"));
        return StubServer.ok();
    }

    private Object delAddress(StubServer.Request r) throws Exception {
        JSONArray all = all("cleaningAddresses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("addressid").equals(r.str("addressid")) && a.getInt("userId") == r.user.getInt("userId")) {
                all.remove(i);
                return StubServer.ok();
            }
        }
        return StubServer.error(2, "地址不存在");
    }

    // ---- bookings and orders ----

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** A booking: the address, the visit time (not before the city's notice) and hours, priced by the hour. */
    private Object book(StubServer.Request r) throws Exception {
        JSONObject address = StubServer.find(mine("cleaningAddresses", r), "addressid", r.str("addressid"));
        JSONObject city = city(null, r.str("serverid"));
        int hours = r.integer("expect_time");
        if (city == null) {
            return StubServer.error(2, "该服务暂未开通");
        }
        if (address == null) {
            return StubServer.error(2, "请选择服务地址");
        }
        if (hours < 2 || hours > 5) {
            return StubServer.error(2, "请选择预计时长");
        }
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(r.str("server_time"));
        } catch (java.text.ParseException e) {
            return StubServer.error(2, "请选择上门时间");
        }
        // The app offers times from now + notice, to the minute; five minutes' grace for that and the form.
        Date earliest = new Date(System.currentTimeMillis() + (city.getInt("exceptTime") * 30L - 5) * 60000L);
        if (time.before(earliest)) {
            return StubServer.error(2, "上门时间不能早于" + format("yyyy-MM-dd HH:mm", earliest));
        }
        int deposit = (int) city.getDouble("serprice");
        JSONObject order = new JSONObject().put("tempid", "T" + s.nextId()).put("userId", r.user.getInt("userId"))
                .put("state", -1).put("timetitle", format("yyyy-MM-dd HH:mm", time)).put("expect_time", String.valueOf(hours))
                .put("address", address.getString("addressdetail")).put("phone", address.getString("phone"))
                .put("actualtime", "").put("deposit", deposit)
                .put("estimate_price", String.valueOf(city.getInt("hourPrice") * hours));
        all("cleaningOrders").put(order);
        return StubServer.ok().put("data", new JSONObject().put("orderInfo", new JSONObject().put("tempid", order.getString("tempid"))));
    }

    /** Alipay's order string or WeChat's pay fields for an amount in yuan. */
    private Object payAnswer(String orderid, int yuan, String subject, String payType) throws Exception {
        JSONObject data = new JSONObject().put("orderid", orderid);
        if ("1".equals(payType)) {
            String biz = new JSONObject().put("out_trade_no", orderid).put("subject", subject)
                    .put("total_amount", yuan + ".00").toString();
            // Alipay's order string also needs fields such as charset, timestamp and version,
            // which are left out of this string.
            String order = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&method=alipay.trade.app.pay&sign_type=RSA2";
            // The sign here is the MD5 hex of the order string, although sign_type says RSA2; a
            // real Alipay order string carries an RSA2 signature made with the merchant's private
            // key.
            return StubServer.ok().put("data", data.put("pay", new JSONObject().put("body", order + "&sign=" + AccountApi.md5(order))));
        }
        if ("2".equals(payType)) {
            JSONObject wx = new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "YOUR_WECHAT_MCH_ID")
                    .put("prepayid", "wx" + s.nextId() + orderid).put("packagename", "Sign=WXPay")
                    .put("noncestr", AccountApi.md5(orderid + System.nanoTime()))
                    .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is the MD5 of this JSON text, whereas WeChat Pay signs the key=value pairs
            // sorted by key and joined with the merchant's API key. The prepayid is also made up
            // here rather than coming from WeChat's unified order.
            return StubServer.ok().put("data", data.put("pay", wx.put("sign", AccountApi.md5(wx.toString()))));
        }
        return StubServer.error(2, "请选择支付方式");
    }

    /** The booking becomes an order (once) whose deposit is to be paid. */
    private Object order(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(mine("cleaningOrders", r), "tempid", r.str("tempid"));
        if (order == null) {
            return StubServer.error(2, "预约不存在，请重新预约");
        }
        if (order.getInt("state") > 0) {
            return StubServer.error(2, "该订单已支付定金");
        }
        if (order.getInt("state") < 0) {
            int id = s.nextId();
            order.put("orderid", id).put("ordernum", "BJ" + format("yyyyMMdd", new Date()) + id)
                    .put("addtime", format("yyyy-MM-dd HH:mm:ss", new Date())).put("state", 0);
        }
        return payAnswer(order.getString("orderid"), order.getInt("deposit"), "日常保洁定金", r.str("pay_type"));
    }

    private Object depositPaid(StubServer.Request r, StubServer.Handler others) throws Exception {
        JSONObject order = StubServer.find(mine("cleaningOrders", r), "orderid", r.str("orderSn"));
        if (order == null || order.getInt("state") < 0) {
            return others != null ? others.handle(r) : StubServer.error(2, "订单不存在");
        }
        if (order.getInt("state") != 0) {
            return StubServer.error(2, "该订单已支付定金");
        }
        order.put("state", 1);
        return StubServer.ok();
    }

    private Object payBalance(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(mine("cleaningOrders", r), "orderid", r.str("orderid"));
        if (order == null || order.getInt("state") < 0) {
            return StubServer.error(2, "订单不存在");
        }
        if (order.getInt("state") != 5) {
            return StubServer.error(2, "该订单当前无需支付");
        }
        int rest = Integer.parseInt(order.getString("estimate_price")) - order.getInt("deposit");
        return payAnswer(order.getString("orderid"), rest, "日常保洁尾款", r.str("pay_type"));
    }

    /** type 1: ongoing (not done), type 2: history (done); newest first, ten a page. */
    private Object orders(StubServer.Request r) throws Exception {
        JSONArray mine = mine("cleaningOrders", r), wanted = new JSONArray(), list = new JSONArray();
        for (int i = mine.length() - 1; i >= 0; i--) {
            int state = mine.getJSONObject(i).getInt("state");
            if (state >= 0 && (state >= 6) == "2".equals(r.str("type"))) {
                wanted.put(mine.getJSONObject(i));
            }
        }
        int page = Math.max(1, r.integer("page"));
        for (int i = (page - 1) * PAGE; i < Math.min(wanted.length(), page * PAGE); i++) {
            JSONObject o = wanted.getJSONObject(i);
            list.put(new JSONObject().put("orderid", o.getInt("orderid")).put("ordernum", o.getString("ordernum"))
                    .put("state", o.getInt("state")).put("addtime", o.getString("addtime")).put("address", o.getString("address")));
        }
        return StubServer.ok().put("data", new JSONObject().put("orderlists", list)
                .put("havemore", wanted.length() > page * PAGE ? 1 : 0));
    }

    private Object detail(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(mine("cleaningOrders", r), "orderid", r.str("orderid"));
        if (order == null || order.getInt("state") < 0) {
            return StubServer.error(2, "订单不存在");
        }
        JSONObject info = new JSONObject(order.toString());
        info.remove("userId");
        info.remove("tempid");
        return StubServer.ok().put("data", new JSONObject().put("orderInfo", info));
    }
}
