/*
 * Sends a logout request that carries no parameters of its own and passes the outcome to a
 * listener. A code of 0 yields the description text as payload. A code of 1 is reported as a token
 * error, any other code as a response error, and a transport failure as a network error.
 * onPerExecute and onPostExecute bracket the call.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingModel extends BaseModel {

    public static final String TAG_EXIT = "tag_exit";

    /**
     * No parameters are added here. The listener may be null, and then every callback is skipped.
     */
    public void logout(final HttpRequestListener<String> listener) {
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.10:9080/aibilin/user/out", TAG_EXIT);
        request.setMethod(1);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String msg = response.optString("description");
                // Success passes the server's description, the only reply field read besides the
                // code.
                if (code == 0) {
                    if (listener != null) {
                        listener.onResponseSuccess(code, msg);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, msg);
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
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Cancelling drops a pending logout request, so none of its callbacks run afterwards.
        RequestManager.cancelAll(TAG_EXIT);
    }
}
