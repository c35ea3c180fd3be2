/*
 * Stand-in server, account area: verification codes, login by phone, third-party accounts,
 * name and phone changes, the version check, and WeChat's sign-in API (/sns/*).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class AccountApi {

    private final StubServer s;
    private final Map<String, String> mWxCodes = new HashMap<>();
    private final Map<String, String> mWxTokens = new HashMap<>();
    private final Random mRandom = new Random();

    private AccountApi(StubServer server) {
        s = server;
    }

    static void register(StubServer server) {
        AccountApi api = new AccountApi(server);
        server.on("/aibilin/user/post", false, api::sendCode);
        server.on("/aibilin/user/login", false, api::login);
        server.on("/aibilin/user/verify", false, api::verify);
        server.on("/aibilin/user/register", false, api::register);
        server.on("/aibilin/user/name", true, api::name);
        server.on("/aibilin/user/mobile", true, api::mobile);
        server.on("/aibilin/user/version", false, api::version);
        server.on("/sns/oauth2/access_token", false, api::wxAccessToken);
        server.on("/sns/userinfo", false, api::wxUserInfo);
    }

    /** The USER object of the login answers. */
    static JSONObject userJson(StubServer.Request r, JSONObject user, String token) throws Exception {
        JSONObject json = new JSONObject(user.toString());
        json.remove("openIds");
        json.put("avatar", StubServer.link(r, user.optString("avatar")));
        json.put("accessToken", token);
        return json;
    }

    private Object sendCode(StubServer.Request r) throws Exception {
        String mobile = r.str("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return StubServer.error(2, "请输入正确的手机号");
        }
        String expected = md5("mobile=" + mobile + "&timestamp=" + r.str("timestamp"));
        if (!expected.equals(r.str("sign"))) {
            return StubServer.error(2, "签名错误");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        s.sentCodes.put(mobile, code);
        return StubServer.ok().put("verifyCode", code);
    }

    private boolean codeMatches(String mobile, String code) {
        return code.length() == 6 && code.equals(s.sentCodes.get(mobile));
    }

    private Object login(StubServer.Request r) throws Exception {
        String mobile = r.str("mobile");
        if (!codeMatches(mobile, r.str("code"))) {
            return StubServer.error(2, "验证码错误");
        }
        s.sentCodes.remove(mobile);
        JSONObject user = s.findUser("phone", mobile);
        if (user == null) {
            user = newUser(mobile, "", "");
        }
        user.put("pushId", r.str("pushId"));
        return StubServer.ok().put("user", userJson(r, user, s.issueToken(user)));
    }

    private JSONObject newUser(String mobile, String nickName, String avatar) throws Exception {
        JSONObject user = new JSONObject().put("userId", s.nextId()).put("phone", mobile)
                .put("nickName", nickName).put("trueName", "").put("avatar", avatar)
                .put("idCard", "").put("weiId", 0).put("weiName", "").put("villageId", 0)
                .put("regionTitle", "").put("houseId", 0).put("building", "").put("unit", "")
                .put("door", "").put("integral", 0).put("isValidate", 0).put("houseArea", "")
                .put("openIds", new JSONArray());
        s.users().put(user);
        return user;
    }

    private JSONObject userByOpenId(String openId) {
        JSONArray users = s.users();
        for (int i = 0; i < users.length(); i++) {
            JSONArray openIds = users.optJSONObject(i).optJSONArray("openIds");
            for (int j = 0; openIds != null && j < openIds.length(); j++) {
                if (openId.equals(openIds.optString(j))) {
                    return users.optJSONObject(i);
                }
            }
        }
        return null;
    }

    private Object verify(StubServer.Request r) throws Exception {
        JSONObject user = r.str("openId").isEmpty() ? null : userByOpenId(r.str("openId"));
        if (user == null) {
            return StubServer.ok().put("status", false);
        }
        return StubServer.ok().put("status", true).put("user", userJson(r, user, s.issueToken(user)));
    }

    private Object register(StubServer.Request r) throws Exception {
        String mobile = r.str("mobile");
        String openId = r.str("openId");
        if (!mobile.matches("1\\d{10}") || openId.isEmpty()) {
            return StubServer.error(2, "参数错误");
        }
        if (userByOpenId(openId) != null) {
            return StubServer.error(2, "该账号已绑定手机号");
        }
        JSONObject user = s.findUser("phone", mobile);
        if (user == null) {
            user = newUser(mobile, r.str("nickName"), r.str("avatar"));
        }
        user.getJSONArray("openIds").put(openId);
        return StubServer.ok().put("user", userJson(r, user, s.issueToken(user)));
    }

    private Object name(StubServer.Request r) throws Exception {
        if (r.str("trueName").trim().isEmpty()) {
            return StubServer.error(2, "请输入姓名");
        }
        r.user.put("trueName", r.str("trueName"));
        return StubServer.ok();
    }

    private Object mobile(StubServer.Request r) throws Exception {
        String mobile = r.str("mobile");
        if (!codeMatches(mobile, r.str("code"))) {
            return StubServer.error(2, "验证码错误");
        }
        JSONObject owner = s.findUser("phone", mobile);
        if (owner != null && owner != r.user) {
            return StubServer.error(2, "该手机号已被使用");
        }
        s.sentCodes.remove(mobile);
        r.user.put("phone", mobile);
        return StubServer.ok();
    }

    private Object version(StubServer.Request r) throws Exception {
        JSONObject version = new JSONObject(s.data.getJSONObject("version").toString());
        version.put("appLocation", StubServer.link(r, version.optString("appLocation")));
        return StubServer.ok().put("version", version);
    }

    // WeChat's own API answers without the code/description envelope.

    private Object wxAccessToken(StubServer.Request r) throws Exception {
        // appid, secret and grant_type are never read here, while WeChat checks them and rejects
        // the request when the appid and secret do not match.
        String code = r.str("code");
        if (code.isEmpty() || mWxCodes.containsKey(code)) {
            return new JSONObject().put("errcode", 40029).put("errmsg", "invalid code");
        }
        String openId = s.data.getJSONObject("wechatUser").getString("openid");
        String token = UUID.randomUUID().toString().replace("-", "");
        mWxCodes.put(code, token);
        mWxTokens.put(token, openId);
        // Unlike WeChat's answer, this one carries no refresh_token.
        return new JSONObject().put("access_token", token).put("expires_in", 7200)
                .put("openid", openId).put("scope", "snsapi_userinfo");
    }

    private Object wxUserInfo(StubServer.Request r) throws Exception {
        // Tokens never expire here, although the token answer gives 7200 seconds; WeChat stops
        // accepting a token once it has expired.
        String openId = mWxTokens.get(r.str("access_token"));
        if (openId == null || !openId.equals(r.str("openid"))) {
            return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
        }
        JSONObject profile = new JSONObject(s.data.getJSONObject("wechatUser").toString());
        profile.put("headimgurl", StubServer.link(r, profile.optString("headimgurl")));
        return profile;
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
