/*
 * Issues the two requests the main screen uses: a version check that turns the reply's version
 * object into an AppVersionBean, and an unread-message count returned as a string. Both are
 * parameterless POST requests built the same way. Each tags the request, attaches a listener that
 * routes on the reply's code (0 success, 1 token error, other business error, transport failure to
 * onNetworkError), and then executes. cancelRequest stops both by tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AppVersionBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MainActivity逻辑.
 */
public class MainModel extends BaseModel {

    /**
     * 检测版本更新.
     */
    public static final String TAG_CHECK_VERSION = "tag_check_version";

    /**
     * 获取未读消息数.
     */
    public static final String TAG_MSG_COUNT = "tag_msg_count";

    /**
     * 检测version.
     *
     * @param listener
     */
    public void checkVersion(final HttpRequestListener<AppVersionBean> listener) {
        // No parameters are added, so only the URL and tag distinguish this request.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/user/version",
                        TAG_CHECK_VERSION);
        // POST
        request.setMethod(1);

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
                    // The version object is required. If it is missing on code 0, the listener
                    // gets neither success nor error, only the pre and post callbacks.
                    JSONObject object = response.optJSONObject("version");
                    if (object != null) {
                        AppVersionBean bean = new AppVersionBean();
                        bean.setVersion(object.optString("version"));
                        // versionCode is read as an int and falls back to 0 when absent, while
                        // version stays a string.
                        bean.setVersionCode(object.optInt("versionCode"));
                        bean.setVersionDesc(object.optString("versionDesc"));
                        bean.setAppLocation(object.optString("appLocation"));
                        // The update time comes from the dateLineStr key and is kept as the
                        // server's string, not parsed.
                        bean.setUpdateTime(object.optString("dateLineStr"));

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
     * 获取未读消息数.
     *
     * @param listener
     */
    public void requestMsgCount(final HttpRequestListener<String> listener) {
        // Also parameterless. It is tagged TAG_MSG_COUNT so cancelRequest can stop it.
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.77:9080/aibilin/news/showCount",
                        TAG_MSG_COUNT);
        // POST
        request.setMethod(1);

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
                    if (listener != null) {
                        // The count is passed on as the raw string from number, not parsed. A
                        // missing field gives an empty string, so a caller converting it to a
                        // number must handle that case.
                        listener.onResponseSuccess(code, response.optString
                                ("number"));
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
     * Cancels both requests of this model by their tags.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_CHECK_VERSION);
        RequestManager.cancelAll(TAG_MSG_COUNT);
    }
}
