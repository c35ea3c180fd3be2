/*
 * Loads a list of contact hotlines, each a title and a phone number, from the server and hands
 * them to an HttpRequestListener as CallPhoneBean objects. requestList starts a tagged request
 * whose listener hooks relay the start, the end and network failures. The response code chooses
 * between success (0), token error (1) and other errors, and cancelRequest cancels by the same
 * tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CallPhoneBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallPhoneModel extends BaseModel {

    public static final String TAG_CALL_PHONE = "tag_call_phone";

    /**
     * The request sends no parameters of its own.
     */
    public void requestList(final HttpRequestListener<List<CallPhoneBean>> listener) {

        HttpRequest request = new AppHttpRequest("http://203.0.113.1:9080/aibilin/hot/show", TAG_CALL_PHONE);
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
                int code = jsonObject.optInt("code");
                String description = jsonObject.optString("description");

                if (code == 0) {

                    JSONArray hotLineList = jsonObject.optJSONArray("hotLineList");

                    // A missing hotLineList means no success callback, while an empty one gives an
                    // empty list.
                    if (hotLineList != null) {
                        List<CallPhoneBean> list = new ArrayList<>();
                        for (int i = 0; i < hotLineList.length(); i++) {
                            // A non-object element makes getJSONObject throw, which abandons the
                            // whole list before any callback.
                            JSONObject hotLineObject = hotLineList.getJSONObject(i);
                            CallPhoneBean callPhoneBean = new CallPhoneBean();

                            callPhoneBean.setTitle(hotLineObject.optString("title"));
                            // The phone number is kept as text, so leading zeros and symbols are
                            // preserved.
                            callPhoneBean.setPhone(hotLineObject.optString("phone"));

                            list.add(callPhoneBean);
                        }

                        if (listener != null) {
                            // Entries keep the server's order.
                            listener.onResponseSuccess(code, list);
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

        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_CALL_PHONE);
    }
}
