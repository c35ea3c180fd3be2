/*
 * Drives the property-fee detail and payment flow. It fetches the detail of one fee record,
 * creates an Alipay or WeChat Pay order for it, and reports a completed payment back to the
 * server. Each method sends one tagged POST, and its callback maps the reply's code to the
 * listener: 0 is success, 1 is a token error, anything else is a response error, and transport
 * failures go to onNetworkError. createAliOrder reads the reply's orderSn, the same key paySuccess
 * sends. Both order-creation methods share one tag, so cancelRequest stops either kind with a
 * single cancelAll.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WeiDetailBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微物业详情页面数据请求类
 */

public class WeiDetailModel extends BaseModel {

    /**
     * These tags are what cancelRequest cancels by. TAG_CREATE_ORDER serves both the Alipay and
     * the WeChat order requests.
     */
    public static final String TAG_REQUEST_DETAIL = "tag_request_detail";
    public static final String TAG_CREATE_ORDER = "tag_create_order";
    public static final String TAG_PAY_SUCCESS = "tag_pay_success";

    /**
     * 获取微物业详细信息
     *
     * @param id 微物业id
     */
    public void requestDetail(int id, final HttpRequestListener<WeiDetailBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/property/info",
                TAG_REQUEST_DETAIL);
        // 1 = POST
        request.setMethod(1);
        // The detail is looked up by propertyPayId, while the two order endpoints send the same id
        // as propertyId.
        request.addParam("propertyPayId", id);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 for a missing or non-numeric code, which routes such a reply
                // into the success branch.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // If propertyPayInfo is absent or not an object, no bean is built, and the
                    // listener gets neither a success nor an error callback for this reply.
                    JSONObject object = response.optJSONObject("propertyPayInfo");
                    if (object != null) {
                        WeiDetailBean bean = new WeiDetailBean();
                        bean.setUserHead(object.optString("avatar"));
                        bean.setUserName(object.optString("realName"));
                        bean.setUserPhone(object.optString("mobile"));
                        bean.setUserAddress(object.optString("address"));
                        bean.setYear(object.optString("yearStr"));
                        bean.setMonth(object.optString("payMsg"));
                        // The monthly amount is stored as display text with a currency sign
                        // prepended. For example, perMonth 150 becomes ¥150.
                        bean.setMonthMoney("¥" + object.optString("perMonth"));
                        // The three prices stay ints from optInt, so a missing key yields 0 rather
                        // than an error.
                        bean.setOnePrice(object.optInt("untilPrice"));
                        bean.setTotalPrice(object.optInt("price"));
                        bean.setPrice(object.optInt("revenuePriceInt"));
                        bean.setInfo(object.optString("remark"));
                        if (listener != null) {
                            // Success is only reported once the bean is fully filled, and always
                            // with code 0.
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

    /**
     * 生成支付宝订单
     *
     * @param id 微物业id
     */
    public void createAliOrder(int id, final HttpRequestListener<AliBean> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/property/alipay",
                TAG_CREATE_ORDER);
        // 1 = POST
        request.setMethod(1);
        // The id is sent as propertyId here, unlike requestDetail, which sends it as
        // propertyPayId.
        request.addParam("propertyId", id);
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
                    // Neither value is checked for presence before the AliBean is built, so a
                    // success can carry optString defaults.
                    String orderNo = response.optString("orderSn");
                    String orderInfo = response.optString("order");
                    // The order number and the order string are passed into AliBean's constructor
                    // in that order.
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

    /**
     * 生成微信订单
     *
     * @param id 微物业id
     */
    public void createWxOrder(int id, final HttpRequestListener<WxBean> listener) {
        // Uses the same tag as the Alipay order, so one cancelAll in cancelRequest covers both.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/property/weixin",
                TAG_CREATE_ORDER);
        // 1 = POST
        request.setMethod(1);
        request.addParam("propertyId", id);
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
                    // The WeChat fields sit in a nested WechatBean object. If it is missing,
                    // neither success nor error is reported.
                    JSONObject object = response.optJSONObject("WechatBean");
                    if (object != null) {
                        WxBean bean = new WxBean();
                        // Keys are copied with the spelling the reply uses, and every value,
                        // timeStamp included, is kept as a string.
                        bean.setOderNo(object.optString("oderNo"));
                        bean.setAppId(object.optString("appId"));
                        bean.setPartnerId(object.optString("partnerId"));
                        bean.setPrepayId(object.optString("prepayId"));
                        bean.setPackageValue(object.optString("packageValue"));
                        bean.setNonceStr(object.optString("nonceStr"));
                        bean.setTimeStamp(object.optString("timeStamp"));
                        bean.setSign(object.optString("sign"));
                        if (listener != null) {
                            // The bean reaches the listener only after all eight fields are set.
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

    /**
     * 支付成功
     *
     * @param orderNo 订单号
     */
    public void paySuccess(String orderNo, final HttpRequestListener<String> listener) {
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/service/property/alter",
                TAG_PAY_SUCCESS);
        // 1 = POST
        request.setMethod(1);
        // The order number is posted as orderSn, the key createAliOrder reads from its reply.
        request.addParam("orderSn", orderNo);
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
                        // The reply carries no other payload, so the server's description text
                        // itself is the success result.
                        listener.onResponseSuccess(code, desc);
                    }
                } else if (code == 1) {
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else {
                    if (listener != null) {
                        // Non-zero codes other than 1 report a failed update together with the
                        // server's description.
                        listener.onResponseError(code, desc);
                    }
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    // A network failure gives no indication of whether the server recorded the
                    // payment.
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
        // Cancellation is by tag, and the single TAG_CREATE_ORDER call covers both order types.
        RequestManager.cancelAll(TAG_REQUEST_DETAIL);
        RequestManager.cancelAll(TAG_CREATE_ORDER);
        RequestManager.cancelAll(TAG_PAY_SUCCESS);
    }
}
