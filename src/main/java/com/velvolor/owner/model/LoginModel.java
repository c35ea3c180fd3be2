/*
 * Wraps the account requests to the backend as asynchronous POST requests: sending a verification
 * code, phone login, checking whether a third-party openId is registered, and third-party
 * registration. Each public method builds an AppHttpRequest with a tag, adds form parameters,
 * attaches a listener that maps the JSON reply onto a HttpRequestListener, and then starts the
 * request. Replies are routed by their integer code: 0 is success, 1 is an expired token or
 * missing login, and any other value is a business error. Transport failures go to onNetworkError.
 * The requests share no state, and cancelRequest stops pending ones by tag.
 */
package com.velvolor.owner.model;

import android.content.Context;

import com.velvolor.owner.base.AppInfo;
import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.ThirdUserBean;
import com.velvolor.owner.model.bean.UserBean;
import com.velvolor.owner.utils.SignUtil;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆数据层.
 *
 */

public class LoginModel extends BaseModel {

    /**
     * 发送验证码.
     */
    public static final String TAG_SEND_VERIFY_CODE = "tag_send_verify_code";

    /**
     * 登陆.
     */
    public static final String TAG_LOGIN = "tag_login";

    /**
     * 检查用户是否注册.
     */
    public static final String TAG_CHECK = "tag_check";

    /**
     * 发送验证码.
     *
     * @param phone
     * @param listener
     */
    public void sendVerifyCode(final String phone, final HttpRequestListener<String>
            listener) {
        // The tag passed with the URL is what cancelRequest later uses to find and cancel this
        // request through RequestManager.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/post",
                        TAG_SEND_VERIFY_CODE);
        // POST
        request.setMethod(1);

        // The clock is read once and the same string goes into both the signed map and the sent
        // parameters. The signature then covers exactly the values the server receives; reading
        // the clock twice could make them differ.
        String timestamp = String.valueOf(System.currentTimeMillis());

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("timestamp", timestamp);

        // The signature covers only mobile and timestamp. A parameter added to the request without
        // also going into this map is sent unsigned.
        String sign = SignUtil.getSign(map);

        request.addParam("mobile", phone);
        request.addParam("timestamp", timestamp);
        request.addParam("sign", sign);

        // Every listener callback is guarded by a null check. A caller may pass null and the
        // request still runs, with its results dropped.
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 when code is absent or not numeric, so a reply without a code
                // field takes the success branch. optString yields an empty string for a missing
                // description.
                int code = response.optInt("code");
                String desc = response.optString("description");

                // The three-way branch on code is the same in every request of this class: 0
                // reports success, 1 reports a token error, and any other value reports a business
                // error with the server's description.
                if (code == 0) {
                    if (listener != null) {
                        // On success the verifyCode value from the reply is handed back as the
                        // String result. If the field is missing, the caller receives an empty
                        // string.
                        String verifyCode = response.optString("verifyCode");
                        listener.onResponseSuccess(code, verifyCode);
                    }
                } else if (code == 1) {
                    // 用户token过期，或未登录
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                // The VolleyError itself is not passed on. Callers learn only that the transport
                // failed, not why.
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        // Parameters and the listener must all be set before this call, because the request is
        // sent as configured at this point.
        request.executeJsonObjectRequest();
    }

    /**
     * 登录.
     *
     * @param phone    手机号.
     * @param code     验证码.
     * @param pushId   推送id.
     * @param listener
     */
    public void login(final String phone, String code, String pushId,
            final HttpRequestListener<UserBean> listener) {
        // Login is tagged TAG_SEND_VERIFY_CODE, so cancelRequest stops it through that tag.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/login",
                        TAG_SEND_VERIFY_CODE);
        // POST
        request.setMethod(1);
        // These are plain form parameters. Unlike sendVerifyCode, no timestamp or sign is added
        // here.
        request.addParam("mobile", phone);
        request.addParam("code", code);
        request.addParam("pushId", pushId);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");

