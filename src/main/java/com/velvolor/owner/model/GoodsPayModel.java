/*
 * Carries a goods order through checkout: fetching the user's current delivery address, creating
 * an order for Alipay or WeChat payment, and telling the server a payment finished. Each method
 * builds a POST request with its own endpoint and forwards the library callbacks to the caller's
 * HttpRequestListener. Replies are split on code: 0 for success, 1 for a token error, and anything
 * else for a response error. The two order-creation calls share one tag, the two
 * payment-confirmation calls share another, and cancelRequest cancels all three tags at once. The
 * confirmation calls send an order number under orderSn, the key createAlipayOrder reads its order
 * number from.
 */
package com.velvolor.owner.model;

import com.velvolor.owner.base.BaseModel;
import com.velvolor.owner.model.bean.AddressListBean;
import com.velvolor.owner.model.bean.AliBean;
import com.velvolor.owner.model.bean.WxBean;
import com.velvolor.owner.web.AppHttpRequest;
import com.velvolor.owner.web.HttpRequestListener;
import com.nordania.volley.VolleyError;
import com.nordania.volley.toolbox.HttpRequest;
import com.nordania.volley.toolbox.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsPayModel extends BaseModel {

    /**
     * There is one tag per step, and cancelRequest cancels each of them, so a tag added here must
     * also be added there.
     */
    public static final String TAG_REQUEST_NOW_ADDRESS = "tag_request_now_address";
    public static final String TAG_CREATE_ORDER = "tag_create_order";
    public static final String TAG_PAY_SUCCESS = "tag_pay_success";

    /**
     * Sends no parameters. The reply's userAddress object becomes a single AddressListBean.
     */
    public void requestNowAddress(final HttpRequestListener<AddressListBean> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/now", TAG_REQUEST_NOW_ADDRESS);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置http监听
        request.setRequestListener(new HttpRequest.IRequestListener<JSONObject>() {
            @Override
            public void OnPreExecute() {
                if (listener != null) {
                    listener.onPerExecute();
                }
            }

            @Override
            public void OnResponse(JSONObject response) throws JSONException {
                // optInt returns 0 when code is absent, so a reply without a code is treated as
                // success and goes on to look for userAddress.
                int code = response.optInt("code");
                String desc = response.optString("description");
                if (code == 0) {
                    // If userAddress is missing on a code-0 reply, no bean is built, and neither
                    // success nor error reaches the listener.
                    JSONObject object = response.optJSONObject("userAddress");
                    if (object != null) {
                        AddressListBean bean = new AddressListBean();
                        // addressId becomes the bean's id, and both create methods take an
                        // addressId parameter with the same name.
                        bean.setId(object.optInt("addressId"));
                        bean.setName(object.optString("receiveName"));
                        bean.setPhone(object.optString("mobile"));
                        bean.setAddress(object.optString("receiveAddress"));
                        // optBoolean yields false when validate or now is absent.
                        bean.setIsValidate(object.optBoolean("validate"));
                        bean.setNow(object.optBoolean("now"));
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
                // Any transport failure is reduced to onNetworkError, and none of the
                // VolleyError's details are passed on.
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    /**
     * Posts the buyer and delivery details plus the goods list, with goodsList sent under the key
     * goodList. The reply holds an order number and an order string at the top level rather than
     * inside a nested object.
     */
    public void createAlipayOrder(String name, String phone, String address, int addressId, int storeId, String goodsList, final HttpRequestListener<AliBean> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/create", TAG_CREATE_ORDER);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("userName", name);
        // phone goes out under mobile, the same key the address reply uses for the phone number.
        request.addParam("mobile", phone);
        request.addParam("address", address);
        request.addParam("addressId", addressId);
        request.addParam("storeId", storeId);
        // goodsList is sent as one string, so the caller has to build it before calling.
        request.addParam("goodList", goodsList);
        // 设置http监听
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
                    // Both values are read with optString, so a code-0 reply that lacks them still
                    // yields an AliBean and a success callback.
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    /**
     * Takes the same arguments and parameter keys as createAlipayOrder but posts to a different
     * endpoint. It shares TAG_CREATE_ORDER with that method, so cancelling one also cancels the
     * other.
     */
    public void createWechatOrder(String name, String phone, String address, int addressId, int storeId, String goodsList, final HttpRequestListener<WxBean> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/generate", TAG_CREATE_ORDER);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("userName", name);
        request.addParam("mobile", phone);
        request.addParam("address", address);
        request.addParam("addressId", addressId);
        request.addParam("storeId", storeId);
        request.addParam("goodList", goodsList);
        // 设置http监听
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
                    // Unlike the Alipay reply, the WeChat fields arrive nested under WechatBean.
                    // When that object is absent, neither success nor error is reported.
                    JSONObject object = response.optJSONObject("WechatBean");
                    if (object != null) {
                        WxBean bean = new WxBean();
                        // Each JSON key is copied as a string onto the matching WxBean setter,
                        // timeStamp included. Key spellings such as oderNo must match the server's
                        // reply exactly.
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    /**
     * Reports a finished payment, sending type as payType and orderNo as orderSn. On code 0, the
     * description text becomes the success value.
     */
    public void paySuccess(int type, String orderNo, final HttpRequestListener<String> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/property/xiugai", TAG_PAY_SUCCESS);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("payType", type);
        request.addParam("orderSn", orderNo);
        // 设置http监听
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
                        // No payload is parsed, so code 0 alone decides success.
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }

    /**
     * Uses the same parameters and reply handling as paySuccess but a different endpoint. Both
     * share TAG_PAY_SUCCESS, so they are cancelled together.
     */
    public void wechatPaySuccess(int type, String orderNo, final HttpRequestListener<String> listener) {
        // 实例化HttpRequest
        HttpRequest request = new AppHttpRequest("http://203.0.113.10:9080/aibilin/wei/notify", TAG_PAY_SUCCESS);
        // 设置请求方法（POST）
        request.setMethod(1);
        // 设置请求参数
        request.addParam("payType", type);
        request.addParam("orderSn", orderNo);
        // 设置http监听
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
        // 执行json请求
        request.executeJsonObjectRequest();
    }


    @Override
    public void cancelRequest() {
        // Cancels by all three tags, which covers address, order-creation and payment-confirmation
        // requests from any instance of this model.
        RequestManager.cancelAll(TAG_REQUEST_NOW_ADDRESS);
        RequestManager.cancelAll(TAG_CREATE_ORDER);
        RequestManager.cancelAll(TAG_PAY_SUCCESS);
    }

}
