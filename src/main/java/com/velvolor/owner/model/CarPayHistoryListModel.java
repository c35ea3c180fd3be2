/*
 * Fetches the payment history list and turns each entry into a CarPayHistoryListBean. requestList
 * posts a request tagged TAG_PAY_HISTORY, and its anonymous listener relays every stage to the
 * caller's HttpRequestListener. A response code of 0 yields the parsed list, 1 a token error, and
 * anything else a response error. cancelRequest cancels by that tag.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CarPayHistoryListBean;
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

public class CarPayHistoryListModel extends BaseModel {

    /**
     * The tag links requestList to cancelRequest; both must use this same string.
     */
    public static final String TAG_PAY_HISTORY = "tag_pay_history";

    public CarPayHistoryListModel() {
        super();
    }

    /**
     * Each callback checks for a null listener, so null is accepted and only silences the results.
     */
    public void requestList(final HttpRequestListener<List<CarPayHistoryListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/key/order", TAG_PAY_HISTORY);
        // POST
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
                // A missing or non-numeric code reads as 0 through optInt and is handled as
                // success.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // The entries sit under parkCarList; only when that is an array does
                    // onResponseSuccess fire, with an empty list for an empty array.
                    JSONArray cartPayArray = response.optJSONArray("parkCarList");
                    if (cartPayArray != null) {
                        List<CarPayHistoryListBean> list = new ArrayList<>();
                        for (int i = 0; i < cartPayArray.length(); i++) {
                            // A non-object element makes getJSONObject throw JSONException, ending
                            // OnResponse before any listener call.
                            JSONObject cartPayObject = cartPayArray.getJSONObject(i);
                            CarPayHistoryListBean bean = new CarPayHistoryListBean();
                            bean.setId(cartPayObject.optInt("id"));
                            bean.setOrderSn(cartPayObject.optString("orderSn"));
                            bean.setCarNo(cartPayObject.optString("carNo"));
                            bean.setArea(cartPayObject.optString("area"));
                            bean.setPayMethod(cartPayObject.optString("payMethod"));
                            bean.setPayTime(cartPayObject.optString("payTime"));
                            bean.setStartTime(cartPayObject.optString("startTime"));
                            bean.setEndTime(cartPayObject.optString("endTime"));
                            // money is read as an integer, so a missing value becomes 0. The other
                            // fields are strings that default to empty.
                            bean.setMoney(cartPayObject.optInt("money"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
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
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Only requests tagged TAG_PAY_HISTORY are cancelled.
        RequestManager.cancelAll(TAG_PAY_HISTORY);
    }
}
