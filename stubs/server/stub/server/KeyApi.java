/*
 * Stand-in server, keys area: door keys (list, rename/default, delete, unlock records, requests,
 * sharing by SMS), elevator keys (list, rename, delete, apply) and the face server.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class KeyApi {

    private final StubServer s;

    private KeyApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        KeyApi api = new KeyApi(server);
        server.on("/community/gate/info/key", true, api::doorKeys);
        server.on("/community/gate/info/gengxindoor", true, api::renameDoorKey);
        server.on("/community/gate/info/shanchu", true, api::deleteDoorKey);
        server.on("/community/gate/info/jiluyaoshi", true, api::recordUnlock);
        server.on("/community/key/commit", true, r -> api.apply(r, "keyRequests", r.str("userName")));
        server.on("/home/connection", true, api::shareBySms);
        server.on("/community/gate/rideElevator", true, api::elevatorKeys);
        server.on("/aibilin/gate/updateElevator", true, api::renameElevatorKey);
        server.on("/community/gate/deleteElevator", true, r -> api.delete(r, "elevatorKeys", "id", r.integer("id")));
        server.on("/community/gate/apply", true, r -> api.apply(r, "elevatorApplies", null));
        server.on("/face/hasFace", false, api::faces);
        server.on("/face/save", false, api::saveFace);
    }

    private JSONArray array(String key) throws Exception {
        if (!s.data.has(key)) {
            s.data.put(key, new JSONArray());
        }
        return s.data.getJSONArray(key);
    }

    /** The user's items of an array, or the one with the given id (null when not the user's). */
    private JSONArray mine(StubServer.Request r, String key) throws Exception {
        JSONArray all = array(key), result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optInt("userId") == r.user.optInt("userId")) {
                result.put(all.getJSONObject(i));
            }
        }
        return result;
    }

    private JSONObject mineById(StubServer.Request r, String key, String idKey, int id) throws Exception {
        return StubServer.find(mine(r, key), idKey, id);
    }

    private Object doorKeys(StubServer.Request r) throws Exception {
        return StubServer.ok().put("doorMessages", mine(r, "doorKeys"));
    }

    private Object renameDoorKey(StubServer.Request r) throws Exception {
        JSONObject key = mineById(r, "doorKeys", "doorMessageId", r.integer("openId"));
        if (key == null) {
            return StubServer.error(2, "钥匙不存在");
        }
        if (r.str("alias").trim().isEmpty()) {
            return StubServer.error(2, "请输入钥匙昵称");
        }
        if (r.integer("status") == 1) {
            JSONArray keys = mine(r, "doorKeys");
            for (int i = 0; i < keys.length(); i++) {
                keys.getJSONObject(i).put("default_status", 0);
            }
        }
        key.put("lockName", r.str("alias")).put("default_status", r.integer("status") == 1 ? 1 : 0);
        return StubServer.ok();
    }

    private Object deleteDoorKey(StubServer.Request r) throws Exception {
        return delete(r, "doorKeys", "doorMessageId", r.integer("openId"));
    }

    private Object delete(StubServer.Request r, String key, String idKey, int id) throws Exception {
        JSONArray all = array(key);
        JSONObject item = mineById(r, key, idKey, id);
        for (int i = 0; item != null && i < all.length(); i++) {
            if (all.get(i) == item) {
                all.remove(i);
                return StubServer.ok();
            }
        }
        return StubServer.error(2, "钥匙不存在");
    }

    private Object recordUnlock(StubServer.Request r) throws Exception {
        if (mineById(r, "doorKeys", "doorMessageId", r.integer("openId")) == null) {
            return StubServer.error(2, "钥匙不存在");
        }
        array("doorRecords").put(new JSONObject().put("openId", r.integer("openId"))
                .put("userId", r.user.optInt("userId")).put("status", r.integer("status"))
                .put("remark", r.str("remark")).put("time", System.currentTimeMillis()));
        return StubServer.ok();
    }

    /** A key application (the elevator one carries no name); one waiting application per user. */
    private Object apply(StubServer.Request r, String key, String name) throws Exception {
        if (name != null && name.trim().isEmpty()) {
            return StubServer.error(2, "请输入姓名");
        }
        if (!r.str("mobile").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        }
        if (StubServer.find(mine(r, key), "status", 0) != null) {
            return StubServer.error(2, "您的申请正在审核中，请勿重复提交");
        }
        array(key).put(new JSONObject().put("id", s.nextId()).put("userId", r.user.optInt("userId"))
                .put("userName", name == null ? r.user.optString("trueName") : name)
                .put("mobile", r.str("mobile")).put("status", 0));
        return StubServer.ok();
    }

    private Object shareBySms(StubServer.Request r) throws Exception {
        if (!r.str("mobile").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        }
        if (r.str("connection").trim().isEmpty()) {
            return StubServer.error(2, "短信内容为空");
        }
        array("sentSms").put(new JSONObject().put("from", r.user.optInt("userId"))
                .put("mobile", r.str("mobile")).put("text", r.str("connection")));
        return StubServer.ok();
    }

    private Object elevatorKeys(StubServer.Request r) throws Exception {
        return StubServer.ok().put("elevatorCommit", mine(r, "elevatorKeys"));
    }

    private Object renameElevatorKey(StubServer.Request r) throws Exception {
        JSONObject key = mineById(r, "elevatorKeys", "id", r.integer("id"));
        if (key == null) {
            return StubServer.error(2, "钥匙不存在");
        }
        if (r.str("name").trim().isEmpty()) {
            return StubServer.error(2, "请输入钥匙昵称");
        }
        key.put("name", r.str("name"));
        return StubServer.ok();
    }

    private Object faces(StubServer.Request r) throws Exception {
        JSONArray all = array("faces"), list = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject face = all.getJSONObject(i);
            if (face.optInt("userId") == r.integer("userId")) {
                list.put(new JSONObject(face.toString()).put("img", StubServer.link(r, face.optString("img"))));
            }
        }
        return StubServer.ok().put("data", new JSONObject().put("list", list));
    }

    /** The face server answers only data: 1 saved, 0 refused. */
    private Object saveFace(StubServer.Request r) throws Exception {
        JSONObject user = s.findUser("userId", r.integer("userId"));
        int type = r.integer("userType");
        JSONArray img = s.upload(r.str("file"));
        boolean valid = user != null && img != null && img.length() == 1 && (type == 1 || type == 2)
                && r.str("idnumber").matches("\\d{15}|\\d{17}[\\dXx]") && !r.str("name").trim().isEmpty();
        JSONArray all = array("faces");
        for (int i = 0; valid && i < all.length(); i++) {
            JSONObject face = all.getJSONObject(i);
            valid = face.optInt("userId") != r.integer("userId")
                    || !(face.optString("idnumber").equals(r.str("idnumber")) || type == 1 && face.optInt("userType") == 1);
        }
        if (valid) {
            int id = s.nextId();
            all.put(new JSONObject().put("id", id).put("userId", r.integer("userId")).put("userType", type)
                    .put("name", r.str("name")).put("idnumber", r.str("idnumber"))
                    .put("tailNumber", r.str("tailNumber")).put("img", img.getString(0)));
        }
        return new JSONObject().put("data", valid ? 1 : 0);
    }
}
