/*
 * Stand-in server, fees area: property-fee bills (/service/property/*), parking month cards
 * (/aibilin/month/*), registered cars (/service/car/*), temporary parking fees (/service/key/*),
 * the parking vendor's order API (/createOrder.do, /queryPayResult.do: text answers) and WeChat
 * Pay's unified order (/pay/unifiedorder: XML). Each order request makes an order whose amount
 * comes from the bill, the card and months, or the time parked; a confirmation (alter) marks it paid.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FeeApi {

    private static final String[] CAR_STATUS = {"审核中", "已通过", "未通过"};
    private final StubServer s;

    private FeeApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        FeeApi api = new FeeApi(server);
        server.on("/service/property/show", true, api::bills);
        server.on("/service/property/info", true, api::billInfo);
        server.on("/service/property/alipay", true, r -> api.billOrder(r, 1));
        server.on("/service/property/weixin", true, r -> api.billOrder(r, 2));
        server.on("/service/property/alter", true, api::billPaid);
        server.on("/aibilin/month/show", true, api::cards);
        server.on("/aibilin/month/order", true, api::cardOrder);
        server.on("/service/car/show", true, api::cars);
        server.on("/service/car/commit", true, api::addCar);
        server.on("/service/key/open", true, api::parkOrder);
        server.on("/service/key/alter", true, api::parkPaid);
        server.on("/service/key/order", true, api::parkHistory);
        server.on("/createOrder.do", false, api::vendorOrder);
        server.on("/queryPayResult.do", false, api::vendorNotice);
        server.on("/pay/unifiedorder", false, api::unifiedOrder);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    private JSONArray all(String key) throws Exception {
        if (!s.data.has(key)) {
            s.data.put(key, new JSONArray());
        }
        return s.data.getJSONArray(key);
    }

    /** The items under key that belong to the logged-in user. */
    private JSONArray mine(String key, StubServer.Request r) throws Exception {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all(key).length(); i++) {
            if (all(key).getJSONObject(i).optInt("userId") == r.user.getInt("userId")) {
                mine.put(all(key).getJSONObject(i));
            }
        }
        return mine;
    }

    /** Answers an order with what the chosen client pays with: Alipay's order string or WeChat's pay fields. */
    private Object payAnswer(String orderNo, int fen, String subject, int payType) throws Exception {
        if (payType == 1) {
            String biz = new JSONObject().put("out_trade_no", orderNo).put("subject", subject)
                    .put("total_amount", String.format(Locale.US, "%.2f", fen / 100.0)).toString();
            String order = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&method=alipay.trade.app.pay&sign_type=RSA2";
            return StubServer.ok().put("orderSn", orderNo).put("order", order + "&sign=" + AccountApi.md5(order));
        }
        if (payType == 2) {
            JSONObject wx = new JSONObject().put("oderNo", orderNo).put("appId", "YOUR_WECHAT_APP_ID")
                    .put("partnerId", "YOUR_WECHAT_MCH_ID").put("prepayId", "wx" + s.nextId() + orderNo)
                    .put("packageValue", "Sign=WXPay").put("nonceStr", AccountApi.md5(orderNo + System.nanoTime()))
                    .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            return StubServer.ok().put("WechatBean", wx.put("sign", AccountApi.md5(wx.toString())));
        }
        return StubServer.error(2, "请选择支付方式");
    }

    private JSONObject newOrder(StubServer.Request r, String kind, int refId, int fen, int payType) throws Exception {
        JSONObject order = new JSONObject().put("orderSn", kind.toUpperCase(Locale.US) + now("yyyyMMdd") + s.nextId())
                .put("userId", r.user.getInt("userId")).put("kind", kind).put("refId", refId)
                .put("amount", fen).put("payType", payType).put("status", 0);
        all("payOrders").put(order);
        return order;
    }

    // ---- property-fee bills ----

    private JSONObject bill(StubServer.Request r, int id) throws Exception {
        JSONObject bill = StubServer.find(all("propertyBills"), "propertyId", id);
        return bill != null && bill.getInt("userId") == r.user.getInt("userId") ? bill : null;
    }

    /** Area × unit price (fen per m² a month) × months. */
    private static int billPrice(JSONObject bill) {
        return bill.optInt("area") * bill.optInt("unitPrice") * bill.optInt("months");
    }

    private Object bills(StubServer.Request r) throws Exception {
        JSONArray list = new JSONArray(), mine = mine("propertyBills", r);
        for (int i = 0; i < mine.length(); i++) {
            JSONObject bill = mine.getJSONObject(i);
            if (bill.getInt("status") == r.integer("status")) {
                list.put(new JSONObject().put("propertyId", bill.getInt("propertyId")).put("status", bill.getInt("status"))
                        .put("houseNum", bill.getString("houseNum")).put("price", billPrice(bill)).put("payMsg", bill.getString("payMsg")));
            }
        }
        return StubServer.ok().put("propertyPayList", list);
    }

    private Object billInfo(StubServer.Request r) throws Exception {
        JSONObject bill = bill(r, r.integer("propertyPayId"));
        if (bill == null) {
            return StubServer.error(2, "账单不存在");
        }
        int perMonth = bill.optInt("area") * bill.optInt("unitPrice");
        return StubServer.ok().put("propertyPayInfo", new JSONObject()
                .put("avatar", StubServer.link(r, r.user.optString("avatar"))).put("realName", r.user.optString("trueName"))
                .put("mobile", r.user.optString("phone")).put("address", bill.getString("houseNum"))
                .put("yearStr", bill.getString("yearStr")).put("payMsg", bill.getString("payMsg"))
                .put("perMonth", String.format(Locale.US, "%.2f", perMonth / 100.0)).put("untilPrice", bill.optInt("unitPrice"))
                .put("price", billPrice(bill)).put("revenuePriceInt", billPrice(bill)).put("remark", bill.optString("remark")));
    }

    private Object billOrder(StubServer.Request r, int payType) throws Exception {
        JSONObject bill = bill(r, r.integer("propertyId"));
        if (bill == null) {
            return StubServer.error(2, "账单不存在");
        }
        if (bill.getInt("status") == 1) {
            return StubServer.error(2, "该账单已缴费");
        }
        JSONObject order = newOrder(r, "wy", bill.getInt("propertyId"), billPrice(bill), payType);
        return payAnswer(order.getString("orderSn"), order.getInt("amount"), "物业费" + bill.getString("payMsg"), payType);
    }

    private Object billPaid(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(mine("payOrders", r), "orderSn", r.str("orderSn"));
        if (order == null || !"wy".equals(order.getString("kind"))) {
            return StubServer.error(2, "订单不存在");
        }
        order.put("status", 1);
        StubServer.find(all("propertyBills"), "propertyId", order.getInt("refId")).put("status", 1);
        return StubServer.ok();
    }

    // ---- month cards ----

    private Object cards(StubServer.Request r) throws Exception {
        JSONArray cards = mine("monthCards", r), list = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = new JSONObject(cards.getJSONObject(i).toString());
            card.remove("userId");
            list.put(card.put("overTime", card.getString("limitTime").compareTo(now("yyyy-MM-dd")) < 0));
        }
        return StubServer.ok().put("monthCards", list);
    }

    private Object cardOrder(StubServer.Request r) throws Exception {
        JSONObject card = StubServer.find(mine("monthCards", r), "id", r.integer("parkId"));
        if (card == null) {
            return StubServer.error(2, "月卡不存在");
        }
        int months = r.integer("amountMonth");
        if (months < 1) {
            return StubServer.error(2, "请选择续费月数");
        }
        JSONObject order = newOrder(r, "yk", card.getInt("id"), card.getInt("fee") * months, r.integer("payType"));
        return payAnswer(order.put("months", months).getString("orderSn"), order.getInt("amount"),
                "月卡续费" + months + "个月", r.integer("payType"));
    }

    // ---- cars ----

    private Object cars(StubServer.Request r) throws Exception {
        JSONArray cars = mine("cars", r);
        for (int i = 0; i < cars.length(); i++) {
            cars.getJSONObject(i).put("carStatusStr", CAR_STATUS[cars.getJSONObject(i).getInt("carStatus")]);
        }
        return StubServer.ok().put("carInfoList", cars);
    }

    private Object addCar(StubServer.Request r) throws Exception {
        String plate = r.str("carNum").trim().toUpperCase(Locale.US);
        if (r.str("userName").trim().isEmpty()) {
            return StubServer.error(2, "请输入车主姓名");
        }
        if (!r.str("mobile").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        }
        if (plate.isEmpty()) {
            return StubServer.error(2, "请输入车牌号");
        }
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) {
            return StubServer.error(2, "车牌号格式不正确");
        }
        for (int i = 0; i < all("cars").length(); i++) {
            JSONObject car = all("cars").getJSONObject(i);
            if (car.getString("carNum").equals(plate) && car.getInt("carStatus") != 2) {
                return StubServer.error(2, "该车辆已登记");
            }
        }
        all("cars").put(new JSONObject().put("carInfoId", s.nextId()).put("userId", r.user.getInt("userId"))
                .put("carNum", plate).put("userName", r.str("userName").trim()).put("mobile", r.str("mobile"))
                .put("villageName", r.user.optString("regionTitle")).put("carLocation", "")
                .put("startTimeStr", now("yyyy-MM-dd")).put("endTimeStr", "").put("carStatus", 0));
        return StubServer.ok();
    }

    // ---- temporary parking (the vendor's lot: parkingCars, parks; orders: parkOrders) ----

    /** A new unpaid order for the car's stay so far: whole hours started × the lot's hourly fee. */
    private JSONObject stayOrder(String carNo, String parkCode, int userId) throws Exception {
        JSONObject stay = StubServer.find(all("parkingCars"), "carNo", carNo);
        if (stay == null || (parkCode != null && !parkCode.equals(stay.getString("parkCode")))) {
            return null;
        }
        JSONObject park = StubServer.find(all("parks"), "parkCode", stay.getString("parkCode"));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long ms = System.currentTimeMillis() - format.parse(stay.getString("startTime")).getTime();
        long hours = Math.max(1, (ms + 3599999) / 3600000);
        JSONObject order = new JSONObject().put("id", s.nextId()).put("orderNo", "P" + now("yyyyMMdd") + s.nextId())
                .put("userId", userId).put("carNo", carNo).put("area", park.getString("parkName"))
                .put("startTime", stay.getString("startTime")).put("endTime", now("yyyy-MM-dd HH:mm:ss"))
                .put("money", hours * park.getInt("hourFee")).put("status", 0);
        all("parkOrders").put(order);
        return order;
    }

    private Object parkOrder(StubServer.Request r) throws Exception {
        JSONObject order = stayOrder(r.str("carNum"), null, r.user.getInt("userId"));
        if (order == null) {
            return StubServer.error(2, "未查询到该车辆的停车记录");
        }
        int payType = r.integer("payType");
        order.put("payMethod", payType == 1 ? "支付宝" : payType == 2 ? "微信" : "");
        Object answer = payAnswer(order.getString("orderNo"), order.getInt("money"), "临时停车费", payType);
        return answer instanceof JSONObject && ((JSONObject) answer).getInt("code") == 0
                ? ((JSONObject) answer).put("parkAlipay", new JSONObject().put("orderNo", order.getString("orderNo"))
                .put("carNo", order.getString("carNo")).put("area", order.getString("area")).put("startTime", order.getString("startTime"))
                .put("endTime", order.getString("endTime")).put("fee", order.getInt("money"))) : answer;
    }

    private Object parkPaid(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(mine("parkOrders", r), "orderNo", r.str("orderSn"));
        if (order == null) {
            return StubServer.error(2, "订单不存在");
        }
        order.put("status", 1).put("payTime", now("yyyy-MM-dd HH:mm:ss"));
        return StubServer.ok();
    }

    private Object parkHistory(StubServer.Request r) throws Exception {
        JSONArray orders = mine("parkOrders", r), list = new JSONArray();
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getInt("status") == 1) {
                list.put(new JSONObject().put("id", o.getInt("id")).put("orderSn", o.getString("orderNo"))
                        .put("carNo", o.getString("carNo")).put("area", o.getString("area")).put("payMethod", o.getString("payMethod"))
                        .put("payTime", o.getString("payTime")).put("startTime", o.getString("startTime"))
                        .put("endTime", o.getString("endTime")).put("money", o.getInt("money")));
            }
        }
        return StubServer.ok().put("parkCarList", list);
    }

    private static String vendor(int status, String msg, JSONObject data) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg).putOpt("data", data).toString();
    }

    private Object vendorOrder(StubServer.Request r) throws Exception {
        if (StubServer.find(all("parks"), "parkCode", r.str("attributes.parkCode")) == null) {
            return vendor(2, "停车场不存在", null);
        }
        JSONObject order = stayOrder(r.str("attributes.carNo"), r.str("attributes.parkCode"), 0);
        return order == null ? vendor(2, "未查询到该车辆的停车记录", null) : vendor(0, "成功", new JSONObject()
                .put("orderNo", order.getString("orderNo")).put("parkName", order.getString("area"))
                .put("startTime", order.getString("startTime")).put("endTime", order.getString("endTime"))
                .put("serviceFee", order.getInt("money") / 100.0));
    }

    /** The payment result of an order: a paid one (tradeStatus 0) opens the barrier and the car's stay ends. */
    private Object vendorNotice(StubServer.Request r) throws Exception {
        JSONObject order = StubServer.find(all("parkOrders"), "orderNo", r.str("attributes.orderNo"));
        if (order == null) {
            return vendor(2, "订单不存在", null);
        }
        if (r.integer("attributes.tradeStatus") != 0) {
            return vendor(2, "订单未支付", null);
        }
        JSONArray stays = all("parkingCars");
        for (int i = stays.length() - 1; i >= 0; i--) {
            if (stays.getJSONObject(i).getString("carNo").equals(order.getString("carNo"))) {
                stays.remove(i);
            }
        }
        return vendor(0, "成功", new JSONObject().put("orderNo", order.getString("orderNo")));
    }

    // ---- WeChat Pay ----

    private Object unifiedOrder(StubServer.Request r) throws Exception {
        JSONObject order = new JSONObject();
        Matcher m = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[)?(.*?)(?:]]>)?</\\1>").matcher(r.body.replaceFirst("^\\s*<xml>", ""));
        while (m.find()) {
            order.put(m.group(1), m.group(2));
        }
        String answer = "<xml><return_code>SUCCESS</return_code>";
        // Only a non-empty out_trade_no and a positive total_fee are checked in this stub; WeChat
        // Pay's unified order also requires fields such as appid, mch_id, nonce_str, body,
        // notify_url and trade_type, and verifies the request's sign, answering FAIL when it does
        // not match. Its success answer also carries appid, mch_id, nonce_str and its own sign,
        // which this stub leaves out.
        if (order.optString("out_trade_no").isEmpty() || order.optInt("total_fee") <= 0) {
            return answer + "<result_code>FAIL</result_code><err_code_des>订单号或金额无效</err_code_des></xml>";
        }
        order.put("prepay_id", "wx" + now("yyyyMMddHHmmss") + s.nextId());
        all("wxPrepays").put(order);
        return answer + "<result_code>SUCCESS</result_code><trade_type>APP</trade_type><prepay_id>"
                + order.getString("prepay_id") + "</prepay_id></xml>";
    }
}
