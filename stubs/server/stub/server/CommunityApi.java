/*
 * Stand-in server, community activities: the public list, the detail, signing up oneself or others
 * (free at once, paid through a pending order), publishing, and my joined/published/others lists.
 * State: data.activities (typeid 0 under review, 1 approved, 2 refused), data.activityEnrolls
 * (one per person; byUser made it, self when they signed up themselves), data.activityOrders.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CommunityApi {

    private final StubServer s;

    private CommunityApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        CommunityApi api = new CommunityApi(server);
        server.on("/aibilin/activity/show", true, api::show);
        server.on("/aibilin/activity/detail", true, api::detail);
        server.on("/aibilin/activity/attendActivity", true, api::attend);
        server.on("/aibilin/activity/enrollOthers", true, api::enrollOthers);
        server.on("/aibilin/activity/createActivity", true, api::create);
        server.on("/aibilin/activity/myReleaseOrPartake", true, api::mine);
    }

    private JSONArray activities() {
        return s.data.optJSONArray("activities");
    }

    private JSONArray enrolls() {
        return s.data.optJSONArray("activityEnrolls");
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private int count(int activity) {
        int n = 0;
        for (int i = 0; i < enrolls().length(); i++) {
            n += enrolls().optJSONObject(i).optInt("activity") == activity ? 1 : 0;
        }
        return n;
    }

    /** The state of sign-up, in the words the app compares. */
    private String status(JSONObject a) {
        long now = System.currentTimeMillis();
        if (a.optInt("typeid") == 0) {
            return "审核中";
        } else if (a.optInt("typeid") == 2) {
            return "审核未通过";
        } else if (now > time(a.optString("actEndTime"))) {
            return "活动已结束";
        } else if (count(a.optInt("id")) >= a.optInt("limitNum")) {
            return "活动人数已满";
        } else if (now > time(a.optString("endTime"))) {
            return "报名已截止";
        }
        return "活动进行中";
    }

    private JSONArray enrollsOf(StubServer.Request r, int activity, int byUser) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < enrolls().length(); i++) {
            JSONObject e = enrolls().getJSONObject(i);
            if (e.optInt("activity") == activity && (byUser == 0 || e.optInt("byUser") == byUser)) {
                list.put(new JSONObject(e.toString()).put("avatar", StubServer.link(r, e.optString("avatar"))));
            }
        }
        return list;
    }

    private JSONObject item(StubServer.Request r, JSONObject a) throws Exception {
        JSONObject json = new JSONObject(a.toString());
        json.remove("userId");
        json.put("imgUrl", StubServer.link(r, a.optString("imgUrl")));
        json.put("currentNum", count(a.optInt("id")));
        json.put("actStatus", status(a));
        JSONArray all = enrollsOf(r, a.optInt("id"), 0);
        JSONArray heads = new JSONArray();
        for (int i = Math.max(0, all.length() - 3); i < all.length(); i++) {
            heads.put(new JSONObject().put("avatar", all.getJSONObject(i).optString("avatar")));
        }
        json.put("activityUserList", heads);
        return json;
    }

    private JSONObject list(StubServer.Request r, JSONArray items) throws Exception {
        JSONArray pojos = new JSONArray();
        JSONArray page = StubServer.page(items, r);
        for (int i = 0; i < page.length(); i++) {
            pojos.put(item(r, page.getJSONObject(i)));
        }
        return StubServer.ok().put("outPicList", new JSONArray()).put("activityPojos", pojos);
    }

    private Object show(StubServer.Request r) throws Exception {
        JSONArray approved = new JSONArray();
        for (int i = 0; i < activities().length(); i++) {
            if (activities().getJSONObject(i).optInt("typeid") == 1) {
                approved.put(activities().get(i));
            }
        }
        return list(r, approved);
    }

    private Object detail(StubServer.Request r) throws Exception {
        JSONObject a = StubServer.find(activities(), "id", r.integer("activity"));
        JSONArray pojos = new JSONArray();
        if (a != null) {
            int me = r.user.optInt("userId");
            pojos.put(item(r, a).put("enrollList", enrollsOf(r, a.optInt("id"), 0))
                    .put("myEnrollList", enrollsOf(r, a.optInt("id"), me))
                    .put("shareUrl", r.baseUrl + "/activity/share.html?id=" + a.optInt("id")));
        }
        return StubServer.ok().put("activityPojos", pojos);
    }

    private Object attend(StubServer.Request r) throws Exception {
        JSONObject u = r.user;
        JSONArray people = new JSONArray().put(new JSONObject().put("realname", u.optString("trueName"))
                .put("mobile", u.optString("phone")).put("avatar", u.optString("avatar")).put("self", true));
        return signUp(r, people);
    }

    private Object enrollOthers(StubServer.Request r) throws Exception {
        JSONArray people;
        try {
            people = new JSONArray(r.str("jsonList"));
        } catch (Exception e) {
            return StubServer.error(2, "报名人信息有误");
        }
        for (int i = 0; i < people.length(); i++) {
            JSONObject p = people.getJSONObject(i);
            if (p.optString("realname").trim().isEmpty() || !p.optString("mobile").matches("1\\d{10}")) {
                return StubServer.error(2, "报名人信息有误");
            }
            p.put("avatar", "").put("self", false);
        }
        return people.length() == 0 ? StubServer.error(2, "请添加报名人") : signUp(r, people);
    }

    /** Free: the people are enrolled. Paid: a pending order is made (paytype 1 Alipay, 2 WeChat). */
    private Object signUp(StubServer.Request r, JSONArray people) throws Exception {
        JSONObject a = StubServer.find(activities(), "id", r.integer("activity"));
        if (a == null) {
            return StubServer.error(2, "活动不存在");
        }
        String status = status(a);
        int me = r.user.optInt("userId");
        if (!"活动进行中".equals(status)) {
            return StubServer.error(2, status);
        } else if (count(a.optInt("id")) + people.length() > a.optInt("limitNum")) {
            return StubServer.error(2, "剩余名额不足");
        }
        for (int i = 0; i < enrolls().length(); i++) {
            JSONObject e = enrolls().getJSONObject(i);
            for (int j = 0; j < people.length(); j++) {
                if (e.optInt("activity") == a.optInt("id")
                        && e.optString("mobile").equals(people.getJSONObject(j).optString("mobile"))) {
                    return StubServer.error(2, e.optString("realname") + "已报名该活动");
                }
            }
        }
        double amount = a.optDouble("price", 0) * people.length();
        int paytype = r.integer("paytype");
        if (amount <= 0) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
            for (int j = 0; j < people.length(); j++) {
                enrolls().put(people.getJSONObject(j).put("id", s.nextId()).put("activity", a.optInt("id"))
                        .put("byUser", me).put("createtimeStr", now));
            }
            return StubServer.ok();
        } else if (paytype != 1 && paytype != 2) {
            return StubServer.error(2, "请选择支付方式");
        }
        String sn = "ACT" + s.nextId();
        s.data.getJSONArray("activityOrders").put(new JSONObject().put("orderSn", sn).put("activity", a.optInt("id"))
                .put("byUser", me).put("people", people).put("amount", amount).put("paytype", paytype).put("paid", false));
        if (paytype == 1) {
            // The order string holds only out_trade_no, total_amount and subject and carries no
            // app_id, method or sign field, unlike an order string that the Alipay SDK accepts,
            // which must hold those fields and be signed with the merchant's private key.
            return StubServer.ok().put("orderSn", sn)
                    .put("order", "out_trade_no=" + sn + "&total_amount=" + amount + "&subject=" + a.optString("title"));
        }
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The WeChat fields here are fixed values, and sign is only an MD5 of order number plus
        // timestamp, unlike WeChat Pay app payment, where prepayId comes from the unified order
        // call and sign covers appid, partnerid, prepayid, package, noncestr and timestamp with
        // the merchant key.
        return StubServer.ok().put("WechatBean", new JSONObject().put("oderNo", sn).put("appId", "wxstandin")
                .put("partnerId", "1900000001").put("prepayId", "wx" + sn).put("packageValue", "Sign=WXPay")
                .put("nonceStr", sn + stamp).put("timeStamp", stamp).put("sign", AccountApi.md5(sn + stamp)));
    }

    private Object create(StubServer.Request r) throws Exception {
        long start = time(r.str("starttime"));
        long end = time(r.str("endtime"));
        long deadline = time(r.str("enddate"));
        JSONArray pics = s.upload(r.str("picurl"));
        if (r.str("title").trim().isEmpty() || r.str("content").trim().isEmpty() || r.str("place").trim().isEmpty()) {
            return StubServer.error(2, "请填写完整的活动信息");
        } else if (start < 0 || end < 0 || deadline < 0 || end <= start || deadline > start) {
            return StubServer.error(2, "活动时间有误");
        } else if (r.integer("number") <= 0) {
            return StubServer.error(2, "请输入活动人数");
        }
        double price;
        try {
            price = r.str("price").isEmpty() ? 0 : Double.parseDouble(r.str("price"));
        } catch (NumberFormatException e) {
            return StubServer.error(2, "价格或图片有误");
        }
        if (pics == null) {
            return StubServer.error(2, "价格或图片有误");
        }
        int id = s.nextId();
        activities().put(new JSONObject().put("id", id).put("userId", r.user.optInt("userId"))
                .put("title", r.str("title")).put("imgUrl", pics.length() == 0 ? "/img/activity.png" : pics.getString(0))
                .put("actAddress", r.str("place")).put("actStartTime", r.str("starttime")).put("actEndTime", r.str("endtime"))
                .put("endTime", r.str("enddate")).put("limitNum", r.integer("number")).put("content", r.str("content"))
                .put("actMode", "线下活动").put("remark", r.str("remark")).put("initiator", r.user.optString("trueName")).put("status", 1)
                .put("price", price).put("typeid", 0).put("refuse", ""));
        return StubServer.ok();
    }

    /** type 1: published by me; 2: I signed myself up; 3: I signed others up. */
    private Object mine(StubServer.Request r) throws Exception {
        int me = r.user.optInt("userId");
        int type = r.integer("type");
        JSONArray items = new JSONArray();
        for (int i = activities().length() - 1; i >= 0; i--) {
            JSONObject a = activities().getJSONObject(i);
            boolean in = type == 1 && a.optInt("userId") == me;
            for (int j = 0; j < enrolls().length() && (type == 2 || type == 3); j++) {
                JSONObject e = enrolls().getJSONObject(j);
                in |= e.optInt("activity") == a.optInt("id") && e.optInt("byUser") == me
                        && e.optBoolean("self") == (type == 2);
            }
            if (in) {
                items.put(a);
            }
        }
        return list(r, items);
    }
}
