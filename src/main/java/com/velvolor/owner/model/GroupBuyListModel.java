/*
 * Fetches a list of group-buy orders and deletes one order by its number, each as a POST request
 * under its own tag so cancelRequest can drop it. Both methods wrap the caller's
 * HttpRequestListener the same way. Lifecycle events are forwarded only when the listener is
 * non-null; code 0 is success, code 1 a token error, and other codes a response error. The list
 * request carries no parameters of its own.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.GroupBuyListBean;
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

public class GroupBuyListModel extends BaseModel {

    public final static String TAG_REQUEST_LIST = "request_list";
    public final static String TAG_DELETE = "tag_delete";

    /**
     * Turns each element of xcommunityTuans into a GroupBuyListBean that describes an order rather
     * than an offer.
     */
    public void requestList(final HttpRequestListener<List<GroupBuyListBean>> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/groupon/showUser", TAG_REQUEST_LIST);
        httpRequest.setMethod(1);// POST
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    JSONArray array = response.optJSONArray("xcommunityTuans");
                    // With code 0 and no array there is no result callback at all; an empty array
                    // gives an empty list.
                    if (array != null) {
                        List<GroupBuyListBean> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            GroupBuyListBean bean = new GroupBuyListBean();
                            // tuanSn fills the order number and the id stays unset, unlike the
                            // offer beans from GroupBuyModel.
                            bean.setOrderNo(json.optString("tuanSn"));
                            bean.setThumb(json.optString("thumb"));
                            bean.setTitle(json.optString("title"));
                            bean.setMarketPrice(json.optInt("marketPrice"));
                            bean.setNum(json.optInt("num"));
                            // pay_url becomes the share URL, and delivery and deliveryNum fill the
                            // express name and express number.
                            bean.setShareUrl(json.optString("pay_url"));
                            bean.setExpress(json.optString("delivery"));
                            bean.setExpressNo(json.optString("deliveryNum"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }

    /**
     * Sends orderSn to the delete endpoint; on success the listener receives the server's
     * description string as its result.
     */
    public void deleteOreder(String orderSn, final HttpRequestListener<String> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/nauriBin/clean", TAG_DELETE);
        httpRequest.setMethod(1);// POST
        httpRequest.addParam("orderSn", orderSn);
        httpRequest.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String des = response.optString("description");
                if (code == 0) {
                    if (listener != null) {
                        listener.onResponseSuccess(code, des);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, des);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(code, des);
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
        httpRequest.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_LIST);
        RequestManager.cancelAll(TAG_DELETE);
    }
}
