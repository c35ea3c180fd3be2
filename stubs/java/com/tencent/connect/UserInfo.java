/*
 * Stand-in for the QQ Connect SDK user-profile call (sign-in service). getUserInfo answers, on the
 * main looper, with the profile of the stand-in's one test user when the token holds that user's
 * openid and an access token; otherwise with onError.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private static final String NICKNAME = "QQ测试用户";
    private static final String GENDER = "男";
    private static final String CITY = "深圳";
    /** No picture: the stand-in names no outside address. */
    private static final String FIGURE_URL = "";

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final boolean signedIn = token != null && token.getAccessToken() != null
                && token.getAccessToken().length() > 0 && Tencent.TEST_OPENID.equals(token.getOpenId());
        final JSONObject answer = new JSONObject();
        try {
            answer.put("nickname", NICKNAME);
            answer.put("gender", GENDER);
            answer.put("figureurl_qq_2", FIGURE_URL);
            answer.put("city", CITY);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.onComplete(answer);
                } else {
                    listener.onError(new UiError(-1, "not signed in", "token has no valid openid/access token"));
                }
            }
        });
    }
}
