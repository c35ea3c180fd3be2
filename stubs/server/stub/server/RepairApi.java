/*
 * Stand-in server, repairs, complaints/suggestions and snapshots (随手拍). The form's group `type`
 * is 1/2 public/personal repair and 3/4 public/personal complaint; a record's `kind` (the
 * inquireType/infoType of the app) is 0 repair, 1 complaint. Status: 0 待处理, 1 处理中, 2 已处理,
 * 3 已完成, 4 已取消; the owner may cancel a pending record (0→4) and confirm a handled one (2→3),
 * and rate a finished one once. Uploaded pictures are kept by StubServer.upload.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class RepairApi {

    private static final String[] STATUS = {"待处理", "处理中", "已处理", "已完成", "已取消"};

    private final StubServer s;

    private RepairApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        RepairApi api = new RepairApi(server);
        server.on("/aibilin/repair/type", true, api::types);
        server.on("/aibilin/repair/upload", true, api::upload);
        server.on("/app/repair/owner", true, api::list);
        server.on("/app/repair/info", true, api::info);
        server.on("/app/repair/status", true, api::status);
        server.on("/app/advice/comment", true, api::comment);
        server.on("/aibilin/picture/show", true, api::snapshots);
        server.on("/aibilin/picture/post", true, api::post);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private Object types(StubServer.Request r) throws Exception {
        JSONArray types = s.data.getJSONObject("repairTypes").optJSONArray(r.str("type"));
        return types == null ? StubServer.error(2, "类型错误") : StubServer.ok().put("communityTypeList", types);
    }

    private Object upload(StubServer.Request r) throws Exception {
        JSONArray types = s.data.getJSONObject("repairTypes").optJSONArray(r.str("type"));
        JSONObject type = StubServer.find(types, "typeId", r.integer("typeId"));
        JSONArray pics = s.upload(r.str("file"));
        if (type == null) {
            return StubServer.error(2, "请选择分类");
        } else if (r.str("content").trim().isEmpty()) {
            return StubServer.error(2, "请输入描述内容");
        } else if (r.str("linkName").trim().isEmpty()) {
            return StubServer.error(2, "请输入联系人");
        } else if (!r.str("linkMobile").matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        } else if (pics == null) {
            return StubServer.error(2, "图片格式错误");
        }
        s.data.getJSONArray("repairs").put(new JSONObject().put("repairId", s.nextId())
                .put("userId", r.user.getInt("userId")).put("kind", r.integer("type") > 2 ? 1 : 0)
                .put("type", r.integer("type")).put("typeName", type.getString("typeName"))
                .put("content", r.str("content")).put("requirement", r.str("requirement"))
                .put("linkName", r.str("linkName")).put("linkMobile", r.str("linkMobile"))
                .put("dateline", now()).put("status", 0).put("pics", pics).put("resolver", "")
                .put("resolve", "").put("commentStatus", 0).put("comment", "").put("stars", 0));
        return StubServer.ok();
    }

    /** The user's record of that kind, or null. */
    private JSONObject mine(StubServer.Request r, String id, String kind) throws Exception {
        JSONObject item = StubServer.find(s.data.getJSONArray("repairs"), "repairId", r.integer(id));
        return item != null && item.optInt("userId") == r.user.optInt("userId")
                && item.optInt("kind") == r.integer(kind) ? item : null;
    }

    private Object list(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("repairs");
        JSONArray rows = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject item = all.getJSONObject(i);
            if (item.getInt("userId") == r.user.getInt("userId") && item.getInt("kind") == r.integer("inquireType")) {
                rows.put(new JSONObject().put("repairId", item.getInt("repairId"))
                        .put("repairTitle", item.getString("typeName")).put("repairContent", item.getString("content"))
                        .put("datelineStr", item.getString("dateline")).put("status", item.getInt("status"))
                        .put("statusStr", STATUS[item.getInt("status")]));
            }
        }
        return StubServer.ok().put("propertyListList", rows);
    }

    private Object info(StubServer.Request r) throws Exception {
        JSONObject item = mine(r, "repairId", "inquireType");
        if (item == null) {
            return StubServer.error(2, "记录不存在");
        }
        JSONArray pics = new JSONArray();
        for (int i = 0; i < item.getJSONArray("pics").length(); i++) {
            pics.put(new JSONObject().put("pic", StubServer.link(r, item.getJSONArray("pics").getString(i))));
        }
        JSONObject info = new JSONObject().put("typeName", item.getString("typeName"))
                .put("status", item.getInt("status")).put("statusStr", STATUS[item.getInt("status")])
                .put("dateLineStr", item.getString("dateline")).put("mapList", pics);
        for (String key : new String[]{"linkName", "linkMobile", "content", "requirement", "resolver", "resolve",
                "commentStatus", "comment"}) {
            info.put(key, item.get(key));
        }
        return StubServer.ok().put("propertyRepairInfos", info);
    }

    private Object status(StubServer.Request r) throws Exception {
        JSONObject item = mine(r, "infoId", "infoType");
        if (item == null) {
            return StubServer.error(2, "记录不存在");
        }
        int from = item.getInt("status");
        int to = r.integer("status");
        if (!(from == 0 && to == 4) && !(from == 2 && to == 3)) {
            return StubServer.error(2, "当前状态不能进行此操作");
        }
        item.put("status", to);
        return StubServer.ok();
    }

    private Object comment(StubServer.Request r) throws Exception {
        JSONObject item = StubServer.find(s.data.getJSONArray("repairs"), "repairId", r.integer("id"));
        if (item == null || item.getInt("userId") != r.user.getInt("userId")) {
            return StubServer.error(2, "记录不存在");
        } else if (item.getInt("status") != 3 || item.getInt("commentStatus") != 0) {
            return StubServer.error(2, "当前状态不能评价");
        } else if (r.integer("type") < 1 || r.integer("type") > 5) {
            return StubServer.error(2, "请为本次服务评分");
        }
        item.put("commentStatus", 1).put("stars", r.integer("type")).put("comment", r.str("comment"));
        return StubServer.ok();
    }

    private Object snapshots(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("snapshots");
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject item = all.getJSONObject(i);
            if (item.getInt("userId") == r.user.getInt("userId")) {
                JSONArray pics = new JSONArray();
                for (int j = 0; j < item.getJSONArray("pics").length(); j++) {
                    pics.put(new JSONObject().put("url", StubServer.link(r, item.getJSONArray("pics").getString(j))));
                }
                mine.put(new JSONObject().put("id", item.getInt("id")).put("showTime", item.getString("showTime"))
                        .put("content", item.getString("content")).put("responsestatus", item.getInt("responsestatus"))
                        .put("response", item.getString("response")).put("picMap", pics));
            }
        }
        return StubServer.ok().put("SnapShotInfo", StubServer.page(mine, r));
    }

    private Object post(StubServer.Request r) throws Exception {
        JSONArray pics = s.upload(r.str("file"));
        if (r.str("content").trim().isEmpty()) {
            return StubServer.error(2, "请输入描述内容");
        } else if (pics == null) {
            return StubServer.error(2, "图片格式错误");
        }
        s.data.getJSONArray("snapshots").put(new JSONObject().put("id", s.nextId())
                .put("userId", r.user.getInt("userId")).put("showTime", now()).put("content", r.str("content"))
                .put("responsestatus", 0).put("response", "").put("pics", pics));
        return StubServer.ok();
    }
}
