/*
 * Stand-in server, notices and messages area: the village's notices and their read flags, my
 * interaction messages (comments and replies addressed to me) with their threads, the likes on my
 * posts (all three read from SocialApi's socialPosts; replies go to /aibilin/social/MessageComment
 * there), and the community news with its banner. Notice and article pages are served
 * from "pages" under /notice/<id>.html and /news/<id>.html.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageApi {

    private final StubServer s;
    private final SocialApi social;

    private MessageApi(StubServer server) {
        s = server;
        social = new SocialApi(server);
    }

    static void register(StubServer server) throws Exception {
        MessageApi api = new MessageApi(server);
        server.on("/aibilin/announce/show", true, api::notices);
        server.on("/service/announce/show", true, api::notices);
        server.on("/aibilin/announce/status", true, api::readNotice);
        server.on("/service/news/show", true, api::messages);
        server.on("/aibilin/news/info", true, api::thread);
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

    /** Whom a comment (the post's author) or a reply (b_userid) of a thread is addressed to. */
    private static int addressee(JSONObject post, JSONObject comment, JSONObject item) throws Exception {
        return item == comment ? post.getInt("userid") : item.getInt("b_userid");
    }

    /**
     * From the neighbour posts: comments on my posts and replies to me by others, newest first;
     * status 1 once I opened the thread (read).
     */
    private Object messages(StubServer.Request r) throws Exception {
        int me = r.user.getInt("userId");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < social.posts().length(); i++) {
            JSONObject post = social.posts().getJSONObject(i);
            for (int j = 0; j < post.getJSONArray("comments").length(); j++) {
                JSONObject c = post.getJSONArray("comments").getJSONObject(j);
                for (int k = -1; k < c.getJSONArray("replies").length(); k++) {
                    JSONObject item = k < 0 ? c : c.getJSONArray("replies").getJSONObject(k);
                    JSONObject target = k < 0 ? post : SocialApi.answered(c, item);
                    if (addressee(post, c, item) == me && item.getInt("userid") != me) {
                        mine.add(social.author(r, item.getInt("userid"), new JSONObject()).put("id", item.getInt("id"))
                                .put("s_id", item.getInt("userid")).put("snsId", post.getInt("snsId"))
                                .put("c_snsid", c.getInt("id")).put("b_snsid", k < 0 ? 0 : target.getInt("id"))
                                .put("content", item.optString("content")).put("b_content", target.optString("content"))
                                .put("status", item.optBoolean("read") ? 1 : 0));
                    }
                }
            }
        }
        Collections.sort(mine, (a, b) -> b.optInt("id") - a.optInt("id"));
        return StubServer.ok().put("newsList", StubServer.page(new JSONArray(mine), r));
    }

    /** The thread of comment c_snsid on post snsId; opening it marks message id read if it is to me. */
    private Object thread(StubServer.Request r) throws Exception {
        JSONObject post = StubServer.find(social.posts(), "snsId", r.integer("snsId"));
        JSONObject top = post == null ? null : StubServer.find(post.getJSONArray("comments"), "id", r.integer("c_snsid"));
        if (top == null) {
            return StubServer.error(2, "评论不存在");
        }
        JSONObject message = top.getInt("id") == r.integer("id") ? top
                : StubServer.find(top.getJSONArray("replies"), "id", r.integer("id"));
        if (message != null && addressee(post, top, message) == r.user.getInt("userId")) {
            message.put("read", true);
        }
        return StubServer.ok().put("comment", social.commentJson(r, top));
    }

    /** Others' likes on my posts, newest first; status 1 once seen (the post's likesSeen). */
    private Object thumbs(StubServer.Request r) throws Exception {
        int me = r.user.getInt("userId");
        JSONArray mine = new JSONArray();
        for (int i = social.posts().length() - 1; i >= 0; i--) {
            JSONObject post = social.posts().getJSONObject(i);
            JSONArray likes = post.getJSONArray("likes");
            for (int j = likes.length() - 1; j >= 0 && post.getInt("userid") == me; j--) {
                if (likes.getInt(j) != me) {
                    JSONObject liker = social.author(r, likes.getInt(j), new JSONObject());
                    mine.put(liker.put("realname", liker.remove("trueName")).put("b_userid", likes.getInt(j))
                            .put("sns_id", post.getInt("snsId")).put("content", post.optString("content"))
                            .put("status", SocialApi.indexOf(post.optJSONArray("likesSeen"), likes.getInt(j)) >= 0 ? 1 : 0));
                }
            }
        }
        return StubServer.ok().put("thumbsList", StubServer.page(mine, r));
    }

    private Object seeThumb(StubServer.Request r) throws Exception {
        JSONObject post = StubServer.find(social.posts(), "snsId", r.integer("sns_id"));
        int liker = r.integer("b_userid");
        if (post == null || post.getInt("userid") != r.user.getInt("userId")
                || SocialApi.indexOf(post.getJSONArray("likes"), liker) < 0) {
            return StubServer.error(2, "点赞记录不存在");
        }
        if (SocialApi.indexOf(post.optJSONArray("likesSeen"), liker) < 0) {
            post.put("likesSeen", (post.has("likesSeen") ? post.getJSONArray("likesSeen") : new JSONArray()).put(liker));
        }
        return StubServer.ok();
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
