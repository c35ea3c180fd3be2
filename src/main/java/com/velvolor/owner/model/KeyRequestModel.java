/*
 * Submits a name and a mobile number to the key commit endpoint and reports the reply's
 * description text as the result string. requestKey wraps the caller's listener so it gets
 * onPerExecute, one result callback, then onPostExecute. Code 0 means success, 1 means a token
 * error, and any other code is reported through onResponseError.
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

public class KeyRequestModel extends BaseModel {

    /**
     * Same string as IntegralPayModel.TAG_SUBMIT; the two models share this tag value.
     */
    public static final String TAG_SUBMIT = "tag_submit";

    /**
     * name is sent as userName and tel as mobile.
     */
    public void requestKey(String name, String tel, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/key/commit", TAG_SUBMIT);
        request.setMethod(1);
        request.addParam("userName", name);
        request.addParam("mobile", tel);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int status = response.optInt("code");
                String error_msg = response.optString("description");
                if (status == 0) {
                    if (listener != null) {
                        // The success value is the description text, because this endpoint's reply
                        // is not parsed for a payload.
                        listener.onResponseSuccess(status, error_msg);
                    }
                } else if (status == 1) {
                    if (listener != null) {
                        listener.onTokenError(status, error_msg);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(status, error_msg);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    // No detail from the VolleyError is passed on.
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
        RequestManager.cancelAll(TAG_SUBMIT);
    }
}
