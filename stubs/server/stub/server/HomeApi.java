/*
 * Stand-in server, home area: the home page (banner and activities for everyone; the village's
 * notices and stores for a logged-in owner, taken from the areas that keep them), the default
 * door key with its unlock records, and the unread-message count of the message tab.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeApi {

    private final StubServer s;

    private HomeApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        HomeApi api = new HomeApi(server);
        server.on("/aibilin/home/show", false, api::home);
        server.on("/aibilin/user/doorMessage", true, api::defaultKey);
        server.on("/aibilin/gate/info/jiluyaoshi", true, server.handler("/community/gate/info/jiluyaoshi"));
        server.on("/aibilin/news/showCount", true, api::unread);
    }

    private JSONObject ask(String path, StubServer.Request r) throws Exception {
        return (JSONObject) s.handler(path).handle(r);
    }

    private Object home(StubServer.Request r) throws Exception {
        JSONArray banner = new JSONArray();
        JSONArray pics = s.data.getJSONArray("homeBanner");
        for (int i = 0; i < pics.length(); i++) {
            JSONObject pic = new JSONObject(pics.getJSONObject(i).toString());
            banner.put(pic.put("thumb", StubServer.link(r, pic.getString("thumb"))).put("url", StubServer.link(r, pic.getString("url"))));
        }
        JSONObject answer = StubServer.ok().put("outPicList", banner)
                .put("activitiesList", ask("/aibilin/activity/show", r).getJSONArray("activityPojos"));
        if (r.user == null) {
            return answer;
        }
        JSONArray notices = ask("/aibilin/announce/show", r).getJSONArray("announceList");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject notice = notices.getJSONObject(i);
            notice.put("announcementId", notice.remove("announceId"));
        }
        return answer.put("announceList", notices).put("stores", ask("/aibilin/store/show", r).getJSONArray("storeList"));
    }

    private Object defaultKey(StubServer.Request r) throws Exception {
        JSONArray keys = ask("/community/gate/info/key", r).getJSONArray("doorMessages");
        for (int i = 0; i < keys.length(); i++) {
            if (keys.getJSONObject(i).optInt("default_status") != 0) {
                return StubServer.ok().put("doorMessage", keys.getJSONObject(i));
            }
        }
        return StubServer.error(2, "没有默认钥匙");
    }

    private Object unread(StubServer.Request r) throws Exception {
        JSONArray messages = ask("/service/news/show", r).getJSONArray("newsList");
        int count = 0;
        for (int i = 0; i < messages.length(); i++) {
            count += messages.getJSONObject(i).optInt("status") == 0 ? 1 : 0;
        }
        return StubServer.ok().put("number", String.valueOf(count));
    }
}
