/*
 * Stand-in server, settings area: log out (ends the session's token) and the user's shipping
 * addresses (list, delete, add), kept under "addresses" with the owner's userId.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class SettingApi {

    private final StubServer s;

    private SettingApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        SettingApi api = new SettingApi(server);
        server.on("/aibilin/user/out", true, api::logout);
        server.on("/aibilin/property/list", true, api::list);
        server.on("/aibilin/property/modify", true, api::delete);
        server.on("/aibilin/property/add", true, api::add);
    }

    private Object logout(StubServer.Request r) {
        s.dropToken(r.str("accessToken"));
        return StubServer.ok();
    }

    private JSONArray addresses() {
        return s.data.optJSONArray("addresses");
    }

    private JSONArray mine(StubServer.Request r) throws Exception {
        JSONArray mine = new JSONArray();
        for (int i = 0; i < addresses().length(); i++) {
            JSONObject address = addresses().getJSONObject(i);
            if (address.getInt("userId") == r.user.getInt("userId")) {
                mine.put(address);
            }
        }
        return mine;
    }

    private Object list(StubServer.Request r) throws Exception {
        return StubServer.ok().put("userAddressList", mine(r));
    }

    private Object delete(StubServer.Request r) throws Exception {
        JSONArray all = addresses();
        for (int i = 0; i < all.length(); i++) {
            JSONObject address = all.getJSONObject(i);
            if (address.getInt("addressId") == r.integer("addressId")
                    && address.getInt("userId") == r.user.getInt("userId")) {
                all.remove(i);
                return StubServer.ok();
            }
        }
        return StubServer.error(2, "地址不存在");
    }

    private Object add(StubServer.Request r) throws Exception {
        if (r.str("name").trim().isEmpty() || r.str("address").trim().isEmpty()) {
            return StubServer.error(2, "请填写完整的收货信息");
        }
        if (!r.str("mobile").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        }
        addresses().put(new JSONObject().put("addressId", s.nextId())
                .put("userId", r.user.getInt("userId")).put("receiveName", r.str("name"))
                .put("mobile", r.str("mobile")).put("receiveAddress", r.str("address"))
                .put("validate", true).put("now", mine(r).length() == 0));
        return StubServer.ok();
    }
}