                if (code == 0) {

                    // When code is 0 but the reply holds no user object, neither success nor error
                    // is reported. The caller only gets the pre and post callbacks.
                    JSONObject object = response.optJSONObject("user");
                    if (object != null) {
                        UserBean bean = new UserBean();
                        bean.setAccessToken(object.optString("accessToken"));
                        // Integer fields fall back to 0 and string fields to an empty string when
                        // the server omits them, so a sparse user object still yields a bean.
                        bean.setUserId(object.optInt("userId"));
                        bean.setAvatar(object.optString("avatar"));
                        bean.setNickName(object.optString("nickName"));
                        bean.setTrueName(object.optString("trueName"));
                        bean.setPhone(object.optString("phone"));
                        bean.setIdCard(object.optString("idCard"));
                        bean.setWeiId(object.optInt("weiId"));
                        bean.setWeiName(object.optString("weiName"));
                        bean.setVillageId(object.optInt("villageId"));
                        // The village name is read from the regionTitle key.
                        bean.setVillageName(object.optString("regionTitle"));
                        bean.setHouseId(object.optInt("houseId"));
                        bean.setBuilding(object.optString("building"));
                        bean.setUnit(object.optString("unit"));
                        bean.setDoor(object.optString("door"));
                        bean.setIntegral(object.optInt("integral"));
                        bean.setIsValidate(object.optInt("isValidate"));
                        bean.setHouseArea(object.optString("houseArea"));

                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
                        }
                    }
                } else if (code == 1) {
                    // 用户token过期，或未登录
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * 检查用户是否注册.
     *
     * @param context
     * @param openId
     * @param listener
     */
    public void checkUser(final Context context, String openId,
            String pushId, final HttpRequestListener<Boolean> listener) {
        // Unlike login, this method stores the user itself instead of returning the bean, which is
        // why it takes a Context.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/verify",
                        TAG_CHECK);
        // POST
        request.setMethod(1);
        request.addParam("openId", openId);
        request.addParam("pushId", pushId);

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");

                if (code == 0) {

                    // status tells whether the openId already has an account. optBoolean gives
                    // false when it is missing, which sends the flow to the not-registered branch.
                    boolean isOpenIdExisted = response.optBoolean("status");

                    if (isOpenIdExisted) {
                        JSONObject object = response.optJSONObject("user");
                        // A true status with no user object produces no result callback, and
                        // nothing is stored.
                        if (object != null) {
                            UserBean bean = new UserBean();
                            bean.setAccessToken(object.optString("accessToken"));
                            bean.setUserId(object.optInt("userId"));
                            bean.setAvatar(object.optString("avatar"));
                            bean.setNickName(object.optString("nickName"));
                            bean.setTrueName(object.optString("trueName"));
                            bean.setPhone(object.optString("phone"));
                            bean.setIdCard(object.optString("idCard"));
                            bean.setWeiId(object.optInt("weiId"));
                            bean.setWeiName(object.optString("weiName"));
                            bean.setVillageId(object.optInt("villageId"));
                            bean.setVillageName(object.optString("regionTitle"));
                            bean.setHouseId(object.optInt("houseId"));
                            bean.setBuilding(object.optString("building"));
                            bean.setUnit(object.optString("unit"));
                            bean.setDoor(object.optString("door"));
                            bean.setIntegral(object.optInt("integral"));
                            bean.setIsValidate(object.optInt("isValidate"));
                            bean.setHouseArea(object.optString("houseArea"));

                            // The user is stored and AppInfo.refreshAllTab is called before the
                            // listener is told true. By the time the caller sees the result, the
                            // stored user is already in place.
                            AppInfo.saveUserBean(context, bean);
                            AppInfo.refreshAllTab();

                            if (listener != null) {
                                listener.onResponseSuccess(code, true);
                            }
                        }
                    } else {
                        // False here is reported through onResponseSuccess, not as an error: the
                        // openId has no account yet. thirdLogin is the method in this class that
                        // registers one.
                        if (listener != null) {
                            listener.onResponseSuccess(code, false);
                        }
                    }
                } else if (code == 1) {
                    // 用户token过期，或未登录
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * 第三方登陆，注册.
     *
     * @param phone
     * @param pushId
     * @param thirdUserBean
     * @param listener
     */
    public void thirdLogin(final String phone, String pushId,
            ThirdUserBean thirdUserBean, final HttpRequestListener<UserBean>
            listener) {
        // Registers or logs in with a third-party identity plus a phone number. Like login, it is
        // tagged TAG_SEND_VERIFY_CODE.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/register",
                        TAG_SEND_VERIFY_CODE);
        // POST
        request.setMethod(1);
        request.addParam("mobile", phone);
        request.addParam("pushId", pushId);
        // thirdUserBean must not be null, since its getters are called here while the request is
        // being built.
        request.addParam("openId", thirdUserBean.getOpenId());
        request.addParam("avatar", thirdUserBean.getHeadUrl());
        request.addParam("nickName", thirdUserBean.getNickName());

        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null)
                    listener.onPerExecute();
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");

                if (code == 0) {

                    JSONObject object = response.optJSONObject("user");
                    // As in login, a missing user object on code 0 yields no result callback.
                    if (object != null) {
                        UserBean bean = new UserBean();
                        bean.setAccessToken(object.optString("accessToken"));
                        bean.setUserId(object.optInt("userId"));
                        bean.setAvatar(object.optString("avatar"));
                        bean.setNickName(object.optString("nickName"));
                        bean.setTrueName(object.optString("trueName"));
                        bean.setPhone(object.optString("phone"));
                        bean.setIdCard(object.optString("idCard"));
                        bean.setWeiId(object.optInt("weiId"));
                        bean.setWeiName(object.optString("weiName"));
                        bean.setVillageId(object.optInt("villageId"));
                        bean.setVillageName(object.optString("regionTitle"));
                        bean.setHouseId(object.optInt("houseId"));
                        bean.setBuilding(object.optString("building"));
                        bean.setUnit(object.optString("unit"));
                        bean.setDoor(object.optString("door"));
                        bean.setIntegral(object.optInt("integral"));
                        bean.setIsValidate(object.optInt("isValidate"));
                        bean.setHouseArea(object.optString("houseArea"));

                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
                        }
                    }
                } else if (code == 1) {
                    // 用户token过期，或未登录
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null)
                    listener.onPostExecute();
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Cancels pending requests by tag. Login and thirdLogin also use TAG_SEND_VERIFY_CODE, so the
     * first call covers them as well as sendVerifyCode. checkUser is covered by TAG_CHECK.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_SEND_VERIFY_CODE);
        RequestManager.cancelAll(TAG_LOGIN);
        RequestManager.cancelAll(TAG_CHECK);
    }
}
