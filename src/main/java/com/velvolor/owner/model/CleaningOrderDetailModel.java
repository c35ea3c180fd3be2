/*
 * Sends requests about one cleaning order and turns the JSON replies into beans for a
 * caller-supplied HttpRequestListener. requestDetail loads the order's details. createAlipayOrder
 * and createWechatOrder post the same order id and pay type to the same pay endpoint, and they
 * read the returned payment data in different ways. Each method builds an AppHttpRequest with a
 * tag, adds form parameters, attaches an anonymous IRequestListener and then executes the request.
 * Every reply is routed by its code field: 0 goes to onResponseSuccess, 1 to onTokenError and any
 * other value to onResponseError, while transport failures go to onNetworkError.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.CleaningOrderDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情数据类
 *
 */
public class CleaningOrderDetailModel extends BaseModel {
    /**
     * Tag on detail requests, so that cancelRequest can find and cancel them.
     */
    public static final String TAG_REQUEST_DETAIL = "tag_request_detail";
    /**
     * Shared by both payment methods, so cancelling this tag stops an Alipay order request and a
     * WeChat order request alike.
     */
    public static final String TAG_CREATE_ORDER = "tag_create_order";

    /**
     * Fetches one order by id. The bean is built only when data.orderInfo is a JSON object; if
     * that key is absent or holds another type, a code-0 reply calls none of the listener's result
     * methods.
     */
    public void requestDetail(String mTempId, final HttpRequestListener<CleaningOrderDetailBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/orderDetail",
                TAG_REQUEST_DETAIL);
        // Method code 1 is used by every request in these models.
        request.setMethod(1);
        request.addParam("orderid", mTempId);
        // Every hook checks listener for null, so a null listener still sends the request but
        // reports nothing back.
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {

            @Override public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 when code is missing or not a number, so such a reply takes the
                // success branch.
                int resultCode = response.optInt("code");
                // optString gives an empty string when description is missing, so the error
                // callbacks always receive a non-null text.
                String desc = response.optString("description");
                if (resultCode == 0) {
                    JSONObject resultJO = response.optJSONObject("data").optJSONObject("orderInfo");

                    if (resultJO != null) {
                        CleaningOrderDetailBean bean;
                        bean = new CleaningOrderDetailBean();
                        bean.setOrderId(resultJO.optInt("orderid"));
                        bean.setName(resultJO.optString("phone"));
                        bean.setArriveTime(resultJO.optString("timetitle"));
                        bean.setExceptTime(resultJO.optString("expect_time"));
                        bean.setAddress(resultJO.optString("address"));
                        bean.setActTime(resultJO.optString("actualtime"));
                        // deposit is read as an int and then turned into text, so 35 becomes "35",
                        // and a fractional 35.5 is cut to 35 by optInt before conversion.
                        bean.setOrderPrice(String.valueOf(resultJO.optInt("deposit")));
                        // estimate_price is passed on as the server's own text, without the int
                        // conversion used for deposit.
                        bean.setAllPrice(resultJO.optString("estimate_price"));
                        // A missing state gives status 0.
                        bean.setStatus(resultJO.optInt("state"));

                        if (listener != null) {
                            listener.onResponseSuccess(resultCode, bean);
                        }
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
     * Requests an Alipay payment for an order. On code 0 the string at data.pay.body is paired
     * with the order id in an AliBean.
     */
    public void createAlipayOrder(final String mTempId, String pay_type,
                                  final HttpRequestListener<AliBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/pay", TAG_CREATE_ORDER);
        request.setMethod(1);
        request.addParam("orderid", mTempId);
        // pay_type is sent exactly as the caller passes it; this method does not choose the
        // channel value.
        request.addParam("pay_type", pay_type);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int resultCode = response.optInt("code");
                String desc = response.optString("description");
                if (resultCode == 0) {
                    // getString throws JSONException when body is missing, unlike the opt calls
                    // used elsewhere, so such a reply leaves this handler through the exception
                    // instead of reaching the listener.
                    String result = response.optJSONObject("data").optJSONObject("pay").getString("body");
                    // The order id comes from the argument, not from the reply, so the bean always
                    // carries the id that was sent.
                    AliBean bean = new AliBean(mTempId, result);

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

    /**
     * Uses the same endpoint, tag and parameters as createAlipayOrder. The difference is that
     * data.pay is read field by field into a WxBean. If pay is not an object, a code-0 reply calls
     * no result method.
     */
    public void createWechatOrder(final String mTempId, String pay_type,
                                  final HttpRequestListener<WxBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/pay", TAG_CREATE_ORDER);
        request.setMethod(1);
        request.addParam("orderid", mTempId);
        request.addParam("pay_type", pay_type);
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
                    JSONObject resultJo =
                          response.optJSONObject("data").optJSONObject("pay");
                    if (resultJo != null) {
                        WxBean wxBean = new WxBean();
                        // The order number is taken from mTempId, which matches the order that was
                        // sent.
                        wxBean.setOderNo(mTempId);
                        wxBean.setAppId(resultJo.optString("appid"));
                        wxBean.setPartnerId(resultJo.optString("partnerid"));
                        wxBean.setPrepayId(resultJo.optString("prepayid"));
                        // The reply key packagename fills the package value.
                        wxBean.setPackageValue(resultJo.optString("packagename"));
                        wxBean.setNonceStr(resultJo.optString("noncestr"));
                        // JSON keys are case-sensitive, so the mixed-case key timeStamp must match
                        // the reply exactly, unlike the all-lowercase keys around it.
                        wxBean.setTimeStamp(resultJo.optString("timeStamp"));
                        wxBean.setSign(resultJo.optString("sign"));

                        if (listener != null) {
                            listener.onResponseSuccess(resultCode, wxBean);
                        }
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
     * Cancels by tag. This covers the detail request and both kinds of payment request.
     */
    @Override public void cancelRequest() {
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
        RequestManager.cancelAll(TAG_CREATE_ORDER);
    }
}
