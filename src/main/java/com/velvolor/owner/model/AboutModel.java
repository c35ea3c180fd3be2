/*
 * Fetches the latest app version record from the server and hands it to the caller as an
 * AppVersionBean. checkVersion builds a tagged request and attaches a listener that forwards each
 * request stage to the caller's HttpRequestListener, then starts it. cancelRequest drops any
 * pending request carrying the same tag. The response's code field picks the callback: 0 is
 * success, 1 is a token error, and anything else is a server-reported error.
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

public class AboutModel extends BaseModel {

    /**
     * Tag given to the version request, so cancelRequest can cancel it by the same string.
     */
    public static final String TAG_CHECK_VERSION = "tag_check_version";

    /**
     * The listener may be null; every callback below is guarded, so passing null still fires the
     * request but notifies nobody.
     */
    public void checkVersion(final HttpRequestListener<AppVersionBean> listener) {

        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/user/version", TAG_CHECK_VERSION);
        request.setMethod(1);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject jsonObject) throws JSONException {
                // optInt yields 0 when code is absent or not numeric, so such a response falls
                // into the success branch.
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");

                if (code == 0) {

                    JSONObject version = jsonObject.optJSONObject("version");
                    // When code is 0 but the version object is missing, no success or error
                    // callback fires for the response itself.
                    if (version != null) {
                        AppVersionBean appVersionBean = new AppVersionBean();
                        appVersionBean.setVersion(version.optString("version"));
                        appVersionBean.setVersionCode(version.optInt("versionCode"));
                        appVersionBean.setVersionDesc(version.optString("versionDesc"));
                        appVersionBean.setAppLocation(version.optString("appLocation"));
                        // The bean's update time is taken from the dateLineStr field.
                        appVersionBean.setUpdateTime(version.optString("dateLineStr"));

                        if (listener != null) {
                            listener.onResponseSuccess(code, appVersionBean);
                        }
                    }

                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, description);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, description);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });

        // Starts the request; results arrive later through the listener above, not as a return
        // value.
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_CHECK_VERSION);
    }
}
