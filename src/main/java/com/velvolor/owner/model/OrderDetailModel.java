/*
 * Backs one order's detail screen: loading the order, starting either of two payment requests,
 * cancelling the order and confirming receipt. Each working method builds a request tagged with
 * its own constant, sends the order number as orderSn, forwards the lifecycle hooks to an
 * HttpRequestListener and splits the reply by numeric code: 0 success, 1 token error, other values
 * a server error. requestDetail turns the reply into an OrderListBean with nested address, store
 * and goods beans. payAli and payWx build payment parameter beans, and cancel and beSureReceive
 * pass back only the description. cancelRequest cancels every tag declared here.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.GoodsListBean;
import com.velvolor.owner.model.bean.OrderListBean;
import com.velvolor.owner.model.bean.StoreListBean;
import com.velvolor.owner.model.bean.WxBean;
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
 * Model 订单详情
 */

public class OrderDetailModel extends BaseModel {

    /**
     * Each operation has its own tag, so every request stays identifiable while cancelRequest can
     * still drop them all.
     */
    public static final String TAG_REQUEST_DETAIL = "tag_request_detail";
    public static final String TAG_PAY_ALI = "tag_pay_ali";
    public static final String TAG_PAY_WX = "tag_pay_wx";
    public static final String TAG_CANCEL = "tag_cancel";
    public static final String TAG_BACK = "tag_back";
    public static final String TAG_BE_SURE_RECEIVE = "tag_be_sure_receive";
    public static final String TAG_COMMENTS = "tag_comments";

