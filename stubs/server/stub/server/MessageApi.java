/*
 * Stand-in server, notices and messages area: the village's notices and their read flags, my
 * interaction messages (comments and replies addressed to me) with their threads and replies, the
 * likes on my posts, and the community news with its banner. Notice and article pages are served
 * from "pages" under /notice/<id>.html and /news/<id>.html.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageApi {

    private final StubServer s;

    private MessageApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) throws Exception {
        MessageApi api = new MessageApi(server);
        server.on("/aibilin/announce/show", true, api::notices);
        server.on("/service/announce/show", true, api::notices);
        server.on("/aibilin/announce/status", true, api::readNotice);
        server.on("/service/news/show", true, api::messages);
        server.on("/aibilin/news/info", true, api::thread);
        server.on("/aibilin/social/MessageComment", true, api::reply);
        server.on("/aibilin/news/showThumbs", true, api::thumbs);
        server.on("/aibilin/news/thumbStatus", true, api::seeThumb);
        server.on("/aibilin/community/show", true, api::community);
        JSONObject pages = server.data.getJSONObject("pages");
        JSONArray notices = server.data.getJSONArray("notices");
        for (int i = 0; i < notices.length(); i++) {
            JSONObject n = notices.getJSONObject(i);
            pages.put("/notice/" + n.getInt("announceId") + ".html", page(n.getString("announceTitle"), n.getString("announceContent")));
        }
        JSONArray news = server.data.getJSONArray("communityNews");
        for (int i = 0; i < news.length(); i++) {
            JSONObject n = news.getJSONObject(i);
            pages.put("/news/" + n.getInt("id") + ".html", page(n.getString("title"), n.getString("content")));
        }
    }

    private static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
    }

    /** The notices of my village, newest first, with my read flag. */
    private Object notices(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("notices");
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            if (n.getInt("villageId") == r.user.optInt("villageId")) {
                mine.put(new JSONObject().put("announceId", n.getInt("announceId"))
                        .put("announceTitle", n.getString("announceTitle"))
                        .put("announceContent", n.getString("announceContent"))
                        .put("createTimeStr", n.getString("createTimeStr"))
                        .put("read", readBy(n, r.user))
                        .put("contentUrlStr", StubServer.link(r, "/notice/" + n.getInt("announceId") + ".html")));
            }
        }
        return StubServer.ok().put("announceList", StubServer.page(mine, r));
    }

    private static boolean readBy(JSONObject notice, JSONObject user) throws Exception {
        JSONArray readers = notice.getJSONArray("readBy");
        for (int i = 0; i < readers.length(); i++) {
            if (readers.getInt(i) == user.getInt("userId")) {
                return true;
            }
        }
        return false;
    }

    private Object readNotice(StubServer.Request r) throws Exception {
        JSONObject notice = StubServer.find(s.data.getJSONArray("notices"), "announceId", r.integer("announceId"));
        if (notice == null || notice.getInt("villageId") != r.user.optInt("villageId")) {
            return StubServer.error(2, "公告不存在");
        }
        if (!readBy(notice, r.user)) {
            notice.getJSONArray("readBy").put(r.user.getInt("userId"));
        }
        return StubServer.ok();
    }

    private JSONObject post(int snsId) throws Exception {
        return StubServer.find(s.data.getJSONArray("newsPosts"), "snsId", snsId);
    }

    private JSONObject comment(int id) throws Exception {
        return StubServer.find(s.data.getJSONArray("newsComments"), "id", id);
    }

    private JSONObject author(JSONObject item, StubServer.Request r, String idKey) throws Exception {
        JSONObject user = s.findUser("userId", item.getInt("userId"));
        return new JSONObject().put(idKey, user.getInt("userId")).put("trueName", user.optString("trueName"))
                .put("avatar", StubServer.link(r, user.optString("avatar")));
    }

    /** Comments on my posts and replies to me, newest first; status 0 until I open the thread. */
    private Object messages(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("newsComments");
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject c = all.getJSONObject(i);
            if (c.getInt("b_userid") == r.user.getInt("userId") && c.getInt("userId") != c.getInt("b_userid")) {
                int target = c.getInt("b_snsid");
                JSONObject m = author(c, r, "s_id").put("id", c.getInt("id")).put("snsId", c.getInt("snsId"))
                        .put("c_snsid", c.getInt("c_snsid")).put("b_snsid", target)
                        .put("content", c.getString("content")).put("status", c.getInt("status"))
                        .put("b_content", (target == 0 ? post(c.getInt("snsId")) : comment(target)).getString("content"));
                mine.put(m);
            }
        }
        return StubServer.ok().put("newsList", StubServer.page(mine, r));
    }

    /** A comment (c_snsid) with its replies; opening it marks the message (id) read if it is mine. */
    private Object thread(StubServer.Request r) throws Exception {
        JSONObject top = comment(r.integer("c_snsid"));
        if (top == null || top.getInt("snsId") != r.integer("snsId")) {
            return StubServer.error(2, "评论不存在");
        }
        JSONObject message = comment(r.integer("id"));
        if (message != null && message.getInt("b_userid") == r.user.getInt("userId")) {
            message.put("status", 1);
        }
        JSONArray replies = new JSONArray();
        JSONArray all = s.data.getJSONArray("newsComments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getInt("c_snsid") == top.getInt("id") && c != top) {
                replies.put(author(c, r, "r_userid").put("id", c.getInt("id")).put("b_snsid", c.getInt("b_snsid"))
                        .put("content", c.getString("content")).put("createTimeStr", c.getString("createTimeStr")));
            }
        }
        JSONObject comment = author(top, r, "r_userid").put("id", top.getInt("id"))
                .put("content", top.getString("content")).put("createTimeStr", top.getString("createTimeStr"))
                .put("commentInfoList", replies);
        return StubServer.ok().put("comment", comment);
    }

    /** A reply to comment b_snsid (in thread c_snsid of post snsid), addressed to b_userid. */
    private Object reply(StubServer.Request r) throws Exception {
        String content = r.str("content").trim();
        JSONObject target = comment(r.integer("b_snsid"));
        JSONObject top = comment(r.integer("c_snsid"));
        if (content.isEmpty()) {
            return StubServer.error(2, "请输入回复内容");
        }
        if (target == null || top == null || target.getInt("snsId") != r.integer("snsid")
                || target.getInt("c_snsid") != top.getInt("id") || target.getInt("userId") != r.integer("b_userid")) {
            return StubServer.error(2, "评论不存在");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JSONObject c = new JSONObject().put("id", s.nextId()).put("snsId", target.getInt("snsId"))
                .put("c_snsid", top.getInt("id")).put("b_snsid", target.getInt("id"))
                .put("userId", r.user.getInt("userId")).put("b_userid", target.getInt("userId"))
                .put("content", content).put("createTimeStr", now).put("status", 0);
        s.data.getJSONArray("newsComments").put(c);
        return StubServer.ok().put("socialInfo", author(c, r, "r_userid").put("content", content).put("createTimeStr", now));
    }

    /** Likes on my posts, newest first; status 0 until seen. */
    private Object thumbs(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("thumbs");
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject t = all.getJSONObject(i);
            JSONObject post = post(t.getInt("sns_id"));
            if (post.getInt("userId") == r.user.getInt("userId")) {
                JSONObject liker = author(t, r, "b_userid");
                mine.put(liker.put("realname", liker.remove("trueName")).put("sns_id", t.getInt("sns_id"))
                        .put("content", post.getString("content")).put("status", t.getInt("status")));
            }
        }
        return StubServer.ok().put("thumbsList", StubServer.page(mine, r));
    }

    private Object seeThumb(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("thumbs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.getInt("sns_id") == r.integer("sns_id") && t.getInt("userId") == r.integer("b_userid")
                    && post(t.getInt("sns_id")).getInt("userId") == r.user.getInt("userId")) {
                t.put("status", 1);
                return StubServer.ok();
            }
        }
        return StubServer.error(2, "点赞记录不存在");
    }

    /** The community news of my village, newest first, with the banner. */
    private Object community(StubServer.Request r) throws Exception {
        JSONArray all = s.data.getJSONArray("communityNews");
        JSONArray list = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject n = all.getJSONObject(i);
            if (n.getInt("villageId") == r.user.optInt("villageId")) {
                JSONArray pics = new JSONArray();
                for (int j = 0; j < n.getJSONArray("pics").length(); j++) {
                    pics.put(new JSONObject().put("url", StubServer.link(r, n.getJSONArray("pics").getString(j))));
                }
                list.put(new JSONObject().put("id", n.getInt("id")).put("title", n.getString("title"))
                        .put("brief", n.getString("brief")).put("createTimeStr", n.getString("createTimeStr"))
                        .put("urlPicList", pics).put("url", StubServer.link(r, "/news/" + n.getInt("id") + ".html"))
                        .put("author", n.getString("author")).put("typeId", n.getInt("typeId")));
            }
        }
        JSONArray banner = new JSONArray();
        JSONArray pics = s.data.getJSONArray("communityBanner");
        for (int i = 0; i < pics.length(); i++) {
            JSONObject p = pics.getJSONObject(i);
            banner.put(new JSONObject().put("thumb", StubServer.link(r, p.getString("thumb")))
                    .put("url", StubServer.link(r, p.getString("url"))).put("picTitle", p.getString("picTitle")));
        }
        return StubServer.ok().put("outPicList", banner).put("communityList", StubServer.page(list, r));
    }
}
