/*
 * Stand-in server, decoration applications (/aibilin/decorate/*, cancelling through
 * /aibilin/repair/status with infoType 2) and parcels (/aibilin/express/show). An owner applies for
 * a house they registered and had verified (residences); the deposit (decorateDeposit, fen) is paid
 * through Alipay/WeChat (the application waits unpaid, status 0) or, when it is 0, the application
 * goes straight to review (status 1). Status: 0 未付款, 1 申请中, 2 申请通过, 3 申请未通过,
 * 4 装修已取消, 5 装修进行中, 6 已完成; the owner may cancel 0–2 (→ 4). One live application per
 * house. Parcels are found by the recipient's phone; status 1 waiting, 2 picked up.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DecorateApi {

    private static final int DECORATE_INFO_TYPE = 2;
    private static final int CANCELLED = 4;
    private final StubServer s;

    private DecorateApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        DecorateApi api = new DecorateApi(server);
        server.on("/aibilin/decorate/showdeposit", true, r -> StubServer.ok().put("deposit", server.data.optInt("decorateDeposit")));
        server.on("/aibilin/decorate/showregiond", true, api::regions);
        server.on("/aibilin/decorate/showhouse", true, api::houses);
        server.on("/aibilin/decorate/commit", true, r -> api.commit(r, 0));
        server.on("/aibilin/decorate/commitpay", true, r -> api.commit(r, 1));
        server.on("/aibilin/decorate/commitweixin", true, r -> api.commit(r, 2));
        server.on("/aibilin/decorate/show", true, api::list);
        server.on("/aibilin/decorate/showinfo", true, api::info);
        server.on("/aibilin/repair/status", true, api::status);
        server.on("/aibilin/express/show", true, api::parcels);
    }

    private JSONArray decorates() throws Exception {
        return s.data.getJSONArray("decorates");
    }

    /** The user's verified houses: {villageId, village, houseId, house ("1栋1单元101")}. */
    private JSONArray myHouses(StubServer.Request r) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray residences = s.data.getJSONArray("residences");
        for (int i = 0; i < residences.length(); i++) {
            JSONObject res = residences.getJSONObject(i);
            if (res.getInt("userId") == r.user.getInt("userId") && res.getInt("verification") == 1) {
                JSONObject house = house(res.getInt("houseId"));
                if (house != null) {
                    result.put(house);
                }
            }
        }
        return result;
    }

    private JSONObject house(int houseId) throws Exception {
        JSONArray villages = s.data.getJSONArray("villages");
        for (int v = 0; v < villages.length(); v++) {
            JSONObject village = villages.getJSONObject(v);
            JSONArray buildings = village.getJSONArray("buildings");
            for (int b = 0; b < buildings.length(); b++) {
                JSONArray units = buildings.getJSONObject(b).getJSONArray("units");
                for (int u = 0; u < units.length(); u++) {
                    JSONObject house = StubServer.find(units.getJSONObject(u).getJSONArray("houses"), "houseId", houseId);
                    if (house != null) {
                        return new JSONObject().put("villageId", village.getInt("villageId"))
                                .put("village", village.getString("regionTitle")).put("houseId", houseId)
                                .put("house", buildings.getJSONObject(b).getString("building")
                                        + units.getJSONObject(u).getString("location") + house.getString("house"));
                    }
                }
            }
        }
        return null;
    }

    private Object regions(StubServer.Request r) throws Exception {
        JSONArray regions = new JSONArray();
        JSONArray houses = myHouses(r);
        for (int i = 0; i < houses.length(); i++) {
            JSONObject h = houses.getJSONObject(i);
            if (StubServer.find(regions, "id", h.getInt("villageId")) == null) {
                regions.put(new JSONObject().put("id", h.getInt("villageId")).put("title", h.getString("village")));
            }
        }
        return StubServer.ok().put("region", regions);
    }

    private Object houses(StubServer.Request r) throws Exception {
        JSONArray result = new JSONArray();
        JSONArray houses = myHouses(r);
        for (int i = 0; i < houses.length(); i++) {
            JSONObject h = houses.getJSONObject(i);
            if (h.getInt("villageId") == r.integer("regionid")) {
                result.put(new JSONObject().put("id", h.getInt("houseId")).put("title", h.getString("house")));
            }
        }
        return StubServer.ok().put("house", result);
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    private static long ms(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** payType 0 normal (no deposit due), 1 Alipay, 2 WeChat. */
    private Object commit(StubServer.Request r, int payType) throws Exception {
        JSONObject house = StubServer.find(myHouses(r), "houseId", r.integer("room"));
        int due = s.data.optInt("decorateDeposit");
        long start = ms(r.str("startTime"));
        long end = ms(r.str("endTime"));
        JSONArray pics = s.upload(r.str("file"));
        if (house == null || house.getInt("villageId") != r.integer("region")) {
            return StubServer.error(2, "请选择房间号");
        } else if (r.str("userName").trim().isEmpty() || r.str("company").trim().isEmpty()) {
            return StubServer.error(2, "请填写申请人和装修公司");
        } else if (!r.str("area").trim().matches("[1-9]\\d{0,4}")) {
            return StubServer.error(2, "请输入正确的装修面积");
        } else if (!r.str("mobile").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        } else if (start <= 0 || end <= start) {
            return StubServer.error(2, "结束时间需晚于进场时间");
        } else if (r.integer("deposit") != due) {
            return StubServer.error(2, "押金金额有误");
        } else if ((due > 0) != (payType > 0)) {
            return StubServer.error(2, due > 0 ? "请先支付装修押金" : "无需支付押金");
        } else if (pics == null) {
            return StubServer.error(2, "图片格式错误");
        }
        JSONObject item = null;
        for (int i = 0; i < decorates().length(); i++) {
            JSONObject d = decorates().getJSONObject(i);
            int st = d.getInt("status");
            if (d.getInt("houseId") == house.getInt("houseId") && (st == 1 || st == 2 || st == 5)) {
                return StubServer.error(2, "该房间已有装修申请");
            } else if (d.getInt("houseId") == house.getInt("houseId") && st == 0) {
                item = d; // an unpaid application for the house is filled in again, not doubled
            }
        }
        if (item == null) {
            item = new JSONObject().put("id", s.nextId()).put("reply", "");
            decorates().put(item);
        }
        item.put("userId", r.user.getInt("userId")).put("villageId", house.getInt("villageId"))
                .put("houseId", house.getInt("houseId")).put("userName", r.str("userName").trim())
                .put("mobile", r.str("mobile")).put("area", Integer.parseInt(r.str("area").trim()))
                .put("company", r.str("company").trim()).put("startTime", day(start)).put("endTime", day(end))
                .put("deposit", due).put("remark", r.str("remark")).put("status", payType == 0 ? 1 : 0)
                .put("pics", pics);
        String sn = "DEC" + item.getInt("id") + "T" + s.nextId();
        item.put("orderSn", sn);
        if (payType == 1) {
            // The order string holds only out_trade_no, total_amount and subject, with no app_id
            // or sign, unlike an order string that the Alipay SDK accepts, which must be signed
            // with the merchant's private key.
            return StubServer.ok().put("orderSn", sn).put("order", "out_trade_no=" + sn
                    + "&total_amount=" + String.format(Locale.US, "%.2f", due / 100.0) + "&subject=装修押金");
        } else if (payType == 2) {
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Here appId, partnerId and prepayId are fixed or built from the order number, and
            // sign hashes only order number and timestamp, unlike WeChat Pay, whose prepayId comes
            // from its unified order call and whose sign covers all the payment fields with the
            // merchant key.
            return StubServer.ok().put("WechatBean", new JSONObject().put("oderNo", sn).put("appId", "wxstandin")
                    .put("partnerId", "1900000001").put("prepayId", "wx" + sn).put("packageValue", "Sign=WXPay")
                    .put("nonceStr", sn + stamp).put("timeStamp", stamp).put("sign", AccountApi.md5(sn + stamp)));
        }
        return StubServer.ok().put("description", "提交成功");
    }

    private JSONObject mine(StubServer.Request r, String key) throws Exception {
        JSONObject d = StubServer.find(decorates(), "id", r.integer(key));
        return d != null && d.getInt("userId") == r.user.getInt("userId") ? d : null;
    }

    private Object list(StubServer.Request r) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = decorates().length() - 1; i >= 0; i--) {
            JSONObject d = decorates().getJSONObject(i);
            if (d.getInt("userId") == r.user.getInt("userId")) {
                JSONObject house = house(d.getInt("houseId"));
                rows.put(new JSONObject().put("id", d.getInt("id")).put("houseid", house.getString("house"))
                        .put("region", house.getString("village")).put("startTimeStr", d.getString("startTime"))
                        .put("endTimeStr", d.getString("endTime")).put("status", d.getInt("status")));
            }
        }
        return StubServer.ok().put("decorateVoList", rows);
    }

    private Object info(StubServer.Request r) throws Exception {
        JSONObject d = mine(r, "id");
        if (d == null) {
            return StubServer.error(2, "记录不存在");
        }
        JSONObject house = house(d.getInt("houseId"));
        JSONArray pics = new JSONArray();
        for (int i = 0; i < d.getJSONArray("pics").length(); i++) {
            pics.put(new JSONObject().put("pic", StubServer.link(r, d.getJSONArray("pics").getString(i))));
        }
        return StubServer.ok().put("decorateInfoVo", new JSONObject()
                .put("avatar", StubServer.link(r, r.user.optString("avatar"))).put("trueName", d.getString("userName"))
                .put("regionid", house.getString("village")).put("houseid", house.getString("house"))
                .put("area", d.getInt("area")).put("status", d.getInt("status")).put("mapList", pics)
                .put("mobile", d.getString("mobile")).put("depositcompany", d.getString("company"))
                .put("starttime", d.getString("startTime")).put("endtime", d.getString("endTime"))
                .put("prcie", d.getInt("deposit")).put("remark", d.getString("remark")).put("reply", d.getString("reply")));
    }

    private Object status(StubServer.Request r) throws Exception {
        JSONObject d = mine(r, "infoId");
        if (d == null || r.integer("infoType") != DECORATE_INFO_TYPE) {
            return StubServer.error(2, "记录不存在");
        } else if (r.integer("status") != CANCELLED || d.getInt("status") > 2) {
            return StubServer.error(2, "当前状态不能进行此操作");
        }
        d.put("status", CANCELLED);
        return StubServer.ok();
    }

    private Object parcels(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("parcels");
        JSONArray rows = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject p = all.getJSONObject(i);
            if (p.getString("receiveMobile").equals(r.user.getString("phone")) && p.getInt("status") == r.integer("status")) {
                JSONArray pics = new JSONArray();
                for (int j = 0; j < p.getJSONArray("pics").length(); j++) {
                    pics.put(new JSONObject().put("pic", StubServer.link(r, p.getJSONArray("pics").getString(j))));
                }
                JSONObject row = new JSONObject().put("picList", pics)
                        .put("collectionTimeStr", p.getString("collectionTime")).put("picktimeStr", p.getString("pickTime"));
                for (String key : new String[]{"expressCode", "receiveName", "receiveMobile", "resolveName",
                        "resolveMobile", "remark", "status"}) {
                    row.put(key, p.get(key));
                }
                rows.put(row);
            }
        }
        return StubServer.ok().put("expressList", rows);
    }
}
