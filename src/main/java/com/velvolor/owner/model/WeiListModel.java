/*
 * Fetches the property-fee records with one status and turns the reply into a list of WeiListBean
 * for an HttpRequestListener. requestList sends a tagged POST, and its callback sorts the reply by
 * code into success, token-error and response-error callbacks. Transport failures go to
 * onNetworkError. cancelRequest cancels by the same tag, so the two stay tied to one constant.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.WeiListBean;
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

/**
 * 微物业列表页面数据请求类
 */

public class WeiListModel extends BaseModel {

    /**
     * Both requestList and cancelRequest use this value, and cancelling works only while they
     * share it.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_wei_list";

    /**
     * 获取订单列表
     *
     * @param type 要获取的订单类型
     */
    public void requestList(int type, final HttpRequestListener<List<WeiListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/property/show",
                TAG_REQUEST_LIST);
        // 1 = POST
        request.setMethod(1);
        // The type argument is sent unchanged as the status filter.
        request.addParam("status", type);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener!=null){
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // A missing or non-numeric code reads as 0 and so takes the success branch.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    JSONArray array = response.optJSONArray("propertyPayList");
                    // If propertyPayList is absent or not an array, nothing is reported as success
                    // or error. An empty array yields an empty list.
                    if (array != null) {
                        List<WeiListBean> list = new ArrayList<WeiListBean>();
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws JSONException for a non-object element, and
                            // OnResponse declares it rather than catching it.
                            JSONObject object = array.getJSONObject(i);
                            WeiListBean bean = new WeiListBean();
                            // Missing keys fall back to optInt's 0 or optString's default instead
                            // of failing.
                            bean.setId(object.optInt("propertyId"));
                            bean.setHouseNo(object.optString("houseNum"));
                            bean.setMoney(object.optInt("price"));
                            bean.setTime(object.optString("payMsg"));
                            bean.setStatus(object.optInt("status"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            listener.onResponseSuccess(code, list);
                        }
                    }
                } else if (code == 1) {
                    // Code 1 means a token error. Other non-zero codes go to onResponseError with
                    // the description.
                    if (listener != null){
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null){
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null){
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener!=null){
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    @Override
    public void cancelRequest() {
        // Cancels any pending list request sent under this model's tag.
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
