/*
 * Loads the list of group-buy offers with one POST request that has no parameters and turns each
 * entry into a GroupBuyListBean. The handler maps code 0 to a list result, code 1 to onTokenError
 * and other codes to onResponseError. Each event is forwarded only when the caller's listener is
 * non-null. cancelRequest drops the request by its tag.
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

public class GroupBuyModel extends BaseModel {

    public final static String TAG_REQUEST_GROUP_BY = "tag_request_group_buy";

    public void requestGroupBuy(final HttpRequestListener<List<GroupBuyListBean>> listener) {
        HttpRequest httpRequest = new AppHttpRequest("http://203.0.113.10:9080/aibilin/groupon/show", TAG_REQUEST_GROUP_BY);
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
                    // The offers are read from cXcommunityTuans, a different key from the
                    // xcommunityTuans read in the other models.
                    JSONArray array = response.optJSONArray("cXcommunityTuans");
                    List<GroupBuyListBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        GroupBuyListBean bean = new GroupBuyListBean();
                        // tuanId fills id, the value requestFirs and the order-creating methods
                        // send back as tuanId; productPrice and endTimeStr are kept alongside
                        // marketPrice for display.
                        bean.setId(json.optInt("tuanId"));
                        bean.setThumb(json.optString("thumb"));
                        bean.setTitle(json.optString("title"));
                        bean.setDescription(json.optString("description"));
                        bean.setNum(json.optInt("num"));
                        bean.setEndTimeStr(json.optString("endTimeStr"));
                        bean.setMarketPrice(json.optInt("marketPrice"));
                        bean.setProductPrice(json.optInt("productPrice"));
                        list.add(bean);
                    }
                    if (listener != null) {
                        listener.onResponseSuccess(code, list);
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
        RequestManager.cancelAll(TAG_REQUEST_GROUP_BY);
    }
}
