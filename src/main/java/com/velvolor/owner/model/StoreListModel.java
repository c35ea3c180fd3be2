/*
 * Fetches the list of stores and turns each JSON entry into a StoreListBean before passing the
 * list to the listener in one call. Reply codes are routed as in the other models: 0 is success, 1
 * is a token error, and anything else is a response error. A transport failure is reported as a
 * network error. No parameters are sent with the request.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.StoreListBean;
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

public class StoreListModel extends BaseModel {

    /**
     * The tag is the only handle that cancelRequest uses.
     */
    public static final String TAG_REQUEST_STORE_LIST = "tag_request_store_list";

    public void requestStoreList(final HttpRequestListener<List<StoreListBean>> listener) {
        HttpRequest request =
                new AppHttpRequest("http://203.0.113.10:9080/aibilin/store/show", TAG_REQUEST_STORE_LIST);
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
                if (code == 0) {
                    // The entries are copied in the server's order.
                    JSONArray arrays = response.optJSONArray("storeList");
                    if (arrays != null) {
                        List<StoreListBean> arrayList = new ArrayList<StoreListBean>();
                        for (int i = 0; i < arrays.length(); i++) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object, and the exception propagates out of OnResponse.
                            JSONObject items = arrays.getJSONObject(i);
                            StoreListBean storeListBean = new StoreListBean();
                            storeListBean.setId(items.optInt("storeId"));
                            // Every backslash in the "log" value becomes a forward slash, so
                            // "a\b\c.png" is stored as "a/b/c.png". A missing value stays "".
                            storeListBean.setHeadUrl(items.optString("log").replace("\\", "/"));
                            // The text of the "login" field is stored as the person name.
                            storeListBean.setPersonName(items.optString("login"));
                            storeListBean.setStartTime(items.optString("startTime"));
                            storeListBean.setEndTime(items.optString("endTime"));
                            storeListBean.setStoreLocation(items.optString("address"));
                            // The same backslash-to-slash rewrite is applied to "pic".
                            storeListBean.setImgUrl(items.optString("pic").replace("\\", "/"));
                            storeListBean.setStoreName(items.optString("storeTitle"));
                            // Numeric fields use optInt, so an absent or non-numeric value becomes
                            // 0.
                            storeListBean.setCount(items.optInt("count"));
                            storeListBean.setLevel(items.optInt("level"));
                            // "express" is stored as the send price and "sendingPrice" as the
                            // limit price. The JSON names and the setters do not line up one to
                            // one.
                            storeListBean.setSendPrice(items.optInt("express"));
                            storeListBean.setLimitPrice(items.optInt("sendingPrice"));
                            arrayList.add(storeListBean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, arrayList);
                        }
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
        // Cancelling drops a pending list request, so the listener gets none of its callbacks.
        RequestManager.cancelAll(TAG_REQUEST_STORE_LIST);
    }
}
