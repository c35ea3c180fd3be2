/*
 * Stand-in server, neighbour circle (/aibilin/social/*): posts with pictures, likes, comments and
 * replies, and who follows whom. State: seed keys socialPics (banner), socialPosts, socialFollows
 * (user id -> ids that user follows). socialPosts is the one store of posts, comments, replies and
 * likes; MessageApi reads it for my messages and likes. A reply has b_userid (the person answered),
 * optional b_snsid (the reply answered; absent: the comment) and optional read (seen by b_userid; a
 * comment's read: seen by the post's author); a post's optional likesSeen lists the likers its
 * author has seen.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class SocialApi {

    private final StubServer s;

    SocialApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        SocialApi api = new SocialApi(server);
        server.on("/aibilin/social/show", true, api::show);
        server.on("/aibilin/social/like", true, api::like);
        server.on("/aibilin/social/publish", true, api::comment);
        server.on("/aibilin/social/commit", true, api::commit);
        server.on("/aibilin/social/info", true, api::info);
        server.on("/aibilin/social/MessageComment", true, api::reply);
        server.on("/aibilin/social/attention", true, api::follow);
        server.on("/aibilin/social/delAttention", true, api::unfollow);
        server.on("/aibilin/social/myattention", true, api::myFollows);
    }

    JSONArray posts() {
        return s.data.optJSONArray("socialPosts");
    }

    /** The ids the user follows (made on first use). */
    private JSONArray follows(int userId) throws Exception {
        JSONObject all = s.data.getJSONObject("socialFollows");
        if (!all.has(String.valueOf(userId))) {
            all.put(String.valueOf(userId), new JSONArray());
        }
        return all.getJSONArray(String.valueOf(userId));
    }

    static int indexOf(JSONArray ids, int id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.optInt(i) == id) {
                return i;
            }
        }
        return -1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A user's name and avatar as the answers carry them. */
    JSONObject author(StubServer.Request r, int userId, JSONObject into) throws Exception {
        JSONObject user = s.findUser("userId", userId);
        String name = user == null ? "" : user.optString("trueName");
        into.put("trueName", name.isEmpty() && user != null ? user.optString("nickName") : name);
        into.put("avatar", StubServer.link(r, user == null ? "" : user.optString("avatar")));
        return into;
    }

    private JSONObject postJson(StubServer.Request r, JSONObject post) throws Exception {
        JSONObject json = author(r, post.getInt("userid"), new JSONObject());
        JSONObject user = s.findUser("userId", post.getInt("userid"));
        JSONArray pics = new JSONArray();
        for (int i = 0; i < post.getJSONArray("pics").length(); i++) {
            pics.put(new JSONObject().put("pic", StubServer.link(r, post.getJSONArray("pics").getString(i))));
        }
        int count = 0;
        JSONArray comments = post.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            count += 1 + comments.getJSONObject(i).getJSONArray("replies").length();
        }
        return json.put("snsId", post.getInt("snsId")).put("userid", post.getInt("userid"))
                .put("createTimeStr", post.optString("createTimeStr")).put("content", post.optString("content"))
                .put("regionTitle", user == null ? "" : user.optString("regionTitle"))
                .put("good", post.getJSONArray("likes").length()).put("comment", count)
                .put("like", indexOf(post.getJSONArray("likes"), r.user.getInt("userId")) >= 0)
                .put("picList", pics);
    }

    /** type 0 everyone, 1 people I follow; inquireType 0 my village, 1 all villages. Newest first. */
    private Object show(StubServer.Request r) throws Exception {
        JSONArray mine = follows(r.user.getInt("userId"));
        JSONArray list = new JSONArray();
        for (int i = posts().length() - 1; i >= 0; i--) {
            JSONObject post = posts().getJSONObject(i);
            if (r.integer("type") == 1 && indexOf(mine, post.getInt("userid")) < 0) {
                continue;
            }
            if (r.integer("inquireType") == 0 && post.optInt("villageId") != r.user.optInt("villageId")) {
                continue;
            }
            list.put(postJson(r, post));
        }
        JSONArray pics = new JSONArray();
        JSONArray banner = s.data.getJSONArray("socialPics");
        for (int i = 0; i < banner.length(); i++) {
            JSONObject pic = new JSONObject(banner.getJSONObject(i).toString());
            pics.put(pic.put("thumb", StubServer.link(r, pic.optString("thumb"))));
        }
        return StubServer.ok().put("outPicList", pics).put("socialList", StubServer.page(list, r));
    }

    private JSONObject post(StubServer.Request r, String key) {
        return StubServer.find(posts(), "snsId", r.integer(key));
    }

    private Object like(StubServer.Request r) throws Exception {
        JSONObject post = post(r, "snsId");
        if (post == null) {
            return StubServer.error(2, "该动态已不存在");
        }
        JSONArray likes = post.getJSONArray("likes");
        if (indexOf(likes, r.user.getInt("userId")) >= 0) {
            return StubServer.error(2, "您已经赞过了");
        }
        likes.put(r.user.getInt("userId"));
        return StubServer.ok();
    }

    private Object comment(StubServer.Request r) throws Exception {
        JSONObject post = post(r, "snsId");
        if (post == null) {
            return StubServer.error(2, "该动态已不存在");
        }
        if (r.str("content").trim().isEmpty()) {
            return StubServer.error(2, "评论内容不能为空");
        }
        post.getJSONArray("comments").put(new JSONObject().put("id", s.nextId())
                .put("userid", r.user.getInt("userId")).put("content", r.str("content"))
                .put("createTimeStr", now()).put("replies", new JSONArray()));
        return StubServer.ok();
    }

    /** file: a JSON array of Base64 pictures, or absent. */
    private Object commit(StubServer.Request r) throws Exception {
        if (r.str("content").trim().isEmpty()) {
            return StubServer.error(2, "内容不能为空");
        }
        JSONArray pics = s.upload(r.str("file"));
        if (pics == null) {
            return StubServer.error(2, "图片格式错误");
        } else if (pics.length() > 9) {
            return StubServer.error(2, "图片不能超过9张");
        }
        int id = s.nextId();
        posts().put(new JSONObject().put("snsId", id).put("userid", r.user.getInt("userId"))
                .put("villageId", r.user.optInt("villageId")).put("content", r.str("content"))
                .put("createTimeStr", now()).put("pics", pics).put("likes", new JSONArray())
                .put("comments", new JSONArray()));
        return StubServer.ok();
    }

    /** The post (with attention: 1 when I follow its author) and a page of its comments. */
    private Object info(StubServer.Request r) throws Exception {
        JSONObject post = post(r, "snsId");
        if (post == null) {
            return StubServer.error(2, "该动态已不存在");
        }
        JSONObject json = postJson(r, post).put("attention",
                indexOf(follows(r.user.getInt("userId")), post.getInt("userid")) >= 0 ? 1 : 0);
        JSONArray comments = new JSONArray();
        for (int i = 0; i < post.getJSONArray("comments").length(); i++) {
            comments.put(commentJson(r, post.getJSONArray("comments").getJSONObject(i)));
        }
        return StubServer.ok().put("socialList", new JSONArray().put(json))
                .put("commentList", StubServer.page(comments, r));
    }

    /** A comment with its replies (b_snsid: the comment or reply each one answers). */
    JSONObject commentJson(StubServer.Request r, JSONObject c) throws Exception {
        JSONArray replies = new JSONArray();
        for (int j = 0; j < c.getJSONArray("replies").length(); j++) {
            JSONObject reply = c.getJSONArray("replies").getJSONObject(j);
            replies.put(author(r, reply.getInt("userid"), new JSONObject()).put("id", reply.getInt("id"))
                    .put("b_snsid", reply.optInt("b_snsid", c.getInt("id"))).put("r_userid", reply.getInt("userid"))
                    .put("content", reply.optString("content")).put("createTimeStr", reply.optString("createTimeStr")));
        }
        return author(r, c.getInt("userid"), new JSONObject()).put("id", c.getInt("id"))
                .put("r_userid", c.getInt("userid")).put("content", c.optString("content"))
                .put("createTimeStr", c.optString("createTimeStr")).put("commentInfoList", replies);
    }

    /** The comment or reply a reply answers. */
    static JSONObject answered(JSONObject comment, JSONObject reply) {
        JSONObject target = StubServer.find(comment.optJSONArray("replies"), "id", reply.optInt("b_snsid"));
        return target == null ? comment : target;
    }

    /**
     * A reply in the thread of comment c_snsid of post snsid, to that comment or (b_snsid) to one
     * of its replies; from the neighbour post screen and from a message thread.
     */
    private Object reply(StubServer.Request r) throws Exception {
        JSONObject post = post(r, "snsid");
        JSONObject top = post == null ? null
                : StubServer.find(post.getJSONArray("comments"), "id", r.integer("c_snsid"));
        JSONObject target = top == null || r.integer("b_snsid") == top.getInt("id") ? top
                : StubServer.find(top.getJSONArray("replies"), "id", r.integer("b_snsid"));
        if (target == null || target.getInt("userid") != r.integer("b_userid")) {
            return StubServer.error(2, "该评论已不存在");
        }
        if (r.str("content").trim().isEmpty()) {
            return StubServer.error(2, "回复内容不能为空");
        }
        JSONObject reply = new JSONObject().put("id", s.nextId()).put("userid", r.user.getInt("userId"))
                .put("b_userid", target.getInt("userid")).put("b_snsid", target.getInt("id"))
                .put("content", r.str("content")).put("createTimeStr", now());
        top.getJSONArray("replies").put(reply);
        JSONObject info = author(r, r.user.getInt("userId"), new JSONObject()).put("r_userid", r.user.getInt("userId"))
                .put("content", reply.getString("content")).put("createTimeStr", reply.getString("createTimeStr"));
        return StubServer.ok().put("socialInfo", info);
    }

    private Object follow(StubServer.Request r) throws Exception {
        int me = r.user.getInt("userId");
        int other = r.integer("userid");
        if (other == me) {
            return StubServer.error(2, "不能关注自己");
        }
        if (s.findUser("userId", other) == null) {
            return StubServer.error(2, "该用户不存在");
        }
        if (indexOf(follows(me), other) >= 0) {
            return StubServer.error(2, "您已经关注了此人");
        }
        follows(me).put(other);
        return StubServer.ok();
    }

    private Object unfollow(StubServer.Request r) throws Exception {
        int index = indexOf(follows(r.user.getInt("userId")), r.integer("userid"));
        if (index < 0) {
            return StubServer.error(2, "您没有关注此人");
        }
        follows(r.user.getInt("userId")).remove(index);
        return StubServer.ok();
    }

    /** status 0 everyone I follow, 1 only those who follow me back; statusStr 0 followed, 1 mutual. */
    private Object myFollows(StubServer.Request r) throws Exception {
        int me = r.user.getInt("userId");
        JSONArray mine = follows(me);
        JSONArray list = new JSONArray();
        for (int i = 0; i < mine.length(); i++) {
            JSONObject user = s.findUser("userId", mine.getInt(i));
            boolean mutual = indexOf(follows(mine.getInt(i)), me) >= 0;
            if (user == null || (r.integer("status") == 1 && !mutual)) {
                continue;
            }
            list.put(new JSONObject().put("id", user.getInt("userId")).put("nickname", user.optString("nickName"))
                    .put("title", user.optString("regionTitle")).put("statusStr", mutual ? "1" : "0")
                    .put("avatar", StubServer.link(r, user.optString("avatar"))));
        }
        return StubServer.ok().put("userAttentionList", list).put("userIdCount", mine.length());
    }
}
