/*
 * Stand-in server, points mall: the mall's home (banner, goods, rules page), redeeming an item
 * (its points come off the user's balance, refused when the balance is short) and the user's
 * redemptions, kept under "pointsMall" and "pointsOrders".
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class IntegralApi {

    private final StubServer s;

    private IntegralApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) throws Exception {
        IntegralApi api = new IntegralApi(server);
        JSONObject mall = server.data.getJSONObject("pointsMall");
        // The rules page is served with the other pages.
        server.data.getJSONObject("pages").put(mall.getString("goodsUrl"), mall.getString("rulesPage"));
        server.on("/aibilin/mall/points/home", true, api::home);
        server.on("/community/mall/points/order", true, api::order);
        server.on("/community/mall/points/order/list", true, api::list);
    }

    private JSONObject mall() throws Exception {
        return s.data.getJSONObject("pointsMall");
    }

    private Object home(StubServer.Request r) throws Exception {
        JSONArray pics = new JSONArray(mall().getJSONArray("picList").toString());
        for (int i = 0; i < pics.length(); i++) {
            JSONObject pic = pics.getJSONObject(i);
            pic.put("imgUrl", StubServer.link(r, pic.getString("imgUrl")));
        }
        JSONArray goods = new JSONArray(mall().getJSONArray("goodsList").toString());
        for (int i = 0; i < goods.length(); i++) {
            JSONObject item = goods.getJSONObject(i);
            item.put("url", StubServer.link(r, item.getString("url")));
        }
        return StubServer.ok().put("data", new JSONObject().put("picList", pics).put("goodsList", goods)
                .put("goodsUrl", StubServer.link(r, mall().getString("goodsUrl"))));
    }

    private Object order(StubServer.Request r) throws Exception {
        JSONObject item = StubServer.find(mall().getJSONArray("goodsList"), "id", r.integer("productId"));
        if (item == null) {
            return StubServer.error(2, "商品不存在");
        }
        if (r.str("name").trim().isEmpty() || r.str("phone").trim().isEmpty() || r.str("address").trim().isEmpty()) {
            return StubServer.error(2, "请选择收货地址");
        }
        int balance = r.user.optInt("integral"), cost = item.getInt("integral");
        if (balance < cost) {
            return StubServer.error(2, "积分不足");
        }
        r.user.put("integral", balance - cost);
        int id = s.nextId();
        Date now = new Date();
        s.data.getJSONArray("pointsOrders").put(new JSONObject().put("id", id)
                .put("userId", r.user.getInt("userId"))
                .put("orderNo", new SimpleDateFormat("'JF'yyyyMMddHHmmss").format(now) + id)
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now))
                .put("goodsImg", item.getString("url")).put("goodsTitle", item.getString("goodsTitle"))
                .put("goodsIntegral", cost).put("name", r.str("name")).put("phone", r.str("phone"))
                .put("address", r.str("address")));
        return StubServer.ok().put("data", new JSONObject().put("integeral", balance - cost));
    }

    /** The user's redemptions, newest first. */
    private Object list(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("pointsOrders"), mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject order = all.getJSONObject(i);
            if (order.getInt("userId") == r.user.getInt("userId")) {
                mine.put(new JSONObject(order.toString()).put("goodsImg", StubServer.link(r, order.getString("goodsImg"))));
            }
        }
        return StubServer.ok().put("data", mine);
    }
}
