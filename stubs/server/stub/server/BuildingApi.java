/*
 * Stand-in server, building manager: the housekeepers (/aibilin/building/show), all of them or
 * those whose name holds the text searched.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class BuildingApi {

    static void register(final StubServer server) {
        server.on("/aibilin/building/show", true, r -> {
            boolean all = r.integer("infoType") == 1;
            JSONArray keepers = server.data.getJSONArray("housekeepers");
            JSONArray list = new JSONArray();
            for (int i = 0; i < keepers.length(); i++) {
                JSONObject keeper = new JSONObject(keepers.getJSONObject(i).toString());
                if (all || keeper.getString("realName").contains(r.str("userName").trim())) {
                    list.put(keeper.put("avatar", StubServer.link(r, keeper.optString("avatar"))));
                }
            }
            return StubServer.ok().put(all ? "keepMapperList" : "housekeeperList", list);
        });
    }
}
