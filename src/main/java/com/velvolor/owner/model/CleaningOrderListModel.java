/*
 * Loads pages of the user's cleaning orders from one order-list endpoint. It has two variants that
 * differ only in the type parameter ("1" for requestCleaningGoonOrderList, "2" for
 * requestCleaningHistoryOrderList) and in their cancel tags. A code-0 reply becomes a
 * CleaningOrderBean that holds a list of CleaningOrderListBean rows plus the havemore value. Code
 * 1 is reported as a token error and any other code as a general error, while transport failures
 * go to onNetworkError. cancelRequest cancels both tags at once.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.CleaningOrderBean;
import com.velvolor.owner.model.bean.CleaningOrderListBean;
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
 * 保洁订单列表模型
 */
public class CleaningOrderListModel extends BaseModel {
    /**
     * Tag used to cancel requestCleaningGoonOrderList.
     */
    public static final String TAG_REQUEST_GOON_ORDER_LIST = "tag_request_goon_order_list";
    /**
     * Tag used to cancel requestCleaningHistoryOrderList.
     */
    public static final String TAG_REQUEST_HISTORY_ORDER_LIST = "tag_request_history_order_list";

    /**
     * mPageNo is sent as text in the page parameter, so page 3 is sent as "3".
     */
    public void requestCleaningGoonOrderList(int mPageSize, int mPageNo,
                                             final HttpRequestListener<CleaningOrderBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/orderList",
                TAG_REQUEST_GOON_ORDER_LIST);
        request.setMethod(1);
        // type "1" picks this list. ordertriage "1" is sent by both variants.
        request.addParam("type", "1");
        request.addParam("page", String.valueOf(mPageNo));
        request.addParam("ordertriage", "1");
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    // The bean is created before parsing, so havemore is set on it even when
                    // orderlists is absent.
                    CleaningOrderBean bean = new CleaningOrderBean();
                    JSONObject dataObject = response.optJSONObject("data");
                    JSONArray array = dataObject.optJSONArray("orderlists");
                    // When orderlists is missing or not an array, setOrderList is never called and
                    // the bean keeps its own default list.
                    if (array != null) {
                        List<CleaningOrderListBean> CleaningOrderList = new ArrayList<>();
                        // Rows are added in reply order, and an empty array gives an empty list.
                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws JSONException if an element is not an object,
                            // which ends the handler before any callback.
                            JSONObject resultJo = array.getJSONObject(i);
                            CleaningOrderListBean orderBean = new CleaningOrderListBean();
                            orderBean.setOrderId(resultJo.optInt("orderid"));
                            orderBean.setOrderNo(resultJo.optString("ordernum"));
                            // A missing state gives status 0, and a missing orderid gives order id
                            // 0.
                            orderBean.setStatus(resultJo.optInt("state"));
                            orderBean.setCreateTime(resultJo.optString("addtime"));
                            orderBean.setOrderAddress(resultJo.optString("address"));
                            CleaningOrderList.add(orderBean);
                        }
                        bean.setOrderList(CleaningOrderList);
                    }
                    // havemore is read again from data as an int, so an absent value becomes 0.
                    bean.setHavemore(response.optJSONObject("data").optInt("havemore"));
                    if (listener != null) {
                        listener.onResponseSuccess(resultCode, bean);
                    }
                } else if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTokenError(resultCode, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(resultCode, desc);
                    }
                }
            }

            @Override public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Same request and parsing as requestCleaningGoonOrderList, except that it sends type "2" and
     * uses its own tag.
     */
    public void requestCleaningHistoryOrderList(int mPageSize, int mPageNo,
                                                final HttpRequestListener<CleaningOrderBean> listener) {
        HttpRequest request =
              new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/orderList", TAG_REQUEST_HISTORY_ORDER_LIST);
        request.setMethod(1);
        // type "2" is the only parameter that separates this list from the other variant.
        request.addParam("type", "2");
        request.addParam("page", String.valueOf(mPageNo));
        request.addParam("ordertriage", "1");
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    CleaningOrderBean bean = new CleaningOrderBean();
                    JSONObject dataObject = response.optJSONObject("data");
                    // A missing orderlists array leaves the list unset, as in the other variant.
                    JSONArray array = dataObject.optJSONArray("orderlists");
                    if (array != null) {
                        List<CleaningOrderListBean> CleaningOrderList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject resultJo = array.getJSONObject(i);
                            CleaningOrderListBean orderBean = new CleaningOrderListBean();
                            orderBean.setOrderId(resultJo.optInt("orderid"));
                            orderBean.setOrderNo(resultJo.optString("ordernum"));
                            orderBean.setStatus(resultJo.optInt("state"));
                            orderBean.setCreateTime(resultJo.optString("addtime"));
                            orderBean.setOrderAddress(resultJo.optString("address"));
                            CleaningOrderList.add(orderBean);
                        }
                        bean.setOrderList(CleaningOrderList);
                    }
                    // An absent havemore becomes 0 here as well.
                    bean.setHavemore(response.optJSONObject("data").optInt("havemore"));
                    if (listener != null) {
                        listener.onResponseSuccess(resultCode, bean);
                    }
                } else if (resultCode == 1) {
                    if (listener != null) {
                        listener.onTokenError(resultCode, desc);
                    }
                } else {
                    if (listener != null) {
                        listener.onResponseError(resultCode, desc);
                    }
                }
            }

            @Override public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Cancels both list requests by tag, whichever of them is running.
     */
    @Override public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_GOON_ORDER_LIST);
        RequestManager.cancelAll(TAG_REQUEST_HISTORY_ORDER_LIST);
    }
}
