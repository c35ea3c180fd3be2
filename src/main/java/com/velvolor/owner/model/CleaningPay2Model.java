/*
 * Builds and sends payment requests to the backend and turns each JSON reply into listener
 * callbacks. Two methods create an order for a payment type and unpack the reply into an AliBean
 * or a WxBean. Two more report a finished payment by order number. Every request follows the same
 * path: parameters are added, an anonymous IRequestListener routes the reply's code to a success,
 * token-error or other-error callback, and executeJsonObjectRequest starts it. Each request
 * carries one of two tags, which cancelRequest uses to stop every pending call of this model at
 * once.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:支付
 *
 */
public class CleaningPay2Model extends BaseModel {

    /**
     * Both order-creation methods share this tag, so cancelling it stops a pending order request
     * of either kind.
     */
    public static final String TAG_CREATE_ORDER = "tag_create_order";

    /**
     * Both payment-report methods share this tag, so cancelRequest stops them together.
     */
    public static final String TAG_PAY_SUCCESS = "tag_pay_success";


    /**
     * Description 生成阿里的订单
     *
     * @param mTempId
     * @param pay_type
     * @param listener
     */
    public void createAlipayOrder(String mTempId, String pay_type, final HttpRequestListener<AliBean> listener) {
        // Both order methods post to this same endpoint with the same two parameters and differ
        // only in how the reply is parsed, so pay_type is the only input that separates the two
        // calls.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/order", TAG_CREATE_ORDER);
        request.setMethod(1);
        request.addParam("tempid", mTempId);
        request.addParam("pay_type", pay_type);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt yields 0 when code is absent or not a number, so a reply without a code
                // takes the success branch; optString likewise yields an empty description.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    // The order number comes from data.orderid and the payment string from
                    // data.pay.body; getString throws JSONException when either key is absent,
                    // which leaves OnResponse before any listener method runs.
                    String orderNo = response.optJSONObject("data").getString("orderid");
                    String orderInfo = response.optJSONObject("data").optJSONObject("pay").getString("body");
                    AliBean bean = new AliBean(orderNo, orderInfo);
                    // The listener is optional because every callback is null-guarded; passing
                    // null still sends the request but drops every outcome.
                    if (listener != null) {
                        listener.onResponseSuccess(code, bean);
                    }
                } else if (code == 1) { // token失效
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else { // 其他情况提示错误信息
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }

            // Relayed unchanged to the listener and paired with OnPostExecute around the request.
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            // Any VolleyError reaches the listener only as onNetworkError, with the error object
            // itself discarded.
            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }
        });
        // Starts the request only after all parameters and the response listener have been
        // attached.
        request.executeJsonObjectRequest();
    }

    /**
     * Description 生成微信的订单
     *
     * @param mTempId
     * @param pay_type
     * @param listener
     */
    public void createWechatOrder(String mTempId, String pay_type, final HttpRequestListener<WxBean> listener) {
        // Uses the same endpoint, tag and parameters as createAlipayOrder; only the unpacking of
        // data.pay into a WxBean differs.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/out/order/order", TAG_CREATE_ORDER);
        request.setMethod(1);
        request.addParam("tempid", mTempId);
        request.addParam("pay_type", pay_type);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    // When data holds no pay object, the success branch ends without any listener
                    // call, so the caller receives only the pre- and post-execute callbacks.
                    JSONObject object = response.optJSONObject("data").optJSONObject("pay");
                    if (object != null) {
                        WxBean bean = new WxBean();
                        // The order number is read from data rather than from pay, and getString
                        // throws if orderid is missing; the other fields use optString and become
                        // empty strings when absent.
                        bean.setOderNo(response.optJSONObject("data").getString("orderid"));
                        bean.setAppId(object.optString("appid"));
                        bean.setPartnerId(object.optString("partnerid"));
                        bean.setPrepayId(object.optString("prepayid"));
                        // The packagename key fills the bean's package value; every key read from
                        // pay is lower-case except timeStamp.
                        bean.setPackageValue(object.optString("packagename"));
                        bean.setNonceStr(object.optString("noncestr"));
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
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Description 支付宝支付成功处理
     *
     * @param type
     * @param orderNo
     * @param listener
     */
    public void paySuccess(int type, String orderNo, final HttpRequestListener<String> listener) {
        // Reports a completed payment, sending type as payType and orderNo as orderSn; the reply
        // carries nothing beyond code and description.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/xiugai", TAG_PAY_SUCCESS);
        request.setMethod(1);
        request.addParam("payType", type);
        request.addParam("orderSn", orderNo);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    if (listener != null) {
                        // No data is parsed here, so the description string itself is the result
                        // handed to the listener.
                        listener.onResponseSuccess(code, desc);
                    }
                } else if (code == 1) { // token失效
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else { // 其他情况提示错误信息
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Description 微信支付成功处理
     *
     * @param type
     * @param orderNo
     * @param listener
     */
    public void wechatPaySuccess(int type, String orderNo, final HttpRequestListener<String> listener) {
        // Sends the same parameters under the same tag as paySuccess but to a different endpoint;
        // the reply is handled identically.
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/wei/notify", TAG_PAY_SUCCESS);
        request.setMethod(1);
        request.addParam("payType", type);
        request.addParam("orderSn", orderNo);
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnPostExecute() {
                if (listener != null) {
                    listener.onPostExecute();
                }
            }

            @Override
            public void OnErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onNetworkError();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) { // 成功
                    if (listener != null) {
                        listener.onResponseSuccess(code, desc);
                    }
                } else if (code == 1) { // token失效
                    if (listener != null) {
                        listener.onTokenError(code, desc);
                    }
                } else { // 其他情况提示错误信息
                    if (listener != null) {
                        listener.onResponseError(code, desc);
                    }
                }
            }
        });
        request.executeJsonObjectRequest();
    }

    /**
     * Cancels both tags, so one call stops order creation and payment reporting started by any
     * method here.
     */
    @Override
    public void cancelRequest() {
        RequestManager.cancelAll(TAG_CREATE_ORDER);
        RequestManager.cancelAll(TAG_PAY_SUCCESS);
    }
}
