/*
 * Sends a request for the points-mall order list and hands the result to an HttpRequestListener as
 * a list of IntegralOrderListBean objects. requestList builds a tagged AppHttpRequest and wraps
 * the caller's listener in an IRequestListener. That wrapper forwards onPerExecute before the
 * call, one result callback after the reply, and onPostExecute at the end. The reply's code picks
 * the path: 0 parses the data array, 1 goes to onTokenError, and any other value goes to
 * onResponseError with the description text. cancelRequest passes the same tag to
 * RequestManager.cancelAll.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.IntegralOrderListBean;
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

public class IntegralOrderListModel extends BaseModel {
    /**
     * Tag set on every list request; cancelRequest hands this value to RequestManager.cancelAll.
     */
    public static final String TAG_REQUEST_LIST = "tag_request_integral_order_list";

    public void requestList(final HttpRequestListener<List<IntegralOrderListBean>> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/community/mall/points/order/list", TAG_REQUEST_LIST);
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
                // optInt gives 0 when code is absent, so a reply without code takes the success
                // branch; optString gives "" when description is absent.
                int status = response.optInt("code");
                String error_msg = response.optString("description");
                if (status == 0) {
                    JSONArray array = response.optJSONArray("data");
                    // When code is 0 but data is missing or not an array, no result callback
                    // fires, and the listener sees only the pre and post calls.
                    if (array != null) {
                        List<IntegralOrderListBean> list = new ArrayList<>();
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which leaves OnResponse through its throws clause before any result
                        // callback.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            IntegralOrderListBean bean = new IntegralOrderListBean();
                            // Missing numbers become 0 and missing strings become "", so each bean
                            // is filled even from a sparse element.
                            bean.setId(obj.optInt("id"));
                            bean.setOrderNo(obj.optString("orderNo"));
                            bean.setCreateTime(obj.optString("createTime"));
                            bean.setGoodsImg(obj.optString("goodsImg"));
                            bean.setGoodsTitle(obj.optString("goodsTitle"));
                            bean.setGoodsIntegral(obj.optInt("goodsIntegral"));
                            bean.setName(obj.optString("name"));
                            bean.setPhone(obj.optString("phone"));
                            bean.setAddress(obj.optString("address"));
                            list.add(bean);
                        }
                        if (listener != null) {
                            // An empty data array still reaches here and delivers an empty list.
                            listener.onResponseSuccess(status, list);
                        }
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
                // The VolleyError is not passed on; the listener learns only that a transport
                // failure happened.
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
        RequestManager.cancelAll(TAG_REQUEST_LIST);
    }
}