    /*
        <-------------------------请求详情------------------------->
         */
    public void requestDetail(String id, final HttpRequestListener<OrderListBean> listener) {
        // The order number goes out under orderSn, even though the parameter is named id.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/orderInfo", TAG_REQUEST_DETAIL);
        request.setMethod(1);
        request.addParam("orderSn", id);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // As in the other methods, a missing code reads as 0 and counts as success.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // Orders arrive as an array under orderListList; when that array is absent, no
                    // success call is made.
                    JSONArray orderArray = response.optJSONArray("orderListList");
                    if (orderArray != null) {
                        List<OrderListBean> orderList = new ArrayList<>();
                        // Every element is parsed in full, but only the first one is passed on
                        // below.
                        for (int i = 0; i < orderArray.length(); i++) {
                            JSONObject orderObject = orderArray.getJSONObject(i);
                            OrderListBean orderBean = new OrderListBean();
                            orderBean.setOrderId(orderObject.optInt("orderId"));
                            orderBean.setOrderNo(orderObject.optString("orderSn"));
                            orderBean.setGoodId(orderObject.optString("goodId"));
                            orderBean.setPropertyStatus(orderObject.optString("propertyStatus"));
                            orderBean.setCreateTime(orderObject.optString("dateLineStr"));
                            // The numeric status comes from type, while propertyStatus is kept as
                            // a separate string.
                            orderBean.setStatus(orderObject.optInt("type"));

                            // Address, store and goods data all sit flat on the same order object
                            // and are split into nested beans here.
                            AddressListBean addressBean = new AddressListBean();
                            addressBean.setId(orderObject.optInt(""));
                            addressBean.setName(orderObject.optString("userName"));
                            addressBean.setPhone(orderObject.optString("mobile"));
                            addressBean.setAddress(orderObject.optString("address"));
                            orderBean.setAddressBean(addressBean);

                            StoreListBean storeBean = new StoreListBean();
                            storeBean.setId(orderObject.optInt("storeId"));
                            // Backslashes in the logo path become forward slashes; for example,
                            // a\b\c.png becomes a/b/c.png. The same is done for pic below.
                            storeBean.setHeadUrl(orderObject.optString("log").replace("\\", "/"));
                            // The store's person name is taken from login, and the store name
                            // further down is taken from title.
                            storeBean.setPersonName(orderObject.optString("login"));
                            storeBean.setStartTime(orderObject.optString("startTime"));
                            storeBean.setEndTime(orderObject.optString("endTime"));
                            storeBean.setStoreLocation(orderObject.optString("storeAddress"));
                            storeBean.setImgUrl(orderObject.optString("pic").replace("\\", "/"));
                            storeBean.setStoreName(orderObject.optString("title"));
                            storeBean.setCount(orderObject.optInt("count"));
                            storeBean.setLevel(orderObject.optInt("level"));
                            // express fills the send price and sendingPrice fills the limit price.
                            // The names cross, so keep this pairing when changing either value.
                            storeBean.setSendPrice(orderObject.optInt("express"));
                            storeBean.setLimitPrice(orderObject.optInt("sendingPrice"));
                            orderBean.setStoreBean(storeBean);

                            // Goods lines are read from goodsOrders, each giving an image, a
                            // title, a price and a quantity.
                            JSONArray goodsArray = orderObject.optJSONArray("goodsOrders");
                            List<GoodsListBean> goodsList = new ArrayList<>();
                            for (int j = 0; j < goodsArray.length(); j++) {
                                // getJSONObject throws JSONException on a non-object element, and
                                // that exception leaves OnResponse without a listener call.
                                JSONObject goodsObject = goodsArray.getJSONObject(j);
                                GoodsListBean goodsBean = new GoodsListBean();
                                goodsBean.setGoodsImg(goodsObject.optString("thumb"));
                                goodsBean.setGoodsName(goodsObject.optString("title"));
                                // The price is read with optInt, so a decimal such as 12.5 arrives
                                // as 12.
                                goodsBean.setPrice(goodsObject.optInt("price"));
                                goodsBean.setCount(goodsObject.optInt("num"));
                                goodsList.add(goodsBean);
                            }
                            orderBean.setGoodsList(goodsList);
                            orderList.add(orderBean);
                        }
                        if (listener != null) {
                            // The first parsed order is the result; any later elements are
                            // discarded.
                            listener.onResponseSuccess(code, orderList.get(0));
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
                    // The VolleyError is not passed on; the listener only learns that the network
                    // step failed.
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

    /**
     * Requests payment data for an order. On success the result pairs the returned order number
     * with the order string.
     */
    public void payAli(String orderSn, final HttpRequestListener<AliBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/pay", TAG_PAY_ALI);
        request.setMethod(1);
        request.addParam("orderSn", orderSn);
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
                String desc = response.optString("description");
                if (code == 0) {
                    // Both values are read from the top level of the reply, unlike payWx, which
                    // reads a nested object. Success is reported here whether or not they are
                    // present.
                    String orderNo = response.optString("orderSn");
                    String orderInfo = response.optString("order");
                    AliBean bean = new AliBean(orderNo, orderInfo);
                    if (listener != null) {
                        listener.onResponseSuccess(code, bean);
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

    public void payWx(String orderSn, final HttpRequestListener<WxBean> listener) {
        // Sends the same orderSn as payAli, but through its own endpoint and tag.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/produce", TAG_PAY_WX);
        request.setMethod(1);
        request.addParam("orderSn", orderSn);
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
                String desc = response.optString("description");
                if (code == 0) {
                    // The payment values sit in a nested object; when that object is missing, no
                    // success call is made.
                    JSONObject object = response.optJSONObject("WechatBean");
                    if (object != null) {
                        WxBean bean = new WxBean();
                        // All eight values are copied as strings with no conversion or checking.
                        bean.setOderNo(object.optString("oderNo"));
                        bean.setAppId(object.optString("appId"));
                        bean.setPartnerId(object.optString("partnerId"));
                        bean.setPrepayId(object.optString("prepayId"));
                        bean.setPackageValue(object.optString("packageValue"));
                        bean.setNonceStr(object.optString("nonceStr"));
                        bean.setTimeStamp(object.optString("timeStamp"));
                        bean.setSign(object.optString("sign"));
                        if (listener != null) {
                            listener.onResponseSuccess(code, bean);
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

    public void cancel(String orderSn, final HttpRequestListener<String> listener) {
        // Cancels the order on the server; on success only the description is passed back.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/clean", TAG_CANCEL);
        request.setMethod(1);
        request.addParam("orderSn", orderSn);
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
                String desc = response.optString("description");
                if (code == 0) {
                    if (listener != null) {
                        listener.onResponseSuccess(code, desc);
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

    public void back(String orderSn, final HttpRequestListener<String> listener) {
        // 暂未实现
    }

    public void beSureReceive(String orderSn, final HttpRequestListener<String> listener) {
        // Confirms receipt. The request has the same shape as cancel and differs only in endpoint
        // and tag.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/finish", TAG_BE_SURE_RECEIVE);
        request.setMethod(1);
        request.addParam("orderSn", orderSn);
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
                String desc = response.optString("description");
                if (code == 0) {
                    if (listener != null) {
                        listener.onResponseSuccess(code, desc);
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

    public void comments(String orderSn, final HttpRequestListener<String> listener) {
        // 暂未实现
    }

    @Override
    public void cancelRequest() {
        // All seven tags are cancelled in one call.
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
        RequestManager.cancelAll(TAG_PAY_ALI);
        RequestManager.cancelAll(TAG_PAY_WX);
        RequestManager.cancelAll(TAG_CANCEL);
        RequestManager.cancelAll(TAG_BACK);
        RequestManager.cancelAll(TAG_BE_SURE_RECEIVE);
        RequestManager.cancelAll(TAG_COMMENTS);
    }
}
